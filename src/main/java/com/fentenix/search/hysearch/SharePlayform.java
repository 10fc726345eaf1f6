/*
 * Shares one ShareBean's link, title and description to WeChat, or to QQ and Qzone, through the
 * Tencent SDKs. The constructor creates both API handles once. Each share method then builds a
 * request from the bean and hands it to the SDK, which opens the target app. QQ and Qzone results
 * come back to QQCallBack, which shows a toast for success, failure or cancel. The WeChat path
 * registers no callback here.
 */
package com.fentenix.search.hysearch;

import android.app.Activity;
import android.os.Bundle;

import com.fentenix.search.App;
import com.fentenix.search.bean.ShareBean;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.T;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class SharePlayform {
    private static final int THUMB_SIZE = 150;
    private Activity mContext;
    private ShareBean shareBean;
    private IWXAPI mWxapi;
    private Tencent mTencent;

    /**
     * shareBean is read on every share call, so it must be non-null and have its fields set before
     * any share method runs.
     */
    public SharePlayform(Activity context, ShareBean shareBean) {
        this.mContext = context;
        this.shareBean = shareBean;
        mWxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", App.mContext);


    }

    private String buildTransaction(final String type) {
        // Adds the millisecond clock to the type tag, so two requests made in the same millisecond
        // get the same transaction id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void SharePlayformWEIXIN() {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getShareUrl();
        L.e("tag","------------》》》微信分享的url"+shareBean.getShareUrl());
        WXMediaMessage msg = new WXMediaMessage(webpage);
        L.e("tag","------------》》》微信分享的description"+shareBean.getShareDescription());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        // Type "1" sends to a chat session with separate title and description. Any other value
        // posts to Moments (the timeline), where the description fills both the title and the
        // description. A null type throws here.
        if (shareBean.getType().equals("1")) {
            msg.title = shareBean.getShareTitle();
            msg.description = shareBean.getShareDescription();
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            msg.title = shareBean.getShareDescription();
            msg.description = shareBean.getShareDescription();
        }

        req.message = msg;
        // The reply arrives through the WeChat SDK's own entry activity, not through this class.
        mWxapi.sendReq(req);


    }


    public void sharePlayformQQ() {
        Bundle params = new Bundle();
        // The default QQ share type is a link card built from title, target URL and summary.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getShareTitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getShareUrl());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getShareDescription());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareBean.getShareDescription());
        ArrayList<String> resid = new ArrayList<>();
        L.e("tag","--------》》QQ分享的标题"+shareBean.getShareTitle());
        L.e("tag","--------》》QQ分享的URl"+shareBean.getShareUrl());
        params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, resid);
        mTencent.shareToQQ(mContext, params, new QQCallBack());


    }

    public void sharePlayformQZONE() {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getShareTitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getShareUrl());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getShareDescription());
        ArrayList<String> resid = new ArrayList<>();
        params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, resid);
        L.e("tag","--------》》空间分享的标题"+shareBean.getShareTitle());
        L.e("tag","--------》》空间分享的URl"+shareBean.getShareUrl());
        // Qzone reuses the QQShare key constants for title, target URL and summary.
        mTencent.shareToQzone(mContext, params, new QQCallBack());

    }

    /**
     * Inner class, so its toasts use the Activity held in mContext.
     */
    class QQCallBack implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // The result object is ignored; any completion counts as success.
            T.show(mContext, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            // The UiError details are not shown; every error gets the same toast.
            T.show(mContext, "分享失败");

        }

        @Override
        public void onCancel() {
            T.show(mContext, "取消分享");

        }
    }

}
