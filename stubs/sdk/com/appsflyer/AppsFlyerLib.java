// Stand-in for the install-attribution SDK: an ad/attribution service, so tracking does
// nothing beyond keeping the dev key.
package com.appsflyer;

import android.app.Application;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        // This stub only keeps the key, unlike AppsFlyer's SDK, which starts reporting installs
        // and sessions here.
        this.devKey = devKey;
    }
}
