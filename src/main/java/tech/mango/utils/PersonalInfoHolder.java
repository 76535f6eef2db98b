/*
 * Keeps one shared instance that pairs a private SharedPreferences file, which survives restarts,
 * with plain fields that last only while the process lives. init must run before getInstance,
 * which otherwise returns null. Gson turns the PersonalInfo into a JSON string for storage and
 * back again on each read. The latest-status key and the shown mark work together so that each new
 * application state gets one popup.
 */
package tech.mango.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import tech.mango.mvp.beans.PersonalInfo;

/**
 * What the app holds of the user: the accepted policy and the personal info (kept across
 * launches), the face check's liveness data and whether the newest status's message was shown
 * (this run).
 */
public class PersonalInfoHolder {
    private static PersonalInfoHolder instance;
    private final Context context;
    private final SharedPreferences preferences;
    private byte[] livenessData;
    private boolean messageShown;
    private String latestStatus;
    private boolean pending;

    private PersonalInfoHolder(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("personal_info", Context.MODE_PRIVATE);
    }

    /** Binds the holder to this app's storage; called before any screen reads it. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // This compares references, so a repeat init with the same application context keeps the
        // instance and so keeps in-memory fields such as livenessData and messageShown.
        if (instance == null || instance.context != app) {
            instance = new PersonalInfoHolder(app);
        }
    }

    public static PersonalInfoHolder getInstance() {
        return instance;
    }

    public boolean isPolicyAccepted() {
        return preferences.getBoolean("policy_accepted", false);
    }

    public void setPolicyAccepted(boolean accepted) {
        preferences.edit().putBoolean("policy_accepted", accepted).apply();
    }

    public PersonalInfo getPersonalInfo() {
        // The JSON is parsed afresh on each call, so edits to the returned object stay unsaved
        // until setPersonalInfo is called; with no stored string, Gson returns null.
        return new Gson().fromJson(preferences.getString("personal_info", null), PersonalInfo.class);
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        // Storing null removes the key, so a later getPersonalInfo returns null.
        preferences.edit().putString("personal_info", personalInfo == null ? null : new Gson().toJson(personalInfo)).apply();
    }

    public byte[] getLivenessData() {
        return livenessData;
    }

    public void setLivenessData(byte[] livenessData) {
        this.livenessData = livenessData;
    }

    public synchronized boolean isMessageShown() {
        return messageShown;
    }

    public synchronized void setMessageShown(boolean messageShown) {
        this.messageShown = messageShown;
    }

    /** The newest application's id and status; a new one clears the shown mark for its popup. */
    public synchronized void setLatestStatus(String latestStatus) {
        // latestStatus must not be null, since equals is called on it; repeating the current value
        // leaves messageShown as it is.
        if (!latestStatus.equals(this.latestStatus)) {
            this.latestStatus = latestStatus;
            messageShown = false;
        }
    }

    /** Whether a face check awaits its application; the passed check clears it. */
    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
