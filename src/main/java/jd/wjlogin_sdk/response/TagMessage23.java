package jd.wjlogin_sdk.response;

/**
 * Tag 23: the address a jump token is valid for.
 */
public class TagMessage23 {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return text;
    }
}
