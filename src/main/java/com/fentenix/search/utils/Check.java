/*
 * Tells whether the share clients are installed by looking up their package names in the
 * PackageManager; a lookup that fails counts as not installed.
 */
package com.fentenix.search.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查分享的客户端是否安装
 */
public class Check {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isSinaClientAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks only for basic info. The result is ignored, because only whether the
            // lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
