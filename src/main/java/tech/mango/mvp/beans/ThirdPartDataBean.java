/*
 * Wraps the list of authorised third-party channel type names, stored and returned as given.
 */
package tech.mango.mvp.beans;

import java.util.List;

/** The third-party data channels that the user has authorised. */
public class ThirdPartDataBean {

    private List<String> types;

    public ThirdPartDataBean(List<String> types) {
        this.types = types;
    }

    public List<String> getTypes() {
        return types;
    }
}
