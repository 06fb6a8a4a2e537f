package jd.wjlogin_sdk.util.http;

import com.jd.vehicelmanager.config.AppConstants;

/**
 * Addresses of the login service, on the app's one server (AppConstants.SERVER_BASE_URL):
 * base/wjlogin/<function> for requests and base/wjlogin/report/<function> for reports; the sandbox
 * (test) service has "test/" after "wjlogin/".
 */
public class UrlBuilder {

    private static String root(boolean sandbox) {
        String base = AppConstants.SERVER_BASE_URL;
        if (base.endsWith("/"))
            base = base.substring(0, base.length() - 1);
        return base + "/wjlogin/" + (sandbox ? "test/" : "");
    }

    public static String build(String function, boolean sandbox) {
        return root(sandbox) + function;
    }

    public static String buildReport(String function, boolean sandbox) {
        return root(sandbox) + "report/" + function;
    }
}
