package jd.wjlogin_sdk.model;

/**
 * The device and location a QR scan came from, as the server reports them.
 */
public class ClientInfo {
    private String device;
    private byte location;

    public void setDevice(String device) {
        this.device = device;
    }

    public void setLocation(byte location) {
        this.location = location;
    }
}
