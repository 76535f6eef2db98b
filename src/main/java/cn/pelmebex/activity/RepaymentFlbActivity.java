/*
 * Shows a repayment screen for an amount and card number passed in as intent extras. It has a
 * button that opens a fixed web page and a tip line whose link opens the help center. initView
 * binds the views, reads the extras, asks AccountPresenter for settings and shows the amount. The
 * settings reply then arrives in onHttpSuccess, which builds the clickable tip from the help
 * center URL it carries.
 */
package cn.pelmebex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tech.mango.base.BaseActivity;
import tech.mango.mvp.beans.SettingsBean;
import tech.mango.mvp.ui.activity.WebActivity;
import tech.mango.widget.TopBar;

import unnamed.AccountPresenter;
import unnamed.DateUtils;

public class RepaymentFlbActivity extends BaseActivity {

    /**
     * Intent extra keys read by readIntentExtras; a caller must put the amount and card number
     * under these keys.
     */
    private String repayAmountKey = "extra_repay_amount";
    private String cardNumKey = "extra_loan_card_num";
    private String repayAmount;
    private String cardNum;
    private Button adButton;
    private TextView amountText;
    private TextView cardNumText;
    private TextView tipText;

    private void bindViews() {
        amountText = findViewById(R.id.tvAmount);
        cardNumText = findViewById(R.id.tvCardNum);
        tipText = findViewById(R.id.tvTip);
        adButton = findViewById(R.id.btnAD);
    }

    private void showRepayAmount() {
        // repayAmount must be a decimal number string. Double.parseDouble throws on a null or
        // non-numeric extra, and the parsed value is formatted by DateUtils.formatAmount for
        // display.
        amountText.setText(DateUtils.formatAmount(this, Double.parseDouble(repayAmount)));
        cardNumText.setText(cardNum);
    }

    private void setAdClickListener() {
        adButton.setOnClickListener(view -> WebActivity.start(
                RepaymentFlbActivity.this, getString(R.string.news),
                "http://loans.example/adselect"
        ));
    }

    @Override
    public int bindLayout() {
        return R.layout.view_repay_flb;
    }

    @Override
    protected void initTopBar(TopBar topBar) {
        super.initTopBar(topBar);
        topBar.getTitleBar().setTitle(R.string.title_repayment);
    }

    /**
     * Order matters: the views are bound and the extras read before showRepayAmount uses them, and
     * tipText is bound before the get_settings reply can reach onHttpSuccess.
     */
    @Override
    public void initView() {
        bindViews();
        readIntentExtras();
        getPresenter(AccountPresenter.class).getSettings("get_settings");
        showRepayAmount();
        setAdClickListener();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        cardNum = intent.getStringExtra(cardNumKey);
        repayAmount = intent.getStringExtra(repayAmountKey);
    }

    /**
     * Only the get_settings reply is handled. The help center URL is read from these settings when
     * the link is tapped.
     */
    @Override
    public void onHttpSuccess(String apiCode, Object data) {
        switch (apiCode) {
            case "get_settings":
                final SettingsBean settings = (SettingsBean) data;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("5. To know more detail, click 'How to repay'");
                // Both spans cover the last 14 characters, the quoted 'How to repay'. The text is
                // 44 characters long, so each span runs from index 30 to 44.
                spannableStringBuilder.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                HelpCenterWebActivity.start(
                                        RepaymentFlbActivity.this,
                                        getResources()
                                                .getString(R.string.help_note),
                                        settings.getHelpCenterUrl());
                            }
                        },
                        "5. To know more detail, click 'How to repay'".length() - 14,
                        "5. To know more detail, click 'How to repay'".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(spannableStringBuilder);

                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#0000FF")),
                        "5. To know more detail, click 'How to repay'".length() - 14,
                        "5. To know more detail, click 'How to repay'".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Setting the text again after the colour span and the movement method makes the
                // shown text carry both spans. LinkMovementMethod is what lets the ClickableSpan
                // react to taps.
                tipText.setMovementMethod(LinkMovementMethod.getInstance());
                tipText.setText(spannableStringBuilder);
                break;
        }
    }
}
