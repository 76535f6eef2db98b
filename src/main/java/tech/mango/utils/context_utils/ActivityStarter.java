/*
 * Collects a target class and its extras into one Intent through Builder, then starts it from
 * whatever context was given. build hands the builder's own Intent to the starter without copying
 * it, so putExtra calls made on the builder after build still reach that Intent.
 */
package tech.mango.utils.context_utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Starts a screen with its extras: new ActivityStarter.Builder(context, cls).putExtra(k, v)
 * .build().start().
 */
public class ActivityStarter {
    private final Context context;
    private final Intent intent;

    private ActivityStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void start() {
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws; an Activity context keeps the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Builder {
        private final Context context;
        private final Intent intent;

        public Builder(Context context, Class<? extends Activity> cls) {
            this.context = context;
            intent = new Intent(context, cls);
        }

        public Builder putExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        /**
         * A later putExtra with the same key replaces the earlier value.
         */
        public Builder putExtra(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public ActivityStarter build() {
            return new ActivityStarter(context, intent);
        }
    }
}
