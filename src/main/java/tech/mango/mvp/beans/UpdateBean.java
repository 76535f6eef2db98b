/*
 * Describes an offered app release: an integer version code, a display version name and release
 * notes, fixed when the object is built and read only through getters.
 */
package tech.mango.mvp.beans;

/** The newest app version on offer and what it brings. */
public class UpdateBean {

    private int versionCode;
    private String versionName;
    private String content;

    public UpdateBean(int versionCode, String versionName, String content) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.content = content;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }
}
