/*
 * Shows the policy screen for a result through ResultLauncher, whose callback gets the outcome.
 * Only the agree button records anything, and only then does the caller see RESULT_OK.
 */
package tech.mango.mvp.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.pelmebex.R;

import tech.mango.base.BaseActivity;
import tech.mango.utils.PersonalInfoHolder;
import tech.mango.utils.context_utils.ResultLauncher;

/**
 * The privacy policy shown at the first launch. Agreeing keeps the acceptance and answers
 * RESULT_OK; declining closes the screen without it.
 */
public class AgreementPolicyActivity extends BaseActivity {

    public static void startForResult(FragmentActivity activity, int requestCode, ResultLauncher.Callback callback) {
        new ResultLauncher(activity).startForResult(new Intent(activity, AgreementPolicyActivity.class), requestCode, callback);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_agreement_policy;
    }

    @Override
    public void initView() {
        setTopBarTitle(getString(R.string.agreement_title));
        findViewById(R.id.agree_btn).setOnClickListener(v -> {
            // The acceptance is stored before the result is set and the screen closes, so the
            // caller already finds it saved when its callback runs.
            PersonalInfoHolder.getInstance().setPolicyAccepted(true);
            setResult(RESULT_OK);
            finish();
        });
        // No result is set, so the caller receives the platform default, RESULT_CANCELED.
        findViewById(R.id.disagree_btn).setOnClickListener(v -> finish());
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
    }
}
