/*
 * Drives the loan history screen end to end: it logs in, creates applications through the API and
 * the server's status hook, then checks the history list, its detail screen and the cancel flow.
 * Both tests open the history from the main screen's history entry. The same LoanHistoryActivity
 * is reused across resumes, so each assertion made after a resume reads the reloaded list.
 */
package cn.pelmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.pelmebex.activity.LoanDetailActivity;
import cn.pelmebex.activity.LoanHistoryActivity;
import cn.pelmebex.activity.MainActivity;

public class HistoryTest extends AppTest {

    /**
     * Clicks the history entry and returns the history activity that click started. Callers must
     * be logged in first, since LoginTest shows the same click opening the login screen otherwise.
     */
    private LoanHistoryActivity history(MainActivity main) {
        main.findViewById(R.id.mLoanHistoryTv).performClick();
        return next(main, LoanHistoryActivity.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryListsNewestFirstAndItsDetailCancelsAnApplication() {
        MainActivity main = launch();
        login(main, "09178880001");
        String first = applyForLoan();
        // The first application is cancelled through the API before the second is made, so the
        // list holds one WITHDRAWN and one SUBMITTED record.
        api("loan/cancel", "{\"loanAppId\":\"" + first + "\"}");
        String second = applyForLoan();
        LoanHistoryActivity history = history(main);
        // (?s) lets the dot cross line breaks between item texts, so this checks order: the newer
        // SUBMITTED record must come before the WITHDRAWN one.
        assertTrue(texts(history.findViewById(R.id.loan_record_rv)).matches("(?s).*SUBMITTED.*WITHDRAWN.*"));
        // Position 0 is the newest record, so the detail must belong to the second application.
        clickItem(history.findViewById(R.id.loan_record_rv), 0);
        LoanDetailActivity detail = next(history, LoanDetailActivity.class);
        assertEquals(second, text(detail, R.id.loan_detail_loan_id_tv));
        assertEquals("₱3,000.00", text(detail, R.id.loan_detail_apply_amount_tv));
        assertEquals("₱3,042.00", text(detail, R.id.loan_detail_repay_amount_tv));
        // The test expects -- in the company field while the application is only submitted.
        assertEquals("--", text(detail, R.id.lyt_company_tv));
        assertTrue(texts(detail.findViewById(R.id.loan_detail_status_rv)).contains("SUBMITTED"));
        detail.findViewById(R.id.loan_detail_bank_cancel_btn).performClick();
        // The cancel button asks for confirmation first; the positive button cancels, toasts
        // success and closes the detail screen.
        press(dialogWith(detail.getString(R.string.hint_sure_delete)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(detail.getString(R.string.str_tips_cancel_loan_success), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // resume makes the history reload, and after that no SUBMITTED record may remain.
        resume(history);
        assertFalse(texts(history.findViewById(R.id.loan_record_rv)).contains("SUBMITTED"));

        applyForLoan();
        // The newest application is marked REJECTED only through the server's status hook; its
        // detail must then hide the cancel button.
        server.setLoanStatus("09178880001", "REJECTED");
        resume(history);
        clickItem(history.findViewById(R.id.loan_record_rv), 0);
        assertEquals(View.GONE, next(history, LoanDetailActivity.class).findViewById(R.id.loan_detail_bank_cancel_btn).getVisibility());
    }

    @Test
    public void anEmptyHistoryShowsADialogWhoseButtonClosesTheScreen() {
        MainActivity main = launch();
        login(main, "09178880002");
        LoanHistoryActivity history = history(main);
        Dialog none = dialogWith(history.getString(R.string.hst_none_loan_records));
        // Back must not dismiss this dialog. Only its positive button closes it, and that also
        // finishes the history screen.
        none.onBackPressed();
        assertTrue(none.isShowing());
        press(none, DialogInterface.BUTTON_POSITIVE);
        assertTrue(history.isFinishing());
    }
}
