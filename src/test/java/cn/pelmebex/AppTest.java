package cn.pelmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.LoanServer;

import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.activity.SplashActivity;

import tech.mango.mvp.ui.activity.AgreementPolicyActivity;

import unnamed.BasePresenter;

/**
 * Runs the app in Robolectric against the server stand-in on 127.0.0.1, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected LoanServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        server = new LoanServer().start(8090);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        settle();
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until every request is answered and nothing is due. */
    protected static void settle() {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (BasePresenter.pendingRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("requests still pending");
    }

    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected <T extends Activity> T create(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    /** The activity that from started last, created as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return create(cls, intent);
    }

    /** The activity that from started for a result last; finish(from, it) hands the result back. */
    protected <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        return create(cls, started.intent);
    }

    /** Hands the result of the finished child back to parent. */
    protected void finish(Activity parent, Activity child) {
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Starts the app as the launcher does, on SplashActivity. */
    protected SplashActivity launchSplash() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = create(SplashActivity.class, launch);
        wait(500);
        return splash;
    }

    /** Launches the app, accepting the agreement when it shows, and returns the home screen. */
    protected MainActivity launch() {
        SplashActivity splash = launchSplash();
        if (shadowOf(splash).peekNextStartedActivityForResult() != null) {
            AgreementPolicyActivity agreement = nextForResult(splash, AgreementPolicyActivity.class);
            agreement.findViewById(R.id.agree_btn).performClick();
            finish(splash, agreement);
        }
        return next(splash, MainActivity.class);
    }

    /** The texts that the views below root show, one a line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
