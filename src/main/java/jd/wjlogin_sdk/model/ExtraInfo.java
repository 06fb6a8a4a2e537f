package jd.wjlogin_sdk.model;

/**
 * Extra data a refused login carries (e.g. a verification step to complete first).
 */
public class ExtraInfo {
    private String data;
    private String sessionData;

    public void setData(String data) {
        this.data = data;
    }

    public void setSessionData(String sessionData) {
        this.sessionData = sessionData;
    }
}
