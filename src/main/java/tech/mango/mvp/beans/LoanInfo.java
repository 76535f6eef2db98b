/*
 * Pairs a loan application with its quote figures in one holder; both are set once by the
 * constructor, only read afterwards through getters, and nothing checks them for null.
 */
package tech.mango.mvp.beans;

/** A loan application together with its quote figures. */
public class LoanInfo {

    private LatestLoanAppBean latestLoanAppBean;
    private LoaningAmoutBean loaningAmoutInfo;

    public LoanInfo(LatestLoanAppBean latestLoanAppBean, LoaningAmoutBean loaningAmoutInfo) {
        this.latestLoanAppBean = latestLoanAppBean;
        this.loaningAmoutInfo = loaningAmoutInfo;
    }

    public LatestLoanAppBean getLatestLoanAppBean() {
        return latestLoanAppBean;
    }

    public LoaningAmoutBean getLoaningAmoutInfo() {
        return loaningAmoutInfo;
    }
}
