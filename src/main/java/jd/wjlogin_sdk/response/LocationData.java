package jd.wjlogin_sdk.response;

/**
 * Tag 34: where a QR login came from, as a flag and a small location code.
 */
public class LocationData {
    private byte flag;
    private int value;

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public byte getValue() {
        return (byte) value;
    }
}
