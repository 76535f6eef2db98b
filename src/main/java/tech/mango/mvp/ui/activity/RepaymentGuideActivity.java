/*
 * Opens the shared web screen titled with the repayment guide string, loading the URL that
 * UrlConfig.getPageUrl returns for "repay-guide".
 */
package tech.mango.mvp.ui.activity;

import android.content.Context;

import cn.pelmebex.R;

import unnamed.UrlConfig;

/**
 * The server's page on how to repay a loan.
 */
public class RepaymentGuideActivity extends WebActivity {

    public static void start(Context context) {
        start(context, RepaymentGuideActivity.class, context.getString(R.string.repayment_guide), UrlConfig.getPageUrl("repay-guide"));
    }
}
