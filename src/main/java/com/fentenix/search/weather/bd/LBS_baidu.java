/*
 * Wraps the shared App.locationService to obtain one complete position and pass it to a CallBack.
 * The constructor registers a listener and starts the service. reqLocation and removeLocation
 * start and stop it, and isReq makes a repeated call of either do nothing. A result without a city
 * or district counts as a miss, and after more than 20 misses the service stops and
 * sendLocationFail fires. A complete result stops the service and sends the coordinates and
 * trimmed names, and destroy stops the service and detaches the listener.
 */
package com.fentenix.search.weather.bd;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fentenix.search.App;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.WriteLogFile;

/**
 * 百度定位sdk 有些讲究
 */
public class LBS_baidu {

    private LocationService locationService;
    private MyBDLocationListener listener;
    CallBack callback;
    Context ctx;
    /**
     * True from a start until the next stop, so that starts and stops alternate.
     */
    boolean isReq;
    /**
     * Counts incomplete results since the last start; the constructor and reqLocation reset it to
     * 0.
     */
    int re_loc_num;

    /**
     * Registers the listener and starts the shared App.locationService at once, which counts as a
     * request. Any exception is only logged, so the object may exist without a working service.
     */
    public LBS_baidu(Context context, CallBack callback) {
        this.callback = callback;
        this.ctx = context;
        try {
            locationService = App.locationService;

            listener = new MyBDLocationListener();
            locationService.registerListener(listener);
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            locationService.start();
            isReq = true;

            re_loc_num = 0;
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogFile.writeLog(e.toString(), getClass().getName(), true);
        }
    }


    public void reqLocation() {
        if (!isReq) {//是否重复请求
            try {
                isReq = true;
                // Resetting the count gives each new request a fresh allowance of misses.
                re_loc_num = 0;
                locationService.start();
            } catch (Exception e) {
                WriteLogFile.writeLog(e.toString(), getClass().getName(), true);
            }
        }
    }

    public void removeLocation() {
        if (isReq) {
            try {
                isReq = false;
                locationService.stop();
            } catch (Exception e) {
                WriteLogFile.writeLog(e.toString(), getClass().getName(), true);
            }
        }
    }

    /**
     * Also takes this instance's listener off the shared service.
     */
    public void destroy() {
        removeLocation();
        // The check covers a constructor that found App.locationService null.
        if (locationService != null) {
            locationService.unregisterListener(listener);
        }
    }

    class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                L.e("tag", "定位成功: 纬度:" + location.getLatitude() + " 精度:" + location.getLongitude() + " 省:"
                        + location.getProvince() + " 城市:" + location.getCity() + " 行政区:" + location.getDistrict());
            }

            // A null location, or one with no city or district, is a miss. After 20 earlier misses
            // the 21st makes re_loc_num 21, which passes the limit.
            if (location == null || location.getCity() == null || location.getDistrict() == null) {
                re_loc_num++;
                if (re_loc_num > 20) {
                    removeLocation();
                    if (callback != null) {
                        callback.sendLocationFail();
                    }
                }
            } else {

                // The service is stopped first, so isReq is already false when the callback runs,
                // and the callback can call reqLocation to start a new request.
                removeLocation();
                if (callback != null) {
                    // Each name loses its last character before it is sent, so a three-character
                    // district arrives as its first two characters.
                    String province = location.getProvince();
                    String city = location.getCity();
                    String district = location.getDistrict();
                    //去掉省市区后面的字
                    callback.sendLocation(location.getLatitude() + "", location.getLongitude() + "", province.substring(0, province.length() - 1), city.substring(0, city.length() - 1), district.substring(0, district.length() - 1));
                    L.e("tag", "定位成功: 纬度:" + location.getLatitude() + " 精度:" + location.getLongitude() + " 省:"
                            + location.getProvince() + " 城市:" + location.getCity() + " 行政区:" + location.getDistrict());
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    public interface CallBack {
        /**
         * lat and lng are the doubles turned into strings by concatenation, so 30.5 becomes
         * "30.5".
         */
        void sendLocation(String lat, String lng, String province, String city, String district);

        void sendLocationFail();
    }
}
