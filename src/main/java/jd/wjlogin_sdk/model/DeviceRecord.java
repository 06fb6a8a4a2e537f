package jd.wjlogin_sdk.model;

/**
 * A name/value pair describing the device, sent with submitDeviceInfo (tag 0x20).
 */
public class DeviceRecord {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
