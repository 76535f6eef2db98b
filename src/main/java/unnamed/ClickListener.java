/*
 * Routes View.OnClickListener's onClick to the abstract onViewClick, which subclasses implement.
 */
package unnamed;

import android.view.View;

/**
 * A click listener whose clicks arrive at onViewClick.
 */
public abstract class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
