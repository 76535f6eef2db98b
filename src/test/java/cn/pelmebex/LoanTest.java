/*
 * Walks the loan application through the UI against the test server: choosing a product, the
 * quotes on the apply page, the certification check, the location and face checks that create an
 * application, the bank page with its payout channels, and the review page. onApplyPage and
 * onBankPage set up the two starting points by logging in and filling the server through the API.
 * startFaceCheck prepares location, permissions and a camera handler before tapping apply. tap and
 * channel click and then settle, so server answers reach the screen before the next assertion.
 */
package cn.pelmebex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pelmebex.activity.BankInfoSelectActivity;
import cn.pelmebex.activity.CertifyProgressActivity;
import cn.pelmebex.activity.FaceDetectActivity;
import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.fragment.loan.LoanApplyFragment;
import cn.pelmebex.fragment.loan.LoanBankFragment;
import cn.pelmebex.fragment.loan.LoanReviewFragment;
import cn.pelmebex.fragment.loan.ProductListFragment;

import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.ui.activity.RepaymentGuideActivity;
import tech.mango.mvp.ui.activity.WebActivity;
import tech.mango.mvp.ui.fragment.LoanInfoFragment;
import tech.mango.utils.PersonalInfoHolder;

import unnamed.UrlConfig;

public class LoanTest extends AppTest {
    private static final String PHONE = "09177770001";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every tap ends with settle, so the dialogs and pages a click loads from the server are
     * present when the next line looks for them.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Logged in with every certification step done, on the apply page of Quick Cash. */
    private MainActivity onApplyPage() {
        MainActivity main = launch();
        login(main, PHONE);
        // These four calls complete every certification step on the server: photo upload, personal
        // data, contacts and employment. applyingOpensTheFirstUnfinishedCertificationStep stops
        // after the second call to see which step comes next.
        api("file/upload?fileType=KTP_PHOTO", "photo");
        api("user/personal/submit", "{\"fullName\":\"ANA·CRUZ\",\"credentialType\":\"UMID\",\"credentialNo\":\"123456789012\","
                + "\"gender\":\"FEMALE\",\"birthday\":\"1990-05-17\"}");
        api("user/contact/submit", "{\"parentName\":\"Maria\",\"parentMobile\":\"0917\",\"friendName\":\"Jose\",\"friendMobile\":\"0918\"}");
        api("user/employment/submit", "{\"profession\":\"EMPLOYEE\",\"salary\":\"INCOME_2\"}");
        // Item 0 is the first product in the list, and the tests start from its apply page.
        clickItem(main.findViewById(R.id.product_rv), 0);
        return main;
    }

    /** Passes the face check from the apply button, with location on; returns the home screen. */
    private FaceDetectActivity startFaceCheck(MainActivity main) {
        // Location must be on, or the apply button shows the GPS guide instead, as
        // aPassedFaceCheckMakesTheApplicationAndShowsBankInformation checks.
        location(main, true);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        // Robolectric resolves no activity for ACTION_IMAGE_CAPTURE unless one is registered. This
        // entry gives the face check a camera activity to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(main, R.id.repayment_plan_btn);
        // The start dialog's face_certify_tv view begins the check, and settle lets it start
        // FaceDetectActivity.
        dialogWith(main.getString(R.string.face_certify_start)).findViewById(R.id.face_certify_tv).performClick();
        settle();
        return next(main, FaceDetectActivity.class);
    }

