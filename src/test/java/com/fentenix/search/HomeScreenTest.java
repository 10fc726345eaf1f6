/*
 * Robolectric tests that use the home screen and the about screens the way a user would. They
 * build SearchActivity, change the simulated network or the shared WeatherUpdate, advance the main
 * looper, click views, then check visibility, loaded URLs, started screens and toasts. Device sets
 * the network state, and startedClass reads the next screen launched. The tests read
 * SearchActivity's fields directly and depend on shared process state such as the WeatherUpdate
 * singleton and the preferences file.
 */
package com.fentenix.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentenix.search.bean.WeatherUpdate;
import com.fentenix.search.hysearch.act.AboutActivity;
import com.fentenix.search.hysearch.act.AboutlocalActivity;
import com.fentenix.search.hysearch.act.CollectActivity;
import com.fentenix.search.hysearch.act.DownLoadActivity;
import com.fentenix.search.hysearch.act.SearchSecondActivity;
import com.fentenix.search.utils.SPUtils;
import com.fentenix.search.weather.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on Robolectric's simulated framework; delayed posts run only when a test idles
 * the main looper, as these tests do with idleFor.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Pops the next started intent, so each call uses up one launch. It throws
     * NullPointerException if nothing was started.
     */
    public static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The splash must show first, hide after two seconds, and record "1" under "splash", so a
     * later start opens with it already hidden.
     */
    @Test
    public void splashHidesAfterTwoSecondsAndStaysHiddenOnLaterStarts() {
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.launchIv.getVisibility());
        // Moving the looper clock two seconds ahead runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, first.launchIv.getVisibility());
        // The String default "0" makes get read a String, which matches how the flag is expected
        // to be stored.
        assertEquals("1", SPUtils.get(first, "splash", "0"));

        // A second build in the same test reads the preference the first one wrote.
        SearchActivity later = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, later.launchIv.getVisibility());
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndTheRetryLoadsTheSite() {
        // Set offline before setup, so the screen's first network check finds no connection.
        Device.setOnline(false);
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.noNetRl.getVisibility());
        assertEquals(home.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home.searchWebView).getLastLoadedUrl());
        // The no-network view must sit below the more-button row and be a later child of the same
        // parent as the web container, so it draws on top of it.
        assertTrue(home.noNetRl.getTop() >= home.searchMoreLl.getBottom());
        ViewGroup layers = (ViewGroup) home.searchContainer.getParent();
        assertTrue(layers.indexOfChild(home.noNetRl) > layers.indexOfChild(home.searchContainer));

        // After going back online, the retry tap must hide the view and load
        // Constant.FENTENIX_URL.
        Device.setOnline(true);
        home.noNetImg.performClick();
        assertEquals(View.GONE, home.noNetRl.getVisibility());
        assertEquals(Constant.FENTENIX_URL, shadowOf(home.searchWebView).getLastLoadedUrl());
    }

    @Test
    public void mainSiteLinksStayInTheWebViewOtherLinksOpenThePageScreenAndBackReturns() {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        WebView web = home.searchWebView;
        String article = Constant.FENTENIX_URL + "news/1.html";

        // A link under FENTENIX_URL is handled in place: shouldOverrideUrlLoading returns true,
        // loads the link itself and hides the weather strip and more button.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article));
        assertEquals(article, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, home.searchWeatherLl.getVisibility());
        assertEquals(View.GONE, home.searchMoreLl.getVisibility());

        // Any other address opens SearchSecondActivity with extras url and type "1" instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wenku.appsite.example/doc/1.html");
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchSecondActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wenku.appsite.example/doc/1.html", page.getStringExtra("url"));
        assertEquals("1", page.getStringExtra("type"));

        // With history available, back must step the web view back once, consume the key and show
        // the weather strip and more button again.
        shadowOf(web).setCanGoBack(true);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.VISIBLE, home.searchWeatherLl.getVisibility());
        assertEquals(View.VISIBLE, home.searchMoreLl.getVisibility());

        // A result from the page screen with code 0 (RESULT_CANCELED) and finish "0" must finish
        // the home screen too.
        shadowOf(home).receiveResult(page, 0, new Intent().putExtra("finish", "0"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void weatherStripShowsTheSharedWeatherEverySecondAndOpensTheWeatherScreen() {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity home = screen.get();
        WeatherUpdate weather = WeatherUpdate.getInStance();
        // Writes the singleton directly; the screen is expected to pick the values up on its
        // one-second refresh.
        weather.setLoaction(true);
        weather.setCity("北京 海淀");
        weather.setType("雨");
        weather.setCurrent("18°");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("北京 海淀", home.searchWeatherAdd.getText().toString());
        assertEquals("雨", home.searchWeatherType.getText().toString());
        assertEquals("18°", home.searchWeatherC.getText().toString());
        // Weather type "雨" is expected to show drawable w_09_b.
        assertEquals(R.drawable.w_09_b, shadowOf(home.searchWeatherIv.getBackground()).getCreatedFromResId());

        home.searchWeatherLl.performClick();
        assertEquals(WeatherActivity.class.getName(), startedClass(home));

        // With loaction false, the next tick must hide the strip.
        weather.setLoaction(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.searchWeatherLl.getVisibility());

        screen.destroy();
        // Destroying the screen must clear pending what-0 messages on handler h, so the refresh
        // loop stops.
        assertFalse(home.h.hasMessages(0));
    }

    /**
     * Finds a row of the popup's list by adapter position. The popup must already be shown and
     * laid out; otherwise findViewHolderForAdapterPosition gives null and this throws.
     */
    private static View menuRow(SearchActivity home, int position) {
        RecyclerView rows = (RecyclerView) home.mPopupSearchWindow.getContentView().findViewById(R.id.pop_search_rc);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(SearchActivity home, int position) {
        return ((TextView) menuRow(home, position).findViewById(R.id.pop_search_item_tv)).getText().toString();
    }

    @Test
    public void moreMenuRowsOpenTheirScreensAndClearTheCache() throws Exception {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Indexed by row. Rows 2 and 3 start no screen, so they hold null and the loop below skips
        // them.
        Class<?>[] opens = {CollectActivity.class, DownLoadActivity.class, null, null, AboutlocalActivity.class};
        // The menu is reopened each round, because a row click is expected to close it.
        for (int row : new int[]{0, 1, 4}) {
            home.searchMoreLl.performClick();
            // Idling lets the popup show and lay out its rows before menuRow looks them up.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(home.mPopupSearchWindow.isShowing());
            menuRow(home, row).performClick();
            assertEquals(opens[row].getName(), startedClass(home));
            assertFalse(home.mPopupSearchWindow.isShowing());
        }
        home.searchMoreLl.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] labels = {"我的收藏", "我的下载", "版本更新", "清除缓存", "关于(V1.0)"};
        for (int row = 0; row < labels.length; row++) {
            assertEquals(labels[row], rowText(home, row));
        }
        // A file placed in the internal cache folder shows whether the clear-cache row really
        // empties it.
        java.io.File cached = new java.io.File(home.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        menuRow(home, 3).performClick();
        assertFalse(cached.exists());
        // After clearing, the label must show a count of 0 in brackets, and a success toast must
        // appear.
        assertEquals("清除缓存(0)", rowText(home, 3));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingOutsideTheMenuClosesIt() {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        home.searchMoreLl.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's outer layout lies outside the rows, so this tap stands for a tap outside the
        // menu.
        home.mPopupSearchWindow.getContentView().findViewById(R.id.pop_search_rl).performClick();
        assertFalse(home.mPopupSearchWindow.isShowing());
    }

    @Test
    public void localAboutShowsTheVersionAndClosesOnBack() {
        AboutlocalActivity about = Robolectric.buildActivity(AboutlocalActivity.class).setup().get();
        // Shows the same version text as the last menu row's label, and the back icon finishes the
        // screen.
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.head_back_iv).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutPageLoadsItsAddressKeepsLinksInsideAndRetriesWhenOffline() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView web = (WebView) about.findViewById(R.id.search_WebView);
        assertEquals(Constant.ABOUT_URL, shadowOf(web).getLastLoadedUrl());
        // The link must load in this same web view rather than open another screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.appsite.example/team.html"));
        assertEquals("http://www.appsite.example/team.html", shadowOf(web).getLastLoadedUrl());

        Device.setOnline(false);
        // A second instance built offline must show the no-network view; after going back online,
        // the retry tap must hide it and load ABOUT_URL.
        AboutActivity offline = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View noNet = offline.findViewById(R.id.no_net_rl);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        Device.setOnline(true);
        offline.findViewById(R.id.no_net_img).performClick();
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(Constant.ABOUT_URL, shadowOf((WebView) offline.findViewById(R.id.search_WebView)).getLastLoadedUrl());
    }
}
