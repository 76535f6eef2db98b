/*
 * Builds its two TextViews in code inside a horizontal, vertically centred row: the label takes
 * its text from the styleable attribute, and the content view takes the rest of the width.
 */
package tech.mango.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelmebex.R;

/**
 * A tappable row: its label (app:label) on the left and its content text on the right.
 */
public class SpanButton extends LinearLayout {
    private final TextView contentView;

    public SpanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // This is 12dp in pixels; on a 2.0-density screen, 12 × 2 gives 24 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpanButton);
        TextView labelView = new TextView(context);
        labelView.setText(array.getString(R.styleable.SpanButton_label));
        // The array is recycled once the label is read and must not be used after this.
        array.recycle();
        addView(labelView);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.END);
        // Width 0 with weight 1 makes the content take all the width the label leaves, and END
        // gravity pushes its text to the right edge.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    public TextView getCotentView() {
        return contentView;
    }
}
