/*
 * Covers logging in through the phone verification screen, the result LoginActivity gives back to
 * the screen that opened it, how the main screen names the user, and logging out and in again from
 * settings. Clicking an entry that needs a user while logged out opens LoginActivity, which in
 * turn starts AccountKitActivity. finish passes each activity's result back to its opener. The
 * last test replaces the server so that the stored login no longer holds.
 */
package cn.pelmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.LoanServer;

import com.facebook.accountkit.ui.AccountKitActivity;

import cn.pelmebex.activity.LoginActivity;
import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.activity.SettingsActivity;

import tech.mango.mvp.beans.PersonalInfo;
import tech.mango.utils.PersonalInfoHolder;
import tech.mango.utils.UserManager;

public class LoginTest extends AppTest {

    private static String userName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.mUserNameTv)).getText().toString();
    }

    @Test
    public void aVerifiedPhoneLogsInAndTheHomeShowsTheUser() {
        MainActivity main = launch();
        main.findViewById(R.id.mApplyByFaceTv).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // verify is given the number with spaces. The stored mobile must have them removed, and
        // the login screen must return RESULT_OK.
        verify(login, "0917 123 4567");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        finish(main, login);
        assertEquals("09171234567", UserManager.getInstance().getMobile());
        // Without personal info, the name is USER followed by the last four digits of the number.
        assertEquals("USER 4567", userName(main));
        assertTrue(texts(main.findViewById(R.id.fragmentLayout)).contains("Quick Cash"));
        // Personal info that holds only a mobile makes the name fall back to default_name in upper
        // case after a resume.
        PersonalInfoHolder.getInstance().setPersonalInfo(new Gson().fromJson("{\"mobile\":\"09171234567\"}", PersonalInfo.class));
        resume(main);
        assertEquals(main.getString(R.string.default_name).toUpperCase(), userName(main));
    }

    @Test
    public void aCancelledVerificationClosesWithoutOk() {
        MainActivity main = launch();
        main.findViewById(R.id.mMessageTv).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        AccountKitActivity verification = next(login, AccountKitActivity.class);
        // Backing out of verification makes LoginActivity finish with RESULT_CANCELED and leaves
        // no user.
        verification.onBackPressed();
        finish(login, verification);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void aRefusedLoginShowsTheServersMessageAndClosesWithoutOk() {
        MainActivity main = launch();
        main.findViewById(R.id.mLoanHistoryTv).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        AccountKitActivity verification = next(login, AccountKitActivity.class);
        // The verification returns OK with a code the server does not accept. Its Verification
        // failed message is toasted, and the login still ends cancelled.
        verification.setResult(Activity.RESULT_OK, new Intent().putExtra("code", "forged"));
        verification.finish();
        finish(login, verification);
        assertEquals("Verification failed", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void settingsLogsOutAndInAgain() {
        MainActivity main = launch();
        login(main, "09170000001");
        main.findViewById(R.id.mSettingsTv).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        TextView button = settings.findViewById(R.id.login_btn);
        assertEquals(settings.getString(R.string.logout), button.getText().toString());
        // Logging out takes effect at once and switches the button's label to login. After a
        // resume, the main screen falls back to the default name.
        button.performClick();
        assertEquals(settings.getString(R.string.login), button.getText().toString());
        assertNull(UserManager.getInstance().getUser());
        resume(main);
        assertEquals(main.getString(R.string.default_name).toUpperCase(), userName(main));

        // The same button now opens LoginActivity, and after verification its label returns to
        // logout.
        button.performClick();
        LoginActivity login = next(settings, LoginActivity.class);
        verify(login, "09170000001");
        finish(settings, login);
        assertEquals(settings.getString(R.string.logout), button.getText().toString());
    }

    @Test
    public void anExpiredLoginOpensTheLogin() {
        MainActivity main = launch();
        login(main, "09170000002");
        // Stopping the server and starting a new LoanServer on port 8090 drops the earlier login,
        // so the next resume must open LoginActivity.
        server.stop();
        server = new LoanServer().start(8090);
        resume(main);
        next(main, LoginActivity.class);
    }
}
