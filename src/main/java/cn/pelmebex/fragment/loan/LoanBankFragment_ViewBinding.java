/*
 * Binds the eight annotated view fields of LoanBankFragment by looking up each id in the source
 * view with its expected type, and unbind sets them back to null. Every lookup is required, so the
 * layout must already be inflated. A missing view or one of the wrong type fails with an exception
 * whose text names the field.
 */
package cn.pelmebex.fragment.loan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.mango.widget.SpanButton;
import tech.mango.widget.TitleSpan;

public class LoanBankFragment_ViewBinding implements Unbinder {
  private LoanBankFragment target;

  public LoanBankFragment_ViewBinding(LoanBankFragment target, View source) {
    this.target = target;

    target.mLoanChannelBtn = Utils.findRequiredViewAsType(source, R.id.loan_bank_channel_btn, "field 'mLoanChannelBtn'", SpanButton.class);
    target.mTvChannelName = Utils.findRequiredViewAsType(source, R.id.loan_bank_channel_name_tv, "field 'mTvChannelName'", TextView.class);
    target.mBankNumberEt = Utils.findRequiredViewAsType(source, R.id.loan_bank_account_no_et, "field 'mBankNumberEt'", EditText.class);
    target.mBankNameEt = Utils.findRequiredViewAsType(source, R.id.loan_bank_bank_name_et, "field 'mBankNameEt'", EditText.class);
    target.mAgreementTv = Utils.findRequiredViewAsType(source, R.id.loan_bank_agreement_tv, "field 'mAgreementTv'", TextView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.loan_bank_submit_btn, "field 'mSubmitBtn'", Button.class);
    target.mBankAccountNo = Utils.findRequiredViewAsType(source, R.id.loan_bank_account_span, "field 'mBankAccountNo'", TitleSpan.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.loan_bank_bank_span, "field 'mBankName'", TitleSpan.class);
  }

  @Override
  public void unbind() {
    LoanBankFragment target = this.target;
    // A second unbind throws because the first call already set target to null; clearing it first
    // also drops this object's reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoanChannelBtn = null;
    target.mTvChannelName = null;
    target.mBankNumberEt = null;
    target.mBankNameEt = null;
    target.mAgreementTv = null;
    target.mSubmitBtn = null;
    target.mBankAccountNo = null;
    target.mBankName = null;
  }
}
