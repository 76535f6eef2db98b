/*
 * Reports whether the device can give a location, by asking the system's LocationManager about its
 * providers.
 */
package tech.mango.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Device service checks.
 */
public class NetworkUtils {

    /** True when GPS or network location is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; the network provider is checked only when GPS is off.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
