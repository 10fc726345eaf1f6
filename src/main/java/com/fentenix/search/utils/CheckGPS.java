/*
 * Reports whether the device can get a location fix from the satellite provider or the network
 * provider.
 */
package com.fentenix.search.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位是否打开：GPS或网络定位任一打开即可
 */
public class CheckGPS {
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so a device that has only network location switched on still
        // counts as on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
