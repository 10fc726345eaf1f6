/*
 * Robolectric tests for the two home-screen widget providers and TimeUpdateService, which keeps
 * the WeatherUpdate singleton and the widgets current. The Pushes shadow takes over
 * AppWidgetManager.updateAppWidget and keeps the last RemoteViews per provider class name, and
 * shown inflates those views the way a home screen would. Tests drive the service's time-tick
 * receiver, the providers' broadcasts and the service lifecycle, then read or click the inflated
 * widget. The pushed map is cleared by Robolectric through the resetter, and the singleton's
 * weather fields are cleared before each test.
 */
package com.fentenix.search.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fentenix.search.Device;
import com.fentenix.search.R;
import com.fentenix.search.SearchActivity;
import com.fentenix.search.StartApp;
import com.fentenix.search.bean.WeatherUpdate;
import com.fentenix.search.utils.SPUtils;
import com.fentenix.search.utils.TimeUtil;
import com.fentenix.search.weather.WeatherActivity;
import com.fentenix.search.widget.service.TimeUpdateService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.Geocoding.class, WidgetsTest.Pushes.class})
public class WidgetsTest {

    /** The home screen's side of AppWidgetManager: what each provider pushed last. */
    @Implements(AppWidgetManager.class)
    public static class Pushes extends ShadowAppWidgetManager {
        static final Map<String, RemoteViews> pushed = new HashMap<>();

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            pushed.put(provider.getClassName(), views);
        }

