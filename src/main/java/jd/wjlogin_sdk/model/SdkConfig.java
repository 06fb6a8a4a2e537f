/*
 * A plain bean with no checks or copying of the values it holds. Strings start as null and the
 * numeric fields as zero until set. The getters return whatever was set last.
 */
package jd.wjlogin_sdk.model;

/**
 * What the app tells the login server about itself and the device (sent as the tag 0x08 client
 * info with every request). The application fills it in once.
 */
public class SdkConfig {
    /**
     * A short holds only -32768 to 32767, so a caller with an int app id must narrow it before
     * calling setAppId.
     */
    private short appId;
    private String appName;
    private String appVersion;
    private String osName;
    private String osVersion;
    private String deviceBrand;
    private String deviceModel;
    /**
     * Kept as whatever string the caller sets. Nothing here reads the current network, so the
     * value does not follow later changes unless setNetworkType is called again.
     */
    private String networkType;
    /**
     * A byte holds only -128 to 127; a larger int passed through a cast wraps, so 200 becomes -56.
     */
    private byte clientType;

    public short getAppId() {
        return appId;
    }

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public byte getClientType() {
        return clientType;
    }

    public void setClientType(byte clientType) {
        this.clientType = clientType;
    }
}
