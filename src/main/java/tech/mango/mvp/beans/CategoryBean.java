/*
 * Holds one repayment category: its paymentCategory code and the name that RepaymentFragment puts
 * on that category's radio button.
 */
package tech.mango.mvp.beans;

/** A way to repay (such as bank transfer or over the counter). */
public class CategoryBean {

    private String paymentCategory;
    private String name;

    public CategoryBean(String paymentCategory, String name) {
        this.paymentCategory = paymentCategory;
        this.name = name;
    }

    public String getPaymentCategory() {
        return paymentCategory;
    }

    public String getName() {
        return name;
    }
}
