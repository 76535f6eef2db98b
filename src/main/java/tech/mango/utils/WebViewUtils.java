/*
 * Prepares a WebView for the app's pages with one shared set of settings.
 */
package tech.mango.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The settings that the app's web pages share.
 */
public class WebViewUtils {

    /** Runs scripts and keeps the links that the page follows inside the WebView. */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setup(WebView webView, Activity activity) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Gives pages localStorage and sessionStorage, which stay off unless enabled here.
        webView.getSettings().setDomStorageEnabled(true);
        // A default WebViewClient loads clicked links in this WebView; with no client set, the
        // system hands them to another app.
        webView.setWebViewClient(new WebViewClient());
    }
}
