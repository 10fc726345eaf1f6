/*
 * Main search screen. It shows a launch image on first start, loads the main site into a WebView
 * and sends links to other sites to SearchSecondActivity. A weather strip is redrawn every second
 * from the WeatherUpdate instance. onCreate binds the views, sets up the splash timer and the
 * page, builds the popup menu and starts the weather loop on the handler h. netWorkUnavailable
 * switches between a no-network panel and the WebView. isCanGoback is shared between the back key
 * and the progress callback to decide whether the weather strip stays visible.
 */
package com.fentenix.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.base.CheckPermissionsActivity;
import com.fentenix.search.bean.UpdateVersionBean;
import com.fentenix.search.bean.WeatherUpdate;
import com.fentenix.search.hysearch.DwonLoadUtil;
import com.fentenix.search.hysearch.act.SearchSecondActivity;
import com.fentenix.search.hysearch.pop.PopupSearchWindow;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.NetStatus;
import com.fentenix.search.utils.SPUtils;
import com.fentenix.search.utils.T;
import com.fentenix.search.utils.WriteLogFile;
import com.fentenix.search.weather.WeatherActivity;

import io.reactivex.annotations.NonNull;

public class SearchActivity extends CheckPermissionsActivity {
    @InjectView(R.id.search_WebView)
    WebView searchWebView;
    @InjectView(R.id.no_net_img)
    ImageView noNetImg;
    @InjectView(R.id.no_net_rl)
    RelativeLayout noNetRl;
    @InjectView(R.id.search_more_ll)
    RelativeLayout searchMoreLl;
    @InjectView(R.id.launch_iv)
    ImageView launchIv;
    @InjectView(R.id.search_weather_type)
    TextView searchWeatherType;
    @InjectView(R.id.search_weather_iv)
    ImageView searchWeatherIv;
    @InjectView(R.id.search_weather_ll)
    LinearLayout searchWeatherLl;
    @InjectView(R.id.search_container)
    RelativeLayout searchContainer;
    @InjectView(R.id.search_weather_add)
    TextView searchWeatherAdd;
    @InjectView(R.id.search_weather_c)
    TextView searchWeatherC;
    @InjectView(R.id.search_more_iv)
    ImageView searchMoreIv;


    /**
     * Set to true when the back key steps back in the WebView's history. It is cleared when a
     * main-site link loads or when back leaves the screen. While it is true, progress updates do
     * not hide the weather strip.
     */
    private boolean isCanGoback = false;
    /**
     * Each message reads the WeatherUpdate instance, redraws the strip and posts itself again one
     * second later. So one message keeps the loop running until onDestroy clears the queue.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeatherUpdate update = WeatherUpdate.getInStance();
            setWeather(update);
            h.sendEmptyMessageDelayed(0, 1000);
        }
    };
    PopupSearchWindow mPopupSearchWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);

        try {
            // The default "0" means the splash has never finished. Any stored value other than "0"
            // hides the launch image at once. On a first run the image stays for two seconds
            // before the delayed step below hides it and stores "1".
            String splash = (String) SPUtils.get(mContext, "splash", "0");
            if (!splash.equals("0")) {
                launchIv.setVisibility(View.GONE);
            }
            // Posted on h, so onDestroy's removeCallbacksAndMessages cancels it if the screen
            // closes within two seconds, and "1" is then not stored.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchIv.setVisibility(View.GONE);
                    SPUtils.put(mContext, "splash", "1");
                }
            }, 2000);
            // Must run after ButterKnife.inject because it touches the bound views.
            setWebViewData();
            mPopupSearchWindow = new PopupSearchWindow(mContext);
            // Sends the first weather message, which starts the once-a-second refresh.
            h.sendEmptyMessageDelayed(0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("tag", "-------------搜索首页异常信息--------》》" + e.getMessage());
            WriteLogFile.writeLog(e.toString(), getClass().getName(), Constant.ISDEBUG_WRITE_LOG);
        }
    }
    private void setWebViewData() {
        // When offline, returns before any settings or clients are installed; tapping the
        // no-network image calls this method again.
        if (netWorkUnavailable()) {
            return;
        }
        WebSettings settings = webViewSetting(searchWebView);

        String ua = settings.getUserAgentString();
        // Requests then carry the WebView's default agent string with "/android_client" appended.
        settings.setUserAgentString(ua + "/android_client");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //getUrl等于当前那个页面，如果是加载一个页面getUrl等于加载那个url地址
        String mNews = App.getmNews();
        // The home page is loaded only when App.getmNews() is null; otherwise nothing is loaded
        // here.
        if (mNews == null) {
            searchWebView.loadUrl(Constant.FENTENIX_URL);
            L.e("tag", "-------->>>最新新闻地址-->>" + Constant.FENTENIX_URL);
        }
        searchWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, and formal decides
                // where it opens. When offline, the tapped link is simply dropped.
                if (netWorkUnavailable()) return true;
                searchContainer.setVisibility(View.GONE);
                //判断打开的网页的url==mainurl 在webview打开网页否则在SearchSecondActivity打开
                formal(view, url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                searchContainer.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                searchContainer.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                noNetRl.setVisibility(View.VISIBLE);
                searchWebView.setVisibility(View.GONE);
            }
        });
        searchWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                L.e("tag", "-------------" + view.getUrl());
                // Runs on every progress tick, so the weather strip is hidden as soon as a page
                // other than home is showing.
                formal(view);
                // Hides the container once progress passes 80, before onPageFinished fires.
                if (newProgress > 80) {
                    searchContainer.setVisibility(View.GONE);
                }
            }
        });
    }
    //正式服务器
    private void formal(WebView view) {
        if (view.getUrl() != null && !view.getUrl().equals(Constant.FENTENIX_URL) && !isCanGoback) {
            searchWeatherLl.setVisibility(View.GONE);
        }
    }

    /**
     *   //测试服务器
     **/
    private void test(WebView view) {
        if (view.getUrl() != null && !view.getUrl().equals(Constant.FENTENIX_TEST_URL) && !isCanGoback) {
            searchWeatherLl.setVisibility(View.GONE);
        }
    }