    private static void location(MainActivity main, boolean on) {
        // Both the GPS and network providers are set together, so neither is left in the other
        // state.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf((LocationManager) main.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(provider, on);
        }
    }

    @Test
    public void aProductThatCanBeChosenOpensItsApplyPage() {
        MainActivity main = launch();
        // Item 2 cannot be chosen. Its dialog is dismissed and the product list stays shown.
        clickItem(main.findViewById(R.id.product_rv), 2);
        press(dialogWith(main.getString(R.string.product_unavailable)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ProductListFragment.class, HomeTest.shown(main).getClass());
        // Item 0 is opened and left with back first, so item 1 is picked after a return to the
        // list. Its apply page shows that product's 8,000 maximum and 30-day period.
        clickItem(main.findViewById(R.id.product_rv), 0);
        main.onBackPressed();
        settle();
        clickItem(main.findViewById(R.id.product_rv), 1);
        assertEquals(LoanApplyFragment.class, HomeTest.shown(main).getClass());
        assertTrue(texts(main.findViewById(R.id.mTopBar)).contains("Payday Plus"));
        assertEquals("₱8,000.00", text(main, R.id.app_max_amount_btn));
        assertEquals("30 days", text(main, R.id.app_max_period_btn));
    }

    @Test
    public void theApplyPageQuotesEachChoice() {
        MainActivity main = launch();
        clickItem(main.findViewById(R.id.product_rv), 0);
        // The page starts on the maximum amount and period. tv_repayment_amount shows 2,850, which
        // is 3,000 less 150 (5%). origin_money shows 3,042, which is 3,000 plus 42, that is 0.1% a
        // day over 14 days. After the minimums, 1,000 and 7 days, are chosen, the same rates give
        // the asserted 50 charge, 950 and 7 of interest.
        assertEquals("₱3,000.00", text(main, R.id.app_max_amount_btn));
        assertEquals("₱1,000.00", text(main, R.id.app_min_amount_btn));
        assertEquals("14 days", text(main, R.id.app_max_period_btn));
        assertEquals("₱2,850.00", text(main, R.id.tv_repayment_amount));
        assertEquals("₱3,042.00", text(main, R.id.origin_money));
        tap(main, R.id.app_min_amount_btn);
        tap(main, R.id.app_min_period_btn);
        assertEquals("₱950.00", text(main, R.id.tv_repayment_amount));
        assertEquals("₱7.00", text(main, R.id.pay_interest));
        assertEquals("₱50.00", text(main, R.id.pay_charge));
        assertEquals("7 days", text(main, R.id.remain_money_tips));
        // The hotline shows both customer numbers separated by a comma; they are the same two that
        // HomeTest picks from.
        assertEquals("09171234567,09181234567", text(main, R.id.hotline_tv));
        tap(main, R.id.repayment_guide_btn);
        assertEquals(UrlConfig.getPageUrl("repay-guide"), next(main, RepaymentGuideActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void applyingOpensTheFirstUnfinishedCertificationStep() {
        MainActivity main = launch();
        login(main, PHONE);
        // Only the photo and personal steps are done here, so applying must open the certification
        // screen at the professional step. The extra key certigy_type is read as it stands.
        api("file/upload?fileType=KTP_PHOTO", "photo");
        api("user/personal/submit", "{\"fullName\":\"ANA·CRUZ\",\"credentialType\":\"UMID\",\"credentialNo\":\"123456789012\","
                + "\"gender\":\"FEMALE\",\"birthday\":\"1990-05-17\"}");
        clickItem(main.findViewById(R.id.product_rv), 0);
        tap(main, R.id.repayment_plan_btn);
        assertEquals(CertifyProgressActivity.CertifyType.CERTIFY_PROFESSIONAL,
                next(main, CertifyProgressActivity.class).getIntent().getSerializableExtra("certigy_type"));
    }

    @Test
    public void aPassedFaceCheckMakesTheApplicationAndShowsBankInformation() {
        MainActivity main = onApplyPage();
        // The test leaves the first product and applies for item 1, so the application it creates
        // belongs to product P2 with its 8,000 amount.
        main.onBackPressed();
        settle();
        clickItem(main.findViewById(R.id.product_rv), 1);
        // With location off, applying shows the GPS guide, whose positive button opens the
        // location source settings. startFaceCheck then turns location back on.
        location(main, false);
        tap(main, R.id.repayment_plan_btn);
        press(dialogWith(main.getString(R.string.gps_guide)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        FaceDetectActivity face = startFaceCheck(main);
        // answerCamera without a flag passes the face check. finish delivers the result to the
        // main screen, which must then show the bank page.
        answerCamera(face);
        finish(main, face);
        assertEquals(LoanBankFragment.class, HomeTest.shown(main).getClass());
        // The liveness data held in PersonalInfoHolder must be cleared once the application is
        // made.
        assertNull(PersonalInfoHolder.getInstance().getLivenessData());
        String latest = api("loan/latest", "{}").toString();
        assertTrue(latest, latest.contains("\"status\":\"SUBMITTED\"") && latest.contains("\"productId\":\"P2\""));
        assertEquals("₱8,000.00", text(main, R.id.loan_bank_amount_tv));
        // After another resume, the credential number submitted in onApplyPage must not appear in
        // the log.
        resume(main);
        assertFalse(logged("123456789012"));
    }

    @Test
    public void aFailedFaceCheckShowsThatTheFaceDoesNotMatch() {
        MainActivity main = onApplyPage();
        FaceDetectActivity face = startFaceCheck(main);
        // A failed check shows the mismatch dialog and creates no application, so the latest
        // status stays NONE.
        answerCamera(face, false);
        finish(main, face);
        dialogWith(main.getString(R.string.face_verify_not_match));
        assertTrue(api("loan/latest", "{}").toString().contains("NONE"));
    }

    @Test
    public void qualificationIsRefusedWhileALoanIsOpen() {
        MainActivity main = onApplyPage();
        // An application made through the API while the apply page is open makes the apply button
        // refuse with the server's in-progress message.
        applyForLoan();
        tap(main, R.id.repayment_plan_btn);
        dialogWith("You have a loan in progress");
    }

    /**
     * Applies through the API, then resumes so the main screen switches to the bank page; callers
     * start from that page.
     */
    private MainActivity onBankPage() {
        MainActivity main = launch();
        login(main, PHONE);
        applyForLoan();
        resume(main);
        assertEquals(LoanBankFragment.class, HomeTest.shown(main).getClass());
        return main;
    }

    @Test
    public void theBankPageShownAgainBeforeItsAnswersArriveKeepsItsApplication() {
        MainActivity main = launch();
        login(main, PHONE);
        applyForLoan();
        // The latest application is read from the server so the bank page can be given its args
        // directly.
        LatestLoanAppBean app = new Gson().fromJson(api("loan/latest", "{}"), LatestLoanAppBean.class);
        // The pages switch from bank to list to bank without waiting, so the bank page is shown
        // again before its first requests are answered. executePendingTransactions applies each
        // switch at once. Only the bank page gets args; the list gets null. After settle, the page
        // must still show this application's 3,000.
        for (Class<? extends Fragment> page : new Class[]{LoanBankFragment.class,
                ProductListFragment.class, LoanBankFragment.class}) {
            main.getFragmentLauncher().showFragment(page, page == LoanBankFragment.class ? LoanInfoFragment.createArgs(app) : null);
            main.getSupportFragmentManager().executePendingTransactions();
        }
        settle();
        assertEquals(LoanBankFragment.class, HomeTest.shown(main).getClass());
        assertEquals("₱3,000.00", text(main, R.id.loan_bank_amount_tv));
    }

    /**
     * Opens the channel chooser and picks the named entry from the dialog it just showed.
     */
    private static void channel(MainActivity main, String name) {
        tap(main, R.id.loan_bank_channel_btn);
        pick(ShadowDialog.getLatestDialog(), name);
    }

    @Test
    public void theWalletChannelsNeedANumberStartingWith09AndTheTickedAgreement() {
        MainActivity main = onBankPage();
        // Submitting with nothing filled in asks for the required fields.
        tap(main, R.id.loan_bank_submit_btn);
        press(dialogWith(main.getString(R.string.please_fill_required)), DialogInterface.BUTTON_POSITIVE);
        // For each wallet channel, an empty number is refused as missing. The 10-digit 9171234567,
        // which lacks the leading 0, is refused as an invalid wallet number.
        for (String wallet : new String[]{"GCash", "Coins", "Paymaya"}) {
            channel(main, wallet);
            ((EditText) main.findViewById(R.id.loan_bank_account_no_et)).setText("");
            tap(main, R.id.loan_bank_submit_btn);
            press(dialogWith(main.getString(R.string.please_fill_required)), DialogInterface.BUTTON_POSITIVE);
            ((EditText) main.findViewById(R.id.loan_bank_account_no_et)).setText("9171234567");
            tap(main, R.id.loan_bank_submit_btn);
            press(dialogWith(main.getString(R.string.invalid_wallet_number)), DialogInterface.BUTTON_POSITIVE);
        }
        ((EditText) main.findViewById(R.id.loan_bank_account_no_et)).setText("09171234567");
        // Paymaya is still the chosen channel after the loop, so a valid 09 number passes the
        // number checks and only the unticked agreement blocks submission. The stored bankCode
        // must therefore be PAYMAYA.
        tap(main, R.id.loan_bank_submit_btn);
        press(dialogWith(main.getString(R.string.please_accept_agreement)), DialogInterface.BUTTON_POSITIVE);
        tap(main, R.id.loan_bank_agreement_tv);
        // The agreement link opens a web page for this application, whose id begins with LA.
        assertTrue(next(main, WebActivity.class).getIntent().getStringExtra("url").contains("page/agreement?loanAppId=LA"));
        ((CheckBox) main.findViewById(R.id.loan_bank_agreement_cb)).setChecked(true);
        tap(main, R.id.loan_bank_submit_btn);
        press(dialogWith(main.getString(R.string.confirm_submit_loan)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoanReviewFragment.class, HomeTest.shown(main).getClass());
        assertTrue(api("loan/latest", "{}").toString().contains("\"bankCode\":\"PAYMAYA\""));
    }

    @Test
    public void theBankChannelTakesTheBankPickedOnItsOwnScreen() throws IOException {
        MainActivity main = onBankPage();
        // The Bank channel opens a separate bank chooser. Picking item 1 closes it, and after a
        // resume the chosen bank's name fills the form.
        channel(main, "Bank");
        BankInfoSelectActivity banks = next(main, BankInfoSelectActivity.class);
        clickItem((RecyclerView) banks.findViewById(R.id.bank_select_rv), 1);
        assertTrue(banks.isFinishing());
        resume(main);
        assertEquals("Island Commercial Bank", text(main, R.id.loan_bank_bank_name_et));
        ((EditText) main.findViewById(R.id.loan_bank_account_no_et)).setText("001234567890");
        ((CheckBox) main.findViewById(R.id.loan_bank_agreement_cb)).setChecked(true);
        tap(main, R.id.loan_bank_submit_btn);
        press(dialogWith(main.getString(R.string.confirm_submit_loan)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoanReviewFragment.class, HomeTest.shown(main).getClass());
        String loanAppId = api("loan/latest", "{}").getAsJsonObject().get("loanAppId").getAsString();
        // The agreement page is fetched straight from the server URL for this application. It must
        // include the account number together with the picked bank's details.
        String agreement = new String(new URL(UrlConfig.getAgreementUrl(loanAppId)).openStream().readAllBytes(), UTF_8);
        assertTrue(agreement, agreement.contains("account 001234567890 at Island Commercial Bank (ICB-0202), Cebu City, Cebu"));
    }

    @Test
    public void theReviewShowsTheApplicationAndCancelsIt() {
        MainActivity main = onBankPage();
        String loanAppId = api("loan/latest", "{}").getAsJsonObject().get("loanAppId").getAsString();
        // Adding a payout account through the API moves the application to review, and the resume
        // then shows the review page.
        api("loan/apply", "{\"loanAppId\":\"" + loanAppId + "\",\"bankCode\":\"GCASH\",\"cardNo\":\"09170000000\"}");
        resume(main);
        assertEquals(loanAppId, text(main, R.id.review_loan_id_tv));
        assertEquals("₱3,000.00", text(main, R.id.review_apply_amount_tv));
        // The merchant field shows -- while the application is only in review.
        assertEquals("--", text(main, R.id.review_merchant_tv));
        assertEquals("09170000000", text(main, R.id.review_card_no_tv));
        assertTrue(texts(main.findViewById(R.id.review_status_rv)).contains("IN_REVIEW"));
        // Cancelling asks for confirmation, reports success in a dialog and returns to the product
        // list.
        tap(main, R.id.review_cancel_btn);
        press(dialogWith(main.getString(R.string.confirm_cancel_application)), DialogInterface.BUTTON_POSITIVE);
        dialogWith(main.getString(R.string.cancel_loan_done));
        assertEquals(ProductListFragment.class, HomeTest.shown(main).getClass());

        // A new application is created, sent to review and then set to ISSUING on the server. The
        // review page must stay shown and name the issuing company.
        loanAppId = applyForLoan();
        api("loan/apply", "{\"loanAppId\":\"" + loanAppId + "\",\"bankCode\":\"GCASH\",\"cardNo\":\"09170000000\"}");
        server.setLoanStatus(PHONE, "ISSUING");
        resume(main);
        assertEquals(LoanReviewFragment.class, HomeTest.shown(main).getClass());
        assertTrue(text(main, R.id.review_issuing_tv).contains("Stand-in Lending Inc."));
    }
}
