/*
 * Sends files and face-check data to the server as raw octet-stream bodies through BasePresenter.
 * Each request runs on the pool thread, and its answer goes to the screen under the caller's
 * action.
 */
package unnamed;

import android.app.Activity;

import java.io.File;

import tech.mango.mvp.beans.BasicAck;
import tech.mango.utils.PersonalInfoHolder;

/**
 * Sends files and the face check's liveness data to the server.
 */
public class UploadRequester extends BasePresenter {

    /** Uploads file as the given file type (e.g. KTP_PHOTO). */
    public void upload(String action, File file, String fileType) {
        // The whole file is read into memory on the pool thread before sending; a missing file
        // fails with an IOException, which is reported as network_error.
        enqueue(action, () -> call("file/upload?fileType=" + fileType, readBytes(file), BYTES, Object.class));
    }

    /** An upload with no file: the server stores nothing and answers. */
    public void upload(String action) {
        enqueue(action, () -> call("file/upload?fileType=NONE", new byte[0], BYTES, Object.class));
    }

    /**
     * Sends the liveness data of the face check with the chosen loan; the answer's data is the new
     * loan application id, or empty when the face did not match.
     */
    public void faceVerify(String action, Activity activity, double amount, int period, String productId) {
        // Read when faceVerify is called, before the work is queued; a null value is sent as an
        // empty body.
        byte[] liveness = PersonalInfoHolder.getInstance().getLivenessData();
        // Values are added as they are, with no encoding; the double amount prints in Java's form,
        // e.g. 5000 gives amount=5000.0.
        String path = "loan/face-verify?productId=" + productId + "&amount=" + amount + "&period=" + period;
        // The answer's data is read as a String and wrapped in a BasicAck for the screen.
        enqueue(action, () -> new BasicAck(call(path, liveness == null ? new byte[0] : liveness, BYTES, String.class)));
    }
}
