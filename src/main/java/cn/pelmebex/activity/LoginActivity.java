/*
 * Opens phone verification through AccountKitLoginHelper right after initialising Account Kit. A
 * successful verification sends its authorization code to the server, and the login reply decides
 * the result: success sets RESULT_OK. A cancel, a verification error or a server error closes the
 * screen without setting RESULT_OK. Callers start it through startForResult and receive the
 * outcome through their ResultLauncher callback.
 */
package cn.pelmebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

import tech.mango.base.BaseActivity;
import tech.mango.utils.AccountKitLoginHelper;
import tech.mango.utils.context_utils.ResultLauncher;

import unnamed.AccountKitInitializer;
import unnamed.AccountPresenter;
import unnamed.ClickUtils;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {


    @Override
    public int bindLayout() {
        return 0;
    }

    @Override
    public boolean useTopBar() {
        return false;
    }

    @Override
    public void initView() {
        AccountKitInitializer.init(this);
        // 打开手机验证
        AccountKitLoginHelper.getInstance().login(this, new AccountKitLoginHelper.LoginCallback() {

            // Finishing without setResult returns the default RESULT_CANCELED to the caller.
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(AccountKitError error) {
                finish();
            }

            @Override
            public void onSuccess(AccountKitLoginResult loginResult) {
                // The verification's authorization code is sent to the server. Only the server's
                // success reply yields RESULT_OK.
                getPresenter(AccountPresenter.class).accountLogin("action_account_login", loginResult.getAuthorizationCode());
            }
        });
    }

    /**
     * 调用登陆界面
     */
    public static void startForResult(FragmentActivity activity, int requestCode, ResultLauncher.Callback callback) {
        Intent intent = new Intent(activity, LoginActivity.class);
        new ResultLauncher(activity).startForResult(intent, requestCode, callback);
    }

    @Override
    public void onHttpError(String action, String errorMsg) {
        // The server message is shown as a toast before closing, so the user sees the reason while
        // the caller gets no RESULT_OK.
        Log.i(TAG, "onHttpError: " + errorMsg);
        ClickUtils.showToast(this, errorMsg);
        finish();
    }

    @Override
    public void onHttpSuccess(String action, Object body) {
        switch (action) {
            case "action_account_login":
            // "action_login" is handled the same way, although this class only sends
            // "action_account_login".
            case "action_login":
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }
}
