/*
 * Drives the app under Robolectric through the screens a user sees, with a LoanServer started on
 * port 8090 before each test and stopped after it. Activities are built through create, which
 * records each controller so that resume, close and teardown can drive their lifecycle. next pairs
 * a started child with the intent that launched it, so that finish can hand the child's result
 * back to its parent. Every helper that taps or returns a result ends in settle, which pumps the
 * main looper until BasePresenter reports no pending requests, so assertions see the screen after
 * the server has answered. Subclasses chain launch, login and verify to reach a logged-in home
 * screen, then use api to set or read server state directly.
 */
package cn.pelmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.LoanServer;

import com.facebook.accountkit.ui.AccountKitActivity;

import cn.pelmebex.activity.LoginActivity;
import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.activity.SplashActivity;

import tech.mango.mvp.ui.activity.AgreementPolicyActivity;
import tech.mango.utils.UserManager;

import unnamed.BasePresenter;

/**
 * Runs the app in Robolectric against the server stand-in on 127.0.0.1, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A fresh server for every test, so no state carries over between tests. Subclasses may stop
     * it and start it again on the same port to make a load fail.
     */
    protected LoanServer server;
    /**
     * Every controller built by create, in creation order. stopServer destroys each one that is
     * still listed, and close removes the ones it destroys itself.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Maps each child activity to the intent it was started with, so that finish can pass that
     * same intent to receiveResult. Entries are never removed.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Before
    public void startServer() {
        // The port must match the one hard-coded in api.
        server = new LoanServer().start(8090);
    }

    @After
    public void stopServer() {
        server.stop();
        // Activities still open are paused, stopped and destroyed after the server is already
        // down, so their lifecycle callbacks run before the next test starts.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until every request is answered and nothing is due. */
    protected static void settle() {
        // Up to 2000 rounds with a 5 ms sleep each, so roughly ten seconds of waiting before the
        // test fails. The sleep gives work running off the main thread time to post its results
        // back to the looper.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both checks are needed. A request can still be in flight while the looper is idle,
            // and a request that has finished can leave posted callbacks behind.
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
        // Advances the looper's clock by millis so that messages posted with a delay fall due and
        // run, then answers any requests those messages start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected <T extends Activity> T create(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        // Requests started in onCreate or onResume are answered before the caller inspects the
        // activity.
        settle();
        return controller.get();
    }

    /** Covers and uncovers the activity, as coming back to it from another screen does. */
    protected void resume(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                // The match is by identity. The pause–stop–restart–start–resume sequence mirrors
                // the activity being covered and then shown again.
                controller.pause().stop().restart().start().resume();
            }
        }
        settle();
    }

    /**
     * The activity that from started last, created as the system would; finish(from, it) hands its
     * result back.
     */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // Pops the launch from the for-result queue and then from the plain started-activity
        // queue, so that both queues move together and the next call sees the following launch.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        T activity = create(cls, started.intent);
        // Remembered so that finish can deliver the child's result against the intent the parent
        // started it with.
        requests.put(activity, started.intent);
        return activity;
    }

    /** Hands the result of the finished child back to parent. */
    protected void finish(Activity parent, Activity child) {
        // Fails unless the child has already called finish(). The result code and data are read
        // from the child's shadow.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Starts the app as the launcher does, on SplashActivity. */
    protected SplashActivity launchSplash() {
        // Uses the launcher intent that the package manager resolves from the manifest, not an
        // intent built by hand.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = create(SplashActivity.class, launch);
        // Lets messages that the splash posted with a delay of up to 500 ms run, which is when it
        // starts its next screen.
        wait(500);
        return splash;
    }

    /** Launches the app, accepting the agreement when it shows, and returns the home screen. */
    protected MainActivity launch() {
        SplashActivity splash = launchSplash();
        // peek leaves the launch queued so that next can still take it. Once the agreement is
        // accepted and its result is returned, the splash goes on to start MainActivity, which the
        // final next takes.
        if (shadowOf(splash).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(AgreementPolicyActivity.class.getName())) {
            AgreementPolicyActivity agreement = next(splash, AgreementPolicyActivity.class);
            agreement.findViewById(R.id.agree_btn).performClick();
            finish(splash, agreement);
        }
        return next(splash, MainActivity.class);
    }

    /** Logs in from the home screen's drawer through the phone verification. */
    protected void login(MainActivity main, String phone) {
        // Clicking this entry while logged out must start LoginActivity, and next asserts that it
        // does.
        main.findViewById(R.id.mLoanHistoryTv).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        verify(login, phone);
        finish(main, login);
    }

    /** Answers the phone verification that login started with phone. */
    protected AccountKitActivity verify(LoginActivity login, String phone) {
        AccountKitActivity verification = next(login, AccountKitActivity.class);
        // Depends on the child order of the verification form: the content root's first child is
        // the form, its first child is the phone field and its second child is the submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) verification.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(phone);
        form.getChildAt(1).performClick();
        finish(login, verification);
        return verification;
    }

    /** Calls the server's API as the logged-in user, as the app does, and returns the answer's data. */
    protected static JsonElement api(String path, String body) {
        try {
            // Requires a logged-in user, because the token header is taken from UserManager's
            // current user.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8090/api/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("token", UserManager.getInstance().getUser().getToken());
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            // Only the "data" member of the JSON answer is returned, and the rest of the envelope
            // is dropped.
            return JsonParser.parseReader(new InputStreamReader(connection.getInputStream())).getAsJsonObject().get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A loan application of the logged-in user, as a passed face check makes it: SUBMITTED. */
    protected static String applyForLoan() {
        // The face-verify call takes the product, amount and period in the query. The answer's
        // data is returned as a string.
        return api("loan/face-verify?productId=P1&amount=3000&period=14", "face").getAsString();
    }

    /** Taps the row at position of a list on screen. */
    protected static void clickItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. In that
        // case the list scrolls, 100 ms of layout run, and the lookup is tried again.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            wait(100);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Whether a line of the device log holds text. */
    protected static boolean logged(String text) {
        // ShadowLog keeps every log call made during the test. Only the message is searched, not
        // the tag, and the match is on any substring.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    /** The dialog on screen that shows this text (as its message or in its views). */
    protected static Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so when several dialogs show the text the one shown last wins.
        // Dialogs that have been dismissed are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && texts(dialogs.get(i).getWindow().getDecorView()).contains(text)) {
                return dialogs.get(i);
            }
        }
        // On failure, lists every dialog with its showing flag and its texts, separated by '|', to
        // help diagnose what was on screen instead.
        StringBuilder shown = new StringBuilder();
        for (Dialog dialog : dialogs) {
            shown.append(dialog.isShowing()).append(": ").append(texts(dialog.getWindow().getDecorView())).append('|');
        }
        throw new AssertionError("No dialog shows " + text + "; shown: " + shown);
    }

    /** Draws the screen for a second, so that its animations (e.g. a sliding drawer) run. */
    protected static void animate(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the activity must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each, roughly one second. Each frame draws once and advances the
        // clock, so animations driven by drawing can step forward.
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            wait(16);
        }
    }

    /** Answers the system's permission request of activity with result for each; returns those asked. */
    protected static String[] answerPermissions(Activity activity, int result) {
        // Only the most recent request is answered, and every permission in it gets the same
        // result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Builds the intent that the system's permission screen would return. Dispatching it under
        // the "@android:requestPermissions:" who makes Activity route it to
        // onRequestPermissionsResult.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
        settle();
        return request.requestedPermissions;
    }

    /** Answers the system camera that activity opened last with a small picture. */
    protected static void answerCamera(Activity activity) {
        answerCamera(activity, true);
    }

    /** Answers the system camera that activity opened last: a small picture, or a cancelled capture. */
    protected static void answerCamera(Activity activity, boolean taken) {
        // Pops both start queues, as next does, and asserts that the launch was an image capture.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The 40×30 bitmap is attached as "data" even when the capture is reported as cancelled.
        // Only the result code differs between the two cases.
        shadowOf(activity).receiveResult(started.intent, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        settle();
    }

    /** Picks the item with this label in a list dialog. */
    protected static void pick(Dialog dialog, String label) {
        // The support AlertDialog and the platform AlertDialog are unrelated classes, so each
        // needs its own cast. Any other kind of dialog fails with a ClassCastException.
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // An item matches when its toString equals the label exactly, and the first match is
            // clicked.
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                shadowOf(list).performItemClick(i);
                settle();
                return;
            }
        }
        throw new AssertionError("No item " + label);
    }

    /** Closes the activity, as leaving it does. */
    protected void close(Activity activity) {
        // Iterates over a copy because removing from controllers during the loop would throw a
        // ConcurrentModificationException. Removing the controller also keeps stopServer from
        // destroying the activity a second time.
        for (ActivityController<?> controller : new ArrayList<>(controllers)) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
            }
        }
        settle();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of an AlertDialog. */
    protected static void press(Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        // Lets requests started by the button's listener be answered before returning.
        settle();
    }

    /** The texts that the views below root show, one a line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts and buttons are TextViews, so typed input and button labels are collected too.
        // Views with empty text add no line.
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
