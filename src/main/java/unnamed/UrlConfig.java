/*
 * Keeps the server base URL, read once from the server_url string by init, and builds page
 * addresses by appending to it. init must run before any other call, as the base is null until
 * then, and the base must end in a slash because paths are joined without one.
 */
package unnamed;

import android.content.Context;

import cn.pelmebex.R;

/**
 * The server's address, a setting (the string server_url), and the pages on it.
 */
public class UrlConfig {
    private static String baseUrl;

    public static void init(Context context) {
        baseUrl = context.getString(R.string.server_url);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getTermsUrl() {
        return baseUrl + "page/terms";
    }

    public static String getAgreementUrl(String loanAppId) {
        // E.g. loanAppId "42" gives base + "page/agreement?loanAppId=42".
        return baseUrl + "page/agreement?loanAppId=" + loanAppId;
    }

    /** The page of that name, e.g. "activity" or "repay-guide". */
    public static String getPageUrl(String name) {
        return baseUrl + "page/" + name;
    }
}
