package jd.wjlogin_sdk.response;

/**
 * Tag 38: the device a QR login came from.
 */
public class DeviceData {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return text;
    }
}
