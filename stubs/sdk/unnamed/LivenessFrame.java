// Stand-in for the liveness SDK's camera device: it captures through the system camera
// intent and turns the picture into JPEG bytes.
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

public class LivenessFrame {

    /** Asks the system camera for a picture (returned in the "data" extra). */
    public Intent captureIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** The picture as JPEG bytes (null if it cannot be encoded). */
    public byte[] capture(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? out.toByteArray() : null;
    }
}
