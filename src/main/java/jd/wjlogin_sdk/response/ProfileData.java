package jd.wjlogin_sdk.response;

/**
 * Tag 15: a picture captcha, its key (name) and the picture bytes (data).
 */
public class ProfileData {
    private String name;
    private byte[] data;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getKey() {
        return name;
    }

    public byte[] getValue() {
        return data;
    }
}
