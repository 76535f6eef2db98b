/*
 * Shows a settings screen whose single login button toggles between logging in and logging out,
 * depending on whether UserManager currently holds a user. initView sets the button label once
 * from that session state and attaches the click handler. Logging out relabels the button at once.
 * Logging in goes through LoginActivity, and the label changes only when that screen reports
 * RESULT_OK.
 */
package cn.pelmebex.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import tech.mango.base.BaseActivity;
import tech.mango.utils.UserManager;
import tech.mango.utils.context_utils.ActivityStarter;
import tech.mango.widget.TopBar;

import unnamed.ClickListener;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.login_btn)
    TextView mLoginBtn;

    public static void start(Context context) {
        new ActivityStarter.Builder(context, SettingsActivity.class).build().start();
    }

    @Override
    protected void initTopBar(TopBar topBar) {
        super.initTopBar(topBar);
        topBar.getTitleBar().setTitle(R.string.title_setting);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        // The label reflects the session at the moment the view is built; in this class only the
        // click handler changes it afterwards.
        mLoginBtn.setText(
            getString(UserManager.getInstance().getUser() != null ? R.string.logout : R.string.login));
        mLoginBtn.setOnClickListener(new ClickListener() {
            @Override public void onViewClick(View v) {
                // The session is read again on each click, so the action follows the current state
                // rather than the label text.
                if (UserManager.getInstance().getUser() != null) {
                    UserManager.getInstance().logout();
                    mLoginBtn.setText(getString(R.string.login));
                } else {
                    LoginActivity.startForResult(SettingsActivity.this, 0,
                        (requestCode, resultCode, data) -> {
                            // A cancelled or failed login leaves the button showing the login
                            // text.
                            if (resultCode == RESULT_OK) mLoginBtn.setText(getString(R.string.logout));
                        });
                }
            }
        });
    }

    @Override
    public void onHttpSuccess(String type, Object data) {

    }
}
