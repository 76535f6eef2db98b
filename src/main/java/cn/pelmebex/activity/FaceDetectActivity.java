/*
 * Extends the liveness detection screen so that it starts verification as soon as the detector
 * initialises and ends with a result for the caller. Every outcome goes through finishWithResult.
 * Success requires the liveness result to carry livenessData, which is first stored in
 * PersonalInfoHolder. Init failure, liveness failure or an expired countdown return a failure with
 * a message under FAILED_MSG.
 */
package cn.pelmebex.activity;

import android.content.Intent;

import com.oliveapp.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;

import java.util.ArrayList;

import tech.mango.utils.PersonalInfoHolder;

import unnamed.LivenessFrame;
import unnamed.LivenessResult;

public class FaceDetectActivity extends LivenessDetectionMainActivity {

    /**
     * Intent extra key for the failure message; success results carry no Intent.
     */
    public static final String FAILED_MSG = "failed_msg";

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        super.startVerification();
    }

    @Override
    public void onInitializeFail(Throwable throwable) {
        super.onInitializeFail(throwable);
        finishWithResult(false, getResources().getString(R.string.detect_init_fail));
    }

    @Override
    public void onLivenessFail(final int resultCode, final LivenessResult livenessResult) {
        super.onLivenessFail(resultCode, livenessResult);
        finishWithResult(false, getResources().getString(R.string.detect_fail));
    }

    @Override
    public void onLivenessSuccess(final LivenessResult livenessResult, final LivenessFrame livenessFrame) {
        super.onLivenessSuccess(livenessResult, livenessFrame);
        boolean success;
        String failMsg;
        // A success callback without livenessData is still reported to the caller as a failure
        // with the detect_fail message.
        if (null != livenessResult && null != livenessResult.livenessData) {
            PersonalInfoHolder.getInstance().setLivenessData(livenessResult.livenessData);
            failMsg = "";
            success = true;
        } else {
            success = false;
            failMsg = getResources().getString(R.string.detect_fail);
        }
        finishWithResult(success, failMsg);
    }

    @Override
    public void onFrameDetected(int index, int total, int code, int countdownTimeMS, LivenessFrame livenessFrame, ArrayList<Integer> arrayList) {
        super.onFrameDetected(index, total, code, countdownTimeMS, livenessFrame, arrayList);
        // Integer division truncates, so any countdown under one second counts as expired; for
        // example 999 / 1000 is 0, which ends detection as a failure.
        if (countdownTimeMS / 1000 <= 0) {
            finishWithResult(false, getResources().getString(R.string.detect_fail));
        }
    }

    /**
     * Callers must compare against the exact codes 56789 and -11111; runOnUiThread lets the
     * detector callbacks call this from any thread.
     */
    private void finishWithResult(boolean success, String failMsg) {
        runOnUiThread(() -> {
            if (success) {
                setResult(56789);
            } else {
                Intent intent = new Intent();
                intent.putExtra(FAILED_MSG, failMsg);
                setResult(-11111, intent);
            }
            finish();
        });
    }
}
