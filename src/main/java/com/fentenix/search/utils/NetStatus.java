/*
 * Classifies the current connection as a small integer by scanning every network the connectivity
 * service reports for one that is connected. Wi-Fi and mobile networks decide the result; no
 * connection gives 0.
 */
package com.fentenix.search.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络的判断
 *
 */
public class NetStatus {

    /**
     * 网络的检测返回提示
     *
     * @return 0 无网络，1 WIFI，2 cmwap，3 其他移动网络
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Networks are checked in array order, and the first connected Wi-Fi or mobile entry
            // decides the result. A connected network of any other type is skipped.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {// 状态有效
                        NetworkInfo netWorkInfo = info[i];                    // 网络信息对象
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return 1;
                        }  // 判断WIFI
                        else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // 判断3g网络
                            String extraInfo = netWorkInfo.getExtraInfo(); // 获取APN Name
                            //  获取网络接入点名称
                            if ("cmwap".equalsIgnoreCase(extraInfo) || "cmwap:gsm".equalsIgnoreCase(extraInfo))
                                return 2;
                            // Any other mobile access point name gives 3, including a null name,
                            // since equalsIgnoreCase(null) returns false.
                            return 3;
                        }
                    }
                }
            }
        }
        // Reached when the service or its array is missing, or when no Wi-Fi or mobile network is
        // connected.
        return 0;
    }


}
