/*
 * Reads this app's own version name and version code from PackageManager, looking the package up
 * by the app's own package name.
 */
package com.fentenix.search.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {

    public static String getAppVersionName(Context context) {
        PackageInfo pi = null;
        try {
            pi = getPackageInfo(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo pi = null;
        try {
            pi = getPackageInfo(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for basic package data only, which includes both version fields.
        return pm.getPackageInfo(context.getPackageName(), 0);
    }
}
