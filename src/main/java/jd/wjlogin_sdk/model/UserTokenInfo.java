/*
 * A plain serializable bean with getters and setters only. Nothing checks or fills in a value.
 */
package jd.wjlogin_sdk.model;

import java.io.Serializable;

/**
 * Token the server hands out with an auth, device or verify login (tag 29), kept on the device.
 */
public class UserTokenInfo implements Serializable {
    /**
     * Kept at 1 so that stored copies still load after compatible field changes. Changing it makes
     * deserializing objects stored earlier fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String token;
    private long timestamp;
    private String tokenKey;
    private String tokenData;
    private String tokenExtra;
    private String tokenType;
    /**
     * Has a setter but no getter here. Because it is not transient, it still goes into the
     * serialized form.
     */
    private String tokenFlag;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getTokenData() {
        return tokenData;
    }

    public void setTokenData(String tokenData) {
        this.tokenData = tokenData;
    }

    public String getTokenExtra() {
        return tokenExtra;
    }

    public void setTokenExtra(String tokenExtra) {
        this.tokenExtra = tokenExtra;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setTokenFlag(String tokenFlag) {
        this.tokenFlag = tokenFlag;
    }
}
