/*
 * Holds one dictionary entry as a code and its display value; only the value can be read back.
 */
package tech.mango.mvp.beans;

/** One entry of a server dictionary: its code and shown value. */
public class SysDictBean {

    private String code;
    private String value;

    public SysDictBean(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
