package cn.pelmebex.fragment.loan;

import android.content.Context;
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

    /**
     * Shows the review result of the latest loan application and lets the user cancel it.
     */
    ViewFinder viewFinder;
    private LatestLoanAppBean latestLoanApp;

    @Override
    protected void initLoanView(ViewGroup view, LatestLoanAppBean app) {
        viewFinder = new ViewFinder(view);
        // The result is requested again each time the fragment is shown.
        getPresenter(BankPresenter.class).requestLatestLoanApp("action_LatestLoanApp");
    }

    @Override
    protected void initTopBar(TopBar topBar) {
        topBar.setStatusBarHeight(AccountKitInitializer.getStatusBarHeight((Context) getActivity()));
        // INVISIBLE hides the left view but keeps its space, so the title stays in the same place.
        topBar.getTitleBar().getLeftView().setVisibility(View.INVISIBLE);
        topBar.getTitleBar().setTitle(2131755064);
    }

    @Override
    public int getLayoutId() {
        return 2131427458;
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
                // The merchant and control-number block is shown only for status "ISSUING". Any
                // exception while filling it is ignored, so the rest of the screen is still
                // filled.
                if ("ISSUING".equals(latestLoanApp.getStatus())) {
                    try {
                        viewFinder.findView(2131296741).setVisibility(View.VISIBLE);
                        viewFinder.getTextView(2131296591).setText(getResources().getString(2131755675) + ' ' + latestLoanApp.getMerchantName() + ' ' +
                                getResources().getString(2131755676) + ' ' + latestLoanApp.getControlNumber());
                    } catch (Exception e) {

                    }
                }
                String loanNo = latestLoanApp.getLoanAppId();//交易流水
                viewFinder.getTextView(2131296622).setText(loanNo);
                String idCard = latestLoanApp.getCredentialNo();//身份证
                viewFinder.getTextView(2131296620).setText(idCard);
                String applyTime = DateUtils.formatDate(latestLoanApp.getCreateTime(), "yyyy-MM-dd");//申请日期
                viewFinder.getTextView(2131296617).setText(applyTime);
                String applyAmount = DateUtils.formatAmount(getContext(), latestLoanApp.getAmount());//申请金额
                viewFinder.getTextView(2131296621).setText(applyAmount);
                // The period is shown as the raw number followed by the string resource.
                String loanDay = latestLoanApp.getPeriod() + getString(2131755219);//借款期限
                viewFinder.getTextView(2131296624).setText(loanDay);
                String loan_interest = DateUtils.formatAmount(getContext(), latestLoanApp.getInterestAccr());//借款利息
                viewFinder.getTextView(2131296618).setText(loan_interest);
                String handling_fee = DateUtils.formatAmount(getContext(), latestLoanApp.getServiceFeeAccr());//手续费
                viewFinder.getTextView(2131296627).setText(handling_fee);
                String repay_service_fee = DateUtils.formatAmount(getContext(), latestLoanApp.getAdjustAmount());
                viewFinder.getTextView(2131296611).setText(repay_service_fee);
                String real_lamount = DateUtils.formatAmount(getContext(), latestLoanApp.getIssueAmount());//实际到账金额
                viewFinder.getTextView(2131296619).setText(real_lamount);
                String repay_amount = DateUtils.formatAmount(getContext(), latestLoanApp.getDueAmount());//应还款金额
                viewFinder.getTextView(2131296625).setText(repay_amount);
                //收款方
                String recipientName = !TextUtils.isEmpty(latestLoanApp.getMerchantName()) ? latestLoanApp.getMerchantName() : "--";
                viewFinder.getTextView(2131296623).setText(recipientName);
                String controlNumber = !TextUtils.isEmpty(latestLoanApp.getControlNumber()) ? latestLoanApp.getControlNumber() : "--";
                viewFinder.getTextView(2131296616).setText(controlNumber);
                String contractNumber = !TextUtils.isEmpty(latestLoanApp.getContractNumber()) ? latestLoanApp.getContractNumber() : "--";
                viewFinder.getTextView(2131296615).setText(contractNumber);
                String payNo = !TextUtils.isEmpty(latestLoanApp.getSender()) ? latestLoanApp.getSender() : "--";
                viewFinder.getTextView(2131296626).setText(payNo);

                Log.i(TAG, "initLoanView: " + latestLoanApp.getBankCode());

                String accountNumber = !TextUtils.isEmpty(latestLoanApp.getCardNo()) ? latestLoanApp.getCardNo() : "--";
                viewFinder.getTextView(2131296613).setText(accountNumber);
                //放款渠道
                String loan_channel = !TextUtils.isEmpty(latestLoanApp.getBankCode()) ? latestLoanApp.getBankCode() : "--";
                viewFinder.getTextView(2131296612).setText(loan_channel);
                //取消申请
                viewFinder.getButton(2131296614).setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        DialogUtils.createConfirmDialog(getActivity(),
                                getString(2131755955),
                                getString(2131755130),
                                getString(2131755951),
                                getString(2131755818),
                                (dialog, positive) -> {
                                    dialog.dismiss();
                                    // The request is sent only if the user confirms. Either button
                                    // closes the dialog.
                                    if (positive) {
                                        getPresenter(BankPresenter.class).cancelLoan("action_cancelLoan", latestLoanApp.getLoanAppId());
                                    }
                                }).show();
                    }
                });

                //借款状态
                ClickUtils.setupRecyclerView(viewFinder.getRecyclerView(2131296628),
                        new StatusLogAdapter(getActivity(), Arrays.asList(latestLoanApp.getStatusLogs())));
                break;
            case "action_cancelLoan":
                DialogUtils.showMessage(getActivity(), getString(2131755733));
                // Posts the same CertifyStatusEvent type 3 as a successful application in
                // LoanBankFragment.
                new CertifyStatusEvent.Builder(3).build().post();
                break;
        }
    }

}
