/*
 * A payout channel as a display name plus a code, both fixed at construction and exposed
 * read-only.
 */
package tech.mango.mvp.beans;

/** A channel that a loan can be paid out through. */
public class WithdrawChannel {

    private String name;
    private String code;

    public WithdrawChannel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
