// Stand-in for the liveness SDK's camera device: it captures through the system camera
// intent and keeps the picture as JPEG bytes.
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

public class LivenessFrame {

    private byte[] bytes;

    /** Asks the system camera for a picture (returned in the "data" extra). */
    public Intent captureIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** Keeps the picture as JPEG bytes and returns them (null if it cannot be encoded). */
    public byte[] capture(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bytes = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? out.toByteArray() : null;
        return bytes;
    }

    /** The last captured picture as JPEG, or null before a capture. */
    public byte[] getBytes() {
        return bytes;
    }
}
