package jd.wjlogin_sdk.model;

/**
 * Third-party authorization handed to the login server (sent as the tag 0x1c string).
 */
public class AuthInfo {
    private String value;

    public String getValue() {
        return value;
    }
}
