package jd.wjlogin_sdk.response;

/**
 * Tag 16: the session key (A2), already in the protected form kept on the device.
 */
public class TagMessage16 {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeyData() {
        return content;
    }
}
