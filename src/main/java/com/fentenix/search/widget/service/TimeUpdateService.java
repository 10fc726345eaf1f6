/*
 * Keeps two home-screen widget variants, FentenixLightWidget and FentenixDackWidget, fed with the
 * current time, a news title and weather, all held in the shared WeatherUpdate singleton. A static
 * receiver re-renders the time on every clock broadcast, while a Handler loop on message 0 fetches
 * news and requests a location every 30 minutes and again whenever connectivity changes or the
 * screen turns on. A located address arrives through sendLocation, which runs the weather request
 * on an IO thread and pushes the result to both widgets on the main thread; sendLocationFail
 * instead marks location as off and refreshes news only. The static mCalendar is shared between
 * the time receiver and the weather update time.
 */
package com.fentenix.search.widget.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;

import com.fentenix.search.Constant;
import com.fentenix.search.bean.WeatherUpdate;
import com.fentenix.search.bean.YahuWeather;
import com.fentenix.search.utils.CheckGPS;
import com.fentenix.search.utils.GsonUtils;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.NetStatus;
import com.fentenix.search.utils.SPUtils;
import com.fentenix.search.utils.WriteLogFile;
import com.fentenix.search.weather.bd.LBS_baidu;
import com.fentenix.search.widget.FentenixDackWidget;
import com.fentenix.search.widget.FentenixLightWidget;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements LBS_baidu.CallBack so the location requested in the handler comes back through
 * sendLocation or sendLocationFail.
 */
public class TimeUpdateService extends Service implements LBS_baidu.CallBack {
    private Context context;

    /**
     * Created lazily on the first refresh that has a network, reused by every later refresh, and
     * destroyed in onDestroy.
     */
    private LBS_baidu lbs;
    /**
     * Held in a field so onDestroy can unregister the receiver that checkNetWork creates.
     */
    private BroadcastReceiver mNetReceiver;

