package com.fentenix.search.weather;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentenix.search.Device;
import com.fentenix.search.R;
import com.fentenix.search.StartApp;
import com.fentenix.search.bean.WeatherUpdate;
import com.fentenix.search.utils.SPUtils;
import com.fentenix.search.utils.TimeUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Geocoding.class)
public class WeatherTest {
    /**
     * A cached forecast reply with status 1000: a yesterday entry and three forecast days. The
     * test at 101 expects the rows to be the yesterday entry followed by the 18th and 19th; the
     * 17th does not appear as a row.
     */
    private static final String FORECAST = "{\"status\":1000,\"data\":{\"city\":\"广东\","
            + "\"yesterday\":{\"date\":\"16日星期三\",\"high\":\"高温 31℃\",\"low\":\"低温 23℃\",\"type\":\"阵雨\"},"
            + "\"forecast\":[{\"date\":\"17日星期四\",\"high\":\"高温 32℃\",\"low\":\"低温 24℃\",\"type\":\"阵雨\"},"
            + "{\"date\":\"18日星期五\",\"high\":\"高温 33℃\",\"low\":\"低温 25℃\",\"type\":\"多云\"},"
            + "{\"date\":\"19日星期六\",\"high\":\"高温 30℃\",\"low\":\"低温 22℃\",\"type\":\"晴\"}]}}";
    /**
     * A cached current-weather reply. The header takes the temperature from condition.temp (27)
     * and takes "32/24°" from the single forecast entry's high and low; the test expects condition
     * code 11 to give the w_09_b icon and the overcast background.
     */
    private static final String CURRENT = "{\"query\":{\"results\":{\"channel\":{\"item\":{"
            + "\"condition\":{\"code\":\"11\",\"temp\":\"27\",\"text\":\"Showers\"},"
            + "\"forecast\":[{\"code\":\"11\",\"high\":\"32\",\"low\":\"24\"}]}}}}}";

    @BeforeClass
    public static void serve() throws Exception {
        // Runs once for the whole class, before the first test's setup.
        StartApp.serveStandIns();
    }

    @Before
    public void neverLocated() {
        WeatherUpdate.getInStance().setLoaction(false);
        Device.setLocationOn(false);
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Each forecast row as weekday, high and low icon: "一 30 / 20°:icon". */
    static String rows(WeatherActivity screen) {
        RecyclerView list = screen.weatherRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.append(text(row.findViewById(R.id.weather_item_date_tv)))
                    .append(text(row.findViewById(R.id.weather_item_maxC_tv)))
                    .append(text(row.findViewById(R.id.weather_item_Minc_tv))).append(':')
                    .append(shadowOf(row.findViewById(R.id.weather_item_type_iv).getBackground()).getCreatedFromResId())
                    .append(';');
        }
        return rows.toString();
    }

    static int background(View view) {
        // Robolectric records which drawable resource a background was loaded from, so icons can
        // be compared by resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String located(WeatherActivity screen) throws InterruptedException {
        // Before a place resolves, the header shows the default "北京", as the test at 118 expects.
        // Waiting for a different text and an attached adapter means the lookup and the forecast
        // bind have both finished.
        StartApp.idleUntil(() -> !text(screen.weatherAddTv).equals("北京") && screen.weatherRecyclerView.getAdapter() != null);
        return text(screen.weatherAddTv);
    }

