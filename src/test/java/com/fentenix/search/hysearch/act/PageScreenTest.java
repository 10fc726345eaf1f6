/*
 * Tests SearchSecondActivity, the page screen, under Robolectric with the stub HTTP server. Type
 * "1" opens a web address and type "2" loads saved HTML. Its toolbar collects, saves offline,
 * refreshes, goes home and opens a share popup. Helpers drive the WebView callbacks through
 * Robolectric shadows (titles, icons, page start and finish) and register client packages as
 * installed. The tests then read results from LitePal tables, toasts and started intents. Device
 * toggles the network state, and StartApp polls the main looper for work that finishes on
 * background threads.
 */
package com.fentenix.search.hysearch.act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.search.bean.ShareBean;
import com.fentenix.search.db.CollectTable;
import com.fentenix.search.db.DownLoadTable;
import com.fentenix.search.db.HistoryTable;
import com.fentenix.search.hysearch.pop.PopupShareWindpw;
import com.fentenix.search.App;
import com.fentenix.search.Device;
import com.fentenix.search.HomeScreenTest;
import com.fentenix.search.R;
import com.fentenix.search.SearchActivity;
import com.fentenix.search.StartApp;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageScreenTest {
    private static final String PAGE = "http://wenku.appsite.example/doc/1.html";

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serveStandIns();
    }

    /**
     * Passes the same "url" and "type" extras the list screens send.
     */
    static SearchSecondActivity open(String url, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSecondActivity.class)
                .putExtra("url", url).putExtra("type", type);
        return Robolectric.buildActivity(SearchSecondActivity.class, intent).setup().get();
    }

    static void titleArrives(SearchSecondActivity page, String title) {
        // Robolectric never loads pages, so the title is pushed through the WebChromeClient the
        // activity registered. Save and share then use it.
        shadowOf(page.searchWebView).getWebChromeClient().onReceivedTitle(page.searchWebView, title);
    }

    static void install(String packageName) {
        // Registers a PackageInfo that has only a package name, enough for a check by package
        // name.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void toastSays(final String text) throws InterruptedException {
        // Waits because the toast follows background work. Calling equals on the expected text
        // also copes with a null latest toast.
        StartApp.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensWebAddressesAndSavedHtmlAndHidesTheIndicatorWhenLoaded() {
        SearchSecondActivity web = open(PAGE, "1");
        assertEquals(PAGE, shadowOf(web.searchWebView).getLastLoadedUrl());
        // The indicator container shows between onPageStarted and onPageFinished.
        shadowOf(web.searchWebView).getWebViewClient().onPageStarted(web.searchWebView, PAGE, null);
        assertEquals(View.VISIBLE, web.searchContainer.getVisibility());
        shadowOf(web.searchWebView).getWebViewClient().onPageFinished(web.searchWebView, PAGE);
        assertEquals(View.GONE, web.searchContainer.getVisibility());

        String html = "<html><body>离线 #1 100%</body></html>";
        SearchSecondActivity saved = open(html, "2");
        // Type "2" passes the "url" extra to loadDataWithBaseURL as page data, unchanged,
        // including non-ASCII text, '#' and '%'.
        assertEquals(html, shadowOf(saved.searchWebView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndRetriesOnceTheNetworkIsBack() {
        // Offline at creation, the screen shows the no-network view with a toast and loads
        // nothing.
        Device.setOnline(false);
        SearchSecondActivity page = open(PAGE, "1");
        assertEquals(View.VISIBLE, page.noNetRl.getVisibility());
        assertEquals(page.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        ViewGroup layers = (ViewGroup) page.searchContainer.getParent();
        // A higher child index draws on top, so the no-network layer covers the indicator
        // container.
        assertTrue(layers.indexOfChild(page.noNetRl) > layers.indexOfChild(page.searchContainer));
        assertNull(shadowOf(page.searchWebView).getLastLoadedUrl());

        Device.setOnline(true);
        // Once the device is online again, tapping the no-network image hides that view and loads
        // the page.
        page.noNetImg.performClick();
        assertEquals(View.GONE, page.noNetRl.getVisibility());
        assertEquals(PAGE, shadowOf(page.searchWebView).getLastLoadedUrl());
    }

    @Test
    public void backClosesRefreshReloadsAndHomeReturnsToTheSearchScreen() {
        SearchSecondActivity page = open(PAGE, "1");
        page.searchRefreshIv.performClick();
        // Refresh calls reload on the WebView; it does not load the URL again.
        assertEquals(1, shadowOf(page.searchWebView).getReloadInvocations());

        // A value set beforehand shows that going home clears the news App keeps.
        App.setmNews("旧新闻");
        page.findViewById(R.id.search_home_iv).performClick();
        assertNull(App.getmNews());
        assertEquals(SearchActivity.class.getName(), HomeScreenTest.startedClass(page));
        assertEquals(0, shadowOf(page).getResultCode());
        assertEquals("0", shadowOf(page).getResultIntent().getStringExtra("finish"));
        assertTrue(page.isFinishing());

        // Uses a separate page, since the first one is finishing.
        SearchSecondActivity other = open(PAGE, "1");
        other.searchBachIv.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void collectSavesThePageOnceWithItsTitle() throws Exception {
        SearchSecondActivity page = open(PAGE, "1");
        // No title has been delivered, so the stored name is the fixed default asserted below.
        page.searchCollectIv.performClick();
        toastSays("收藏成功");
        List<CollectTable> rows = DataSupport.findAll(CollectTable.class);
        assertEquals(1, rows.size());
        assertEquals(PAGE, rows.get(0).getCollectUrl());
        assertEquals("虎鱼知识", rows.get(0).getCollectName());

        // Reset so the second wait sees the new toast, not the earlier one.
        ShadowToast.reset();
        page.searchCollectIv.performClick();
        toastSays("已收藏");
        // The URL is already stored, so a second collect only toasts and adds no row.
        assertEquals(1, DataSupport.findAll(CollectTable.class).size());
    }

    @Test
    public void saveOfflineStoresThePageHtmlOnce() throws Exception {
        SearchSecondActivity page = open(PAGE, "1");
        titleArrives(page, "如何阅读天气预报");
        page.searchDownIv.performClick();
        toastSays("下载成功");
        List<DownLoadTable> rows = DataSupport.findAll(DownLoadTable.class);
        assertEquals(1, rows.size());
        assertEquals("如何阅读天气预报", rows.get(0).getDownLoadName());
        assertTrue(rows.get(0).getDownLoadBtystr().contains("<title>如何阅读天气预报</title>"));

        ShadowToast.reset();
        page.searchDownIv.performClick();
        toastSays("已下载");
        assertEquals(1, DataSupport.findAll(DownLoadTable.class).size());

        // A page the server lacks makes the download fail. It must be logged, leave the table at
        // one row and never reach RxJava's global handler.
        SearchSecondActivity missing = open("http://wenku.appsite.example/doc/missing.html", "1");
        StartApp.withoutCrash(() -> {
            missing.searchDownIv.performClick();
            StartApp.idleUntil(() -> StartApp.logged("下载失败"));
        });
        assertEquals(1, DataSupport.findAll(DownLoadTable.class).size());
    }

    @Test
    public void historyKeepsOneRowPerPageWhenItsIconArrives() throws Exception {
        SearchSecondActivity page = open(PAGE, "1");
        titleArrives(page, "如何阅读天气预报");
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // History is written when the icon arrives, from the URL, the received title and the icon.
        // The write finishes off the main thread, so this polls.
        shadowOf(page.searchWebView).getWebChromeClient().onReceivedIcon(page.searchWebView, icon);
        StartApp.idleUntil(() -> DataSupport.findAll(HistoryTable.class).size() == 1);
        HistoryTable row = DataSupport.findAll(HistoryTable.class).get(0);
        assertEquals(PAGE, row.getCollectUrl());
        assertEquals("如何阅读天气预报", row.getCollectName());
        assertTrue(row.getCollectIcon() != null);

        // The same icon for the same URL keeps one row; the sleep gives a second write time to
        // land before the count.
        shadowOf(page.searchWebView).getWebChromeClient().onReceivedIcon(page.searchWebView, icon);
        Thread.sleep(300);
        assertEquals(1, DataSupport.findAll(HistoryTable.class).size());
    }

    /** Opens the share popup of a page whose title has arrived and taps a platform. */
    static SearchSecondActivity share(int platform) {
        // Share needs the title, so it arrives before the popup opens. platform is a grid position
        // from 0 to 5.
        SearchSecondActivity page = open(PAGE, "1");
        titleArrives(page, "如何阅读天气预报");
        page.searchShareIv.performClick();
        // Idles so the share grid binds its rows before a view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) page.mPopupShareWindpw.getContentView().findViewById(R.id.pop_share_rc);
        grid.findViewHolderForAdapterPosition(platform).itemView.performClick();
        return page;
    }

    @Test
    public void missingClientsAreToldAndQqAndMailGetThePost() {
        // With no clients installed, positions 0, 2 and 5 only show a toast.
        share(0);
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        share(2);
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());
        share(5);
        assertEquals("没有安装网易邮箱", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mobileqq");
        // Position 3 uses the same client package that position 2 checked. Once installed, it gets
        // ACTION_SEND with the text "title URL" and a success toast.
        Intent qq = shadowOf(share(3)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, qq.getAction());
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("如何阅读天气预报 " + PAGE, qq.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        install("com.netease.mail");
        SearchSecondActivity mailed = share(5);
        Intent mail = shadowOf(mailed).getNextStartedActivity();
        assertEquals("com.netease.mail", mail.getPackage());
        // Mail gets the fixed app name as its subject and "title URL" as its text, and the popup
        // closes.
        assertEquals("虎鱼知识", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("如何阅读天气预报 " + PAGE, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(mailed.mPopupShareWindpw.isShowing());
    }

    @Test
    public void wechatChatAndMomentsPickTheirSceneOnTheSharedBean() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        for (String scene : new String[]{"1", "2"}) {
            ShadowToast.reset();
            // Positions 0 and 1 go to the same client and differ only in the type set on the bean,
            // "1" and "2". No toast and a closed popup mark the hand-off.
            SearchSecondActivity page = share(scene.equals("1") ? 0 : 1);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertFalse(page.mPopupShareWindpw.isShowing());
            // The bean is private in PopupShareWindpw, so reflection reads the type the tap set.
            Field bean = PopupShareWindpw.class.getDeclaredField("mShareBean");
            bean.setAccessible(true);
            assertEquals(scene, ((ShareBean) bean.get(page.mPopupShareWindpw)).getType());
        }

        SearchSecondActivity page = open(PAGE, "1");
        // The popup is also built with the application context instead of an Activity; tapping
        // position 0 must close it in both cases.
        for (Context context : new Context[]{page, RuntimeEnvironment.getApplication()}) {
            PopupShareWindpw popup = new PopupShareWindpw(context, new ShareBean());
            popup.showPop(page.getWindow().getDecorView(), Gravity.BOTTOM);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = (RecyclerView) popup.getContentView().findViewById(R.id.pop_share_rc);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void weiboPostsThroughItsClientAndShowsTheResult() {
        install("com.sina.weibo");
        // Position 4 hands off to the installed client's package with the "title URL" text.
        SearchSecondActivity page = share(4);
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals("com.sina.weibo", post.getPackage());
        assertEquals("如何阅读天气预报 " + PAGE, post.getStringExtra(Intent.EXTRA_TEXT));

        // The client's answer comes back through onNewIntent in WbShareHandler's result extra; a
        // cancel shows a toast.
        page.onNewIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_CANCEL));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSharingStops() {
        SearchSecondActivity page = open(PAGE, "1");
        titleArrives(page, "如何阅读天气预报");
        page.searchShareIv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The network drops after the popup is open. A tap then shows a toast, and the popup stays
        // open.
        Device.setOnline(false);
        RecyclerView grid = (RecyclerView) page.mPopupShareWindpw.getContentView().findViewById(R.id.pop_share_rc);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("没有网络稍后在试！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.mPopupShareWindpw.isShowing());
    }
}
