/*
 * Static view helpers for the screens, with no state of their own. They bind one ClickListener to
 * many views, check form fields for empty text, show short toasts, set margins, give a
 * RecyclerView a list or grid layout, mark chosen items and colour part of a text.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tech.mango.base.ViewFinder;
import tech.mango.widget.SpanButton;

/**
 * View helpers of the screens: click binding, empty-field checks, toasts and list set-up.
 */
public class ClickUtils {

    /** Gives the views of these ids below root the listener; the finder looks up more of them. */
    public static ViewFinder bindClicks(View root, ClickListener listener, int... ids) {
        for (int id : ids) {
            // Every id must exist under root, since the result of findViewById is used directly.
            root.findViewById(id).setOnClickListener(listener);
        }
        // A new finder is made on each call, so callers keep the returned one for further lookups
        // under the same root.
        return new ViewFinder(root);
    }

    public static void bindClicks(ClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /** True when one of the views (a text view or a SpanButton) shows no text. */
    public static boolean isAnyEmpty(View[] views) {
        for (View view : views) {
            // Any view that is not a SpanButton is cast to TextView, so the array must hold only
            // these two kinds.
            CharSequence text = view instanceof SpanButton ? ((SpanButton) view).getText() : ((TextView) view).getText();
            // Null and "" both count as empty; a text of spaces does not.
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageId) {
        showToast(context, context.getString(messageId));
    }

    /** Sets the margins in pixels; -1 keeps a margin as it is. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // The view's layout params must be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // E.g. setMargins(v, -1, 20, -1, -1) changes only the top margin, to 20 px.
        params.setMargins(left == -1 ? params.leftMargin : left, top == -1 ? params.topMargin : top,
                right == -1 ? params.rightMargin : right, bottom == -1 ? params.bottomMargin : bottom);
        // Setting the params back makes the view request a new layout.
        view.setLayoutParams(params);
    }

    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // A vertical list, which is the LinearLayoutManager default.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /** A grid of spanCount columns. */
    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.setAdapter(adapter);
    }

    /** Marks a chosen item: its image and its containers show as selected. */
    public static void highlight(ImageView imageView, View[] containers) {
        // This only sets selected and never clears an earlier choice, so callers unselect the
        // other items themselves.
        imageView.setSelected(true);
        for (View container : containers) {
            container.setSelected(true);
        }
    }

    /** Shows text with part of it in the colour colorRes. */
    public static void setAgreementSpan(TextView textView, String text, int colorRes, String part) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence of part is coloured; e.g. text "Read the Terms" with part
        // "Terms" colours indices 9 to 14. When part is absent the text shows uncoloured.
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(textView.getResources().getColor(colorRes)),
                    start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
}
