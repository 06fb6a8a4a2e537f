package jd.wjlogin_sdk.response;

/**
 * Tag 3: why a request was refused. The detail text, when the server sends one, is the message
 * meant for the user.
 */
public class ResponseError {
    private short code;
    private short subCode;
    private String message;
    private String detail;

    public void setCode(short code) {
        this.code = code;
    }

    public void setSubCode(short subCode) {
        this.subCode = subCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public String getCustomMessage() {
        return detail == null || detail.length() == 0 ? null : detail;
    }
}
