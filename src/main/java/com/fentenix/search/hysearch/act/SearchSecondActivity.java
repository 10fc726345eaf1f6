/*
 * Shows one search result in a WebView and offers home, back, share-to-Weibo, collect, download
 * and refresh actions. onCreate binds the views, reads the "url" and "type" extras, loads the
 * content through setWebViewData, then sets up the Weibo share handler. WebView callbacks keep the
 * shared fields url, mName and mIcon current, and the share builders, collect, downLoad and
 * addHistory read them later. Database checks and saves run on the RxJava io scheduler, and only
 * toasts return to the main thread. The share popup exists only after a page title has arrived,
 * because onReceivedTitle is what builds it.
 */
package com.fentenix.search.hysearch.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.App;
import com.fentenix.search.Constant;
import com.fentenix.search.R;
import com.fentenix.search.SearchActivity;
import com.fentenix.search.base.CheckPermissionsActivity;
import com.fentenix.search.bean.ShareBean;
import com.fentenix.search.db.CollectTable;
import com.fentenix.search.db.DownLoadTable;
import com.fentenix.search.db.HistoryTable;
import com.fentenix.search.hysearch.pop.PopupShareWindpw;
import com.fentenix.search.utils.BitmapAndStringUtils;
import com.fentenix.search.utils.Check;
import com.fentenix.search.utils.HtmlService;
import com.fentenix.search.utils.IconFinder;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.NetStatus;
import com.fentenix.search.utils.T;
import com.fentenix.search.utils.WriteLogFile;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.util.List;

/**
 * <p>
 * 搜索详情界面
 */

public class SearchSecondActivity extends CheckPermissionsActivity implements WbAuthListener {

    @InjectView(R.id.no_net_img)
    ImageView noNetImg;
    @InjectView(R.id.no_net_rl)
    RelativeLayout noNetRl;
    @InjectView(R.id.search_WebView)
    WebView searchWebView;
    @InjectView(R.id.search_bach_iv)
    ImageView searchBachIv;
    @InjectView(R.id.search_share_iv)
    ImageView searchShareIv;
    @InjectView(R.id.search_collect_iv)
    ImageView searchCollectIv;
    @InjectView(R.id.search_down_iv)
    ImageView searchDownIv;
    @InjectView(R.id.search_refresh_iv)
    ImageView searchRefreshIv;
    @InjectView(R.id.icon_iv)
    ImageView iconIv;


    /**
     * Created in initWebo and used both by the share callback and by onNewIntent to read the Weibo
     * client's result.
     */
    private WbShareHandler mShareHandler;

    /**
     * Value "1" means url is a web address loaded with loadUrl. Any other value means url holds
     * HTML markup loaded with loadDataWithBaseURL. Download, collect, refresh and history only act
     * for "1".
     */
    private String mtype;

    /**
     * String form of the page favicon, set in onReceivedIcon; stays null until an icon arrives and
     * is saved as-is by collect and addHistory.
     */
    private String mIcon = null;
    /**
     * Rebuilt by initData each time a page title is received; while it is null, the share button
     * does nothing.
     */
    PopupShareWindpw mPopupShareWindpw;
    private ShareBean mShare;
    /**
     * Starts as the "url" intent extra and is replaced by every link followed in
     * shouldOverrideUrlLoading. Collect, download and history use it as the duplicate key, and the
     * share objects use it as the link.
     */
    String url;
    @InjectView(R.id.search_container)
    RelativeLayout searchContainer;

    /**
     * Page title from onReceivedTitle. Every reader substitutes "虎鱼知识" when it is null.
     */
    String mName;

    /**
     * Binding must come right after setContentView so the injected fields exist before
     * setWebViewData uses them. initWebo runs only if setWebViewData returns normally, because
     * both calls sit in one try block.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_second);
        ButterKnife.inject(this);

        L.e("tag", "-----------------》》url" + url);
        try {
            url = getIntent().getStringExtra("url");
            mtype = getIntent().getStringExtra("type");
            if (url != null) {
                setWebViewData(url);
            }

            initWebo();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("tag", "-----------------搜索详情页面" + e.getMessage());
            WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
        }
    }

    /**
     * Packs the current title and url into a new ShareBean and a new popup. Because it runs on
     * every title callback, the popup tracks the latest page; with no title, the description falls
     * back to the fixed name.
     */
    private void initData() {
        ShareBean share = new ShareBean();
        share.setShareTitle("虎鱼知识");
        share.setShareDescription(mName == null ? "虎鱼知识" : mName);
        L.e("tag", "-------------》》》分享的标题--->" + mName);
        share.setShareUrl(url);
        mPopupShareWindpw = new PopupShareWindpw(SearchSecondActivity.this, share);
    }

