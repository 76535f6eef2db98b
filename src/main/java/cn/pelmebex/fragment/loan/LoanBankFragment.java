/*
 * Collects the payout channel and account details for the current loan application, checks them
 * according to the picked channel, and submits the application once the agreement box is ticked
 * and a dialog is confirmed. Setup registers with EventBus and sends two requests. The
 * latest-loan-app response requests the amount details and binds the click handler, while the
 * channel list arrives on its own. The channel picked in the dialog sets channelType, which
 * decides which rows are visible and which fields the submit check requires. Bank details arrive
 * through the BankInfoBean subscriber, and a successful application posts a CertifyStatusEvent.
 */
package cn.pelmebex.fragment.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelmebex.activity.BankInfoSelectActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tech.mango.base.ViewFinder;
import tech.mango.mvp.beans.BankInfoBean;
import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.beans.LoanInfo;
import tech.mango.mvp.beans.WithdrawChannel;
import tech.mango.mvp.ui.activity.WebActivity;
import tech.mango.mvp.ui.fragment.LoanInfoFragment;
import tech.mango.widget.SpanButton;
import tech.mango.widget.TitleSpan;

import unnamed.AccountPresenter;
import unnamed.BankPresenter;
import unnamed.CertifyStatusEvent;
import unnamed.ClickListener;
import unnamed.ClickUtils;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.UrlConfig;

public class LoanBankFragment extends LoanInfoFragment {
    @BindView(R.id.loan_bank_channel_btn)
    SpanButton mLoanChannelBtn;
    @BindView(R.id.loan_bank_channel_name_tv)
    TextView mTvChannelName;
    @BindView(R.id.loan_bank_account_no_et)
    EditText mBankNumberEt;
    @BindView(R.id.loan_bank_bank_name_et)
    EditText mBankNameEt;
    @BindView(R.id.loan_bank_agreement_tv)
    TextView mAgreementTv;
    @BindView(R.id.loan_bank_submit_btn)
    Button mSubmitBtn;
    @BindView(R.id.loan_bank_account_span)
    TitleSpan mBankAccountNo;
    @BindView(R.id.loan_bank_bank_span)
    TitleSpan mBankName;

    /**
     * Wraps the root view passed to initLoanView and reaches the views that have no bound field,
     * such as the agreement checkbox and the amount and period text views.
     */
    private ViewFinder viewFinder;
    /**
     * Holds the bean whose id and bank code applyLoan sends. Both the latest-loan-app and the
     * amount-details responses replace it, and the click handlers read the field when clicked, so
     * they act on whichever bean was stored last.
     */
    private LatestLoanAppBean latestLoanApp;
    private LoanInfo loanInfo;
    /**
     * Starts empty, so the channel button opens no dialog until the channel response replaces this
     * list; the dialog's which index maps straight into it.
     */
    private ArrayList<WithdrawChannel> channels = new ArrayList<>();


    /**
     * These bank details stay empty unless a BankInfoBean event arrives, a pick of another channel
     * clears them, and they are sent to applyLoan as they are.
     */
    private String bankNo = "";
    private String bankProvince = "";
    private String bankCity = "";
    /**
     * "0" is the default and the value for any channel not matched by name, "1" is set for the
     * GCash, Coins and Paymaya picks, and "2" for the Bank pick; the submit check branches on it.
     */
    private String channelType = "0";

