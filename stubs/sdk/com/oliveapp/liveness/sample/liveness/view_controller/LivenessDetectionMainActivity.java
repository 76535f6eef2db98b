// Stand-in for the liveness SDK's detection screen: the frame device captures one picture
// through the system camera within a 30 s countdown; its bytes are the liveness data.
package com.oliveapp.liveness.sample.liveness.view_controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.LivenessFrame;
import unnamed.LivenessResult;

public class LivenessDetectionMainActivity extends FragmentActivity {

    private static final int REQUEST_CAPTURE = 0x4C56;
    private static final long COUNTDOWN_MS = 30_000L;
    private static final String STATE_DEADLINE = "liveness_deadline";

    private LivenessFrame frame;
    /** When the countdown ends (elapsedRealtime); 0 while none runs. */
    private long deadline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new LivenessFrame();
        deadline = savedInstanceState == null ? 0 : savedInstanceState.getLong(STATE_DEADLINE);
        if (deadline != 0) {
            return; // recreated while the camera runs: its result still comes
        }
        if (frame.captureIntent().resolveActivity(getPackageManager()) == null) {
            onInitializeFail(new IllegalStateException("No camera app on this device"));
        } else {
            onInitializeSucc();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_DEADLINE, deadline);
    }

    /** Starts the countdown and lets the frame capture through the system camera. */
    public void startVerification() {
        deadline = SystemClock.elapsedRealtime() + COUNTDOWN_MS;
        try {
            startActivityForResult(frame.captureIntent(), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            deadline = 0;
            onLivenessFail(1, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        int left = (int) Math.max(0, deadline - SystemClock.elapsedRealtime());
        deadline = 0;
        Bundle extras = resultCode == RESULT_OK && data != null ? data.getExtras() : null;
        Object picture = extras == null ? null : extras.get("data");
        // Nothing here checks that the photo shows a live face, unlike a liveness detector, which
        // judges the face it watches.
        byte[] bytes = picture instanceof Bitmap ? frame.capture((Bitmap) picture) : null;
        if (bytes == null) {
            onLivenessFail(1, null);
            return;
        }
        onFrameDetected(1, 1, 0, left, frame, new ArrayList<>(Collections.singletonList(0)));
        if (!isFinishing()) {
            onLivenessSuccess(new LivenessResult(bytes), frame);
        }
    }

    /** The detector calls this when the device is ready. */
    public void onInitializeSucc() {
    }

    /** The detector calls this when the device cannot be used. */
    public void onInitializeFail(Throwable throwable) {
    }

    /** The detector calls this when the capture is cancelled or gives no picture. */
    public void onLivenessFail(int resultCode, LivenessResult livenessResult) {
    }

    /** The detector calls this with the captured picture as liveness data. */
    public void onLivenessSuccess(LivenessResult livenessResult, LivenessFrame livenessFrame) {
    }

    /** The detector calls this for each frame, with the countdown's remaining milliseconds. */
    public void onFrameDetected(int index, int total, int code, int countdownTimeMS,
                                LivenessFrame livenessFrame, ArrayList<Integer> codes) {
    }
}
