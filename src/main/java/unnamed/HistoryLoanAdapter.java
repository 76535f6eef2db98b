/*
 * Shows each past loan application as an item_history_loan row: the amount formatted by DateUtils,
 * the creation time as a yyyy-MM-dd date, and the status text as sent.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import cn.pelmebex.R;

import tech.mango.mvp.beans.HistoryLoanAppInfoBean;

/**
 * The user's past loan applications: amount, date and status.
 */
public class HistoryLoanAdapter extends BaseRecyclerAdapter<HistoryLoanAppInfoBean> {

    public HistoryLoanAdapter(Context context, List<HistoryLoanAppInfoBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_history_loan;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, HistoryLoanAppInfoBean loan) {
        holder.getTextView(R.id.history_amount_tv).setText(DateUtils.formatAmount(context, loan.getAmount()));
        // The creation time is read as milliseconds since the epoch and shown in the device's time
        // zone.
        holder.getTextView(R.id.history_date_tv).setText(DateUtils.formatDate(loan.getCreateTime(), "yyyy-MM-dd"));
        holder.getTextView(R.id.history_status_tv).setText(loan.getStatus());
    }
}
