/*
 * Routes activity results and permission answers through one headless fragment, found by tag and
 * added to the activity. The fragment keeps its callbacks in two SparseArrays keyed by request
 * code. startForResult and PermissionUtils register a callback and then start the request from
 * that fragment, so the system returns the answer to the fragment's own handlers.
 */
package tech.mango.utils.context_utils;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

/**
 * Starts a screen for its result and hands the result to a callback. A null callback starts it
 * from the activity itself, so the result reaches the activity's onActivityResult.
 */
public class ResultLauncher {
    private static final String TAG = "result_launcher";
    private final FragmentActivity activity;

    public ResultLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public void startForResult(Intent intent, int requestCode, Callback callback) {
        if (callback == null) {
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        HolderFragment holder = holder(activity);
        holder.callbacks.put(requestCode, callback);
        holder.startActivityForResult(intent, requestCode);
    }

    /** The activity's headless fragment that receives results and permission answers. */
    static HolderFragment holder(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        HolderFragment holder = (HolderFragment) manager.findFragmentByTag(TAG);
        if (holder == null) {
            holder = new HolderFragment();
            // commitNow attaches the fragment before returning, so it can start requests at once
            // and the next findFragmentByTag finds it; a plain commit would leave it unattached
            // until later. The AllowingStateLoss form lets this run even after the activity has
            // saved its state.
            manager.beginTransaction().add(holder, TAG).commitNowAllowingStateLoss();
        }
        return holder;
    }

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static class HolderFragment extends Fragment {
        final SparseArray<Callback> callbacks = new SparseArray<>();
        final SparseArray<PermissionUtils.PermissionCallback> permissionCallbacks = new SparseArray<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            // Removing the callback before calling it makes each one fire at most once; a code
            // with no callback, such as one started elsewhere, is ignored.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils.PermissionCallback callback = permissionCallbacks.get(requestCode);
            permissionCallbacks.remove(requestCode);
            if (callback != null) {
                // Reports against the fragment's host activity, whose rationale flags decide how
                // denials are split.
                PermissionUtils.report(getActivity(), permissions, grantResults, callback);
            }
        }
    }
}
