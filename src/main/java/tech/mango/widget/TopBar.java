/*
 * Stacks a status-bar spacer, 0 px high at first, above a 48dp TitleBar, both built in code on the
 * primary colour. setStatusBarHeight grows the spacer once the caller knows the status-bar height,
 * so screens that draw under a translucent status bar keep the title below it. TitleBar is an
 * inner class so that it can use the outer dp helper.
 */
package tech.mango.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelmebex.R;

/**
 * The screens' top bar: a spacer as high as the status bar, above a title bar.
 */
public class TopBar extends LinearLayout {
    private final View statusBarSpace;
    private final TitleBar titleBar;

    public TopBar(Context context) {
        // Lets the bar be created in code as well as from XML.
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.colorPrimary);
        statusBarSpace = new View(context);
        addView(statusBarSpace, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        titleBar = new TitleBar(context);
        addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
    }

    private int dp(int value) {
        // Converts dp to whole pixels by the screen density and drops the fraction; for example,
        // 48dp at density 2.625 gives 126 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setStatusBarHeight(int height) {
        // Changes in place the params the spacer got from addView; requestLayout is needed for the
        // new height to be measured.
        statusBarSpace.getLayoutParams().height = height;
        statusBarSpace.requestLayout();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * A back arrow on the left and the title.
     */
    public class TitleBar extends FrameLayout {
        private final ImageView leftView;
        private final TextView titleView;

        TitleBar(Context context) {
            super(context);
            leftView = new ImageView(context);
            leftView.setImageResource(R.drawable.ic_back);
            leftView.setScaleType(ImageView.ScaleType.CENTER);
            addView(leftView, new LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
            titleView = new TextView(context);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine();
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 48dp on both sides keeps the title clear of the 48dp back arrow and centred over the
            // bar's full width.
            params.leftMargin = params.rightMargin = dp(48);
            addView(titleView, params);
        }

        public void setTitle(int titleId) {
            titleView.setText(titleId);
        }

        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        /** Gravity.LEFT puts the title at the start, next to the left view. */
        public void setTitleGravity(int gravity) {
            // ORing in CENTER_VERTICAL keeps the title vertically centred whatever horizontal
            // gravity is passed.
            titleView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        }

        public View getLeftView() {
            return leftView;
        }
    }
}
