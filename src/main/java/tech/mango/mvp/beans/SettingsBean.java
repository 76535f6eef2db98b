/*
 * Holds a single server setting, the help centre address, fixed at construction and read through
 * its getter.
 */
package tech.mango.mvp.beans;

/** Server-side settings of the app: where the help centre lives. */
public class SettingsBean {

    private String helpCenterUrl;

    public SettingsBean(String helpCenterUrl) {
        this.helpCenterUrl = helpCenterUrl;
    }

    public String getHelpCenterUrl() {
        return helpCenterUrl;
    }
}
