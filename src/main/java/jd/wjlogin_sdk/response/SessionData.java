package jd.wjlogin_sdk.response;

/**
 * Tag 30: a session token that goes with a refused login's extra step.
 */
public class SessionData {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getValue() {
        return token;
    }
}
