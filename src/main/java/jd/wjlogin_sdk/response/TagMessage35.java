package jd.wjlogin_sdk.response;

/**
 * Tag 35: a QR code picture.
 */
public class TagMessage35 {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getValue() {
        return data;
    }
}
