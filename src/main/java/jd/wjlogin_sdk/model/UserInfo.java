package jd.wjlogin_sdk.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The signed-in account as stored on the device: name, password (already hashed by the app),
 * the protected session key (A2), the user id, and how long the token and the session stay valid
 * after updateTime (seconds).
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accountName;
    private String password;
    private String keyData;
    private String userId;
    private int tokenExpiry;
    private int sessionExpiry;
    private Date updateTime;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getKeyData() {
        return keyData;
    }

    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTokenExpiry() {
        return tokenExpiry;
    }

    public void setTokenExpiry(int tokenExpiry) {
        this.tokenExpiry = tokenExpiry;
    }

    public int getSessionExpiry() {
        return sessionExpiry;
    }

    public void setSessionExpiry(int sessionExpiry) {
        this.sessionExpiry = sessionExpiry;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
