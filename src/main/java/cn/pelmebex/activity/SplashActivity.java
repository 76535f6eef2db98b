/*
 * Shows a splash layout without a top bar, initialises the account kit, and routes the user 500 ms
 * later. If the policy has not been accepted, AgreementPolicyActivity runs first, and MainActivity
 * opens only when that screen returns RESULT_OK. Otherwise MainActivity opens directly. Both paths
 * suppress the transition animation and finish the splash a second later.
 */
package cn.pelmebex.activity;

import tech.mango.base.BaseActivity;
import tech.mango.mvp.ui.activity.AgreementPolicyActivity;
import tech.mango.utils.PersonalInfoHolder;

import unnamed.AccountKitInitializer;

public class SplashActivity extends BaseActivity {
    @Override
    public boolean useTopBar() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        AccountKitInitializer.init(this);
        rootLayout.postDelayed(() -> {
            if (!PersonalInfoHolder.getInstance().isPolicyAccepted()) {
                AgreementPolicyActivity
                    .startForResult(this, 0, (requestCode, resultCode, data) -> {
                        // Any other result leaves the splash open without starting MainActivity.
                        if (resultCode == RESULT_OK) {
                            MainActivity.start(this);
                            overridePendingTransition(0, 0);
                            finishDelayed(1000);
                        }
                    });
            } else {
                MainActivity.start(this);
                overridePendingTransition(0, 0);
                finishDelayed(1000);
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(String type, Object data) {

    }

    @Override
    public void onHttpError(String type, String errorMsg) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