    @Test
    public void theCachedForecastAndCurrentWeatherShowAtOnce() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "WeatherJson", FORECAST);
        SPUtils.put(RuntimeEnvironment.getApplication(), "YahuWeather", CURRENT);
        // The start-up time is 90 minutes back, and the label is expected as "1小时前": 90 minutes
        // count as one whole hour.
        SPUtils.put(RuntimeEnvironment.getApplication(), "setWeatherStartUptime", System.currentTimeMillis() - 90 * 60 * 1000L);
        // Marks the singleton as already located while the device location stays off.
        WeatherUpdate.getInStance().setLoaction(true);
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();

        assertEquals("三 31/ 23°:" + R.drawable.w_09_b + ";五 33/ 25°:" + R.drawable.w_01_b + ";六 30/ 22°:" + R.drawable.w_00_b + ";",
                rows(screen));
        assertEquals(View.VISIBLE, screen.weatherUpdateRl.getVisibility());
        assertEquals("27", text(screen.weatherCTv));
        assertEquals("32/24°", text(screen.weatherMaxcTv));
        assertEquals(R.drawable.w_09_b, background(screen.weatherTypeIv));
        assertEquals(R.drawable.wt_bg_overcast, background(screen.weatherBgLl));
        assertEquals("1小时前", text(screen.weatherUpdateTv));
        assertEquals(TimeUtil.getStringDateTime() + " " + TimeUtil.getWeek(), text(screen.weatherDateTv));
    }

    @Test
    public void withoutCacheTheHeaderShowsBeijingAndTheUpdateRowHides() {
        // Only the start-up time is stored here, with no forecast or current-weather JSON, so the
        // header values checked below do not come from this test's constants.
        SPUtils.put(RuntimeEnvironment.getApplication(), "setWeatherStartUptime", System.currentTimeMillis() - 3 * 60 * 60 * 1000L);
        WeatherUpdate.getInStance().setLoaction(true);
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals(View.GONE, screen.weatherUpdateRl.getVisibility());
        assertEquals("北京", text(screen.weatherAddTv));
        assertEquals("28", text(screen.weatherCTv));
        assertEquals("36/25°", text(screen.weatherMaxcTv));
        assertEquals(R.drawable.w_00_b, background(screen.weatherTypeIv));
        assertEquals(R.drawable.wt_bg_cloudy, background(screen.weatherBgLl));
        assertEquals("2小时前", text(screen.weatherUpdateTv));
    }

    @Test
    public void locatingNamesThePlaceAndFetchesTheProvinceForecast() throws Exception {
        Device.locatedIn("广东省", "广州市", "天河区");
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The test expects 广东省/广州市/天河区 to show as "广东 广州 天河", with the suffixes dropped and the
        // parts joined by spaces.
        assertEquals("广东 广州 天河", located(screen));
        assertTrue(WeatherUpdate.getInStance().isLoaction());
        assertEquals("广东 广州 天河", WeatherUpdate.getInStance().getCity());
        assertEquals(5, screen.weatherRecyclerView.getAdapter().getItemCount());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        int weekday = yesterday.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index weekday-1 picks
        // the matching character. For example, if yesterday was Wednesday, DAY_OF_WEEK is 4 and
        // the substring is "三", so the first row must be yesterday.
        assertTrue(rows(screen).startsWith("日一二三四五六".substring(weekday - 1, weekday)));
        // The stored forecast names only the province, so the fetch is made per province rather
        // than per district.
        assertTrue(((String) SPUtils.get(screen, "WeatherJson", "")).contains("\"city\":\"广东\""));
    }

    @Test
    public void anUnknownPlaceGetsAnEmptyForecast() throws Exception {
        Device.locatedIn("台湾省", "台北市", "大安区");
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Waits until the cached reply carries 1002, which differs from the 1000 of a usable
        // forecast. After that the list has no adapter and the update row stays hidden.
        StartApp.idleUntil(() -> ((String) SPUtils.get(screen, "WeatherJson", "")).contains("1002"));
        assertEquals("台湾 台北 大安", text(screen.weatherAddTv));
        assertNull(screen.weatherRecyclerView.getAdapter());
        assertEquals(View.GONE, screen.weatherUpdateRl.getVisibility());
    }

    @Test
    public void withLocationOffItAsksToOpenTheSettingsAndSetsUpAgainOnReturn() throws Exception {
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        StartApp.idleUntil(() -> screen.mPopLocation != null && screen.mPopLocation.isShowing());
        // The device location is off from setup, so the first screen shows the popup; cancel only
        // has to close it.
        screen.mPopLocation.getContentView().findViewById(R.id.pop_location_cancel).performClick();
        assertFalse(screen.mPopLocation.isShowing());

        WeatherActivity asked = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        StartApp.idleUntil(() -> asked.mPopLocation != null && asked.mPopLocation.isShowing());
        // Drops activities started during setup, so the next started activity is the one opened by
        // the ok button.
        shadowOf(asked).clearNextStartedActivities();
        asked.mPopLocation.getContentView().findViewById(R.id.pop_location_ok).performClick();
        Intent settings = shadowOf(asked).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertFalse(asked.mPopLocation.isShowing());

        // The place must be set before the result is delivered, because returning from settings
        // sets the screen up again. With both province and city as 北京市, the header is expected as
        // "北京 海淀".
        Device.locatedIn("北京市", "北京市", "海淀区");
        shadowOf(asked).receiveResult(settings, 0, null);
        assertEquals("北京 海淀", located(asked));
    }

    @Test
    public void refreshSpinsFetchesAgainIgnoresTapsMeanwhileAndRedrawsTheHeader() throws Exception {
        Device.locatedIn("北京市", "北京市", "海淀区");
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        located(screen);
        SPUtils.put(screen, "WeatherJson", "");
        screen.weatherUpdateRl.performClick();
        Object spin = screen.mAnimator;
        assertTrue(screen.mAnimator.isRunning());
        // A tap while the spinner runs must not replace it; assertSame checks that the animator is
        // the same object.
        screen.weatherUpdateRl.performClick();
        assertSame(spin, screen.mAnimator);

        StartApp.idleUntil(() -> "天气刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast comes after the spinner is cleared, so the animator must already be
        // null.
        assertNull(screen.mAnimator);
        assertTrue(((String) SPUtils.get(screen, "WeatherJson", "")).contains("\"city\":\"北京\""));
        long saved = (Long) SPUtils.get(screen, "setWeatherStartUptime", 0L);
        assertTrue(System.currentTimeMillis() - saved < 60000);
        assertEquals("刚刚", text(screen.weatherUpdateTv));
    }

    @Test
    public void aRefreshWithoutForecastOrLocationStopsSpinningAndCanStartAgain() throws Exception {
        Device.locatedIn("北京市", "北京市", "海淀区");
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        located(screen);
        // Runs the first refresh through StartApp.closedPort(), so that fetch gets no forecast;
        // the spinner must still come back to null.
        StartApp.through(StartApp.closedPort(), () -> {
            screen.weatherUpdateRl.performClick();
            StartApp.idleUntil(() -> screen.mAnimator == null);
        });

        Device.setLocationOn(false);
        screen.weatherUpdateRl.performClick();
        assertTrue(screen.mAnimator.isRunning());
        // With location off, the spin is only ended by time; advancing the main looper by 70
        // simulated seconds must be enough to stop it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertNull(screen.mAnimator);
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheLocation() throws Exception {
        Device.locatedIn("北京市", "北京市", "海淀区");
        ActivityController<WeatherActivity> closed = Robolectric.buildActivity(WeatherActivity.class).setup();
        assertEquals("北京 海淀", located(closed.get()));
        closed.destroy();

        Device.locatedIn("广东省", "广州市", "天河区");
        assertEquals("广东 广州 天河", located(Robolectric.buildActivity(WeatherActivity.class).setup().get()));
        assertEquals("北京 海淀", text(closed.get().weatherAddTv));
    }
}
