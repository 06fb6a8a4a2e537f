package jd.wjlogin_sdk.response;

/**
 * Tag 21: a detail code for a refused request.
 */
public class ErrorDetail {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }
}
