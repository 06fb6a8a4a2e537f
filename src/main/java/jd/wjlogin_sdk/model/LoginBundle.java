package jd.wjlogin_sdk.model;

/**
 * Ticket data returned with a refused auth or device login.
 */
public class LoginBundle {
    private String data;
    private String sessionData;

    public void setData(String data) {
        this.data = data;
    }

    public void setSessionData(String sessionData) {
        this.sessionData = sessionData;
    }
}
