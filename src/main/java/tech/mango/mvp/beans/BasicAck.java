/*
 * Wraps a one-string server answer, set once in the constructor and read through getData.
 */
package tech.mango.mvp.beans;

/** An answer whose data is a single string, such as a new loanAppId. */
public class BasicAck {

    private String data;

    public BasicAck(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
