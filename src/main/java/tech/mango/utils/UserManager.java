/*
 * Stores the signed-in UserBean as Gson JSON in a private SharedPreferences file and reads it back
 * on demand, through one instance set up by init. getMobile and logout build on getUser and on the
 * stored key. logout also clears PersonalInfoHolder, so that holder must be initialized too.
 */
package tech.mango.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import tech.mango.mvp.beans.UserBean;

/**
 * The logged-in user, kept across launches; null when nobody is logged in.
 */
public class UserManager {
    private static UserManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private UserManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Binds the manager to this app's storage; called before any screen reads it. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // This is the same reference check as in PersonalInfoHolder.init: only a different
        // application context replaces the instance.
        if (instance == null || instance.context != app) {
            instance = new UserManager(app);
        }
    }

    public static UserManager getInstance() {
        return instance;
    }

    public UserBean getUser() {
        // When no user is stored the string is null, and Gson turns that into a null user.
        return new Gson().fromJson(preferences.getString("user", null), UserBean.class);
    }

    public void saveUser(UserBean user) {
        preferences.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public String getMobile() {
        UserBean user = getUser();
        return user == null ? null : user.getMobile();
    }

    /** Forgets the user and the user's personal info. */
    public void logout() {
        preferences.edit().remove("user").apply();
        PersonalInfoHolder.getInstance().setPersonalInfo(null);
    }
}
