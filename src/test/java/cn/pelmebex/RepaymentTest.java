/*
 * Runs the repayment flow against the test server. A loan is paid out and made CURRENT, then
 * picking a category and a bank opens the repayment screen with that bank's reference number. The
 * second half closes that loan, takes a new one, and checks that the amount and the default bank
 * follow the new loan.
 */
package cn.pelmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;

import cn.pelmebex.activity.HelpCenterWebActivity;
import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.activity.RepaymentFlbActivity;

import unnamed.UrlConfig;

public class RepaymentTest extends AppTest {

    @Test
    public void theRepaymentPageGivesTheNumberToPayAtTheChosenBank() {
        MainActivity main = launch();
        login(main, "09179990001");
        String loanAppId = applyForLoan();
        // The payout details move the SUBMITTED application on to review before the lender marks
        // it CURRENT, which also starts its due date.
        api("loan/apply", "{\"loanAppId\":\"" + loanAppId + "\",\"bankCode\":\"GCASH\",\"cardNo\":\"09170000000\"}");
        server.setLoanStatus("09179990001", "CURRENT");
        resume(main);
        assertEquals("₱3,042.00", ((TextView) main.findViewById(R.id.repay_amount_tv)).getText().toString());
        RadioGroup categories = main.findViewById(R.id.repay_category_group);
        assertEquals(3, categories.getChildCount());
        // Child 1 is the second category, over the counter, whose banks are listed as ABB, SHB,
        // SCB and XYZ.
        categories.getChildAt(1).performClick();
        settle();
        RecyclerView banks = main.findViewById(R.id.bank_repayment_recycler_view);
        clickItem(banks, 0);
        ImageView icon = banks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bank_icon);
        assertEquals(R.drawable.abb, shadowOf(icon.getDrawable()).getCreatedFromResId());
        clickItem(banks, 3);
        ImageView noIcon = banks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.bank_icon);
        // XYZ has no icon of its own, so the default drawable shows.
        assertEquals(R.drawable.bank_default, shadowOf(noIcon.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.repay_btn).performClick();
        settle();
        RepaymentFlbActivity repay = next(main, RepaymentFlbActivity.class);
        String number = repay.getIntent().getStringExtra("extra_loan_card_num");
        // The reference depends only on the loan id and the bank type, so asking the API again for
        // the last pick, XYZ, gives the same number.
        assertEquals(api("repay/code", "{\"loanAppId\":\"" + loanAppId + "\",\"bankType\":\"XYZ\"}").getAsString(), number);
        String shown = texts(repay.getWindow().getDecorView());
        assertTrue(shown, shown.contains("₱3,042.00") && shown.contains(number));
        TextView tip = repay.findViewById(R.id.tvTip);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        assertEquals(UrlConfig.getPageUrl("help"), next(repay, HelpCenterWebActivity.class).getIntent().getStringExtra("url"));

        // CLOSED ends the loan, so a new application is no longer refused as a loan in progress.
        server.setLoanStatus("09179990001", "CLOSED");
        resume(main);
        // The body only has to be non-empty: an empty body returns an empty id and applies for
        // nothing.
        String later = api("loan/face-verify?productId=P1&amount=1000&period=7", "face").getAsString();
        api("loan/apply", "{\"loanAppId\":\"" + later + "\",\"bankCode\":\"GCASH\",\"cardNo\":\"09170000000\"}");
        server.setLoanStatus("09179990001", "CURRENT");
        resume(main);
        // The due amount is the amount plus amount × daily rate × days: 1,000 + 1,000 × 0.001 × 7
        // = 1,007.
        assertEquals("₱1,007.00", ((TextView) main.findViewById(R.id.repay_amount_tv)).getText().toString());
        main.findViewById(R.id.repay_btn).performClick();
        settle();
        // With no new pick, the first bank of the first category, VCB, is used, so the earlier XYZ
        // choice must not carry over to the new loan.
        assertEquals(api("repay/code", "{\"loanAppId\":\"" + later + "\",\"bankType\":\"VCB\"}").getAsString(),
                next(main, RepaymentFlbActivity.class).getIntent().getStringExtra("extra_loan_card_num"));
    }
}
