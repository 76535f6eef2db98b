/*
 * Shows a web page in a WebView, taking the title and URL from the Intent extras that start puts
 * in. WebViewUtils configures the WebView before the URL loads. The back key steps back through
 * page history before it closes the screen.
 */
package cn.pelmebex.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import tech.mango.base.BaseActivity;
import tech.mango.utils.WebViewUtils;
import tech.mango.utils.context_utils.ActivityStarter;

public class HelpCenterWebActivity extends BaseActivity {

    /**
     * Both views are filled in by HelpCenterWebActivity_ViewBinding before initView uses mWebview.
     */
    @BindView(R.id.mLinearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.mWebview)
    WebView mWebview;
    private String url;

    @Override
    public int bindLayout() {
        return R.layout.activity_jie_kuan_xin_xi;
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        setTopBarTitle(getIntent().getStringExtra("title"));

        // apply the shared WebView configuration
        WebViewUtils.setup(mWebview, this);

        mWebview.loadUrl(url);
    }

    @Override
    public void onHttpSuccess(String action, Object body) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the activity stays open; once there is no page
        // history left, the base handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context, String title, String url) {
        new ActivityStarter.Builder(context, HelpCenterWebActivity.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .build().start();
    }
}
