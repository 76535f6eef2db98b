/*
 * Carries one loan application through the app and across Android parcels. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: strings, doubles, ints and
 * longs interleaved, ending with the typed array of status logs. The two methods must change
 * together, because a parcel carries no field names and a single shift misreads every field after
 * it. Money values are doubles and times are longs. RepaymentFragment, for one, formats dueAmount
 * and dueDate for display and passes dueAmount on as text.
 */
package tech.mango.mvp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** A loan application with its figures, payout details and status logs (the user's newest one). */
public class LatestLoanAppBean implements Parcelable {
    private String loanAppId;
    private String productId;
    private String status;
    private double amount;
    private int period;
    private String periodUnit;
    private String credentialNo;
    /**
     * createTime and dueDate are longs; RepaymentFragment formats dueDate through
     * DateUtils.formatDate as yyyy-MM-dd.
     */
    private long createTime;
    private double interestAccr;
    private double serviceFeeAccr;
    /**
     * Set only from a parcel, since no setter here changes it, so a bean built with the
     * no-argument constructor keeps 0.0.
     */
    private double adjustAmount;
    private double issueAmount;
    private double dueAmount;
    private long dueDate;
    private String merchantName;
    private String controlNumber;
    private String contractNumber;
    private String sender;
    private String cardNo;
    private String bankCode;
    private StatusLogBean[] statusLogs;

    public LatestLoanAppBean() {
        // An empty array, not null, so a new bean can be written to a parcel and its logs iterated
        // before any are set.
        statusLogs = new StatusLogBean[0];
    }

    /**
     * Protected so HistoryLoanAppInfoBean can reuse it; it must read exactly what writeToParcel
     * writes, in the same order.
     */
    protected LatestLoanAppBean(Parcel in) {
        loanAppId = in.readString();
        productId = in.readString();
        status = in.readString();
        amount = in.readDouble();
        period = in.readInt();
        periodUnit = in.readString();
        credentialNo = in.readString();
        createTime = in.readLong();
        interestAccr = in.readDouble();
        serviceFeeAccr = in.readDouble();
        adjustAmount = in.readDouble();
        issueAmount = in.readDouble();
        dueAmount = in.readDouble();
        dueDate = in.readLong();
        merchantName = in.readString();
        controlNumber = in.readString();
        contractNumber = in.readString();
        sender = in.readString();
        cardNo = in.readString();
        bankCode = in.readString();
        // Each log is rebuilt with StatusLogBean.CREATOR; a null array written by writeTypedArray
        // comes back as null, not empty.
        statusLogs = in.createTypedArray(StatusLogBean.CREATOR);
    }

    /**
     * Used when a LatestLoanAppBean itself is read from a parcel; subclasses supply their own
     * CREATOR.
     */
    public static final Creator<LatestLoanAppBean> CREATOR = new Creator<LatestLoanAppBean>() {
        @Override
        public LatestLoanAppBean createFromParcel(Parcel in) {
            return new LatestLoanAppBean(in);
        }

        @Override
        public LatestLoanAppBean[] newArray(int size) {
            return new LatestLoanAppBean[size];
        }
    };

    public String getLoanAppId() {
        return loanAppId;
    }

    public void setLoanAppId(String loanAppId) {
        this.loanAppId = loanAppId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getInterestAccr() {
        return interestAccr;
    }

    public void setInterestAccr(double interestAccr) {
        this.interestAccr = interestAccr;
    }

    public double getServiceFeeAccr() {
        return serviceFeeAccr;
    }

    public void setServiceFeeAccr(double serviceFeeAccr) {
        this.serviceFeeAccr = serviceFeeAccr;
    }

    public double getAdjustAmount() {
        return adjustAmount;
    }

    public double getIssueAmount() {
        return issueAmount;
    }

    public void setIssueAmount(double issueAmount) {
        this.issueAmount = issueAmount;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(double dueAmount) {
        this.dueAmount = dueAmount;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public void setControlNumber(String controlNumber) {
        this.controlNumber = controlNumber;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public StatusLogBean[] getStatusLogs() {
        // Returns the stored array itself, so changes a caller makes to it change this bean.
        return statusLogs;
    }

    public void setStatusLogs(StatusLogBean[] statusLogs) {
        // Stores the array as given; null is kept and later written to the parcel as null.
        this.statusLogs = statusLogs;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The parcel constructor reads it back in the same
        // order, so an added field must go at the same place in both.
        dest.writeString(loanAppId);
        dest.writeString(productId);
        dest.writeString(status);
        dest.writeDouble(amount);
        dest.writeInt(period);
        dest.writeString(periodUnit);
        dest.writeString(credentialNo);
        dest.writeLong(createTime);
        dest.writeDouble(interestAccr);
        dest.writeDouble(serviceFeeAccr);
        dest.writeDouble(adjustAmount);
        dest.writeDouble(issueAmount);
        dest.writeDouble(dueAmount);
        dest.writeLong(dueDate);
        dest.writeString(merchantName);
        dest.writeString(controlNumber);
        dest.writeString(contractNumber);
        dest.writeString(sender);
        dest.writeString(cardNo);
        dest.writeString(bankCode);
        // flags pass on to each log's writeToParcel.
        dest.writeTypedArray(statusLogs, flags);
    }
}
