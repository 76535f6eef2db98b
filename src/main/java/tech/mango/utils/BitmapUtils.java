/*
 * Reads only a picture's bounds first, picks a sample size from them, then decodes the file a
 * second time at that size.
 */
package tech.mango.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures at about the size they are shown.
 */
public class BitmapUtils {

    /** Decodes the file scaled down by a power of two while it stays at least width x height. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // E.g. a 4000x3000 file for 1000x700 doubles to 2 (2000x1500) and to 4 (1000x750), then
        // stops because 500 is under 1000; a width or height of zero or less skips scaling.
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
