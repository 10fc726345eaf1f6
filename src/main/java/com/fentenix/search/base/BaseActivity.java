/*
 * Base for the app's screens: onCreate stores the activity itself in mContext, and webViewSetting
 * switches on JavaScript and DOM storage for a WebView and hands back its settings for further
 * changes.
 */
package com.fentenix.search.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Base of every screen: mContext is the activity itself once onCreate has run.
 */
public class BaseActivity extends Activity {
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so a subclass may read mContext from its own onCreate
        // once it has called super.
        mContext = this;
    }

    /**
     * 网页设置：打开页面需要的JavaScript与DOM存储
     */
    public WebSettings webViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return settings;
    }
}
