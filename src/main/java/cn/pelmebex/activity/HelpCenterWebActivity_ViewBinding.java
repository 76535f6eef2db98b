/*
 * Binds the layout's LinearLayout and WebView into the fields of HelpCenterWebActivity and clears
 * them again on unbind. findRequiredViewAsType throws if a view is missing or has another type, so
 * the layout and the field types must match.
 */
package cn.pelmebex.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HelpCenterWebActivity_ViewBinding implements Unbinder {
    private HelpCenterWebActivity target;

    public HelpCenterWebActivity_ViewBinding(HelpCenterWebActivity target, View source) {
        this.target = target;

        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mLinearLayout, "field 'mLinearLayout'", LinearLayout.class);
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.mWebview, "field 'mWebview'", WebView.class);
    }

    @Override
    public void unbind() {
        HelpCenterWebActivity target = this.target;
        // A second unbind finds target already null and throws, so unbind must be called only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayout = null;
        target.mWebview = null;
    }
}
