/*
 * Launches the system camera as soon as the screen is set up, with the document frame as
 * background and the hint image on top, then saves the returned picture to the cache directory and
 * passes its path back. The type, frame and hint travel as intent extras, and the type also names
 * the saved file, so a new photo of the same type replaces the old one.
 */
package tech.mango.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tech.mango.base.BaseActivity;
import tech.mango.utils.context_utils.ResultLauncher;

/**
 * Takes a photo of a document through the system camera, over the document's frame and hint, and
 * answers RESULT_OK with the JPEG's path in "image_path".
 */
public class TakePhotoActivity extends BaseActivity {

    public enum PhotoType {
        KTP_PHOTO,
        WORK_CARD,
    }

    public static void startForResult(FragmentActivity activity, int requestCode, PhotoType type, int frameId,
                                      int hintId, ResultLauncher.Callback callback) {
        Intent intent = new Intent(activity, TakePhotoActivity.class)
                .putExtra("type", type).putExtra("frame", frameId).putExtra("hint", hintId);
        new ResultLauncher(activity).startForResult(intent, requestCode, callback);
    }

    @Override
    public int bindLayout() {
        // No layout resource is used; the frame and hint are put on rootLayout in code.
        return 0;
    }

    @Override
    public boolean useTopBar() {
        return false;
    }

    @Override
    public void initView() {
        rootLayout.setBackgroundResource(getIntent().getIntExtra("frame", 0));
        ImageView hint = new ImageView(this);
        hint.setImageResource(getIntent().getIntExtra("hint", 0));
        rootLayout.addView(hint);
        new ResultLauncher(this).startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0, (requestCode, resultCode, data) -> {
            // Without an output location the camera returns only a small preview Bitmap in the
            // "data" extra; a missing intent gives null here.
            Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            if (resultCode == RESULT_OK && photo != null) {
                // The enum's name forms the file name, e.g. KTP_PHOTO gives KTP_PHOTO.jpg in the
                // cache directory.
                File file = new File(getCacheDir(), getIntent().getSerializableExtra("type") + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    setResult(RESULT_OK, new Intent().putExtra("image_path", file.getPath()));
                } catch (IOException e) {
                    setResult(RESULT_CANCELED);
                }
            }
            // Reached on every outcome; a cancelled capture or missing bitmap sets no result, so
            // the caller gets RESULT_CANCELED.
            finish();
        });
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
    }
}
