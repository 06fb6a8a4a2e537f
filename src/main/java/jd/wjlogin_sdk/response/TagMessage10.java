package jd.wjlogin_sdk.response;

import java.io.UnsupportedEncodingException;

/**
 * Tag 10: the user id (sent Base64-encoded, stored here decoded).
 */
public class TagMessage10 {
    private byte[] content;

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getValue() {
        if (content == null)
            return null;
        try {
            return new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(content);
        }
    }
}
