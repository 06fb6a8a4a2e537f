package jd.wjlogin_sdk.response;

import java.io.Serializable;

/**
 * The device GUID record, made once per install and stored as "GUID". It goes out as tag 0x04:
 * the 24-character device id (name) and the 24-character checksum over version, type, OS hash and
 * device id (value).
 */
public class AccountMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private short version;
    private short type;
    private String osHash;
    private String deviceId;
    private short deviceIdLength;
    private String checksum;

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public String getOsHash() {
        return osHash;
    }

    public void setOsHash(String osHash) {
        this.osHash = osHash;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdLength(short deviceIdLength) {
        this.deviceIdLength = deviceIdLength;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getName() {
        return deviceId;
    }

    public String getValue() {
        return checksum;
    }
}
