/*
 * Checks what the main screen shows and does: the home page chosen for each loan status the server
 * reports, the status popups, the update popup, calling customer service, the runtime permission
 * prompts, the drawer's screens and the back button. shown finds the page currently visible in the
 * fragment container. showsAfter pairs a server status change with a resume, so the screen fetches
 * the new status before the page is checked. Server state is always changed before the resume that
 * is meant to read it.
 */
package cn.pelmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelmebex.activity.HelpCenterWebActivity;
import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.activity.SettingsActivity;
import cn.pelmebex.fragment.loan.LoanApplyFragment;
import cn.pelmebex.fragment.loan.LoanBankFragment;
import cn.pelmebex.fragment.loan.LoanReviewFragment;
import cn.pelmebex.fragment.loan.ProductListFragment;
import cn.pelmebex.fragment.loan.RepaymentFragment;

import tech.mango.mvp.ui.activity.AboutUsActivity;
import tech.mango.mvp.ui.activity.ActivityCenter;
import tech.mango.mvp.ui.activity.MessageListActivity;
import tech.mango.mvp.ui.activity.WebActivity;

import unnamed.AccountPresenter;
import unnamed.UrlConfig;

public class HomeTest extends AppTest {
    private static final String PHONE = "09175550001";

    /**
     * Scans every fragment the support manager holds and returns the first one placed in
     * fragmentLayout that is not hidden, which is the visible page. Returns null when none
     * qualifies, so a caller's getClass would then throw a NullPointerException.
     */
    static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragmentLayout && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Sets the status for PHONE on the server and resumes so the screen reloads it. The status is
     * passed as the assertion message, so a failure names the status that chose the wrong page.
     */
    private void showsAfter(MainActivity main, String status, Class<?> page) {
        server.setLoanStatus(PHONE, status);
        resume(main);
        assertEquals(status, page, shown(main).getClass());
    }

    @Test
    public void theLoanStatusPicksTheHomePage() {
        MainActivity main = launch();
        // Before any login, the home page is the product list.
        assertEquals(ProductListFragment.class, shown(main).getClass());
        login(main, PHONE);
        String loanAppId = applyForLoan();
        resume(main);
        // An application without a payout account yet shows the bank page. The loan/apply call
        // below adds a wallet account, which moves the application to review.
        assertEquals(LoanBankFragment.class, shown(main).getClass());
        api("loan/apply", "{\"loanAppId\":\"" + loanAppId + "\",\"bankCode\":\"GCASH\",\"cardNo\":\"09170000000\"}");
        resume(main);
        assertEquals(LoanReviewFragment.class, shown(main).getClass());
        showsAfter(main, "APPROVED", LoanReviewFragment.class);
        dialogWith(main.getString(R.string.popup_approved)).dismiss();
        // Dialogs are counted after the approved popup is dismissed, so a second resume with the
        // status still APPROVED must leave the count unchanged.
        int popups = ShadowDialog.getShownDialogs().size();
        resume(main);
        assertEquals("the same status shows no popup again", popups, ShadowDialog.getShownDialogs().size());
        showsAfter(main, "ISSUING", LoanReviewFragment.class);
        // ISSUING is expected to bring up the approved popup text again. The review page must then
        // list the ISSUING step and the issuing company.
        dialogWith(main.getString(R.string.popup_approved));
        assertTrue(texts(main.findViewById(R.id.review_status_rv)).contains("ISSUING"));
        assertTrue(texts(main.findViewById(R.id.review_issuing_tv)).contains("Stand-in Lending Inc."));
        showsAfter(main, "CURRENT", RepaymentFragment.class);
        // CURRENT switches to the repayment page and puts its title in the top bar.
        assertTrue(texts(main.findViewById(R.id.mTopBar)).contains(main.getString(R.string.title_repayment)));
        showsAfter(main, "OVERDUE", RepaymentFragment.class);
        showsAfter(main, "CLOSED", ProductListFragment.class);
        // The closed popup carries the loan id through the string's format argument, and the top
        // bar returns to the home title.
        dialogWith(main.getString(R.string.popup_closed, loanAppId));
        assertTrue(texts(main.findViewById(R.id.mTopBar)).contains(main.getString(R.string.home)));
        applyForLoan();
        // A fresh application that is then REJECTED also lands on the product list, this time with
        // the rejected popup.
        showsAfter(main, "REJECTED", ProductListFragment.class);
        dialogWith(main.getString(R.string.popup_rejected));
    }