    @Override
    protected void initLoanView(ViewGroup view, LatestLoanAppBean app) {
        latestLoanApp = app;
        // Pairs with the unregister in onDestroy; without this registration the BankInfoBean
        // subscriber below never receives events.
        EventBus.getDefault().register(this);
        viewFinder = new ViewFinder(view);
        String agreement = getString(R.string.loan_agreement_consent);
        String link = getString(R.string.loan_agreement_link);
        ClickUtils.setAgreementSpan(mAgreementTv, agreement, R.color.agreement_link, link);
        mAgreementTv.setMovementMethod(new LinkMovementMethod());
        // Nothing orders these two responses against each other; the click handler reads channels
        // only when the button is tapped, so either response may come first.
        getPresenter(BankPresenter.class).requestChannels("action_getSkyPayChannles", 3);
        getPresenter(BankPresenter.class).requestLatestLoanApp("action_LatestLoanApp");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan_bank;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the bank details from the event and shows the bank name in mBankNameEt. Channel type
     * "2" requires that field to be filled before submitting.
     */
    @Subscribe
    public void onEvent(BankInfoBean infoBean) {
        bankNo = infoBean.getBankNo();
        bankProvince = infoBean.getBankProvince();
        bankCity = infoBean.getBankCity();
        mBankNameEt.setText(infoBean.getBankName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, the latest loan app is refetched and the channel
        // name, account number and bank code are cleared. Every channelType branch of the submit
        // check requires a channel name, so submitting is blocked until a channel is picked again.
        // channelType and the stored bank details keep their values.
        if (!hidden) {
            getPresenter(BankPresenter.class).requestLatestLoanApp("action_LatestLoanApp");
            mTvChannelName.setText("");
            mBankNumberEt.setText("");
            latestLoanApp.setBankCode("");
        }
    }

    @Override
    public void onHttpError(String action, String message) {
        super.onHttpError(action, message);
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
        switch (action) {
            case "action_LatestLoanApp":
                latestLoanApp = (LatestLoanAppBean) data;
                // The amount details are requested only after the latest loan app arrives because
                // the request takes that bean as its argument.
                getPresenter(AccountPresenter.class).requestLoanInfo("action_getBankAndLoanAmout", latestLoanApp);
                // Bound here rather than in initLoanView, after latestLoanApp has been set from a
                // response, so the agreement URL and applyLoan have a loan app id to use; every
                // later latest-loan-app response binds it again.
                ClickUtils.bindClicks(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        switch (v.getId()) {
                            //协议
                            case R.id.loan_bank_agreement_tv:
                                String url = UrlConfig.getAgreementUrl(latestLoanApp.getLoanAppId());
                                WebActivity.start(getActivity(), getString(R.string.title_loan_agreement), url);
                                break;
                            //借款渠道
                            case R.id.loan_bank_channel_btn:
                                // Names are copied in list order, so the dialog's which index
                                // points to the same entry in channels.
                                String[] channelName = new String[channels.size()];
                                for (int i = 0; i < channels.size(); i++) {
                                    channelName[i] = channels.get(i).getName();
                                }
                                if (channels != null && channels.size() > 0) {
                                    DialogUtils.createListDialog(getActivity(), channelName, (dialog, which) -> {
                                        // Names are matched exactly and case-sensitively; for
                                        // example, a channel named "gcash" falls through to the
                                        // last branch and gets channelType "0".
                                        if ("GCash".equals(channels.get(which).getName()) || "Coins".equals(channels.get(which).getName()) || "Paymaya".equals(channels.get(which).getName())) {
                                            mBankAccountNo.setVisibility(View.VISIBLE);
                                            // Clears any bank left over from an earlier Bank pick.
                                            mBankNameEt.setText("");
                                            bankNo = bankProvince = bankCity = "";
                                            channelType = "1";
                                            mBankName.setVisibility(View.GONE);
                                        } else if ("Bank".equals(channels.get(which).getName())){
                                            // The bank details are not cleared on this pick; they
                                            // keep any earlier values until a BankInfoBean event
                                            // replaces them.
                                            channelType = "2";
                                            Intent intent = new Intent(getContext(), BankInfoSelectActivity.class);
                                            startActivityForResult(intent, 1888);
                                            mBankAccountNo.setVisibility(View.VISIBLE);
                                            mBankName.setVisibility(View.VISIBLE);
                                        } else {
                                            // mBankNumberEt is hidden but not cleared in this
                                            // branch, and its text is still what applyLoan sends.
                                            channelType = "0";
                                            mBankAccountNo.setVisibility(View.GONE);
                                            mBankNameEt.setText("");
                                            bankNo = bankProvince = bankCity = "";
                                            mBankName.setVisibility(View.GONE);
                                        }
                                        dialog.dismiss();
                                        // Written to the bean currently held in latestLoanApp;
                                        // this is the code applyLoan sends for the channel.
                                        latestLoanApp.setBankCode(channels.get(which).getCode());
                                        mTvChannelName.setText(channels.get(which).getName());
                                    }).show();
                                }
                                break;
                            //提交申请
                            case R.id.loan_bank_submit_btn:
                                // "0" needs only a channel name. "1" also needs an account number
                                // that starts with "09", so "09123" passes and "9123" fails. "2"
                                // needs the account number and a bank name. Any failed check shows
                                // a message and returns before the agreement box is looked at.
                                if ("0".equals(channelType)) {
                                    if (mTvChannelName.getText().toString().isEmpty()) {
                                        DialogUtils.showMessage(getActivity(), getString(R.string.please_fill_required));
                                        return;
                                    }
                                } else if ("1".equals(channelType)) {
                                    if (mTvChannelName.getText().toString().isEmpty() || mBankNumberEt.getText().toString().isEmpty()) {
                                        DialogUtils.showMessage(getActivity(), getString(R.string.please_fill_required));
                                        return;
                                    }else {
                                        if (!mBankNumberEt.getText().toString().startsWith("09") ) {
                                            DialogUtils.showMessage(getActivity(), getString(R.string.invalid_wallet_number));
                                            return;
                                        }
                                    }
                                }else if ("2".equals(channelType)) {
                                    if (mTvChannelName.getText().toString().isEmpty() || mBankNumberEt.getText().toString().isEmpty() || mBankNameEt.getText().toString().isEmpty()) {
                                        DialogUtils.showMessage(getActivity(), getString(R.string.please_fill_required));
                                        return;
                                    }
                                }
                                if (viewFinder.getCheckBox(R.id.loan_bank_agreement_cb).isChecked()) {
                                    AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
                                    builder.setTitle(getString(R.string.dialog_title_notice));
                                    builder.setMessage(getString(R.string.confirm_submit_loan));
                                    // With cancelling turned off, a back press or a tap outside
                                    // does not close the dialog, so the user must pick one of its
                                    // two buttons.
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The account number text is read at the moment OK is
                                            // tapped, not when submit was pressed.
                                            dialog.dismiss();
                                            //请求数据
                                            getPresenter(BankPresenter.class).applyLoan("action_applyLoan",
                                                    latestLoanApp.getLoanAppId(),
                                                    latestLoanApp.getBankCode(),
                                                    mBankNumberEt.getText().toString(),
                                                    bankNo,
                                                    bankProvince,
                                                    bankCity
                                            );
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.dialog_cancel), (dialog1, which) -> dialog1.dismiss());
                                    DialogUtils.show(builder);
                                } else {
                                    DialogUtils.showMessage(getActivity(), getString(R.string.please_accept_agreement));
                                }
                                break;
                        }
                    }
                }, mLoanChannelBtn, mSubmitBtn, mAgreementTv);
                break;
            case "action_getBankAndLoanAmout":
                // Replaces latestLoanApp with the bean inside loanInfo, so later clicks use that
                // bean. The amount and period come from it, while the issue and due amounts come
                // from the loaning amount info.
                loanInfo = (LoanInfo) data;
                latestLoanApp = loanInfo.getLatestLoanAppBean();
                viewFinder.getTextView(R.id.loan_bank_amount_tv).setText(DateUtils.formatAmount(getActivity(), latestLoanApp.getAmount()));
                viewFinder.getTextView(R.id.loan_bank_period_tv).setText(DateUtils.formatPeriod(getActivity(), latestLoanApp.getPeriod(), latestLoanApp.getPeriodUnit()));
                viewFinder.getTextView(R.id.loan_bank_issue_amount_tv).setText(DateUtils.formatAmount(getActivity(), loanInfo.getLoaningAmoutInfo().getIssueAmount()));
                viewFinder.getTextView(R.id.loan_bank_due_amount_tv).setText(DateUtils.formatAmount(getActivity(), loanInfo.getLoaningAmoutInfo().getDueAmount()));
                break;
            case "action_getSkyPayChannles":
                // The unchecked cast requires the presenter to deliver an ArrayList for this
                // action; any other List type throws ClassCastException here.
                channels = (ArrayList<WithdrawChannel>) data;
                break;
            case "action_applyLoan":
                // Posting CertifyStatusEvent type 3 is the only effect of this response here; no
                // view is updated.
                new CertifyStatusEvent.Builder(3).build().post();
                break;
        }
    }
}
