/*
 * Keeps every placed copy of the widget_light_ui home-screen widget showing its click targets, the
 * clock and cached weather. onReceive pushes a clock-only layout until updateAppWidgetTime has
 * stored a WeatherUpdate in mInstance; after that, onUpdate repaints the full layout from that
 * object. onEnabled sets the shared location flag that updateAppWidgetTime reads to choose between
 * a location prompt and the weather block, and starts TimeUpdateService, which onDisabled stops.
 * Every push targets this provider's ComponentName, so all of its instances change together.
 */
package com.fentenix.search.widget;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.fentenix.search.R;
import com.fentenix.search.SearchActivity;
import com.fentenix.search.bean.WeatherUpdate;
import com.fentenix.search.utils.CheckGPS;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.TimeUtil;
import com.fentenix.search.utils.WriteLogFile;
import com.fentenix.search.weather.WeatherActivity;
import com.fentenix.search.widget.service.TimeUpdateService;

import io.reactivex.annotations.NonNull;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * Same behaviour as FentenixDackWidget, but it draws widget_light_ui and pushes only to instances of
 * this provider.
 */
public class FentenixLightWidget extends AppWidgetProvider {

    /**
     * 最近一次的天气数据
     */
    private static WeatherUpdate mInstance;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        try {
            // Nothing is painted here until weather data has been cached; before that, the
            // clock-only push in onReceive covers the widget.
            if (mInstance != null)
                updateAppWidgetTime(context, mInstance);
        } catch (Exception e) {
            e.printStackTrace();
            // Logged and swallowed, so a failing getter inside updateAppWidgetTime ends only this
            // callback.
            WriteLogFile.writeLog(e.toString(), getClass().getName(), true);
        }

