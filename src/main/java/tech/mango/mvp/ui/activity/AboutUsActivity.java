/*
 * Shows the app's name and the installed version name, read from the package manager when the view
 * is set up; the screen sends no requests, so the HTTP callback is empty.
 */
package tech.mango.mvp.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.pelmebex.R;

import tech.mango.base.BaseActivity;
import tech.mango.utils.context_utils.ActivityStarter;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    public static void start(Context context) {
        new ActivityStarter.Builder(context, AboutUsActivity.class).build().start();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setTopBarTitle(getString(R.string.about_us));
        ((TextView) findViewById(R.id.about_app_name_tv)).setText(R.string.app_name);
        try {
            // Asks for the app's own package, which is always installed while this code runs, so
            // the checked exception is rethrown unchecked rather than handled.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version_tv)).setText(getString(R.string.version_format, version));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
    }
}
