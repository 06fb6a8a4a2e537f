package jd.wjlogin_sdk.response;

/**
 * Tag 29: the token of an auth, device or verify login: token (title), type, key (url), data
 * (message), extra (detail) and a flag kept as the timestamp field.
 */
public class TagMessage29 {
    private String title;
    private int type;
    private String url;
    private String message;
    private String detail;
    private byte flag;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public String getToken() {
        return title;
    }

    public int getTokenType() {
        return type;
    }

    public String getTokenKey() {
        return url;
    }

    public String getTokenData() {
        return message;
    }

    public String getTokenExtra() {
        return detail;
    }

    public long getTimestamp() {
        return flag;
    }
}
