/*
 * Wraps a single LocationClient: listeners are added and removed, options are applied, and start
 * and stop run under one lock.
 */
package com.fentenix.search.weather.bd;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：App 里唯一的定位客户端，LBS_baidu 在它上面注册监听、开始与停止定位
 */
public class LocationService {
    private final LocationClient client;
    private final Object objLock = new Object();

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 需要地址信息，每3秒定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        // The span is in milliseconds.
        option.setScanSpan(3000);
        return option;
    }

    public void start() {
        synchronized (objLock) {
            // isStarted is checked under the lock, so two threads cannot both start the client.
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            // Calls stop whether or not the client is running.
            client.stop();
        }
    }
}
