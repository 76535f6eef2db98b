/*
 * Wraps a list row or dialog view and passes id lookups to a ViewFinder made once in the
 * constructor, so every lookup in this holder goes through that one finder.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tech.mango.base.ViewFinder;

/**
 * Holds one list row, or a dialog's view, and looks up the views in it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final ViewFinder finder;

    public BaseViewHolder(View itemView) {
        super(itemView);
        finder = new ViewFinder(itemView);
    }

    public <T extends View> T getView(int id) {
        return finder.findView(id);
    }

    public TextView getTextView(int id) {
        return finder.getTextView(id);
    }

    public ImageView getImageView(int id) {
        return finder.findImageView(id);
    }

    public View getRootView() {
        // The whole row or dialog view, not one of its children.
        return itemView;
    }
}
