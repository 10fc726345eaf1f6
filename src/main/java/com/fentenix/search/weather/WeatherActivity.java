/*
 * Shows a weather screen: it first fills a forecast list from cached forecast JSON, then requests
 * the device location or, when location is off and none was found before, offers a dialog leading
 * to the system location settings. A location result starts an HTTP fetch of the forecast on an io
 * thread, and the parsed list replaces the shown list on the main thread. The header (city,
 * temperatures, icon, background, update age) is filled by initCurrent from the shared
 * WeatherUpdate singleton and cached YahuWeather JSON, or from fixed defaults. Tapping the refresh
 * row spins an icon and reruns the same load; mAnimator serves as the running-refresh flag that
 * the success, error and location-failure paths clear. Preference keys WeatherJson, YahuWeather
 * and setWeatherStartUptime carry state between runs.
 */
package com.fentenix.search.weather;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.Constant;
import com.fentenix.search.R;
import com.fentenix.search.base.BaseActivity;
import com.fentenix.search.bean.WeatherUpdate;
import com.fentenix.search.bean.YahuWeather;
import com.fentenix.search.utils.CheckGPS;
import com.fentenix.search.utils.GsonUtils;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.SPUtils;
import com.fentenix.search.utils.T;
import com.fentenix.search.utils.TimeUtil;
import com.fentenix.search.utils.WriteLogFile;
import com.fentenix.search.weather.adapter.WeatherAdapter;
import com.fentenix.search.weather.bd.LBS_baidu;
import com.fentenix.search.weather.bean.MyWeatherBean;
import com.fentenix.search.weather.bean.Weather;
import com.fentenix.search.weather.pop.PopLocation;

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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity {
    @InjectView(R.id.weather_add_tv)
    TextView weatherAddTv;
    @InjectView(R.id.weather_update_tv)
    TextView weatherUpdateTv;
    @InjectView(R.id.weather_c_tv)
    TextView weatherCTv;
    @InjectView(R.id.weather_type_iv)
    ImageView weatherTypeIv;
    @InjectView(R.id.weather_maxc_tv)
    TextView weatherMaxcTv;
    @InjectView(R.id.weather_date_tv)
    TextView weatherDateTv;
    @InjectView(R.id.weather_RecyclerView)
    RecyclerView weatherRecyclerView;
    @InjectView(R.id.weather_bg_ll)
    LinearLayout weatherBgLl;
    @InjectView(R.id.weather_x_req_iv)
    ImageView weatherXReqIv;
    @InjectView(R.id.weather_update_rl)
    RelativeLayout weatherUpdateRl;
    /**
     * Created on the first initLoaction subscription, reused afterwards, and released in
     * onDestroy.
     */
    LBS_baidu lbs;
    /**
     * Non-null only while a refresh started by onClick is running; onClick, initData's success
     * handler and stopRefresh test or clear it.
     */
    ObjectAnimator mAnimator;
    /**
     * Built on the first prompt and reused for later ones, with its listener replaced each time.
     */
    PopLocation mPopLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Must follow setContentView so the finder can locate the views that initWeatherData
        // writes to.
        ButterKnife.inject(this);
        initWeatherData();

    }

    private void initWeatherData() {

        try {
            WeatherUpdate inStance = WeatherUpdate.getInStance();

            // The cached list is shown before any network result; getMyWeatherBeen writes the same
            // JSON back under WeatherJson and returns an empty list for an empty string.
            String json = (String) SPUtils.get(mContext, "WeatherJson", "");
            List<MyWeatherBean> myWeatherBeen = getMyWeatherBeen(json);
            if (myWeatherBeen != null) {
                initRec(myWeatherBeen);
            }
            // Once a location has succeeded, the singleton's flag skips the GPS check on later
            // loads.
            if (inStance.isLoaction()) {
                //已经定位了
                initLoaction();
            } else {
                if (CheckGPS.isOPen(mContext)) {
                    initLoaction();
                } else {
                    // This runs on the main thread, so the Handler posts the prompt there after
                    // 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPopLocation == null) {
                                mPopLocation = new PopLocation(mContext);
                            }
                            mPopLocation.setmOnLocationDg(new PopLocation.LocationDg() {
                                @Override
                                public void onCancleLocation() {
                                    mPopLocation.dismissPop();
                                }

                                @Override
                                public void onOkLocation() {
                                    //打开定位界面
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // onActivityResult ignores the request and result codes and
                                    // reruns initWeatherData, which checks GPS again; if it is
                                    // still off, the prompt returns after another 2 s.
                                    startActivityForResult(intent, 0); //此为设置完成后返回到获取界面

                                    mPopLocation.dismissPop();
                                }
                            });
                            mPopLocation.showPop();
                        }
                    }, 2 * 1000);

                    // Skips initCurrent, so the header stays unfilled on this path until a later
                    // load reaches it.
                    return;
                }
            }
            initCurrent();

        } catch (Exception e) {
            // Any exception here, such as malformed cached JSON, skips the rest of the load after
            // logging.
            e.printStackTrace();
                L.e("tag", "-------------" + e.toString());
                WriteLogFile.writeLog(e.toString(), getClass().getName(), true);
            }

    }

    private void initCurrent() {
        // An empty string means no YahuWeather JSON has been stored, which selects the fixed
        // defaults below.
        String yahuW = (String) SPUtils.get(mContext, "YahuWeather", "");
        WeatherUpdate inStance = WeatherUpdate.getInStance();
        if (!yahuW.isEmpty()) {
            YahuWeather yahuWeather = GsonUtils.json2Bean(yahuW, YahuWeather.class);
            inStance.setCurrent(yahuWeather.query.results.channel.item.condition.temp);
            List<YahuWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> forecast = yahuWeather.query.results.channel.item.forecast;
            // Low and high come from the first forecast entry; a null value falls back to "25" or
            // "36".
            inStance.setLow(forecast.get(0).low == null ? "25" : forecast.get(0).low);
            inStance.setHigh(forecast.get(0).high == null ? "36" : forecast.get(0).high);
            YahuWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ConditionBean condition = yahuWeather.query.results.channel.item.condition;
            // A non-numeric code throws NumberFormatException here.
            int code = Integer.valueOf(condition.code);
            L.e("tag", "--------------" + code + "=========" + Integer.valueOf(condition.code));
            String type;
            // The ranges are tested in order, and anything outside them falls to "多云". For
            // example, 32 gives "晴", 11 gives "雨", 44 gives "多云", and 3200 or a negative code
            // gives "多云", the negative one through the first branch.
            if (code <= 4) {
                type = "多云";
            } else if (code >= 5 && code <= 12) {
                type = "雨";
            } else if (code >= 13 && code <= 16) {
                type = "雪";
            } else if (code >= 17 && code <= 28) {
                type = "多云";
            } else if (code >= 29 && code <= 34) {
                type = "晴";
            } else if (code >= 35 && code <= 40) {
                type = "雨";
            } else if (code >= 41 && code <= 43) {
                type = "雪";
            } else if (code == 44) {
                type = "多云";
            } else if (code >= 45 && code <= 46) {
                type = "雪";
            } else if (code == 47) {
                type = "雨";
            } else {
                type = "多云";
            }
            inStance.setType(type);
            inStance.setCode(code);
        } else {
            // Defaults: city "北京", 36/25, current 28, code 30, which the lists below map to the
            // "晴" icon and the cloudy background.
            inStance.setCity("北京");
            inStance.setLow("25");
            inStance.setHigh("36");
            inStance.setCurrent("28");
            inStance.setCode(30);
            inStance.setType("晴");
        }

        // 0 means no refresh time has been stored yet, so the singleton keeps its own start time;
        // a stored value is the moment of the last successful refresh.
        Long setWeatherStartUptime = (Long) SPUtils.get(mContext, "setWeatherStartUptime", 0l);
        inStance.setWeatherEndUptime(System.currentTimeMillis());
        if (setWeatherStartUptime != 0) {
            inStance.setWeatherStartUptime(setWeatherStartUptime);
        }
        weatherAddTv.setText(inStance.getCity());
        String uploadWeathertime = TimeUtil.getUploadWeathertime(inStance.getWeatherStartUptime());
        // When TimeUtil returns the marker "temp", fixed text is shown instead.
        if (uploadWeathertime.equals("temp")) {
            uploadWeathertime = "2小时前";
        }
        weatherUpdateTv.setText(uploadWeathertime);
        // With high "36" and low "25", this shows "36/25°".
        weatherMaxcTv.setText(inStance.getHigh() + "/" + inStance.getLow() + "°");
        weatherCTv.setText(inStance.getCurrent());
        weatherDateTv.setText(TimeUtil.getStringDateTime() + " " + TimeUtil.getWeek());
        // The icon comes from the type text, while the background comes from the numeric code.
        weatherTypeIv.setBackgroundResource(getTypeResId(inStance.getType()));
        getWeatherBg(inStance.getCode());
    }

    private void initLoaction() {
        // The location request starts on an io thread; results are delivered to the consumer on
        // the main thread.
        Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Location> e) throws Exception {
                // The callback is built only once, so it keeps the emitter of the first
                // subscription, and later requests deliver their results through that first
                // stream.
                if (lbs == null) {
                    lbs = new LBS_baidu(mContext, new LBS_baidu.CallBack() {
                        @Override
                        public void sendLocation(String lat, String lng, String province, String city, String district) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(province);
                            stringBuffer.append(" ");
                            // For province "P", city "C" and district "D", the text is "P C D";
                            // when city equals province, the city is left out and the text is "P
                            // D".
                            if (!province.equals(city)) {
                                stringBuffer.append(city);
                                stringBuffer.append(" ");
                            }
                            stringBuffer.append(district);
                            Location l = new Location();
                            l.province = province;
                            l.city = stringBuffer.toString();
                            l.isSucess = true;
                            e.onNext(l);
                            L.e("tag", "---------------位置请求成功" + stringBuffer.toString());
                        }

                        @Override
                        public void sendLocationFail() {
                            // The failure values are only carried along; when isSucess is false
                            // the subscriber logs and ends a running refresh.
                            Location l = new Location();
                            l.province = "北京";
                            l.city = "北京 ";
                            l.isSucess = false;
                            L.e("tag", "---------------位置请求失败");
                            e.onNext(l);
                        }
                    });
                }
                // Runs on every call, including when lbs already exists.
                lbs.reqLocation();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Location>() {
                    @Override
                    public void accept(@NonNull Location s) throws Exception {
                        // On success the forecast is fetched by province, while the joined
                        // location text becomes the displayed city. The located flag lets later
                        // loads skip the GPS check.
                        if (s.isSucess) {
                            initData(s.province);
                            WeatherUpdate inStance1 = WeatherUpdate.getInStance();
                            inStance1.setLoaction(true);
                            inStance1.setCity(s.city);
                            weatherAddTv.setText(s.city);
                        } else {
                            L.e("tag", "--------->>>>>>>>>>>>定位失败");
                            stopRefresh();
                        }
                    }
                });

    }

