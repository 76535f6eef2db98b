/*
 * Holds the four amounts of a loan quote as doubles, fixed by the constructor and read through
 * getters; no relation between them, such as the due amount being issue plus fee plus interest, is
 * computed or checked here.
 */
package tech.mango.mvp.beans;

/** The figures of a loan quote: what is paid out, what is due, the service fee and the interest. */
public class LoaningAmoutBean {

    private double issueAmount;
    private double dueAmount;
    private double serviceFee;
    private double interest;

    public LoaningAmoutBean(double issueAmount, double dueAmount, double serviceFee, double interest) {
        this.issueAmount = issueAmount;
        this.dueAmount = dueAmount;
        this.serviceFee = serviceFee;
        this.interest = interest;
    }

    public double getIssueAmount() {
        return issueAmount;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public double getInterest() {
        return interest;
    }
}
