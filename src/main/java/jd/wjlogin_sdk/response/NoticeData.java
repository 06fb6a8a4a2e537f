package jd.wjlogin_sdk.response;

/**
 * Tag 27: a number the server adds to SMS and account answers (e.g. the seconds before a new code
 * can be asked for).
 */
public class NoticeData {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
