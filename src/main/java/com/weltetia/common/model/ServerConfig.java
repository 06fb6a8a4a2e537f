/*
 * Holds one server entry: a numeric code, display texts, enabled and visible states kept as int
 * flags, and a host and path. isEnabled and isVisible are true only when the stored state equals
 * FLAG_SET, so any other value, not only FLAG_UNSET, counts as off. Text getters map null to an
 * empty string, and getHost falls back to the "host" property from ConfigHelper when none is set.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import com.weltetia.common.config.ConfigHelper;

public class ServerConfig {

    public static final int FLAG_SET = 1;

    public static final int FLAG_UNSET = 0;

    private int code;

    private String name;

    private int enabledState;

    private int visibleState;

    private String summary;

    private String tip;

    private String host;

    private String path;

    public ServerConfig(int code, String name, int enabledState, int visibleState,
                        String summary, String tip, String host, String path) {
        this.code = code;
        this.name = name;
        this.enabledState = enabledState;
        this.visibleState = visibleState;
        this.summary = summary;
        this.tip = tip;
        this.host = host;
        this.path = path;
    }

    /**
     * Leaves every field at its Java default: code and both states 0, which equals FLAG_UNSET, and
     * all strings null.
     */
    public ServerConfig() {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return FLAG_SET == enabledState;
    }

    public boolean isVisible() {
        return FLAG_SET == visibleState;
    }

    public String getSummary() {
        return null == summary ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTip() {
        return null == tip ? "" : tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getEnabledState() {
        return enabledState;
    }

    public void setEnabledState(int enabledState) {
        this.enabledState = enabledState;
    }

    public int getVisibleState() {
        return visibleState;
    }

    public void setVisibleState(int visibleState) {
        this.visibleState = visibleState;
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length host as missing. The looked-up value is
     * written back into the field, so later calls return it without another lookup; calling
     * setHost with null or an empty string makes the next call look it up again.
     */
    public String getHost() {
        // Fall back to the configured default host
        if(TextUtils.isEmpty(host)){
            host = ConfigHelper.getProperty("host");
        }
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
