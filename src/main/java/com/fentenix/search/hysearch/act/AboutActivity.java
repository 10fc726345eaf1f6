/*
 * Shows an about page in a WebView when the network is up, or a no-network panel with a toast when
 * it is not. onCreate inflates the layout and lets ButterKnife fill the view fields. It then hides
 * the launch image and the more bar and calls setWebViewData. Tapping the no-network image runs
 * setWebViewData again as a retry, and the back icon closes the screen. Any exception during setup
 * is printed and written through WriteLogFile instead of escaping onCreate.
 */
package com.fentenix.search.hysearch.act;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.Constant;
import com.fentenix.search.R;
import com.fentenix.search.base.BaseActivity;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.NetStatus;
import com.fentenix.search.utils.T;
import com.fentenix.search.utils.WriteLogFile;

public class AboutActivity extends BaseActivity {
    @InjectView(R.id.head_back_iv)
    ImageView headBackIv;
    @InjectView(R.id.head_title_tv)
    TextView headTitleTv;
    @InjectView(R.id.no_net_img)
    ImageView noNetImg;
    @InjectView(R.id.search_WebView)
    WebView searchWebView;
    @InjectView(R.id.no_net_rl)
    RelativeLayout noNetRl;
    @InjectView(R.id.search_more_ll)
    RelativeLayout searchMoreLl;

    @InjectView(R.id.launch_iv)
    ImageView launchIv;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView, so the injector can find the view ids in the inflated
        // layout.
        ButterKnife.inject(this);
        try{
            launchIv.setVisibility(View.GONE);
            headTitleTv.setText("关于");
            setWebViewData(Constant.ABOUT_URL);
            initView();
        }catch (Exception e){
            e.printStackTrace();
            WriteLogFile.writeLog(e.toString(),this.getClass().getName(),true);
        }

    }

    private void initView() {
         searchMoreLl.setVisibility(View.GONE);
    }

    private void setWebViewData(String url) {
        // A result of 0 counts as offline: the panel is shown and no page is loaded.
        if (NetStatus.isNetworkAvailable(mContext) == 0) {
            noNetRl.setVisibility(View.VISIBLE);
            T.show(mContext, getString(R.string.no_net));
        } else {
            noNetRl.setVisibility(View.GONE);
            webViewSetting(searchWebView);
            searchWebView.loadUrl(url);
            searchWebView.setWebViewClient(new WebViewClient(){
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    L.e ("tag","------------->>>连接地址"+url);
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    @OnClick({R.id.head_back_iv, R.id.no_net_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back_iv:
                finish();
                break;
            case R.id.no_net_img:
                // Retry: repeats the network check and, if online, loads the about URL again.
                setWebViewData(Constant.ABOUT_URL);
                break;
        }
    }
}
