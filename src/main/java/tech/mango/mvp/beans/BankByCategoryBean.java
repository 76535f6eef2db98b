/*
 * Holds one repayment bank's type and display name; the type is what RepaymentFragment sends with
 * the repay-code request.
 */
package tech.mango.mvp.beans;

/** A bank or outlet that takes repayments in one category. */
public class BankByCategoryBean {

    private String bankType;
    private String bankName;

    public BankByCategoryBean(String bankType, String bankName) {
        this.bankType = bankType;
        this.bankName = bankName;
    }

    public String getBankType() {
        return bankType;
    }

    public String getBankName() {
        return bankName;
    }
}