    /**
     * Static and shared: the time receiver replaces it on a timezone change and resets it to now
     * on each broadcast, and getWeathInfo formats its last-set time as the weather update time.
     */
    private static Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());

    /**
     * Static receiver for tick, time, date and timezone broadcasts; every broadcast it gets
     * rebuilds the time text and pushes it to both widgets.
     */
    public static BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a timezone change swaps the calendar, so later formatting uses the zone id
            // carried in EXTRA_TIMEZONE.
            if (intent != null) {
                if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    String timezoneId = intent.getStringExtra(Intent.EXTRA_TIMEZONE);
                    mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
                }
            }

            // Runs for every action, so a tick, a manual clock change or a date change all show
            // the current moment.
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            String timeFormat = "MM月dd日 h:mm";
            // Picks the H (0-23) or h (1-12) hour pattern from the user's 24-hour setting.
            boolean b = DateFormat.is24HourFormat(context);
            if (b)
                timeFormat = "MM月dd日 H:mm";
            else
                timeFormat = "MM月dd日 h:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
            // Without this the formatter would use the default zone and ignore a zone taken from
            // the broadcast.
            sdf.setTimeZone(mCalendar.getTimeZone());
            String s = sdf.format(mCalendar.getTime());
            // The pattern has one space, so for 14:07 on 5 March in 24-hour mode "03月05日 14:07"
            // splits into "03月05日" for setTime and "14:07" for setData.
            String[] split = s.split(" ");
            WeatherUpdate inStance = WeatherUpdate.getInStance();
            inStance.setTime(split[0]);
            inStance.setData(split[1]);
            L.e("tag", "---------->>>" + s);
            // The location flag follows the GPS state on every tick, so the widgets reflect it
            // without waiting for the next weather refresh.
            if (CheckGPS.isOPen(context)){
                inStance.setLoaction(true);
            }else {
                inStance.setLoaction(false);
            }
            FentenixLightWidget.updateAppWidgetTime(context, inStance);
            FentenixDackWidget.updateAppWidgetTime(context, inStance);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {

            // Stored so the handler and the Rx callbacks can reach the service as a Context.
            context = this;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // Registered at runtime, since Android delivers ACTION_TIME_TICK only to receivers
            // registered this way.
            registerReceiver(mTimeTickReceiver, filter);

            // Records a refresh start time only while the stored value is still the 0 default, so
            // later service starts keep the first recorded time.
            Long setWeatherStartUptime = (Long) SPUtils.get(context, "setWeatherStartUptime", 0L);
            if (setWeatherStartUptime == 0L) {
                SPUtils.put(context, "setWeatherStartUptime", System.currentTimeMillis());
                WeatherUpdate inStance = WeatherUpdate.getInStance();
                inStance.setWeatherStartUptime(System.currentTimeMillis());
                L.e("tag", "--------》》》保存,刷新的起始时间" + inStance.getWeatherStartUptime());
            }
            // Network listener first, then an immediate message 0 so the first news and location
            // request does not wait 30 minutes.
            checkNetWork();
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogFile.writeLog(e.toString(),getClass().getName(),true);
        }

    }

    /**
     * Registers a receiver that triggers an early refresh when connectivity changes or the screen
     * turns on.
     */
    private void checkNetWork() {
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits actions to these two; the check guards the posting of
                // message 0.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    L.e("tag", "---天气位置------->>>" + intent.getAction());
                    int netWorkState = NetStatus.isNetworkAvailable(context);
                    // A zero state from NetStatus means no network, so no refresh is posted;
                    // otherwise the handler drops any pending message 0 first, so repeated
                    // broadcasts do not stack loops.
                    if (netWorkState != 0) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }, netFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the static time receiver that onCreate registered.
        if (mTimeTickReceiver != null) {
            unregisterReceiver(mTimeTickReceiver);
        }
        // Ends the refresh loop and what it started.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
        // Removes the pending 30-minute message so the loop stops with the service.
        handler.removeCallbacksAndMessages(null);
        if (lbs != null) {
            lbs.destroy();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can only be started, not bound.
        return null;
    }

    /**
     * Builds a space-separated address from the callback parts, skipping the city when it equals
     * the province: "P", "C", "D" gives "P C D", while "P", "P", "D" gives "P D".
     */
    @Override
    public void sendLocation(String lat, String lng, String province, String city, String district) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(province);
        stringBuffer.append(" ");
        if (!province.equals(city)) {
            stringBuffer.append(city);
            stringBuffer.append(" ");
        }
        stringBuffer.append(district);
        try {
            // Marks location as available before the weather request, which sets it again once the
            // reply is parsed.
            WeatherUpdate.getInStance().setLoaction(true);
            getWeathInfo(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            L.e("tag", "------------>>请求天气异常--》" + e.getMessage());
        }
        L.e("tag", "当前地址" + stringBuffer.toString());
    }

    @Override
    public void sendLocationFail() {
        try {
            WeatherUpdate inStance = WeatherUpdate.getInStance();
            inStance.setLoaction(false);
            getNewsData();
            FentenixLightWidget.updateAppWidgetTime(context, inStance);
            FentenixDackWidget.updateAppWidgetTime(context, inStance);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("tag", "------------>>请求新闻异常--》" + e.getMessage());
            WriteLogFile.writeLog(e.toString(),getClass().getName(),true);
        }
    }

    /**
     * Fetches weather for the address on an IO thread, fills the WeatherUpdate singleton and, on
     * the main thread, pushes it to both widgets.
     */
    public void getWeathInfo(final String curCity) {
        Observable.create(new ObservableOnSubscribe<WeatherUpdate>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<WeatherUpdate> e) throws Exception {
                // The address is URL-encoded as UTF-8 and substituted for the Constant.YAHU_STANCE
                // placeholder in the URL template.
                String yahuUrl = Constant.YAHU_WEATHER.replace(Constant.YAHU_STANCE, URLEncoder.encode(curCity, "UTF-8"));
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(yahuUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    StringBuilder result = new StringBuilder();
                    // A non-200 reply leaves the body empty; the empty text is still cached and
                    // passed to the parser below.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();

                        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        String line = "";
                        while ((line = br.readLine()) != null) {
                            result.append(line + "\r\n");
                        }
                        br.close();
                    }
                    // The raw reply is cached in preferences under "YahuWeather" before parsing.
                    SPUtils.put(context, "YahuWeather", result.toString());

                    L.e("tag", "----------雅虎天气信息-->>>" + result.toString());

                    YahuWeather yahuWeather = GsonUtils.json2Bean(result.toString(), YahuWeather.class);
                    WeatherUpdate inStance = WeatherUpdate.getInStance();
                    inStance.setLoaction(true);
                    inStance.setCity(curCity);

                    L.e("tag", "天气位置-------" + inStance.getCity());

                    boolean b = DateFormat.is24HourFormat(context);
                    String timeFormat = "h:mm";
                    if (b)
                        timeFormat = "H:mm";
                    SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
                    // Formats mCalendar, which holds the time of the latest time broadcast, not
                    // the time of this fetch.
                    String updateTime = sdf.format(mCalendar.getTime());
                    inStance.setUpdateTime(updateTime);

                    inStance.setCurrent(yahuWeather.query.results.channel.item.condition.temp + "°");

                    List<YahuWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> forecastBeanList = yahuWeather.query.results.channel.item.forecast;
                    YahuWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ConditionBean conditionBean = yahuWeather.query.results.channel.item.condition;
                    // Low and high come from the first forecast entry; the current temperature
                    // comes from condition.
                    inStance.setLow(forecastBeanList.get(0).low);
                    inStance.setHigh(forecastBeanList.get(0).high);
                    String s = "";
                    // Maps the numeric condition code to one of three labels or "晴" by range: 32
                    // falls in 29 to 34 and gives "晴", 47 gives "雨", and anything past 47 falls to
                    // "多云", as do values of 4 or less.
                    int code = Integer.valueOf(conditionBean.code);
                    if (code <= 4) {
                        s = "多云";
                    } else if (code >= 5 && code <= 12) {
                        s = "雨";
                    } else if (code >= 13 && code <= 16) {
                        s = "雪";
                    } else if (code >= 17 && code <= 28) {
                        s = "多云";
                    } else if (code >= 29 && code <= 34) {
                        s = "晴";
                    } else if (code >= 35 && code <= 40) {
                        s = "雨";
                    } else if (code >= 41 && code <= 43) {
                        s = "雪";
                    } else if (code == 44) {
                        s = "多云";
                    } else if (code >= 45 && code <= 46) {
                        s = "雪";
                    } else if (code == 47) {
                        s = "雨";
                    } else {
                        s = "多云";
                    }
                    inStance.setType(s);
                    inStance.setCode(code);
                    // Emits only when the whole parse succeeds; any exception is logged and
                    // nothing is emitted, so the widgets keep their previous weather.
                    e.onNext(inStance);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    L.e("tag", "------------>>请求天气异常" + e1.getMessage());
                    WriteLogFile.writeLog(e1.toString(),getClass().getName(),true);
                } finally {
                    if (connection !=null)
                        connection.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherUpdate>() {
                    // Runs on the main thread and redraws both widget variants with the filled
                    // singleton.
                    @Override
                    public void accept(@NonNull WeatherUpdate s) throws Exception {
                        FentenixLightWidget.updateAppWidgetTime(context, s);
                        FentenixDackWidget.updateAppWidgetTime(context, s);
                    }
                });
    }