    /**
     *
     *  //正式服务器
     **/
    private void formal(WebView view, String url) {
        //主站链接在当前的webview里跳转，其它链接在SearchSecondActivity打开
        if (url.startsWith(Constant.FENTENIX_URL)) {
            view.loadUrl(url);
            searchMoreLl.setVisibility(View.GONE);
            searchWeatherLl.setVisibility(View.GONE);
            // Clears the back-navigation flag so later progress ticks hide the weather strip
            // again.
            isCanGoback = false;
        } else {
            Intent intent = new Intent(mContext, SearchSecondActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", "1");
            // Request code 0 is the value onActivityResult checks.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only when SearchSecondActivity returns a non-null result Intent for
        // request 0. Returning with no data leaves the user here.
        if (data != null) {
            if (requestCode == 0) {
                L.e("tag", "--------------->>>");
                finish();
            }
        }
    }

    /**
     *   //测试服务器
     **/
    private void test(WebView view, String url) {
        if (url.startsWith(Constant.FENTENIX_TEST_URL)) {
            view.loadUrl(url);
            searchMoreLl.setVisibility(View.GONE);
            searchWeatherLl.setVisibility(View.GONE);
            isCanGoback = false;
        } else {
            Intent intent = new Intent(mContext, SearchSecondActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", "1");
            startActivityForResult(intent, 0);
        }
    }

    private boolean netWorkUnavailable() {
        // Only a status of 0 counts as offline; any other value shows the WebView.
        int status = NetStatus.isNetworkAvailable(mContext);
        if (status == 0) {
            noNetRl.setVisibility(View.VISIBLE);
            searchWebView.setVisibility(View.GONE);
            // Shows the toast on every call, so each tap on a link while offline shows it again.
            T.show(mContext, getString(R.string.no_net));
            return true;
        }
        noNetRl.setVisibility(View.GONE);
        searchWebView.setVisibility(View.VISIBLE);
        return false;
    }

    @OnClick({R.id.search_more_ll, R.id.no_net_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_more_ll:
                // Both callbacks are registered again on every tap, replacing the ones set before.
                mPopupSearchWindow.showPop(searchMoreIv);
                mPopupSearchWindow.setForceUpdate(new PopupSearchWindow.ForceUpdate() {
                    @Override
                    public void onForceUpdate() {
                        // A forced update closes this screen.
                        finish();
                    }
                });
                mPopupSearchWindow.setOnDownloadClicke(new PopupSearchWindow.DownloadClicke() {
                    @Override
                    public void onDownloadClicke(UpdateVersionBean versionBean) {
                        DwonLoadUtil dwonLoadUtil = new DwonLoadUtil(mContext);
                        dwonLoadUtil.downLoadApk(versionBean);
                    }
                });
                break;
            case R.id.no_net_img:
                // The retry runs the full page setup again and also sends an immediate weather
                // message.
                setWebViewData();
                h.sendEmptyMessage(0);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView's history. It shows the weather strip and the more
            // button again, and sets isCanGoback so the progress callback does not hide the strip
            // while the earlier page reloads.
            if (searchWebView.canGoBack()) {
                isCanGoback = true;
                searchWeatherLl.setVisibility(View.VISIBLE);
                searchWebView.goBack();
                searchMoreLl.setVisibility(View.VISIBLE);
                return true;
            }
            // At the start of history the key falls through to the default handling.
            isCanGoback = false;
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setWeather(@NonNull WeatherUpdate update) {
        // When no location is available the strip is hidden. setWeather itself never makes it
        // visible again; only the back-key path does.
        if (update.isLoaction()) {
            // With no weather type yet, nothing is changed on this tick and the next tick tries
            // again.
            if (update.getType() == null) {
            } else {
                //更新天气数据
                String city = update.getCity();
                if (city != null) {
                    searchWeatherAdd.setText(update.getCity());
                }
                String type = update.getType();

                // The type must equal one of four exact strings: sunny, rain, snow or cloudy. A
                // longer description such as "小雨" (light rain) does not equal "雨", so it falls to
                // the last branch, which shows a fixed label and the w_02_b icon.
                if (type.equals("晴")) {
                    searchWeatherType.setText(update.getType());
                    searchWeatherIv.setBackgroundResource(R.drawable.w_00_b);
                } else if (type.equals("雨")) {
                    searchWeatherType.setText(update.getType());
                    searchWeatherIv.setBackgroundResource(R.drawable.w_09_b);
                } else if (type.equals("雪")) {
                    searchWeatherType.setText(update.getType());
                    searchWeatherIv.setBackgroundResource(R.drawable.w_16_b);
                } else if (type.equals("多云")) {
                    searchWeatherType.setText(update.getType());
                    searchWeatherIv.setBackgroundResource(R.drawable.w_01_b);
                } else {
                    searchWeatherType.setText("阴 ");
                    searchWeatherIv.setBackgroundResource(R.drawable.w_02_b);
                }
                String current = update.getCurrent();
                searchWeatherC.setText(current);

            }
        } else {
            searchWeatherLl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.search_weather_ll)
    public void onClick() {
        // Reached only through the weather strip's listener, which calls this no-argument
        // overload.
        Intent intent = new Intent(mContext, WeatherActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second weather strip refresh and the pending splash step.
        h.removeCallbacksAndMessages(null);
    }
}
