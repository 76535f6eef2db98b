/*
 * Lists a loan application's status changes as item_status_log rows, showing the status text as
 * sent and its time as yyyy-MM-dd HH:mm in the US locale.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import cn.pelmebex.R;

import tech.mango.mvp.beans.StatusLogBean;

/**
 * The status log of a loan application: each status with its time.
 */
public class StatusLogAdapter extends BaseRecyclerAdapter<StatusLogBean> {

    public StatusLogAdapter(Context context, List<StatusLogBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_status_log;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, StatusLogBean log) {
        holder.getTextView(R.id.status_log_status_tv).setText(log.getStatus());
        // Shown to the minute, where the history list shows only the date.
        holder.getTextView(R.id.status_log_time_tv).setText(DateUtils.formatDate(log.getCreateTime(), "yyyy-MM-dd HH:mm"));
    }
}
