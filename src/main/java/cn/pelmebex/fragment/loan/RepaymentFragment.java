/*
 * Builds the repayment page from the loan that LoanInfoFragment hands to initLoanView. It shows
 * the due amount and date, then asks BankPresenter for the repayment categories, and each category
 * becomes a radio button. Checking a button swaps a BankRepaymentFragment for that category into
 * the bank container. The repay button sends the loan id and the bank type picked in that child
 * fragment. The answer to "action_repayCode" opens RepaymentFlbActivity with the due amount and
 * the returned code.
 */
package cn.pelmebex.fragment.loan;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelmebex.activity.RepaymentFlbActivity;

import java.util.List;

import tech.mango.mvp.beans.BankByCategoryBean;
import tech.mango.mvp.beans.CategoryBean;
import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.ui.fragment.LoanInfoFragment;
import tech.mango.utils.context_utils.ActivityStarter;

import unnamed.BankPresenter;
import unnamed.DateUtils;

/**
 * The repayment page of a CURRENT or OVERDUE loan: the amount due and its date, the server's
 * repayment categories with the banks of the chosen one, and "repay", which gets the number to pay
 * to at the chosen bank and opens RepaymentFlbActivity with it.
 */
public class RepaymentFragment extends LoanInfoFragment {
    /**
     * Kept from initLoanView, so that the click handler and the repay-code answer use the same
     * loan.
     */
    private LatestLoanAppBean loanApp;
    /**
     * The bank list on show; it is replaced each time a category is checked and stays null until
     * the first one is.
     */
    private BankRepaymentFragment bankFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_repayment;
    }

    @Override
    protected void initLoanView(ViewGroup view, LatestLoanAppBean app) {
        loanApp = app;
        ((TextView) findView(R.id.repay_amount_tv)).setText(DateUtils.formatAmount(getActivity(), app.getDueAmount()));
        ((TextView) findView(R.id.repay_date_tv)).setText(
                getString(R.string.repay_date_format, DateUtils.formatDate(app.getDueDate(), "yyyy-MM-dd")));
        getPresenter(BankPresenter.class).requestRepayCategories("action_repayCategories");
        findView(R.id.repay_btn).setOnClickListener(v -> {
            // Nothing is sent before the categories have loaded or when the chosen category has no
            // banks; getSelectedPosition must be a valid index into getBankList().
            if (bankFragment != null && !bankFragment.getBankList().isEmpty()) {
                BankByCategoryBean bank = bankFragment.getBankList().get(bankFragment.getSelectedPosition());
                // The bank is identified by its type, not its name, and the answer comes back
                // tagged "action_repayCode".
                getPresenter(BankPresenter.class).requestRepayCode("action_repayCode", loanApp.getLoanAppId(), bank.getBankType());
            }
        });
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
        switch (action) {
            case "action_repayCategories":
                RadioGroup group = findView(R.id.repay_category_group);
                // Each button's listener captures its own category, so checking a button shows
                // that category's banks.
                for (CategoryBean category : (List<CategoryBean>) data) {
                    RadioButton button = new RadioButton(getActivity());
                    button.setText(category.getName());
                    // The button being unchecked also fires, with false, so only the newly checked
                    // one acts.
                    button.setOnCheckedChangeListener((buttonView, checked) -> {
                        if (checked) {
                            showBanks(category);
                        }
                    });
                    group.addView(button);
                }
                // Checking the first button runs its listener, so the first category's banks show
                // without a tap; with no categories the bank container stays empty.
                if (group.getChildCount() > 0) {
                    ((RadioButton) group.getChildAt(0)).setChecked(true);
                }
                break;
            case "action_repayCode":
                // The due amount goes as its String.valueOf text, so 1500.0 becomes "1500.0", and
                // the answer data is taken to be the code String.
                new ActivityStarter.Builder(getActivity(), RepaymentFlbActivity.class)
                        .putExtra("extra_repay_amount", String.valueOf(loanApp.getDueAmount()))
                        .putExtra("extra_loan_card_num", (String) data)
                        .build().start();
                break;
        }
    }

    private void showBanks(CategoryBean category) {
        // commitAllowingStateLoss lets the swap run even when the answer arrives after the state
        // is saved, though such a swap is not kept on restore.
        bankFragment = new BankRepaymentFragment(category);
        getChildFragmentManager().beginTransaction().replace(R.id.repay_bank_container, bankFragment).commitAllowingStateLoss();
    }
}
