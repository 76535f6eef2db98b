/*
 * Runs the three stores' init calls in one place, and gives screens the window flag and the height
 * they need to draw under the status bar.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import tech.mango.utils.PersonalInfoHolder;
import tech.mango.utils.UserManager;

/**
 * Sets up what the app keeps before a screen reads it (the signed-in user, the holder of the
 * user's data, the server address), and the status-bar helpers of the screens.
 */
public class AccountKitInitializer {

    public static void init(Context context) {
        UserManager.init(context);
        // UserManager.logout calls PersonalInfoHolder.getInstance, so both must be initialized
        // before a logout.
        PersonalInfoHolder.init(context);
        UrlConfig.init(context);
    }

    /** Lets the screen draw under the status bar. */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is absent, and the height then falls back to
        // 0.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
