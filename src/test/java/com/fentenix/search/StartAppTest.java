/*
 * Checks under Robolectric that the manifest's launcher intent opens SearchActivity with its
 * WebView on Constant.FENTENIX_URL.
 */
package com.fentenix.search;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensTheHomeScreenOnTheMainSite() throws Exception {
        // launch() idles three seconds of looper time, so the splash has moved on before the
        // asserts run.
        Activity home = StartApp.launch();

        assertTrue(home instanceof SearchActivity);
        WebView webView = (WebView) home.findViewById(R.id.search_WebView);
        assertEquals(Constant.FENTENIX_URL, shadowOf(webView).getLastLoadedUrl());
    }
}
