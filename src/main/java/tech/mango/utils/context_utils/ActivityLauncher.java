/*
 * Builds implicit intents for a phone call and for the app store page, and starts them from the
 * given activity.
 */
package tech.mango.utils.context_utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands the user over to the phone's other apps.
 */
public class ActivityLauncher {

    /** Dials phone; the caller holds CALL_PHONE. */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_CALL places the call with no confirm step; without the permission, the system
        // throws SecurityException.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /** Opens this app's page in the app market. */
    public static void openAppMarket(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
