/*
 * Application subclass that runs once per process before any screen. It sets up the LitePal
 * database, keeps the application context, starts TimeUpdateService and creates the shared
 * LocationService. It also holds static state that screens read and write through the getters and
 * setters: a news value and a weather city, plus a first-load flag for weather.
 */
package com.fentenix.search;

import android.content.Context;
import android.content.Intent;

import com.fentenix.search.utils.L;
import com.fentenix.search.weather.bd.LocationService;
import com.fentenix.search.widget.service.TimeUpdateService;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class App extends LitePalApplication {
    public static Context mContext;
    public static LocationService locationService;//定位服务
    public static boolean isFirstloadWeather = true;//是否首次加载天气
    private static String mNews;
    private static String mWeatherCity;

    public static String getmNews() {
        return mNews;
    }

    public static void setmNews(String mNews) {
        App.mNews = mNews;
    }

    public static String getmWeatherCity() {
        return mWeatherCity;
    }

    public static void setmWeatherCity(String mWeatherCity) {
        App.mWeatherCity = mWeatherCity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);

        mContext = getApplicationContext();
        // Calls the receiver's handler directly with a null Intent, so it runs once at startup
        // before the service is started; that handler must therefore cope with having no intent.
        TimeUpdateService.mTimeTickReceiver.onReceive(getApplicationContext(), null);
        Intent timeIntent = new Intent(getApplicationContext(), TimeUpdateService.class);
        getApplicationContext().startService(timeIntent);

        // Built after mContext is set, from the application context, so the service does not hold
        // a reference to any activity.
        locationService = new LocationService(getApplicationContext());
        L.e("tag", "------------ locationService = new LocationService(getApplicationContext());-------->>>>>");

    }
}
