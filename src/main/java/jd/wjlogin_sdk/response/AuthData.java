package jd.wjlogin_sdk.response;

/**
 * Tag 14: how long the session stays valid and after how long the token must be refreshed
 * (seconds).
 */
public class AuthData {
    private int expireTime;
    private int refreshTime;

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getSessionExpiry() {
        return expireTime;
    }

    public int getTokenExpiry() {
        return refreshTime;
    }
}
