/*
 * Reuses LatestLoanAppBean's fields and parcel format unchanged; its own CREATOR makes
 * unparcelling give a HistoryLoanAppInfoBean rather than the parent type.
 */
package tech.mango.mvp.beans;

import android.os.Parcel;

/** A past loan application of the user, as the history list shows it. */
public class HistoryLoanAppInfoBean extends LatestLoanAppBean {

    public HistoryLoanAppInfoBean() {
        super();
    }

    protected HistoryLoanAppInfoBean(Parcel in) {
        super(in);
    }

    /**
     * Hides the parent's CREATOR, because Android looks up CREATOR on the concrete class, so
     * getParcelable and typed arrays rebuild this subclass.
     */
    public static final Creator<HistoryLoanAppInfoBean> CREATOR = new Creator<HistoryLoanAppInfoBean>() {
        @Override
        public HistoryLoanAppInfoBean createFromParcel(Parcel in) {
            return new HistoryLoanAppInfoBean(in);
        }

        @Override
        public HistoryLoanAppInfoBean[] newArray(int size) {
            return new HistoryLoanAppInfoBean[size];
        }
    };
}
