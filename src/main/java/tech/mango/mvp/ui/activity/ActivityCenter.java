/*
 * Opens the shared web screen with the activity centre title and the URL that UrlConfig.getPageUrl
 * returns for "activity".
 */
package tech.mango.mvp.ui.activity;

import android.content.Context;

import cn.pelmebex.R;

import unnamed.UrlConfig;

/**
 * The activity centre: the server's page of current offers.
 */
public class ActivityCenter extends WebActivity {

    public static void start(Context context) {
        start(context, ActivityCenter.class, context.getString(R.string.activity_center), UrlConfig.getPageUrl("activity"));
    }
}
