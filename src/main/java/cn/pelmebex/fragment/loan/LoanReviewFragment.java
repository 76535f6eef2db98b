/*
 * Shows the details and status history of the latest loan application and lets the user cancel it.
 * Setup and every return to visibility both request the latest loan app. The app passed to
 * initLoanView is not used, so the screen is filled only from that response. The response fills
 * the text fields, shows the issuing block for status ISSUING, binds the cancel button and
 * rebuilds the status log list.
 */
package cn.pelmebex.fragment.loan;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import tech.mango.base.ViewFinder;
import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.ui.fragment.LoanInfoFragment;
import tech.mango.widget.TopBar;

import unnamed.AccountKitInitializer;
import unnamed.BankPresenter;
import unnamed.CertifyStatusEvent;
import unnamed.ClickListener;
import unnamed.ClickUtils;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.StatusLogAdapter;

/**
 * 审核结果
 */
public class LoanReviewFragment extends LoanInfoFragment {

    ViewFinder viewFinder;
    /**
     * Set only from the latest-loan-app response; the cancel handler reads it when the dialog is
     * confirmed, so it cancels the id from the most recent response.
     */
    private LatestLoanAppBean latestLoanApp;

    @Override
    protected void initLoanView(ViewGroup view, LatestLoanAppBean app) {
        viewFinder = new ViewFinder(view);
        getPresenter(BankPresenter.class).requestLatestLoanApp("action_LatestLoanApp");
    }

    @Override
    protected void initTopBar(TopBar topBar) {
        topBar.setStatusBarHeight(AccountKitInitializer.getStatusBarHeight(getActivity()));
        // INVISIBLE hides the left view while keeping its space, so the title stays where it is.
        topBar.getTitleBar().getLeftView().setVisibility(View.INVISIBLE);
        topBar.getTitleBar().setTitle(R.string.title_loan_review);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan_review;
    }

