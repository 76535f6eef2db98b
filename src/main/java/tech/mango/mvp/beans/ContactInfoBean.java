/*
 * Read-only holder of the parent's and friend's names and mobile numbers; this class has no way to
 * set them, so each getter gives null until a value is filled in.
 */
package tech.mango.mvp.beans;

/** The user's two emergency contacts: a parent and a friend. */
public class ContactInfoBean {

    private String parentName;
    private String parentMobile;
    private String friendName;
    private String friendMobile;

    public String getParentName() {
        return parentName;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendMobile() {
        return friendMobile;
    }
}
