// Stand-in for the data-channel authorisation SDK: the user allows or refuses the app reading
// their account data on a channel; allowing answers 0 and a result token.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.UUID;

import cn.fraudmetrix.octopus.aspirit.bean.OctopusParam;

public class OctopusSdk {

    public interface Callback {
        void onResult(int code, String result);
    }

    private static final OctopusSdk INSTANCE = new OctopusSdk();

    private OctopusSdk() {
    }

    public static OctopusSdk getInstance() {
        return INSTANCE;
    }

    /** "Allow" answers (0, token); "Refuse" or cancelling answers (-1, null). */
    public void start(Activity activity, String channelCode, OctopusParam param, Callback callback) {
        if (activity == null || activity.isFinishing() || param == null) {
            callback.onResult(-1, null);
            return;
        }
        CharSequence app = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        new AlertDialog.Builder(activity)
            .setTitle(channelCode)
            .setMessage("Allow " + app + " to read your " + channelCode + " account data for "
                + param.realName + "?")
            .setPositiveButton("Allow", (d, w) ->
                callback.onResult(0, channelCode + ":" + param.identityCode + ":" + UUID.randomUUID()))
            .setNegativeButton("Refuse", (d, w) -> callback.onResult(-1, null))
            .setOnCancelListener(d -> callback.onResult(-1, null))
            .show();
    }
}