    @Test
    public void onlyANewerVersionShowsTheUpdatePopupThatOpensTheMarket() {
        launch();
        // With the server's starting version, no shown dialog may contain the update popup's
        // button.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.popup_btn));
        }
        // Raising the server's version code to 2 makes the next launch offer 1.1.0. The popup's
        // button must open the market page for this package.
        server.setVersion(2, "1.1.0", "Faster loan reviews");
        MainActivity main = launch();
        dialogWith("1.1.0").findViewById(R.id.popup_btn).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=cn.pelmebex", market.getDataString());
    }

    @Test
    public void oneCustomerNumberIsCalledAfterAsking() {
        // An empty customer number hides the call button.
        server.setCustomerMobile("");
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.btnCustomerMsg).getVisibility());
        server.setCustomerMobile("09170001111");
        // The presenter is asked for display info directly, under action_is_show_tel. settle lets
        // the response reach the screen before the visibility check.
        main.getPresenter(AccountPresenter.class).getDisplayInfo("action_is_show_tel");
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCustomerMsg).getVisibility());
        // CALL_PHONE is granted up front, so the click goes on to the confirmation dialog. Its
        // positive button must start ACTION_CALL with a tel: URI of the number.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.btnCustomerMsg).performClick();
        settle();
        press(dialogWith("09170001111"), DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09170001111", call.getDataString());
    }

    @Test
    public void severalCustomerNumbersArePickedFromAList() {
        MainActivity main = launch();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.btnCustomerMsg).performClick();
        settle();
        // The server's number list holds two entries, the pair LoanTest sees on the hotline line,
        // so the click shows a list dialog. Item 1 is the second number and is the one dialled.
        AlertDialog list = (AlertDialog) dialogWith("09181234567");
        shadowOf(list.getListView()).performItemClick(1);
        settle();
        assertEquals("tel:09181234567", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingPermissionsAreAskedForUntilGivenOrTheAppCloses() {
        MainActivity main = launch();
        // These are the four permissions the main screen asks for at launch; deny checks that
        // exactly this many were requested.
        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        // The positive button on the explanation dialog triggers the system permission request.
        press(dialogWith(main.getString(R.string.permission_request_message)), DialogInterface.BUTTON_POSITIVE);
        for (String permission : asked) {
            // With the rationale flag set, a denial is an ordinary refusal and leads to the retry
            // dialog.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        deny(main, asked);
        press(dialogWith(main.getString(R.string.permission_denied_retry)), DialogInterface.BUTTON_POSITIVE);
        for (String permission : asked) {
            // With the rationale flag cleared after a denial, Android treats the permissions as
            // refused for good. The screen must then offer the system settings instead of asking
            // again.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        deny(main, asked);
        press(dialogWith(main.getString(R.string.dialog_go_to_settings)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // On a new launch, declining the explanation dialog closes the app.
        MainActivity again = launch();
        press(dialogWith(again.getString(R.string.permission_request_message)), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
    }

    /**
     * The array returned by answerPermissions must have as many entries as were asked for, four
     * here.
     */
    private static void deny(MainActivity main, String[] asked) {
        assertEquals(asked.length, answerPermissions(main, PackageManager.PERMISSION_DENIED).length);
    }

    @Test
    public void theDrawerOpensItsScreens() {
        MainActivity main = launch();
        login(main, PHONE);
        DrawerLayout drawer = main.findViewById(R.id.mDrawer);
        main.findViewById(R.id.menu_iv).performClick();
        // animate runs before each check so the drawer has finished moving when isDrawerOpen is
        // read.
        animate(main);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        main.findViewById(R.id.menu_iv).performClick();
        animate(main);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        // After the drawer closes, the top bar's alpha must be exactly 1 (delta 0), that is, fully
        // opaque.
        assertEquals(1f, main.findViewById(R.id.mTopBar).getAlpha(), 0f);

        main.findViewById(R.id.mHelpAgreementTv).performClick();
        // Each drawer entry must start its own screen; the agreement entry passes the terms URL in
        // the url extra.
        assertEquals(UrlConfig.getTermsUrl(), next(main, WebActivity.class).getIntent().getStringExtra("url"));
        main.findViewById(R.id.mActivityCenterTv).performClick();
        next(main, ActivityCenter.class);
        main.findViewById(R.id.mAboutAppTv).performClick();
        assertTrue(texts(next(main, AboutUsActivity.class).getWindow().getDecorView()).contains("1.0"));
        main.findViewById(R.id.mMessageTv).performClick();
        assertTrue(texts(next(main, MessageListActivity.class).getWindow().getDecorView()).contains("Welcome"));
        main.findViewById(R.id.mHelpCenterTv).performClick();
        // Only the help centre is given a settle before its activity is looked up, and its url
        // extra must be the help page URL.
        settle();
        assertEquals(UrlConfig.getPageUrl("help"), next(main, HelpCenterWebActivity.class).getIntent().getStringExtra("url"));
        main.findViewById(R.id.mSettingsTv).performClick();
        next(main, SettingsActivity.class);
    }

    @Test
    public void backReturnsFromAnApplyPageAndLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        MainActivity main = launch();
        // Item 0 opens the apply page inside the main screen, and back returns to the list instead
        // of leaving.
        clickItem(main.findViewById(R.id.product_rv), 0);
        assertEquals(LoanApplyFragment.class, shown(main).getClass());
        main.onBackPressed();
        settle();
        assertEquals(ProductListFragment.class, shown(main).getClass());

        // The first back on the list only shows the exit hint. Sleeping 2100 ms lets the
        // two-second window lapse, so the third press counts as a new first press and does not
        // finish. The fourth press, right after it, does finish.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
