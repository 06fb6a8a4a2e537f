package jd.wjlogin_sdk.model;

/**
 * A picture captcha the server asked for: its key, the picture, and the answer the user typed
 * (sent back with the key on the next login or captcha request).
 */
public class AccountInfo {
    private String key;
    private String value;
    private byte[] image;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The typed answer. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The captcha picture (an encoded image). */
    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
