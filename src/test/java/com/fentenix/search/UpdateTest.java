/*
 * Drives the app's version-update flow under Robolectric against the stub HTTP server. Tapping the
 * third row of the home screen's more menu fetches the update descriptor and shows a
 * PopVersionUpdates prompt; its artwork and button depend on whether the installed version code
 * reaches the server's. Accepting makes DwonLoadUtil download the APK into the external cache. The
 * helpers share Robolectric's shadow package manager, its popup and dialog records, and StartApp's
 * looper polling. The tests check the artwork, whether an installer intent starts, whether a file
 * is left behind, and that failed checks or downloads neither crash nor close the screen.
 */
package com.fentenix.search;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.fentenix.search.bean.UpdateVersionBean;
import com.fentenix.search.hysearch.DwonLoadUtil;
import com.fentenix.search.hysearch.pop.PopVersionUpdates;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Points at fentenix-2.apk under the update URL, the same file kept in stubs/server/data/apk;
     * it is used when DwonLoadUtil is called directly.
     */
    private static final String APK = Constant.UPDATAVERSION_URL + "/fentenix-2.apk";

    /**
     * Sets the proxy system properties before any activity issues HTTP. serveStandIns does nothing
     * once a proxy port is set, so calling it again from another class starts no second server.
     */
    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serveStandIns();
    }

    /**
     * Used to edit installed package info (version code, signatures) and to register archive info
     * for a file path.
     */
    static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** Taps "版本更新" in the more menu. */
    static void tapCheckUpdate(SearchActivity home) {
        // Opening the more menu builds mPopupSearchWindow. Idling lets its RecyclerView bind rows,
        // so position 2 has a view holder.
        home.searchMoreLl.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) home.mPopupSearchWindow.getContentView().findViewById(R.id.pop_search_rc);
        // findViewHolderForAdapterPosition returns null for a row that isn't bound, so a missing
        // row fails here with a NullPointerException.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
    }

    /** Taps "版本更新" in the more menu and waits for the update prompt. */
    static PopupWindow checkUpdate(SearchActivity home) throws Exception {
        tapCheckUpdate(home);
        // The check runs on background threads, so polling lets the main looper deliver the
        // result. It fails after ten seconds of wall time.
        StartApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PopVersionUpdates);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static int art(PopupWindow prompt, int id) {
        // Returns the drawable resource id the view's background was created from, so the tests
        // can tell which prompt artwork was chosen without comparing pixels.
        return shadowOf(prompt.getContentView().findViewById(id).getBackground()).getCreatedFromResId();
    }

    static void waitForTheDownload() throws Exception {
        // The download shows a dialog and dismisses it when it ends. A dialog that exists but no
        // longer shows marks the end, whether the download succeeded or failed.
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOfferedUpdateDownloadsAndAForeignFileIsDeleted() throws Exception {
        // With the default package info an update is offered, so the prompt shows the update
        // artwork and no toast appears.
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        PopupWindow prompt = checkUpdate(home);
        assertTrue(prompt.isShowing());
        assertEquals(R.drawable.dg_update, art(prompt, R.id.dg_update_rl_bg));
        assertEquals(R.drawable.dg_promptly_update, art(prompt, R.id.dg_update_iv));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Clears earlier starts so the final null check concerns only what the download started.
        shadowOf(home).clearNextStartedActivities();
        prompt.getContentView().findViewById(R.id.dg_update_iv).performClick();
        assertFalse(prompt.isShowing());
        waitForTheDownload();
        // No archive info is registered for this path, so the signature check fails: the file is
        // deleted and no installer starts.
        assertFalse(new File(home.getExternalCacheDir(), "fentenix.apk").exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anApkSignedLikeThisAppIsHandedToTheInstaller() throws Exception {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The same signature goes on the installed package and on the archive info for the
        // download path, so the file counts as signed like the app.
        Signature signature = new Signature("0a0b0c");
        packages().getInternalMutablePackageInfo(home.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = home.getPackageName();
        archive.signatures = new Signature[]{signature};
        String path = home.getExternalCacheDir().getPath() + "/fentenix.apk";
        // Makes getPackageArchiveInfo on this path return this info, whatever bytes the download
        // writes.
        packages().setPackageArchiveInfo(path, archive);

        UpdateVersionBean bean = new UpdateVersionBean();
        bean.filename = APK;
        shadowOf(home).clearNextStartedActivities();
        // Skips the prompt and calls the downloader directly, with only the file URL set on the
        // bean.
        new DwonLoadUtil(home).downLoadApk(bean);
        waitForTheDownload();
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI from the app's FileProvider, with read
        // permission granted.
        assertEquals("content", install.getData().getScheme());
        assertEquals(Constant.FILE_FileProvider, install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(path).exists());
        // Exactly one activity is started: the installer.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anAppAtOrAboveTheServersVersionIsToldItIsUpToDateAndTheButtonOnlyCloses() throws Exception {
        // Version codes 2 and 3 cover "equal to" and "above" the server's version; both must count
        // as up to date.
        for (int installed : new int[]{2, 3}) {
            packages().getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = installed;
            SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
            PopupWindow prompt = checkUpdate(home);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.dg_no_update, art(prompt, R.id.dg_update_rl_bg));
            assertEquals(R.drawable.dg_ok_update, art(prompt, R.id.dg_update_iv));

            // In this state the button only dismisses the prompt. The sleep and idle give a
            // wrongly started download time to open a dialog, and none may appear.
            prompt.getContentView().findViewById(R.id.dg_update_iv).performClick();
            assertFalse(prompt.isShowing());
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aForcedUpdateLeftUntakenClosesTheHomeScreenAndTakingItDownloads() throws Exception {
        // Builds a separate data directory for a second stub server. Its descriptor marks version
        // 2 as forced and reuses the stub APK.
        Path data = Files.createTempDirectory("forced-update");
        Files.createDirectory(data.resolve("apk"));
        Files.copy(Paths.get("stubs/server/data/apk/fentenix-2.apk"), data.resolve("apk/fentenix-2.apk"));
        Files.write(data.resolve("update.properties"), "version=2\ndesc=-\nforceUpdate=true\napk=fentenix-2.apk\n".getBytes());
        // through() swaps only http.proxyPort for the block and restores it afterwards.
        StartApp.through(StubServer.start(0, data.toFile()).getPort(), () -> {
            SearchActivity left = Robolectric.buildActivity(SearchActivity.class).setup().get();
            // Tapping the prompt's outer layout instead of the button refuses the forced update,
            // which finishes the home activity.
            checkUpdate(left).getContentView().findViewById(R.id.dg_update_rl).performClick();
            assertTrue(left.isFinishing());

            SearchActivity taken = Robolectric.buildActivity(SearchActivity.class).setup().get();
            // Accepting downloads the APK instead and leaves the activity running.
            checkUpdate(taken).getContentView().findViewById(R.id.dg_update_iv).performClick();
            waitForTheDownload();
            assertFalse(taken.isFinishing());
        });
    }

    @Test
    public void aFailedUpdateCheckLeavesTheHomeScreenRunning() throws Exception {
        // An empty data directory gives the server no update descriptor, so the check fails.
        // withoutCrash asserts that the error never reaches RxJava's global handler.
        Path noDescriptor = Files.createTempDirectory("no-descriptor");
        StartApp.through(StubServer.start(0, noDescriptor.toFile()).getPort(), () -> StartApp.withoutCrash(() -> {
            SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
            tapCheckUpdate(home);
            // Success is judged by the app's log line under tag "tag", not by a change in the UI.
            StartApp.idleUntil(() -> StartApp.logged("版本更新失败"));
            assertFalse(home.isFinishing());
        }));
    }

    @Test
    public void aFailedDownloadDismissesTheDialog() throws Exception {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        UpdateVersionBean bean = new UpdateVersionBean();
        // A file the server lacks makes the download fail at the HTTP level. The dialog must be
        // gone and no file left behind.
        bean.filename = Constant.UPDATAVERSION_URL + "/missing.apk";
        new DwonLoadUtil(home).downLoadApk(bean);
        StartApp.idleUntil(() -> StartApp.logged("下载,失败"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertFalse(new File(home.getExternalCacheDir(), "fentenix.apk").exists());

        // Clears the logs so the second wait can't match the first failure's line.
        ShadowLog.clear();
        bean.filename = APK;
        // A closed port makes the connection itself fail. This second kind of failure must also be
        // logged without reaching RxJava's global handler.
        StartApp.through(StartApp.closedPort(), () -> StartApp.withoutCrash(() -> {
            new DwonLoadUtil(home).downLoadApk(bean);
            StartApp.idleUntil(() -> StartApp.logged("下载,失败"));
        }));
    }
}