class Location {
    String province;
    String city;
    boolean isSucess;
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("tag", "---------------->>>" + requestCode + ">>>>>>" + resultCode);
        // Every return, including one from the settings screen, restarts the whole load.
        initWeatherData();
    }

    private void initData(final String city) {
        // Fetches forecast JSON for the given name, which initLoaction passes as the province,
        // parses it off the main thread, and emits the list once.
        Observable.create(new ObservableOnSubscribe<List<MyWeatherBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<MyWeatherBean>> e) throws Exception {
                // 创建URL  
                String u = Constant.Future_Weather + URLEncoder.encode(city, "UTF-8");
                // 创建连接  
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(u);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // 5000 ms for each of connect and read.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestProperty("Charset", "utf-8");
                    StringBuilder sb = new StringBuilder();
                    // A response other than 200 leaves sb empty, so an empty list is emitted. That
                    // hides the refresh row, and a running refresh still finishes through the
                    // delayed step below.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 获取内容  
                        InputStream is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                    }

                    // On any exception here no list is emitted; the error consumer ends a running
                    // refresh instead.
                    List<MyWeatherBean> mys = getMyWeatherBeen(sb.toString());
                    e.onNext(mys);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    WriteLogFile.writeLog(e1.toString(), getClass().getName(), true);
                    e.onError(e1);
                } finally {
                    // Runs on success and failure alike, releasing the connection.
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MyWeatherBean>>() {
                    @Override
                    public void accept(@NonNull List<MyWeatherBean> s) throws Exception {
                        // Only a running refresh gets the delayed finish; on a plain load the list
                        // is just shown.
                        initRec(s);
                        if (mAnimator != null)
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again after the 2 s delay because stopRefresh may
                                    // have cleared mAnimator in the meantime.
                                    if (mAnimator != null) {
                                        if (mAnimator.isRunning()) {
                                            T.show(mContext, "天气刷新成功");
                                        }
                                        // The stored time becomes the start time that initCurrent
                                        // reads, so the shown update age restarts from now.
                                        SPUtils.put(mContext, "setWeatherStartUptime", System.currentTimeMillis());
                                        L.e("tag", "刷新的--------？》》天气刷新成功");
                                        initCurrent();
                                        stopRefresh();
                                    }
                                }
                            }, 2 * 1000);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        stopRefresh();
                    }
                });

    }

    /**
     * Ends a refresh started by onClick, whether or not it brought a forecast, so the next tap
     * starts a new one.
     */
    private void stopRefresh() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void initRec(List<MyWeatherBean> s) {
        // A null or empty list hides the refresh row, which also holds the refresh control.
        // Otherwise a new layout manager and adapter replace the old ones on each call.
        if (s != null && s.size() > 0) {

            weatherUpdateRl.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager l = new LinearLayoutManager(mContext);
            weatherRecyclerView.setLayoutManager(l);
            WeatherAdapter w = new WeatherAdapter(mContext);
            weatherRecyclerView.setAdapter(w);
            w.setmBaseAdapterBeens(s);
        } else {
            weatherUpdateRl.setVisibility(View.GONE);
        }
    }

    private List<MyWeatherBean> getMyWeatherBeen(String json) throws
            JSONException {
        L.e("tag", "-------天气的json" + json);
        List<MyWeatherBean> mys = new ArrayList<>();
        // An empty string yields an empty list without parsing; JSON that is not an object throws
        // JSONException to the caller.
        if (!json.isEmpty()) {
            JSONObject jsonObj = new JSONObject(json);

            // Stores the normalized JSON, so the next start shows this list before the network
            // answers.
            SPUtils.put(mContext, "WeatherJson", jsonObj.toString());
            Weather weather = GsonUtils.json2Bean
                    (jsonObj.toString(), Weather.class);
            // Status 1002 yields an empty list, which hides the refresh row.
            if (weather.status != 1002) {
                //昨天
                MyWeatherBean w = new MyWeatherBean();
                if (weather != null && weather.data != null) {
                    Weather.DataBean.YesterdayBean yesterday = weather.data.yesterday;
                    w.date = getWeek(yesterday.date);
                    w.fengli = yesterday.fl;
                    // For example, "高温30℃" becomes "30" and "低温20℃" becomes "20°"; only the low
                    // keeps a degree sign, which the list display relies on.
                    w.high = yesterday.high.replace("高温", "").replace("℃", "");
                    w.low = yesterday.low.replace("低温", "").replace("℃", "°");
                    w.type = yesterday.type;
                    w.resId = getTypeResId(yesterday.type);
                    mys.add(0, w);
                }

                // Starts at 1, so forecast entry 0 is left out and yesterday takes the first slot.
                // With five forecast entries, the list holds five items.
                for (int i = 1; i < weather.data.forecast.size(); i++) {
                    if (weather != null && weather.data != null) {
                        Weather.DataBean.ForecastBean forecastBean = weather.data.forecast.get(i);
                        MyWeatherBean wh = new MyWeatherBean();
                        wh.type = forecastBean.type;
                        wh.low = forecastBean.low.replace("低温", "").replace("℃", "°");
                        wh.high = forecastBean.high.replace("高温", "").replace("℃", "");
                        wh.fengli = forecastBean.fengli;
                        wh.date = getWeek(forecastBean.date);
                        wh.resId = getTypeResId(forecastBean.type);
                        mys.add(wh);
                    }
                }
            }
        }
        return mys;
    }

    private int getTypeResId(String type) {
        int resId;
        // The first match wins, so "晴转多云" gets the "晴" icon. A type with none of these words gets
        // the same icon as "阴", and a null type throws NullPointerException.
        if (type.contains("晴")) {
            resId = R.drawable.w_00_b;
        } else if (type.contains("多云")) {
            resId = R.drawable.w_01_b;
        } else if (type.contains("阴")) {
            resId = R.drawable.w_02_b;
        } else if (type.contains("雨")) {
            resId = R.drawable.w_09_b;
        } else if (type.contains("雪")) {
            resId = R.drawable.w_16_b;
        } else {
            resId = R.drawable.w_02_b;
        }
        return resId;
    }

    //    0 tornado 龙卷风
