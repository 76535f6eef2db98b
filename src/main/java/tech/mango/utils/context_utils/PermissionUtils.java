/*
 * Checks and requests runtime permissions, then report sorts the outcome into three lists for a
 * PermissionCallback. A request that is not already fully granted goes through ResultLauncher's
 * headless holder fragment. That fragment stores the callback under a request code and hands the
 * system's answer back to report. The request code comes from a static counter shared by all
 * calls.
 */
package tech.mango.utils.context_utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions2.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. The answer splits them into granted, denied (may be asked again)
 * and denied for good (the system no longer shows the request).
 */
public class PermissionUtils {
    private static int nextRequestCode = 1;

    public static boolean hasPermissions(FragmentActivity activity, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; an empty array counts as all
            // granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The camera permission. */
    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback) {
        requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, callback);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback callback) {
        requestPermissions(fragment.getActivity(), permissions, callback);
    }

    /** Answers at once when all are granted; otherwise asks the system. */
    public static void requestPermissions(FragmentActivity activity, String[] permissions, PermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            // A new int array is all zeros, and PERMISSION_GRANTED is 0, so report files every
            // permission under granted.
            int[] results = new int[permissions.length];
            report(activity, permissions, results, callback);
            return;
        }
        ResultLauncher.HolderFragment holder = ResultLauncher.holder(activity);
        // Masking keeps the code within 0 to 255: after 255, the counter's 256 maps to 0, then 1
        // again. A still-pending callback under a reused code is replaced.
        int requestCode = nextRequestCode++ & 0xff;
        holder.permissionCallbacks.put(requestCode, callback);
        holder.requestPermissions(permissions, requestCode);
    }

    static void report(FragmentActivity activity, String[] permissions, int[] results, PermissionCallback callback) {
        List<Permission> granted = new ArrayList<>();
        List<Permission> denied = new ArrayList<>();
        List<Permission> deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // For a denied permission, true means the system would still show its dialog, so it
            // counts as denied; false counts it as denied for good.
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            Permission permission = new Permission(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED, rationale);
            (permission.granted ? granted : rationale ? denied : deniedForever).add(permission);
        }
        callback.onPermissionResult(granted.toArray(new Permission[0]), denied.toArray(new Permission[0]),
                deniedForever.toArray(new Permission[0]));
    }

    public interface PermissionCallback {
        void onPermissionResult(Permission[] granted, Permission[] denied, Permission[] deniedForever);
    }
}
