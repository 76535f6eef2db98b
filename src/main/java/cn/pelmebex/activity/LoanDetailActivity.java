/*
 * Displays one loan application passed in as a Parcelable: amounts, period, identifiers, merchant
 * and bank details, and a status-log list. A cancel button appears only when the status is absent
 * from a fixed list of states. Confirming its dialog sends a cancel request, and a successful
 * reply shows a toast and closes the screen.
 */
package cn.pelmebex.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import java.util.Arrays;

import tech.mango.base.BaseActivity;
import tech.mango.base.ViewFinder;
import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.utils.context_utils.ActivityStarter;
import tech.mango.widget.TopBar;

import unnamed.BankPresenter;
import unnamed.ClickListener;
import unnamed.ClickUtils;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.StatusLogAdapter;

/**
 * <p/>
 * 贷款详情
 */
public class LoanDetailActivity extends BaseActivity {

    /**
     * Created in initView over the content view and used only there to fill the text fields.
     */
    ViewFinder viewFinder;
    @BindView(R.id.loan_detail_status_rv)
    RecyclerView mLogStatusRv;

    /**
     * Read from the "loan_info" extra written by start; every field below depends on it being
     * present.
     */
    private LatestLoanAppBean loanApp;

    public static void start(Context context, LatestLoanAppBean loanApp) {
        new ActivityStarter.Builder(context, LoanDetailActivity.class).putExtra("loan_info", loanApp).build().start();
    }

    @Override
    protected void initTopBar(TopBar mTopBar) {
        super.initTopBar(mTopBar);
        mTopBar.getTitleBar().setTitle(getString(R.string.str_loan_info));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_loan_detail;
    }

    @Override
    public void initView() {
        // Launching without the extra leaves loanApp null, and the first getter call throws.
        loanApp = getIntent().getParcelableExtra("loan_info");

        viewFinder = new ViewFinder(getContentView());
        viewFinder.getTextView(R.id.loan_detail_apply_amount_tv).setText(DateUtils.formatAmount(this, loanApp.getAmount()));
        viewFinder.getTextView(R.id.loan_detail_apply_period_tv).setText(DateUtils.formatPeriod(this, loanApp.getPeriod(), loanApp.getPeriodUnit()));
        viewFinder.getTextView(R.id.loan_detail_loan_id_tv).setText(loanApp.getLoanAppId());
        viewFinder.getTextView(R.id.loan_detail_personal_code_tv).setText(loanApp.getCredentialNo());
        viewFinder.getTextView(R.id.loan_detail_apply_date_tv).setText(DateUtils.formatDate(loanApp.getCreateTime(), "yyyy-MM-dd HH:mm"));

        // The real-amount and real-period rows read the same getters as the applied rows above;
        // the service-fee row shows getInterestAccr, while the serviceAccr row shows
        // getServiceFeeAccr.
        viewFinder.getTextView(R.id.loan_detail_real_amount_tv).setText(DateUtils.formatAmount(this, loanApp.getAmount()));
        viewFinder.getTextView(R.id.loan_detail_real_period_tv).setText(DateUtils.formatPeriod(this, loanApp.getPeriod(), loanApp.getPeriodUnit()));
        viewFinder.getTextView(R.id.loan_detail_service_fee_tv).setText(DateUtils.formatAmount(this, loanApp.getInterestAccr()));
        viewFinder.getTextView(R.id.loan_detail_serviceAccr_tv).setText(DateUtils.formatAmount(this, loanApp.getServiceFeeAccr()));
        viewFinder.getTextView(R.id.loan_detail_adjust_account_tv).setText(DateUtils.formatAmount(this, loanApp.getAdjustAmount()));
        viewFinder.getTextView(R.id.loan_detail_real_receive_tv).setText(DateUtils.formatAmount(this, loanApp.getIssueAmount()));
        viewFinder.getTextView(R.id.loan_detail_repay_amount_tv).setText(DateUtils.formatAmount(this, loanApp.getDueAmount()));

        // TextUtils.isEmpty is true for both null and empty values, so either case shows "--"
        // instead of a blank.
        viewFinder.getTextView(R.id.lyt_company_tv).setText(TextUtils.isEmpty(loanApp.getMerchantName()) ? "--":loanApp.getMerchantName());
        viewFinder.getTextView(R.id.lyt_consume_tv).setText(TextUtils.isEmpty(loanApp.getControlNumber()) ? "--":loanApp.getControlNumber());
        viewFinder.getTextView(R.id.lyt_contract_tv).setText(TextUtils.isEmpty(loanApp.getContractNumber()) ? "--":loanApp.getContractNumber());
        viewFinder.getTextView(R.id.lyt_sponsor_tv).setText(TextUtils.isEmpty(loanApp.getSender()) ? "--":loanApp.getSender());

        viewFinder.getTextView(R.id.loan_detail_bank_iscard_No_tv).setText(TextUtils.isEmpty(loanApp.getCardNo()) ? "--":loanApp.getCardNo());
        viewFinder.getTextView(R.id.loan_detail_bank_No_tv).setText(TextUtils.isEmpty(loanApp.getBankCode()) ? "--":loanApp.getBankCode());
        // 审核中的才能取消
        if (!"ISSUE_FAILED,PAID_OFF,REJECTED,CURRENT,OVERDUE,ISSUING,APPROVED,WITHDRAWN,GRACE_PERIOD,".contains(loanApp.getStatus())) {
            // The check is a substring test on one comma-joined string. A status such as
            // "REJECTED" is found, so the button keeps its layout visibility. Any status not in
            // the list, for example one still under review, makes the button visible.
            viewFinder.findView(R.id.loan_detail_bank_cancel_btn).setVisibility(View.VISIBLE);
        }
        // The listener is attached whatever the status; a hidden button receives no taps.
        findViewById(R.id.loan_detail_bank_cancel_btn).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                Dialog dialog = DialogUtils.createConfirmDialog(LoanDetailActivity.this, getString(R.string.dialog_tips_title_1)
                        , getString(R.string.hint_sure_delete)
                        , getString(R.string.dialog_tips_sure)
                        , getString(R.string.str_cancel), (dialogInterface, isSure) -> {
                            // Only the confirming button sends the cancel request; dismissing the
                            // dialog does nothing.
                            if (isSure) {
                                getPresenter(BankPresenter.class).cancelLoan("action_cancelLoan", loanApp.getLoanAppId());
                            }
                        });
                dialog.show();
            }
        });

        // Arrays.asList gives a fixed-size list backed by the status-log array.
        ClickUtils.setupRecyclerView(mLogStatusRv
                , new StatusLogAdapter(this, Arrays.asList(loanApp.getStatusLogs()))
                , 3);
    }

    @Override
    public void onHttpError(String action, String errorMsg) {
        super.onHttpError(action, errorMsg);
    }

    @Override
    public void onHttpSuccess(String action, Object body) {
        // Only the cancel reply is handled; when this screen was opened from LoanHistoryActivity,
        // that screen reloads its list in onStart after this one finishes.
        if(action.equals("action_cancelLoan")){
            ClickUtils.showToast(this,R.string.str_tips_cancel_loan_success);
            finish();
        }
    }
}
