/*
 * An immutable record of one payout bank branch: its number, name, province and city, all set only
 * in the constructor. BankInfoSelectActivity lists these by name and posts the tapped one on
 * EventBus.
 */
package tech.mango.mvp.beans;

/** A bank branch that a loan can be paid out to. */
public class BankInfoBean {

    private String bankNo;
    private String bankName;
    private String bankProvince;
    private String bankCity;

    public BankInfoBean(String bankNo, String bankName, String bankProvince, String bankCity) {
        this.bankNo = bankNo;
        this.bankName = bankName;
        this.bankProvince = bankProvince;
        this.bankCity = bankCity;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public String getBankCity() {
        return bankCity;
    }
}
