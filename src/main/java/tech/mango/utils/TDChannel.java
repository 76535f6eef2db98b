/*
 * Lists the allowed third-party sources as constants, each carrying the lowercase code string that
 * getValue returns; for example, GOJEK gives "gojek".
 */
package tech.mango.utils;

/**
 * The third-party accounts that the user can let the app read, with each one's channel code.
 */
public enum TDChannel {
    FACEBOOK("facebook"),
    GOJEK("gojek"),
    TOKOPEDIA("tokopedia");

    private final String value;

    TDChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
