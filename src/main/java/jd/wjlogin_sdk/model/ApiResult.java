package jd.wjlogin_sdk.model;

/**
 * Outcome of a failed request as the listeners get it: the server's result code, the text to show,
 * an error detail code and, for rate-limited calls, how many seconds to wait before trying again.
 */
public class ApiResult {
    private byte code;
    private String message;
    private int detail;
    private int limitTime;

    public byte getCode() {
        return code;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(int detail) {
        this.detail = detail;
    }

    /** Seconds the user must wait before the same request is accepted again (0 when not limited). */
    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }
}
