/*
 * A general web screen: start packs a title and a URL into the intent, initView sets the title and
 * loads the URL into a WebView set up by WebViewUtils, and back walks the page history before
 * closing. Subclasses reuse it through the package-private start that takes their own class.
 */
package tech.mango.mvp.ui.activity;

import android.content.Context;
import android.webkit.WebView;

import cn.pelmebex.R;

import tech.mango.base.BaseActivity;
import tech.mango.utils.WebViewUtils;
import tech.mango.utils.context_utils.ActivityStarter;

/**
 * Shows a web page under a title; back steps through the page's history first.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    public static void start(Context context, String title, String url) {
        start(context, WebActivity.class, title, url);
    }

    static void start(Context context, Class<? extends WebActivity> cls, String title, String url) {
        new ActivityStarter.Builder(context, cls).putExtra("title", title).putExtra("url", url).build().start();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        setTopBarTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.web_view);
        WebViewUtils.setup(webView, this);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // webView is assigned in initView, so this relies on initView having run before back is
        // pressed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
    }
}
