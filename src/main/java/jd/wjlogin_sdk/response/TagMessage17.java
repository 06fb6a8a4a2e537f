package jd.wjlogin_sdk.response;

/**
 * Tag 17: opaque data the server returns (a jump token, or a ticket for an extra step).
 */
public class TagMessage17 {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
