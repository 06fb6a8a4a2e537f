package jd.wjlogin_sdk.response;

/**
 * Tag 36: the key of a QR login.
 */
public class TagMessage36 {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return text;
    }
}