//1 tropical storm 热带风暴
//2 hurricane 飓风
//3 severe thunderstorms 强雷暴
//4 thunderstorms 雷阵雨
//5 mixed rain and snow 雨夹雪
//6 mixed rain and sleet 雨夹雪
//7 mixed snow and sleet 雨夹雪
//8 freezing drizzle 冻毛毛雨
//9 drizzle 毛毛雨
//10 freezing rain 冻雨
//11 showers 阵雨
//12 showers 阵雨
//13 snow flurries 散雪
//14 light snow showers 小阵雪
//15 blowing snow 高吹的雪
//16 snow 雪
//17 hail 冰雹
//18 sleet 雨夹雪
//19 dust 灰尘
//20 foggy 雾蒙蒙
//21 haze 阴霾
//22 smoky 烟熏的
//23 blustery 强风
//24 windy 有风
//25 cold 酷寒
//26 cloudy 有云
//27 mostly cloudy (night) 大部分晚上有云
//28 mostly cloudy (day) 大白天的大部分多云
//29 partly cloudy (night) 晚上局部多云
//30 partly cloudy (day) 白天局部多云
//31 clear (night) 清除（夜间）
//32 sunny 晴
//33 fair (night) 展览（夜间）
//34 fair (day) 展览（日）
//35 mixed rain and hail 雨夹雪
//36 hot 热
//37isolated thunderstorms孤立的雷暴
//38scattered thunderstorms分散的雷暴
//39scattered thunderstorms分散的雷暴
//40scattered showers散的阵雨
//41heavy snow大雪
//42scattered snow showers分散的阵雪
//43heavy snow大雪
//indicated by
//44partly cloudy半阴
//45thundershowers雷阵雨
//46snow showers阵雪
//47isolated thundershowers孤立的雷暴
//3200not available不可用

    private int getTypeResId(int code) {
        // Uses the same ranges as initCurrent, so a code maps to the same icon that
        // getTypeResId(type) gives for the type initCurrent derives from it: for example, 32 gives
        // w_00_b and 3200 gives w_01_b.
        int resId;
        if (code <= 4) {
            resId = R.drawable.w_01_b;
        } else if (code >= 5 && code <= 12) {
            resId = R.drawable.w_09_b;
        } else if (code >= 13 && code <= 16) {
            resId = R.drawable.w_16_b;
        } else if (code >= 17 && code <= 28) {
            resId = R.drawable.w_01_b;
        } else if (code >= 29 && code <= 34) {
            resId = R.drawable.w_00_b;
        } else if (code >= 35 && code <= 40) {
            resId = R.drawable.w_09_b;
        } else if (code >= 41 && code <= 43) {
            resId = R.drawable.w_16_b;
        } else if (code == 44) {
            resId = R.drawable.w_01_b;
        } else if (code >= 45 && code <= 46) {
            resId = R.drawable.w_16_b;
        } else if (code == 47) {
            resId = R.drawable.w_09_b;
        } else {
            resId = R.drawable.w_01_b;
        }
        return resId;
    }

    private void getWeatherBg(int code) {
        // Only three backgrounds exist, and clear codes 29–34 also get the cloudy one; for
        // example, 32 gives wt_bg_cloudy, 7 gives wt_bg_overcast and 42 gives wt_bg_snow.
        if (code <= 4) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_cloudy);
        } else if (code >= 5 && code <= 12) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_overcast);
        } else if (code >= 13 && code <= 16) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_snow);
        } else if (code >= 17 && code <= 28) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_cloudy);
        } else if (code >= 29 && code <= 34) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_cloudy);
        } else if (code >= 35 && code <= 40) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_overcast);
        } else if (code >= 41 && code <= 43) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_snow);
        } else if (code == 44) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_cloudy);
        } else if (code >= 45 && code <= 46) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_snow);
        } else if (code == 47) {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_overcast);
        } else {
            weatherBgLl.setBackgroundResource(R.drawable.wt_bg_cloudy);
        }

    }

    private String getWeek(String date) {

        // Keeps only the last character, so a date ending in "星期三" gives "三" and one ending in
        // "星期天" gives "日". An empty date throws ArrayIndexOutOfBoundsException, and a trailing
        // space becomes "".
        char[] chars = date.toCharArray();
        String s = "" + chars[chars.length - 1];
        if (s.equals("天")) {
            s = "日";
        }

        return s.trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this screen's listener off the shared location service.
        if (lbs != null) {
            lbs.destroy();
        }
    }

    /**
     * Taps during a running refresh are ignored until stopRefresh clears mAnimator.
     */
    @OnClick(R.id.weather_update_rl)
    public void onClick() {
        if (mAnimator == null) {
            // Spins 0→360→0 every 2000 ms with no end; only stopRefresh cancels it.
            mAnimator = ObjectAnimator.ofFloat(weatherXReqIv, "rotation", 0f, 360, 0f);
            mAnimator.setDuration(2000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();

            // Reruns the full load; until initData's handlers or a failed location clear
            // mAnimator, further taps do nothing.
            initWeatherData();
        }

    }
}
