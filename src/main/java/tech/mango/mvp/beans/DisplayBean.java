/*
 * Holds the customer service number text as one unsplit string, null until set.
 */
package tech.mango.mvp.beans;

/** What the home screen displays: the customer service number(s), comma-separated. */
public class DisplayBean {

    private String customerMobile;

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }
}
