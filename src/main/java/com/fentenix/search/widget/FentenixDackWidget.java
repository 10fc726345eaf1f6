/*
 * Keeps every placed copy of the widget_dack_ui home-screen widget showing its click targets, the
 * clock and, once available, weather data. Each broadcast rebuilds a RemoteViews with taps that
 * open SearchActivity or WeatherActivity. The static updateAppWidgetTime paints weather, city,
 * date and news from a WeatherUpdate and stores it in mInstance. Until that first store, onReceive
 * pushes a clock-only layout; after it, onReceive stops pushing and onUpdate repaints from the
 * cached object. onEnabled seeds the shared location flag and starts TimeUpdateService, which
 * onDisabled stops.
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

public class FentenixDackWidget extends AppWidgetProvider {

    /**
     * Only updateAppWidgetTime assigns this; being static, it is shared by every instance and by
     * all broadcasts for as long as the process lives.
     */
    private static WeatherUpdate mInstance;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // With nothing cached this callback paints nothing, and the clock-only push in onReceive
        // keeps the widget filled instead.
        try {
            if (mInstance != null)
                updateAppWidgetTime(context, mInstance);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged and swallowed, so a failing WeatherUpdate getter ends this
            // callback without breaking the broadcast.
            WriteLogFile.writeLog(e.toString(), getClass().getName(), true);
        }

        L.e("tag", "----5----------_>>>>启动HooyuuWidget");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches this broadcast to onUpdate, onEnabled and the rest first. The layout
        // pushed below holds only the click targets and the clock text, so it is sent only while
        // no weather data is cached.
        super.onReceive(context, intent);
        try {
            // Updating by ComponentName rather than by the given ids reaches every placed copy of
            // this widget at once.
            ComponentName thisWidget = new ComponentName(context, FentenixDackWidget.class);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_dack_ui);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // A fresh RemoteViews carries no earlier click targets, so they are attached again on
            // every rebuild or the taps would stop working.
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
        // All four pending intents use request code 0 and flags 0; the clock and date ones wrap
        // the same searchIntent, so the system hands back the same token as searchPendingIntent
        // and all three taps open SearchActivity.
        Intent searchIntent = new Intent(context, SearchActivity.class);
        PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 0, searchIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_search_rl, searchPendingIntent);
        views.setOnClickPendingIntent(R.id.widget_search_go_tv, searchPendingIntent);


        Intent weatherIntent = new Intent(context, WeatherActivity.class);
        // The weather intent names another activity, so it gets its own token despite the shared
        // request code; both the weather block ll and the location prompt open WeatherActivity.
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
        // The clock string from TimeUtil is the only text this layout gets while no weather data
        // is cached.
        views.setTextViewText(R.id.widget_search_time_tv, TimeUtil.getStringTime());
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        L.e("tag", "----3----------_>>>>启动HooyuuWidget");
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed. FentenixLightWidget starts the same
        // TimeUpdateService, so stopping it here also stops it for that widget.
        super.onDisabled(context);

        Intent intent = new Intent(context, TimeUpdateService.class);
        context.stopService(intent);
        L.e("tag", "----2----------_>>>>启动HooyuuWidget");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Runs when the first instance is placed: the shared WeatherUpdate's location flag mirrors
        // CheckGPS, and updateAppWidgetTime later reads it to choose between the location prompt
        // and the weather block.
        WeatherUpdate inStance = WeatherUpdate.getInStance();
        if (CheckGPS.isOPen(context)) {
            inStance.setLoaction(true);
        } else {
            inStance.setLoaction(false);
        }
        Intent intent = new Intent(context, TimeUpdateService.class);
        // Started here and stopped in onDisabled, so its lifetime spans from the first placed
        // instance to the removal of the last.
        context.startService(intent);
        L.e("tag", "----1----------_>>>>启动HooyuuWidget");
        // Every callback only logs, so granting or denying coarse location does not change the
        // flag set above within this class.
        HiPermission.create(context).checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionCallback() {
            @Override
            public void onClose() {
                L.e("tag", "----------FentenixWidget确定0--------");
            }

            @Override
            public void onFinish() {
                L.e("tag", "----------FentenixWidget确定1--------");
            }

            @Override
            public void onDeny(String permission, int position) {
                L.e("tag", "----------FentenixWidget确定2--------");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                L.e("tag", "----------FentenixWidget确定3--------");
            }
        });
    }


    /**
     * Stores instance before reading it, so later onUpdate calls repaint from it and onReceive
     * stops sending its clock-only layout. With location off, only the prompt shows and ll is
     * hidden with no text set; with it on, ll shows and each field is filled, any field whose
     * getter returns null keeping its layout text.
     */
    public static void updateAppWidgetTime(Context context, WeatherUpdate instance) {
        mInstance = instance;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_dack_ui);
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
                    // The city gets one trailing space, so a city of Paris becomes "Paris ".
                    StringBuffer s = new StringBuffer();
                    s.append(instance.getCity());
                    s.append(" ");
                    views.setTextViewText(R.id.widget_search_add_tv, s.toString());
                }
//                天气类型与气温
                if (instance.getType() != null) {
                    // Type, a space, then the current value: a type of 晴 with a current value of
                    // 25 gives "晴 25"; the icon is set only on this path, so a null type leaves
                    // the layout's default image.
                    StringBuffer sw = new StringBuffer();
                    sw.append(instance.getType());
                    sw.append(" ");
                    sw.append(instance.getCurrent());
                    views.setTextViewText(R.id.widget_search_weather, sw.toString());
                    setWeather(instance, views);
                }
//                最新时间时间与星期
                if (instance.getTime() != null) {
                    // The date line joins getTime and the weekday from TimeUtil with a single
                    // space.
                    StringBuffer sw = new StringBuffer();
                    sw.append(instance.getTime());
                    sw.append(" ");
                    sw.append(TimeUtil.getWeek());
                    views.setTextViewText(R.id.widget_search_date_tv, sw.toString());
                }
//                最新新闻
                if (instance.getNews() != null) {
                    views.setTextViewText(R.id.widget_search_news, instance.getNews());
                }
            }
        }
        ComponentName mComponentName = new ComponentName(context, FentenixDackWidget.class);
        // This one call replaces what every instance of the provider showed with the views built
        // above.
        appWidgetManager.updateAppWidget(mComponentName, views);
    }

    /**
     * Matches the type by exact string equality against four words; anything else, such as a
     * compound type like 小雨 that only contains 雨, falls to the else branch and gets the same icon
     * as 晴.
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
