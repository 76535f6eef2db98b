/*
 * Runs the app's server calls for the presenters. post or enqueue marks the call started on the
 * attached view, counts it in the shared PENDING counter and hands the work to a shared cached
 * thread pool, where call does one blocking HTTP POST and turns the JSON answer into data or an
 * ApiException. deliver then moves back to the main thread, shows the outcome only while the
 * view's Fragment or Activity is still alive, and always lowers the counter. attach must run
 * before any call, since enqueue, deliver and the error path read view and context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import tech.mango.base.HttpView;
import tech.mango.broadcast.ActionEnum;
import tech.mango.mvp.beans.UserBean;
import tech.mango.utils.UserManager;

/**
 * Base of the presenters. A call runs off the main thread against the server's API (POST
 * api/PATH, answer {"code", "msg", "data"}, code 0 being success) and its answer reaches the
 * screen on the main thread under the caller's action tag. A 401 answer (unknown token) also posts
 * ActionEnum.LOGIN_INVALID.
 */
public abstract class BasePresenter {
    protected static final String JSON = "application/json";
    protected static final String BYTES = "application/octet-stream";
    /**
     * Shared by every presenter; a cached pool reuses idle threads and makes a new one when all
     * are busy, so calls do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Raised in enqueue before the work is queued and lowered in deliver's finally block on the
     * main thread. A call therefore counts until its answer has been handled or dropped, and a
     * call for a view that is already gone is counted down too.
     */
    private static final AtomicInteger PENDING = new AtomicInteger();
    protected final Gson gson = new Gson();
    /**
     * Read by enqueue and deliver, so attach must have set it before the first call.
     */
    protected HttpView view;
    protected Context context;

    public void attach(HttpView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /** Requests sent and not yet answered on the main thread. */
    public static int pendingRequests() {
        return PENDING.get();
    }

    /** Sends body as JSON to api/path and hands the answer's data, read as type, to the screen. */
    protected void post(String action, String path, Object body, Type type) {
        enqueue(action, () -> call(path, json(body), JSON, type));
    }

    /** Runs work off the main thread and hands its result, or its refusal, to the screen. */
    protected void enqueue(String action, Callable<Object> work) {
        // Tells the view before the work is queued, so the start always comes before the finish
        // that deliver posts later.
        view.onHttpStart(action, true);
        PENDING.incrementAndGet();
        EXECUTOR.execute(() -> {
            Object data = null;
            String error = null;
            try {
                data = work.call();
            } catch (ApiException e) {
                error = e.getMessage();
            } catch (Exception e) {
                error = context.getString(cn.pelmebex.R.string.network_error);
            }
            // Runs on the pool thread; deliver moves the result to the main thread.
            deliver(action, data, error);
        });
    }

    private void deliver(String action, Object data, String error) {
        // A Handler on the main looper runs the callback on the main thread, whichever pool thread
        // finished the work.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // A Fragment counts as alive while it is added, and any other view is taken as an
                // Activity that is not destroyed. For a screen that is gone the answer is dropped,
                // and onHttpFinish is not called either.
                boolean alive = view instanceof Fragment ? ((Fragment) view).isAdded()
                        : !((Activity) view).isDestroyed();
                if (alive) {
                    view.onHttpFinish(action);
                    if (error == null) {
                        view.onHttpSuccess(action, data);
                    } else {
                        view.onHttpError(action, error);
                    }
                }
            } finally {
                // In finally, so the count drops even when a view callback throws.
                PENDING.decrementAndGet();
            }
        });
    }

    /** Posts event on EventBus from the main thread, where the subscribers touch their views. */
    protected static void postOnMain(Object event) {
        // EventBus subscribers with the default thread mode run on the posting thread, so posting
        // from the main looper keeps them on the main thread even when called from a pool thread.
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
    }

    protected byte[] json(Object body) {
        // A null body is sent as the empty JSON object {} rather than the text null.
        return gson.toJson(body == null ? new JsonObject() : body).getBytes(StandardCharsets.UTF_8);
    }

    /** One blocking call; throws ApiException with the server's message on a refusal. */
    protected <T> T call(String path, byte[] body, String contentType, Type type) throws IOException, ApiException {
        // The path may carry a query string: e.g. "file/upload?fileType=WORK_CARD" gives base +
        // "api/file/upload?fileType=WORK_CARD". The base from UrlConfig is joined without a
        // separator.
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlConfig.getBaseUrl() + "api/" + path).openConnection();
        connection.setRequestMethod("POST");
        // 10 s to connect and 30 s to read the answer; going over either throws an IOException,
        // which enqueue reports as network_error.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        UserBean user = UserManager.getInstance().getUser();
        // Without a logged-in user the call goes out with no token header.
        if (user != null) {
            connection.setRequestProperty("token", user.getToken());
        }
        // Writing and closing the body comes before getResponseCode, which waits for the server's
        // answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        // Error statuses have their body on the error stream, so a refusal still yields the
        // server's JSON with its msg.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        JsonObject answer = JsonParser.parseString(new String(read(in), StandardCharsets.UTF_8)).getAsJsonObject();
        // The logout event goes out before the refusal is thrown, so a 401 both posts
        // LOGIN_INVALID and reaches the caller as an error.
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            postOnMain(ActionEnum.LOGIN_INVALID);
        }
        // Success needs both HTTP 200 and code 0; e.g. a 200 answer with code 1 and msg "X" throws
        // ApiException("X").
        if (status != HttpURLConnection.HTTP_OK || answer.get("code").getAsInt() != 0) {
            throw new ApiException(answer.get("msg").getAsString());
        }
        JsonElement data = answer.get("data");
        // A missing or JSON null data field gives null, so a successful call can still hand null
        // to onHttpSuccess.
        return data == null || data.isJsonNull() ? null : gson.fromJson(data, type);
    }

    protected static byte[] readBytes(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read reports the end, then closes the stream itself, so
        // callers need not close it.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The server refused a call; the message is the server's. */
    protected static class ApiException extends Exception {
        ApiException(String message) {
            super(message);
        }
    }
}