        L.e("tag", "----5----------_>>>>启动HooyuuWidget");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onUpdate and the other callbacks run inside super first. The layout pushed here carries
        // only the click targets and the clock text, so it goes out only before weather data is
        // cached.
        super.onReceive(context, intent);
        try {
            // Pushing by ComponentName instead of the given ids updates every placed copy of this
            // widget.
            ComponentName thisWidget = new ComponentName(context, FentenixLightWidget.class);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_light_ui);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Click targets must be attached to each new RemoteViews, because a full update
            // replaces the earlier views and their taps.
            initEvent(context, views);
            initViewData(views);
            // Instruct the widget manager to update the widget
            if (mInstance == null)
                appWidgetManager.updateAppWidget(thisWidget, views);
            L.e("tag", "----4----------_>>>>启动HooyuuWidget");
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogFile.writeLog(e.toString(), getClass().getName(), true);
        }
    }

    /* 绑定点击事件 */
    private static void initEvent(Context context, RemoteViews views) {
        // Request code 0 and flags 0 throughout; clock and date reuse searchIntent, so the system
        // returns the same token as searchPendingIntent and all three open SearchActivity.
        Intent searchIntent = new Intent(context, SearchActivity.class);
        PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 0, searchIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_search_rl, searchPendingIntent);
        views.setOnClickPendingIntent(R.id.widget_search_go_tv, searchPendingIntent);

        Intent weatherIntent = new Intent(context, WeatherActivity.class);
        // The weather intent targets a different activity and so gets a separate token; the block
        // ll and the location prompt both open WeatherActivity.
        PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 0, weatherIntent, 0);
        views.setOnClickPendingIntent(R.id.ll, weatherPendingIntent);
        views.setOnClickPendingIntent(R.id.widget_search_loaction_tv, weatherPendingIntent);

        PendingIntent clockPendingIntent = PendingIntent.getActivity(context, 0, searchIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_search_time_tv, clockPendingIntent);

        PendingIntent calendarPendingIntent = PendingIntent.getActivity(context, 0, searchIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_search_date_tv, calendarPendingIntent);
    }

    /* 初始化数据 */
    private void initViewData(RemoteViews views) {
        // Before any weather data arrives, this clock string is the only text the layout receives.
        views.setTextViewText(R.id.widget_search_time_tv, TimeUtil.getStringTime());
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        L.e("tag", "----3----------_>>>>启动HooyuuWidget");
    }

    @Override
    public void onDisabled(Context context) {
        // Called after the last instance is gone. The service is shared with FentenixDackWidget, so
        // this also stops it for that widget.
        super.onDisabled(context);
        Intent intent = new Intent(context, TimeUpdateService.class);
        context.stopService(intent);
        L.e("tag", "----2----------_>>>>启动HooyuuWidget");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // When the first instance is placed, the shared location flag is set from CheckGPS;
        // updateAppWidgetTime reads it to choose the prompt or the weather block.
        WeatherUpdate inStance = WeatherUpdate.getInStance();
        if (CheckGPS.isOPen(context)) {
            inStance.setLoaction(true);
        } else {
            inStance.setLoaction(false);
        }
        Intent intent = new Intent(context, TimeUpdateService.class);
        // Runs from the first placed instance until onDisabled stops it after the last one is
        // removed.
        context.startService(intent);
        L.e("tag", "----1----------_>>>>启动HooyuuWidget");
        // The callbacks are empty, so the permission result changes nothing in this class; the
        // flag above stays as CheckGPS reported it.
        HiPermission.create(context).checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String permission, int position) {
            }

            @Override
            public void onGuarantee(String permission, int position) {
            }
        });
    }


    /**
     * Caches instance first, which switches onReceive off and lets onUpdate repaint. Location off
     * shows only the prompt and hides ll without setting any text; location on shows ll and fills
     * each field whose getter is not null, leaving the others at their layout text.
     */
    public static void updateAppWidgetTime(Context context, WeatherUpdate instance) {
        mInstance = instance;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_light_ui);
        initEvent(context, views);
        if (!instance.isLoaction()) {
            views.setViewVisibility(R.id.widget_search_loaction_tv, View.VISIBLE);
            views.setViewVisibility(R.id.ll, View.GONE);
        } else {
            views.setViewVisibility(R.id.widget_search_loaction_tv, View.GONE);
            views.setViewVisibility(R.id.ll, View.VISIBLE);
            if (null != instance) {
//                当前天气的时间24H
                views.setTextViewText(R.id.widget_search_time_tv, instance.getData());
//              当前地址
                if (instance.getCity() != null) {
                    // One trailing space follows the city, for example "Paris ".
                    StringBuffer s = new StringBuffer();
                    s.append(instance.getCity());
                    s.append(" ");
                    views.setTextViewText(R.id.widget_search_add_tv, s.toString());
                }
//                天气类型与气温
                if (instance.getType() != null) {
                    // Type, a space, then the current value, so 晴 and 25 give "晴 25"; the icon is
                    // set only here, so a null type keeps the layout's default image.
                    StringBuffer sw = new StringBuffer();
                    sw.append(instance.getType());
                    sw.append(" ");
                    sw.append(instance.getCurrent());
                    views.setTextViewText(R.id.widget_search_weather, sw.toString());
                    setWeather(instance, views);
                }
//                最新时间时间与星期
                if (instance.getTime() != null) {
                    // getTime and TimeUtil's weekday, joined by one space.
                    StringBuffer sw = new StringBuffer();
                    sw.append(instance.getTime());
                    sw.append(" ");
                    sw.append(TimeUtil.getWeek());
                    views.setTextViewText(R.id.widget_search_date_tv, sw.toString());
                }
            }
//                最新新闻
            if (instance.getNews() != null) {
                // News is set only on the location-on path, and a null getNews leaves the layout's
                // text in place.
                views.setTextViewText(R.id.widget_search_news, instance.getNews());
            }
        }
        ComponentName mComponentName = new ComponentName(context, FentenixLightWidget.class);
        // A single update replaces the views of every instance of this provider.
        appWidgetManager.updateAppWidget(mComponentName, views);
    }

    /**
     * Exact equality against four weather words picks the icon; any other text, including a
     * compound type like 小雨, takes the else branch and shows the same icon as 晴.
     */
    private static void setWeather(@NonNull WeatherUpdate instance, RemoteViews v) {
        if (instance.getType() != null) {
            if (instance.getType().equals("晴")) {
                v.setImageViewResource(R.id.widget_search_weather_iv, R.drawable.w_00_b);
            } else if (instance.getType().equals("雨")) {
                v.setImageViewResource(R.id.widget_search_weather_iv, R.drawable.w_09_b);
            } else if (instance.getType().equals("雪")) {
                v.setImageViewResource(R.id.widget_search_weather_iv, R.drawable.w_16_b);
            } else if (instance.getType().equals("多云")) {
                v.setImageViewResource(R.id.widget_search_weather_iv, R.drawable.w_01_b);
            } else {
                v.setImageViewResource(R.id.widget_search_weather_iv, R.drawable.w_00_b);
            }
        }
    }
}