    /**
     * Installs the Weibo SDK with the app key, redirect URL and scope constants and registers the
     * share handler. This must happen before shareMessage or doResultIntent is called.
     */
    private void initWebo() {
        WbSdk.install(SearchSecondActivity.this, new AuthInfo(SearchSecondActivity.this, Constant.WEIBO_APP_KEY, Constant.REDIRECT_URL,
                Constant.SCOPE));
//------------------------------第一步，创建一个分享接口-------------------------------//
        mShareHandler = new WbShareHandler(this);
        mShareHandler.registerApp();
    }

    /**
     * With type "1", a missing network returns early, before the settings and clients below are
     * installed. The no_net_img click later retries through this same method.
     */
    private void setWebViewData(final String url) {
        if (mtype.equals("1")) {
            if (netWorkUnavailable()) {
                return;
            }
            searchWebView.loadUrl(url);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The icon lookup runs on its own thread, which keeps it off the main
                        // thread.
                        IconFinder.getIconUrlString(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {

            // Here url holds markup rather than an address. A null base URL makes relative
            // references resolve against about:blank.
            searchWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }

        WebSettings webSettings = webViewSetting(searchWebView);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Returning true stops the WebView from loading the link itself. The link is loaded
        // manually only after the network check passes, and it is stored first so that later
        // collect, download and share actions target the new page.
        searchWebView.setWebViewClient(new WebViewClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                L.e("tag", "------------->>>连接地址" + url);
                SearchSecondActivity.this.url = url;
                searchContainer.setVisibility(View.GONE);
                if (!netWorkUnavailable()) {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // searchContainer is shown when a page starts and hidden either on finish or once
                // progress passes 80, whichever comes first.
                searchContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                searchContainer.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error swaps the WebView for the no-network layout. Tapping no_net_img
                // there calls setWebViewData again.
                noNetRl.setVisibility(View.VISIBLE);
                searchWebView.setVisibility(View.GONE);
            }
        });
        searchWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                L.e("tag", "------------------》》》资源的名字" + title);
                // Storing the title before initData lets the rebuilt popup use it as the share
                // description.
                mName = title;

                initData();
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                // History is written only from this callback, so a page that never reports an icon
                // is never added to history.
                mIcon = BitmapAndStringUtils.convertIconToString(icon);
                if (mtype.equals("1")) {
                    addHistory();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress > 80) {
                    searchContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Has side effects on both branches. When NetStatus returns 0, it shows the no-network layout
     * and a toast and returns true. Otherwise it restores the WebView's visibility and returns
     * false.
     */
    private boolean netWorkUnavailable() {
        //判断网络是否可用
        if (NetStatus.isNetworkAvailable(mContext) == 0) {
            noNetRl.setVisibility(View.VISIBLE);
            searchWebView.setVisibility(View.GONE);
            T.show(mContext, getString(R.string.no_net));
            return true;
        } else {
            searchWebView.setVisibility(View.VISIBLE);
            noNetRl.setVisibility(View.GONE);
        }
        return false;
    }

    @OnClick({R.id.search_home_iv, R.id.search_bach_iv, R.id.search_share_iv,
            R.id.search_collect_iv, R.id.search_down_iv, R.id.search_refresh_iv, R.id.no_net_img})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the app-wide news through App.setmNews, opens SearchActivity, returns result
            // code 0 with the extra "finish" set to "0", and closes this screen.
            case R.id.search_home_iv:
                try {
                    App.setmNews(null);
                    startActivity(new Intent(mContext,SearchActivity.class));
                    Intent intent = new Intent();
                    intent.putExtra("finish","0");
                    setResult(0,intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                }
                break;
            case R.id.search_bach_iv:
                finish();
                break;
            case R.id.search_collect_iv:
                try {
                    // Collect, refresh and download act only for type "1"; for HTML content, url
                    // is markup and not an address.
                    if (mtype.equals("1")) {
                        collect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                }
                break;
            case R.id.search_share_iv:
                try {
                    if (mPopupShareWindpw != null) {
                        // The Weibo listener is set again after every showing of the popup. The
                        // message is built when the user picks Weibo, so it uses the title and url
                        // current at that moment.
                        mPopupShareWindpw.showPop(getWindow().getDecorView(), Gravity.BOTTOM);
                        mPopupShareWindpw.setWeiBoShare(new PopupShareWindpw.IWeiBoShare() {
                            @Override
                            public void onWeiBoShare() {
//------------------------------第二步，创建一条消息，并设置具体的分享内容-------------------------------//
                                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                                weiboMessage.mediaObject = getWebpageObj();
                                weiboMessage.textObject = getTextObj();
                                weiboMessage.imageObject = getImageObj();
//------------------------------第三步，发送消息到微博-------------------------------//
                                //如果安装了微博客户端就使用微博客户端分享，如果没有就使用网页分享
                                if (Check.isSinaClientAvailable(mContext)) {
                                    mShareHandler.shareMessage(weiboMessage, true);
                                } else {
                                    mShareHandler.shareMessage(weiboMessage, false);
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                }
                break;
            case R.id.search_refresh_iv:
                try {
                    if (mtype.equals("1")) {
                        searchWebView.reload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                }
                break;
            case R.id.search_down_iv:
                try {
                    if (mtype.equals("1")) {
                        downLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                }
                break;

            // Retries the current url only if the network is back. setWebViewData also reinstalls
            // the WebView clients, which its early return may have skipped.
            case R.id.no_net_img:

                try {
                    if (!netWorkUnavailable()) {
                        setWebViewData(url);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                }
                break;
        }
    }

    private void downLoad() {

        // The database read and page fetch run on the io scheduler, and only the toast is
        // delivered on the main thread. A url already stored is reported as downloaded and is not
        // fetched again. A failed fetch or save is logged.
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter e) throws Exception {
                boolean isdownLoad = false;
                // Loads the whole table and compares each stored url to the current one by exact
                // string equality.
                List<DownLoadTable> all = DownLoadTable.findAll(DownLoadTable.class);
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getDownLoadUrl().equals(url)) {
                        isdownLoad = true;
                        e.onNext("已下载");
                        break;
                    }
                }
                if (!isdownLoad) {
                    // The fetched page text is stored together with the url and title so it can be
                    // read back later.
                    String html = HtmlService.getHtml(url);
                    DownLoadTable dTable = new DownLoadTable();
                    dTable.setDownLoadUrl(url);
                    dTable.setDownLoadBtystr(html);
                    dTable.setDownLoadName(mName == null ? "虎鱼知识" : mName);
                    dTable.setCollectNotData(0);
                    dTable.save();
                    e.onNext("下载成功");
                    L.e("tag", "--------下载成功------------");
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        T.show(mContext, o.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        L.e("tag", "--------下载失败------------" + throwable);
                        WriteLogFile.writeLog(throwable.toString(), SearchSecondActivity.this.getClass().getName(), true);
                    }
                });


    }

    /**
     * Follows the same check-then-save pattern as downLoad and saves whatever mIcon holds,
     * possibly null. No error consumer is passed here.
     */
    private void collect() {

        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter e) throws Exception {
                boolean isCollected = false;
                List<CollectTable> all = CollectTable.findAll(CollectTable.class);
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getCollectUrl().equals(url)) {
                        isCollected = true;
                        e.onNext("已收藏");
                        break;
                    }
                }
                if (!isCollected) {
                    CollectTable collectTable = new CollectTable();
                    collectTable.setCollectUrl(url);
                    collectTable.setCollectName(mName == null ? "虎鱼知识" : mName);
                    collectTable.setCollectIcon(mIcon);
                    collectTable.setCollectNotData(0);
                    collectTable.save();
                    e.onNext("收藏成功");
                    L.e("tag", "---------收藏成功-----------");
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        T.show(mContext, o.toString());
                    }
                });
    }

    /**
     * Runs on the io scheduler with no observer, so the item emitted after a save reaches nothing
     * and no toast is shown. Because the dedupe key is url, revisiting a page adds no new row.
     */
    private void addHistory() {

        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter e) throws Exception {
                boolean isInHistory = false;
                List<HistoryTable> all = HistoryTable.findAll(HistoryTable.class);
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getCollectUrl().equals(url)) {
                        isInHistory = true;
                        break;
                    }
                }
                if (!isInHistory) {
                    HistoryTable historyTable = new HistoryTable();
                    historyTable.setCollectUrl(url);
                    historyTable.setCollectName(mName == null ? "虎鱼知识" : mName);
                    historyTable.setCollectIcon(mIcon);
                    historyTable.setCollectNotData(0);
                    historyTable.save();
                    e.onNext("历史记录");
                }

            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Uses the page title as the text, with the same fallback, and the current url as the action
     * link.
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mName == null ? "虎鱼知识" : mName;
        textObject.title = "虎鱼知识";
        textObject.actionUrl = url;
        return textObject;
    }

    /**
     * Returns an ImageObject with no image set.
     */
    private ImageObject getImageObj() {
        return new ImageObject();
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each message gets a fresh GUID as its identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "虎鱼知识";
        mediaObject.description = mName == null ? "虎鱼知识" : mName;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_share);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }


    /**
     * The three WbAuthListener callbacks have empty bodies, so an authorization result changes no
     * state here.
     */
    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

    }

    /**
     * The Weibo client returns its share result to this activity as a new intent. Handling it
     * relies on mShareHandler having been created in initWebo.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

//------------------------------第四步，处理客户端回调-------------------------------//

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，在此处接收微博客户端返回的数据
        mShareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                T.show(mContext, "分享成功");
            }

            @Override
            public void onWbShareCancel() {
                T.show(mContext, "取消分享");
            }

            @Override
            public void onWbShareFail() {
                T.show(mContext, "分享失败");
            }
        });

    }
}