        @Resetter
        public static void reset() {
            pushed.clear();
            ShadowAppWidgetManager.reset();
        }
    }

    // JUnit creates a fresh instance for each test, so this is the application of the current
    // test's Robolectric environment.
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serveStandIns();
    }

    @Before
    public void noWeatherYet() {
        WeatherUpdate weather = WeatherUpdate.getInStance();
        weather.setType(null);
        weather.setNews(null);
        weather.setCity(null);
    }

    /** The widget as the home screen shows it. */
    View shown(Class<?> provider) {
        // Inflates the last pushed RemoteViews under a FrameLayout parent. It throws
        // NullPointerException if that provider has never pushed.
        return Pushes.pushed.get(provider.getName()).apply(app, new FrameLayout(app));
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void appStartDrawsBothWidgetsAndStartsTheTimeService() {
        // The test body draws nothing: application start-up under the runner must already have
        // pushed both widgets and started the service.
        assertTrue(Pushes.pushed.containsKey(FentenixDackWidget.class.getName()));
        assertTrue(Pushes.pushed.containsKey(FentenixLightWidget.class.getName()));
        assertEquals(TimeUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theClockFollowsTheTimeZoneAndTheHourSettingAndNotLocatedShowsThePrompt() {
        Device.setLocationOn(false);
        // The 24-hour setting makes the clock use "H:mm", which the expected format at 335
        // matches.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        TimeUpdateService.mTimeTickReceiver.onReceive(app,
                new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        SimpleDateFormat tokyo = new SimpleDateFormat("MM月dd日 H:mm");
        tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // For example, 9:07 on 5 March in Tokyo gives "03月05日 9:07". The singleton's time must
        // hold the date part and its data the clock, joined by one space.
        String now = tokyo.format(new Date());
        WeatherUpdate weather = WeatherUpdate.getInStance();
        assertEquals(now, weather.getTime() + " " + weather.getData());
        assertFalse(weather.isLoaction());

        View widget = shown(FentenixLightWidget.class);
        // Not located means the location prompt is shown and the weather block is hidden.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_search_loaction_tv).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.ll).getVisibility());

        // Switches back to the runner's default zone so later tests compare against the default.
        TimeUpdateService.mTimeTickReceiver.onReceive(app,
                new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", TimeZone.getDefault().getID()));
    }

    @Test
    public void theRefreshLoopBringsNewsAndTheWeatherOfTheLocatedPlaceAndAConnectivityChangeRefreshes() throws Exception {
        Device.locatedIn("北京市", "北京市", "海淀区");
        // The receiver is called with a null intent here and must handle it.
        TimeUpdateService.mTimeTickReceiver.onReceive(app, null);
        Robolectric.buildService(TimeUpdateService.class).create();
        WeatherUpdate weather = WeatherUpdate.getInStance();
        StartApp.idleUntil(() -> weather.getNews() != null && !text(shown(FentenixDackWidget.class), R.id.widget_search_weather).isEmpty()
                && !text(shown(FentenixLightWidget.class), R.id.widget_search_weather).isEmpty());

        assertEquals("北京 海淀", weather.getCity());
        // The cached current weather with temp 28 is what the widgets show as "晴 28°".
        assertTrue(((String) SPUtils.get(app, "YahuWeather", "")).contains("\"temp\":\"28\""));
        for (AppWidgetProvider periodic : new AppWidgetProvider[]{new FentenixDackWidget(), new FentenixLightWidget()}) {
            // A periodic update for one widget id makes each provider redraw from the singleton's
            // current state.
            periodic.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
        }
        for (Class<?> provider : Arrays.asList(FentenixDackWidget.class, FentenixLightWidget.class)) {
            View widget = shown(provider);
            assertEquals(View.GONE, widget.findViewById(R.id.widget_search_loaction_tv).getVisibility());
            // The expected place text ends with a space.
            assertEquals("北京 海淀 ", text(widget, R.id.widget_search_add_tv));
            assertEquals("晴 28°", text(widget, R.id.widget_search_weather));
            assertEquals(R.drawable.w_00_b, shadowOf(((android.widget.ImageView) widget
                    .findViewById(R.id.widget_search_weather_iv)).getDrawable()).getCreatedFromResId());
            assertEquals("全国大部地区迎来降温，注意添衣保暖", text(widget, R.id.widget_search_news));
            // The time view shows the singleton's data (the clock), and the date view shows its
            // time plus the weekday.
            assertEquals(weather.getData(), text(widget, R.id.widget_search_time_tv));
            assertEquals(weather.getTime() + " " + TimeUtil.getWeek(), text(widget, R.id.widget_search_date_tv));
        }

        // The news field is emptied first, so the wait below only passes if the connectivity
        // broadcast triggers a new fetch.
        weather.setNews(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.idleUntil(() -> weather.getNews() != null);
    }

    @Test
    public void aPlaceWithoutWeatherLeavesTheServiceRunning() throws Exception {
        Device.locatedIn("台湾省", "台北市", "大安区");
        StartApp.withoutCrash(() -> {
            Robolectric.buildService(TimeUpdateService.class).create();
            // Waits until StartApp records that log message. The surrounding withoutCrash call
            // makes the test fail if the service crashes meanwhile.
            StartApp.idleUntil(() -> StartApp.logged("请求天气异常"));
        });
    }

    @Test
    public void aFailedLocationClearsTheFlagAndRedraws() {
        // Location is on, but no place is set through Device.locatedIn, so the service's attempt
        // finds no place. After 70 simulated seconds the flag must be cleared and the prompt
        // redrawn.
        Device.setLocationOn(true);
        WeatherUpdate.getInStance().setLoaction(true);
        Robolectric.buildService(TimeUpdateService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertFalse(WeatherUpdate.getInStance().isLoaction());
        View widget = shown(FentenixDackWidget.class);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_search_loaction_tv).getVisibility());
    }

    @Test
    public void placingTheFirstWidgetStartsTheServiceRemovingTheLastStopsItAndTapsOpenTheScreens() throws Exception {
        // Clearing first means the next started service can only come from the ENABLED broadcast.
        shadowOf(app).clearStartedServices();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Device.setLocationOn(true);
        WeatherUpdate.getInStance().setLoaction(false);
        new FentenixDackWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertTrue(WeatherUpdate.getInStance().isLoaction());
        assertEquals(TimeUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(StartApp.logged("FentenixWidget确定3"));

        View widget = shown(FentenixDackWidget.class);
        int[] searchTargets = {R.id.widget_search_rl, R.id.widget_search_go_tv, R.id.widget_search_time_tv, R.id.widget_search_date_tv};
        // getNextStartedActivity consumes each intent, so every click is checked on its own.
        for (int id : searchTargets) {
            widget.findViewById(id).performClick();
            assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        for (int id : new int[]{R.id.ll, R.id.widget_search_loaction_tv}) {
            widget.findViewById(id).performClick();
            assertEquals(WeatherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // Disabling is sent through the other provider, yet it must still stop the shared service.
        new FentenixLightWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(TimeUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ServiceController<TimeUpdateService> stopped = Robolectric.buildService(TimeUpdateService.class).create().destroy();
        // Reads the private field "handler" by reflection. After destroy, no message with what 0
        // may remain queued.
        Field loop = TimeUpdateService.class.getDeclaredField("handler");
        loop.setAccessible(true);
        assertFalse(((Handler) loop.get(stopped.get())).hasMessages(0));
        // The name prefix also matches nested and anonymous receiver classes of the service.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getName().startsWith(TimeUpdateService.class.getName())));
    }

    @Test
    public void cityCodesAreListedAndLookedUpFallingBackALevelAtATime() {
        TimeUpdateService service = Robolectric.buildService(TimeUpdateService.class).create().get();
        // With false, the lookup returns listing entries formed as "name:code"; with true, it
        // takes "&"-separated province, city and district and returns only the code.
        assertEquals(Collections.singletonList("北京_北京_海淀:101010200"), service.getCityCode("海淀", false));
        assertEquals(Collections.singletonList("101010200"), service.getCityCode("北京&北京&海淀", true));
        // A district missing from the listing falls back one level up. An unknown province gives
        // an empty list, and a name without "&" gives null.
        assertEquals(Collections.singletonList("101280601"), service.getCityCode("广东&深圳&宝安", true));
        assertEquals(Collections.singletonList("101280101"), service.getCityCode("广东&东莞&虎门", true));
        assertEquals(Collections.emptyList(), service.getCityCode("火星&a&b", true));
        assertNull(service.getCityCode("北京", true));
    }
}
