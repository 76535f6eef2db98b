/*
 * Wraps one root view and returns the views under it by id, typed as the caller expects.
 */
package tech.mango.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up the views below one root.
 */
public class ViewFinder {
    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    /**
     * The cast is unchecked, so a wrong type surfaces as ClassCastException where the result is
     * assigned. An id not found below root gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) root.findViewById(id);
    }

    /**
     * The typed getters only fix T for the call; they run the same lookup.
     */
    public TextView getTextView(int id) {
        return findView(id);
    }

    public ImageView findImageView(int id) {
        return findView(id);
    }

    public CheckBox getCheckBox(int id) {
        return findView(id);
    }

    public Button getButton(int id) {
        return findView(id);
    }

    public RecyclerView getRecyclerView(int id) {
        return findView(id);
    }
}
