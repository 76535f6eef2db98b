/*
 * Adds its title TextView in the constructor, before inflation adds the layout's children, so the
 * title ends up above them in the vertical stack.
 */
package tech.mango.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelmebex.R;

/**
 * A titled row: the title (app:title) above the views that the layout puts in it.
 */
public class TitleSpan extends LinearLayout {

    public TitleSpan(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleSpan);
        TextView titleView = new TextView(context);
        titleView.setText(array.getString(R.styleable.TitleSpan_title));
        // A missing title attribute reads as null, which the TextView shows as empty text.
        array.recycle();
        addView(titleView);
    }
}