/* 获取对应的城市ID */
    public List<String> getCityCode(String sKey, boolean bFlag) {
        // Searches the cityIds.txt asset, whose lines start with L1, L2 or L3 and hold a name
        // between the first and last colon and a code after the last colon. With bFlag false it
        // returns every L3 entry whose name overlaps sKey; with bFlag true it returns one code for
        // the three names in sKey.
        List<String> items = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("cityIds.txt");
            // An early return here yields null, since the list is not yet created.
            if (is == null) {
                return items;
            }
            InputStreamReader inputReader = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            items = new ArrayList<String>();
            String curCode1 = null,curCode2 = null;
            L.i("开始查找");
            String cityName1="", cityName2="", cityName3="";
            String cityCode1="",cityCode2="",cityCode3="";
            // sKey must hold three names joined by "&"; fewer parts throw, and the catch makes the
            // method return null.
            if (bFlag) {
                String[] citys = sKey.split("&");
                cityName1 = citys[0];
                cityName2 = citys[1];
                cityName3 = citys[2];
            }
            while ((line = bufReader.readLine()) != null) {
                if (!bFlag) {
                    // L1 and L2 lines only remember their names, so each later L3 match is
                    // labelled with the most recent parents.
                    if (line.startsWith("L1")) {
                        curCode1=line.substring(line.indexOf(":")+1, line.lastIndexOf(":"));
                    } else if (line.startsWith("L2")) {
                        curCode2=line.substring(line.indexOf(":")+1, line.lastIndexOf(":"));
                    } else if (line.startsWith("L3")) {
                        String curCode3 = line.substring(line.indexOf(":") + 1, line.lastIndexOf(":"));
                        if (curCode3 != null && curCode3.length() > 0) {
                            // Matches either way round: for sKey "AB", an L3 name "A" or "ABC"
                            // both match and are added as "L1name_L2name_A:code".
                            if(sKey.contains(curCode3) || curCode3.contains(sKey)){
                                L.i(curCode1 + " - " + curCode2 + " - " + curCode3 + ":" + line.substring(line
                                        .lastIndexOf(":") + 1));
                                items.add(curCode1 + "_" + curCode2 + "_" + curCode3 + ":" + line.substring(line
                                        .lastIndexOf(":") + 1));
                            }
                        }
                    }
                }else{
                    // Exact name match on the second colon-separated field, so "L3:Name:123456789"
                    // gives code "123456789".
                    if (line.startsWith("L1") && line.split(":")[1].equals(cityName1))
                        cityCode1 = line.substring(line.lastIndexOf(":") + 1);
                    else if (line.startsWith("L2") && line.split(":")[1].equals(cityName2)) {
                        cityCode2 = line.substring(line.lastIndexOf(":") + 1);
                    }else if (line.startsWith("L3") && line.split(":")[1].equals(cityName3)) {
                        // Stops at the first L3 match, so L1 and L2 codes reflect only lines read
                        // up to that point.
                        cityCode3 = line.substring(line.lastIndexOf(":") + 1);
                        // 找到第三级城市后停止读取
                        break;
                    }
                }
            }

            // 如果是需要城市代码，并且已找到
            if (bFlag) {
                // Prefers the L3 code, then L2, then L1, taking a code only if it is exactly nine
                // characters long.
                if (cityCode3 != "" && cityCode3.length() == 9) {
                    items.add(cityCode3);
                    return items;
                }
                if (cityCode2 != "" && cityCode2.length() == 9) {
                    items.add(cityCode2);
                    return items;
                }
                if (cityCode1 != "" && cityCode1.length() == 9) {
                    items.add(cityCode1);
                    return items;
                }
            }
            L.i("结束查找");
            // Returns an empty list when nothing matched.
            return items;
        } catch (Exception ex) {
            L.e("initCityCode " + ex.toString());
            WriteLogFile.writeLog(ex.toString(),getClass().getName(),true);
        } finally { // 关闭文件流
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    WriteLogFile.writeLog(ex.toString(),getClass().getName(),true);
                }
            }
        }
        // Reached only after an exception, so errors give null while no match gives an empty list.
        return null;
    }


    /**
     * Drives the refresh loop: every message 0 fetches news and asks for a location when the
     * network is up, then schedules the next run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Drops any pending message 0, so early triggers from onCreate or the network
                // receiver replace the scheduled run instead of adding a second loop.
                handler.removeMessages(0);
                int netWorkState = NetStatus.isNetworkAvailable(context);
                if (netWorkState != 0) {
                    getNewsData();
                    // 获取当前位置
                    if (lbs == null) {
                        // getApplication and this service are passed so the location result comes
                        // back through the CallBack methods.
                        lbs = new LBS_baidu(getApplication(), TimeUpdateService.this);
                    }
                    lbs.reqLocation();
                }
                // Reschedules after 30 * 60 * 1000 = 1,800,000 ms, whether or not the network was
                // available.
                handler.sendEmptyMessageDelayed(0, 30 * 60 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                L.e("tag", "------------>>请求新闻异常--》" + e.getMessage());
                WriteLogFile.writeLog(e.toString(),getClass().getName(),true);
            }
            L.e("tag", "---------->>>天气");
        }
    };

    /**
     * Fetches the news JSON on an IO thread and, on the main thread, stores its "title" in the
     * singleton and redraws both widgets.
     */
    private void getNewsData() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(Constant.NEWS_URL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestProperty("Charset", "utf-8");
                    StringBuilder result = new StringBuilder();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();

                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            result.append(line);
                        }
                    }
                    // An empty body, as after a non-200 reply, emits nothing, so the previous news
                    // stays on the widgets.
                    if (!result.toString().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        L.e("tag", "新闻------------>>" + jsonObject.toString());
                        // Only the "title" field is taken; a missing field throws inside the try
                        // and is logged.
                        String title = jsonObject.getString("title");
                        e.onNext(title);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    L.e("tag", "---------》》》获取新闻异常" + e1.getMessage());
                    WriteLogFile.writeLog(e1.toString(),getClass().getName(),true);
                } finally {
                    if (connection !=null)
                        connection.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        // Only the news field changes here; time and weather fields keep whatever
                        // the other paths last set.
                        WeatherUpdate inStance = WeatherUpdate.getInStance();
                        inStance.setNews(s);
                        FentenixLightWidget.updateAppWidgetTime(context, inStance);
                        FentenixDackWidget.updateAppWidgetTime(context, inStance);
                    }
                });

    }


}
