/*
 * Fills the fragment's six radio widget fields from the inflated view and clears them on unbind.
 * The constructor throws if any id is missing from source or belongs to a view of another type.
 * unbind may run once per binding; a second call throws because target has already been nulled.
 */
package cn.pelmebex.fragment.loan;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoanApplyFragment_ViewBinding implements Unbinder {
  private LoanApplyFragment target;

  /**
   * Every lookup is required, so one missing widget fails the whole binding before the fragment
   * can use any field.
   */
  public LoanApplyFragment_ViewBinding(LoanApplyFragment target, View source) {
    this.target = target;

    target.mAmountRg = Utils.findRequiredViewAsType(source, R.id.app_loan_amount, "field 'mAmountRg'", RadioGroup.class);
    target.mPeriodRg = Utils.findRequiredViewAsType(source, R.id.app_loan_period, "field 'mPeriodRg'", RadioGroup.class);
    target.mMaxAmountBtn = Utils.findRequiredViewAsType(source, R.id.app_max_amount_btn, "field 'mMaxAmountBtn'", RadioButton.class);
    target.mMinAmountBtn = Utils.findRequiredViewAsType(source, R.id.app_min_amount_btn, "field 'mMinAmountBtn'", RadioButton.class);
    target.mMaxPeriodBtn = Utils.findRequiredViewAsType(source, R.id.app_max_period_btn, "field 'mMaxPeriodBtn'", RadioButton.class);
    target.mMinPeriodBtn = Utils.findRequiredViewAsType(source, R.id.app_min_period_btn, "field 'mMinPeriodBtn'", RadioButton.class);
  }

  @Override
  public void unbind() {
    LoanApplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means any fragment code that touches these widgets after unbind gets a
    // NullPointerException.
    target.mAmountRg = null;
    target.mPeriodRg = null;
    target.mMaxAmountBtn = null;
    target.mMinAmountBtn = null;
    target.mMaxPeriodBtn = null;
    target.mMinPeriodBtn = null;
  }
}
