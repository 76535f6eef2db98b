/*
 * Lists the user's past loans. Each onStart requests the history, and the reply either fills the
 * RecyclerView or, when the list is empty, shows a dialog that closes the screen. Tapping a row
 * opens LoanDetailActivity with that row's bean, and returning here reloads the list.
 */
package cn.pelmebex.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import tech.mango.base.BaseActivity;
import tech.mango.mvp.beans.HistoryLoanAppInfoBean;
import tech.mango.utils.context_utils.ActivityStarter;
import tech.mango.widget.TopBar;

import unnamed.BankPresenter;
import unnamed.ClickUtils;
import unnamed.DialogUtils;
import unnamed.HistoryLoanAdapter;

/**
 * <p/>
 * 借款记录
 */
public class LoanHistoryActivity extends BaseActivity {

    RecyclerView recyclerView;

    public static void start(Context context) {
        new ActivityStarter.Builder(context, LoanHistoryActivity.class).build().start();
    }

    @Override
    protected void initTopBar(TopBar mTopBar) {
        super.initTopBar(mTopBar);
        mTopBar.getTitleBar().setTitle(R.string.str_loan_record);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_loan_history;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.loan_record_rv);
    }

    /**
     * Only the history request skips the base loading indicator; every other action still shows
     * it.
     */
    @Override
    public void onHttpStart(String action, boolean isEnableLoadBar) {
        if (!action.equals("action_loanHistory")) {
            super.onHttpStart(action, isEnableLoadBar);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter(BankPresenter.class).getLoanHistory("action_loanHistory");
    }

    @Override
    public void onHttpError(String action, String errorMsg) {
        super.onHttpError(action, errorMsg);
    }

    @Override
    public void onHttpSuccess(String action, Object body) {
        switch (action) {
            case "action_loanHistory":
                List<HistoryLoanAppInfoBean> historyLoanAppInfoBeans = (List<HistoryLoanAppInfoBean>) body;
                // The dialog cannot be dismissed with back or an outside tap, so its button is the
                // only exit and it finishes the activity; the return stops the adapter from being
                // built.
                if (historyLoanAppInfoBeans.size() == 0) {
                    Dialog dialog = DialogUtils.createMessageDialog(this, getResources().getString(R.string.dialog_tips_title_1)
                            , getResources().getString(R.string.hst_none_loan_records)
                            , getResources().getString(R.string.dialog_tips_sure)
                            , (dialog1, which) -> {
                                finish();
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
                // A new adapter is built for each reply, so the list always reflects the latest
                // request.
                HistoryLoanAdapter adapter = new HistoryLoanAdapter(getApplication(), historyLoanAppInfoBeans);
                adapter.setOnItemClickListener((view, position, data) -> {
                    LoanDetailActivity.start(this, data);
                });
                ClickUtils.setupRecyclerView(recyclerView, adapter);
                break;
        }
    }
}
