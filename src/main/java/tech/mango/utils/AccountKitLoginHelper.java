/*
 * A single shared helper around the verification screen: login starts it through ResultLauncher
 * and turns the returned result into one of the three LoginCallback methods.
 */
package tech.mango.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;

import tech.mango.utils.context_utils.ResultLauncher;

/**
 * Runs Account Kit's phone verification and reports its outcome.
 */
public class AccountKitLoginHelper {
    private static final AccountKitLoginHelper INSTANCE = new AccountKitLoginHelper();

    public static AccountKitLoginHelper getInstance() {
        return INSTANCE;
    }

    /** A verified phone gives onSuccess with the verification's code; a closed screen onCancel. */
    public void login(FragmentActivity activity, LoginCallback callback) {
        // Request code 0 is used on every call; the per-call callback, not the code, tells calls
        // apart.
        new ResultLauncher(activity).startForResult(new Intent(activity, AccountKitActivity.class), 0,
                (requestCode, resultCode, data) -> {
                    // Any result other than RESULT_OK, including the user backing out, counts as a
                    // cancel, and the data is not inspected.
                    if (resultCode != Activity.RESULT_OK) {
                        callback.onCancel();
                    } else if (data == null || data.getStringExtra("code") == null) {
                        callback.onError(new AccountKitError("No verification code"));
                    } else {
                        callback.onSuccess(new AccountKitLoginResult(data.getStringExtra("code")));
                    }
                });
    }

    public interface LoginCallback {
        void onCancel();

        void onError(AccountKitError error);

        void onSuccess(AccountKitLoginResult loginResult);
    }
}
