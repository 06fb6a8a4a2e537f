package jd.wjlogin_sdk.response;

/**
 * Tag 50: what a scanned QR code asks for.
 */
public class TagMessage50 {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return text;
    }
}
