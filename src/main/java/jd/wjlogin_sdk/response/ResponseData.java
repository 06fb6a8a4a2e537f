package jd.wjlogin_sdk.response;

/**
 * The tagged fields of one response, as PacketReader.readTlvs finds them; absent tags stay null.
 */
public class ResponseData {
    private ResponseError error;
    private TagMessage10 tagMessage10;
    private AuthData authData;
    private ProfileData profile;
    private TagMessage16 tagMessage16;
    private TagMessage17 tagMessage17;
    private ErrorDetail errorDetail;
    private TagMessage23 tagMessage23;
    private NoticeData notice;
    private TagMessage29 tagMessage29;
    private SessionData sessionData;
    private LocationData locationData;
    private TagMessage35 tagMessage35;
    private TagMessage36 tagMessage36;
    private DeviceData deviceData;
    private TagMessage50 tagMessage50;

    public void setResponseError(ResponseError error) {
        this.error = error;
    }

    public ResponseError getError() {
        return error;
    }

    public void setTagMessage10(TagMessage10 tagMessage10) {
        this.tagMessage10 = tagMessage10;
    }

    public TagMessage10 getTagMessage10() {
        return tagMessage10;
    }

    public void setAuthData(AuthData authData) {
        this.authData = authData;
    }

    public AuthData getAuthData() {
        return authData;
    }

    public void setProfileData(ProfileData profile) {
        this.profile = profile;
    }

    public ProfileData getProfile() {
        return profile;
    }

    /** Tag 16, the session key. */
    public void setTagMessage16(TagMessage16 tagMessage16) {
        this.tagMessage16 = tagMessage16;
    }

    public TagMessage16 getKeyInfo() {
        return tagMessage16;
    }

    public void setTagMessage17(TagMessage17 tagMessage17) {
        this.tagMessage17 = tagMessage17;
    }

    public TagMessage17 getTagMessage17() {
        return tagMessage17;
    }

    public void setErrorDetail(ErrorDetail errorDetail) {
        this.errorDetail = errorDetail;
    }

    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    /** Tag 23, the address a jump token is for. */
    public void setTagMessage23(TagMessage23 tagMessage23) {
        this.tagMessage23 = tagMessage23;
    }

    public TagMessage23 getDomainInfo() {
        return tagMessage23;
    }

    public void setNoticeData(NoticeData notice) {
        this.notice = notice;
    }

    public NoticeData getNotice() {
        return notice;
    }

    public void setTagMessage29(TagMessage29 tagMessage29) {
        this.tagMessage29 = tagMessage29;
    }

    public TagMessage29 getTagMessage29() {
        return tagMessage29;
    }

    public void setSessionData(SessionData sessionData) {
        this.sessionData = sessionData;
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public void setLocationData(LocationData locationData) {
        this.locationData = locationData;
    }

    public LocationData getLocationData() {
        return locationData;
    }

    /** Tag 35, a QR code picture. */
    public void setTagMessage35(TagMessage35 tagMessage35) {
        this.tagMessage35 = tagMessage35;
    }

    public TagMessage35 getQrImage() {
        return tagMessage35;
    }

    /** Tag 36, a QR login key. */
    public void setTagMessage36(TagMessage36 tagMessage36) {
        this.tagMessage36 = tagMessage36;
    }

    public TagMessage36 getQrKey() {
        return tagMessage36;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    /** Tag 50, what a scanned QR code asks for. */
    public void setTagMessage50(TagMessage50 tagMessage50) {
        this.tagMessage50 = tagMessage50;
    }

    public TagMessage50 getScanInfo() {
        return tagMessage50;
    }
}
