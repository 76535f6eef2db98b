/*
 * Holds the signed-in user's session data. Only the display name can change after construction;
 * the mobile and the token stay as built, so a new token means a new UserBean.
 */
package tech.mango.mvp.beans;

/** The logged-in user: display name, verified mobile and session token. */
public class UserBean {

    private String name;
    private String mobile;
    private String token;

    public UserBean(String name, String mobile, String token) {
        this.name = name;
        this.mobile = mobile;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }
}