    @Override
    public boolean needsTopBar() {
        return true;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            //请求初始化数据
            getPresenter(BankPresenter.class).requestLatestLoanApp("action_LatestLoanApp");
        }

    }

    @Override
    public void onHttpError(String action, String message) {
        super.onHttpError(action, message);
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
        switch (action) {
            /***********************************  审核结果  ************************************/
            case "action_LatestLoanApp":
                latestLoanApp = (LatestLoanAppBean) data;
                // The status must equal "ISSUING" exactly. When it does not, the issuing layout is
                // not hidden here, so it keeps whatever visibility the layout or an earlier
                // response gave it.
                if ("ISSUING".equals(latestLoanApp.getStatus())) {
                    // Any exception in this block is swallowed, so the remaining fields still get
                    // filled. The text joins the merchant label, merchant name, control-number
                    // label and control number with single spaces; a null name or number appears
                    // as the text "null" because plain string concatenation is used.
                    try {
                        viewFinder.findView(R.id.review_issuing_layout).setVisibility(View.VISIBLE);
                        viewFinder.getTextView(R.id.review_issuing_tv).setText(getResources().getString(R.string.label_merchant) + ' ' + latestLoanApp.getMerchantName() + ' ' +
                                getResources().getString(R.string.label_control_number) + ' ' + latestLoanApp.getControlNumber());
                    } catch (Exception e) {

                    }
                }
                String loanNo = latestLoanApp.getLoanAppId();//交易流水
                viewFinder.getTextView(R.id.review_loan_id_tv).setText(loanNo);
                String idCard = latestLoanApp.getCredentialNo();//身份证
                viewFinder.getTextView(R.id.review_credential_no_tv).setText(idCard);
                String applyTime = DateUtils.formatDate(latestLoanApp.getCreateTime(), "yyyy-MM-dd");//申请日期
                viewFinder.getTextView(R.id.review_apply_date_tv).setText(applyTime);
                String applyAmount = DateUtils.formatAmount(getContext(), latestLoanApp.getAmount());//申请金额
                viewFinder.getTextView(R.id.review_apply_amount_tv).setText(applyAmount);
                // The raw period number is followed by the suffix string, so 14 becomes "14" plus
                // the suffix; the period unit is not used here.
                String loanDay = latestLoanApp.getPeriod() + getString(R.string.period_days_suffix);//借款期限
                viewFinder.getTextView(R.id.review_period_tv).setText(loanDay);
                String interest = DateUtils.formatAmount(getContext(), latestLoanApp.getInterestAccr());//借款利息
                viewFinder.getTextView(R.id.review_interest_tv).setText(interest);
                String serviceFee = DateUtils.formatAmount(getContext(), latestLoanApp.getServiceFeeAccr());//手续费
                viewFinder.getTextView(R.id.review_service_fee_tv).setText(serviceFee);
                String adjustAmount = DateUtils.formatAmount(getContext(), latestLoanApp.getAdjustAmount());
                viewFinder.getTextView(R.id.review_adjust_amount_tv).setText(adjustAmount);
                String issueAmount = DateUtils.formatAmount(getContext(), latestLoanApp.getIssueAmount());//实际到账金额
                viewFinder.getTextView(R.id.review_issue_amount_tv).setText(issueAmount);
                String dueAmount = DateUtils.formatAmount(getContext(), latestLoanApp.getDueAmount());//应还款金额
                viewFinder.getTextView(R.id.review_due_amount_tv).setText(dueAmount);
                //收款方
                String recipientName = !TextUtils.isEmpty(latestLoanApp.getMerchantName()) ? latestLoanApp.getMerchantName() : "--";
                viewFinder.getTextView(R.id.review_merchant_tv).setText(recipientName);
                String controlNumber = !TextUtils.isEmpty(latestLoanApp.getControlNumber()) ? latestLoanApp.getControlNumber() : "--";
                viewFinder.getTextView(R.id.review_control_number_tv).setText(controlNumber);
                String contractNumber = !TextUtils.isEmpty(latestLoanApp.getContractNumber()) ? latestLoanApp.getContractNumber() : "--";
                viewFinder.getTextView(R.id.review_contract_number_tv).setText(contractNumber);
                String sender = !TextUtils.isEmpty(latestLoanApp.getSender()) ? latestLoanApp.getSender() : "--";
                viewFinder.getTextView(R.id.review_sender_tv).setText(sender);

                // Logs the bank code at info level; "initLoanView" in the message is only a label.
                Log.i(TAG, "initLoanView: " + latestLoanApp.getBankCode());

                String accountNumber = !TextUtils.isEmpty(latestLoanApp.getCardNo()) ? latestLoanApp.getCardNo() : "--";
                viewFinder.getTextView(R.id.review_card_no_tv).setText(accountNumber);
                //放款渠道
                String bankCode = !TextUtils.isEmpty(latestLoanApp.getBankCode()) ? latestLoanApp.getBankCode() : "--";
                viewFinder.getTextView(R.id.review_bank_code_tv).setText(bankCode);
                //取消申请
                viewFinder.getButton(R.id.review_cancel_btn).setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        DialogUtils.createConfirmDialog(getActivity(),
                                getString(R.string.dialog_title_notice),
                                getString(R.string.confirm_cancel_application),
                                getString(R.string.dialog_ok),
                                getString(R.string.dialog_cancel),
                                (dialog, positive) -> {
                                    dialog.dismiss();
                                    if (positive) {
                                        getPresenter(BankPresenter.class).cancelLoan("action_cancelLoan", latestLoanApp.getLoanAppId());
                                    }
                                }).show();
                    }
                });

                //借款状态
                ClickUtils.setupRecyclerView(viewFinder.getRecyclerView(R.id.review_status_rv),
                        new StatusLogAdapter(getActivity(), Arrays.asList(latestLoanApp.getStatusLogs())));
                break;
            case "action_cancelLoan":
                DialogUtils.showMessage(getActivity(), getString(R.string.cancel_loan_done));
                // Posts the same CertifyStatusEvent type 3 as a successful application in
                // LoanBankFragment.
                new CertifyStatusEvent.Builder(3).build().post();
                break;
        }
    }

}
