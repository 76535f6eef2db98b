/*
 * Fills the fragment's RecyclerView field from the inflated view and clears it on unbind. unbind
 * may run only once per binding; a second call throws.
 */
package cn.pelmebex.fragment.loan;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BankRepaymentFragment_ViewBinding implements Unbinder {
  private BankRepaymentFragment target;

  public BankRepaymentFragment_ViewBinding(BankRepaymentFragment target, View source) {
    this.target = target;

    // Throws if no view with this id exists in source or if it is not a RecyclerView.
    target.bankRepaymentRecyclerView = Utils.findRequiredViewAsType(source, R.id.bank_repayment_recycler_view, "field 'bankRepaymentRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BankRepaymentFragment target = this.target;
    // target is nulled after the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankRepaymentRecyclerView = null;
  }
}
