/*
 * Binds the status-log RecyclerView of LoanDetailActivity and clears the field on unbind; a
 * missing or wrongly typed view makes findRequiredViewAsType throw.
 */
package cn.pelmebex.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoanDetailActivity_ViewBinding implements Unbinder {
    private LoanDetailActivity target;

    public LoanDetailActivity_ViewBinding(LoanDetailActivity target, View source) {
        this.target = target;

        target.mLogStatusRv = Utils.findRequiredViewAsType(source, R.id.loan_detail_status_rv, "field 'mLogStatusRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LoanDetailActivity target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogStatusRv = null;
    }
}
