/*
 * Shows a share popup whose three-column grid lists six share targets, and routes a tap to the
 * matching share action. The parallel arrays shareNames and shareResIds supply each item's label
 * and icon, and the adapter position of a tapped item selects the case in share(). Each case
 * checks the network through NetStatus first, then checks that the target app is present before
 * handing off. The handoff goes to the SharePlayform helper, to the IWeiBoShare listener, or to a
 * send intent. mShareBean is shared state: position 0 and position 1 differ only in the type value
 * written into it before the same helper call.
 */
package com.fentenix.search.hysearch.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.search.R;
import com.fentenix.search.base.PopBasewindow;
import com.fentenix.search.bean.ShareBean;
import com.fentenix.search.hysearch.SharePlayform;
import com.fentenix.search.utils.Check;
import com.fentenix.search.utils.NetStatus;
import com.fentenix.search.utils.T;

import java.util.List;

/**
 * 分享
 */

public class PopupShareWindpw extends PopBasewindow {

    private TextView cancleTv;
    private RecyclerView popShareRc;
    private ShareBean mShareBean;
    private SharePlayform mSharePlayform;
    /**
     * Stays null until setWeiBoShare is called; position 4 then only closes the popup.
     */
    private IWeiBoShare weiBoShare;
    /**
     * Index i of this array, index i of shareResIds and case i of share() must all describe the
     * same target, so reordering one means reordering all three.
     */
    String[] shareNames = {"微信", "微信朋友圈", "QQ", "QQ空间", "新浪", "网易邮箱"};
    int[] shareResIds = {R.drawable.weixin_night, R.drawable.weixin_circle, R.drawable.qq_night, R.drawable.qq_zone, R.drawable.sina_night, R.drawable.youxiang163};

    /**
     * @param context Activity类型
     */
    public PopupShareWindpw(Activity context, ShareBean shareBean) {
        super(context);
        mShareBean = shareBean;
        // The helper is given the same ShareBean reference whose type share() later changes.
        mSharePlayform = new SharePlayform(context, shareBean);
    }

    /**
     * The platform helper needs an Activity. Without one, the WeChat and QQ cases in share() only
     * close the popup, while the Weibo and mail cases work as usual.
     */
    public PopupShareWindpw(Context context, ShareBean shareBean) {
        super(context);
        mShareBean = shareBean;
        if (context instanceof Activity) {
            mSharePlayform = new SharePlayform((Activity) context, shareBean);
        }
    }

    /**
     * 微博分享的处理接口
     */
    public interface IWeiBoShare {
        void onWeiBoShare();
    }

    /**
     * 微博分享接口的初始化方法
     */
    public void setWeiBoShare(IWeiBoShare weiBoShare) {
        this.weiBoShare = weiBoShare;
    }

    @Override
    public View initView() {
        // Inflated without a parent view; the popup base class receives the returned root.
        View view = mInflater.inflate(R.layout.pop_share, null);
        // 初始化控件
        popShareRc = view.findViewById(R.id.pop_share_rc);
        cancleTv = view.findViewById(R.id.cancleTv);
        // 初始化数据
        initData();
        //初始化监听事件
        initEvent();
        return view;
    }

    private void initData() {
        // Three columns put the six items in two rows of three.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        popShareRc.setLayoutManager(layoutManager);
        ShareAdapre adapter = new ShareAdapre();
        popShareRc.setAdapter(adapter);

    }


    private void initEvent() {
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
    }

    /**
     * 分享的对应操作
     *
     * @param postion 点击的位置
     */
    private void share(int postion) {
        // A failed network check returns before dismiss(), so the popup stays open after the
        // toast. In cases 0 to 4 the popup closes whether or not the app was found. Case 5 closes
        // it only after the mail intent starts.
        switch (postion) {
            case 0:
                // 微信
                if (notNetShare()) {
                    return;
                }
                if (Check.isWeixinAvilible(mContext)) {
                    // Type "1" goes with the helper call that case 1 makes with type "2" instead.
                    mShareBean.setType("1");
                    if (mSharePlayform != null) mSharePlayform.SharePlayformWEIXIN();
                } else {
                    T.show(mContext, "没有安装微信");
                }

                dismiss();
                break;
            case 1:
                //微信朋友圈
                if (notNetShare()) {
                    return;
                }
                if (Check.isWeixinAvilible(mContext)) {
                    // 为微信朋友圈重新设置一下类型值 认为其为2的时候就是分享到朋友圈的
                    mShareBean.setType("2");
                    if (mSharePlayform != null) mSharePlayform.SharePlayformWEIXIN();
                } else {
                    T.show(mContext, "没有安装微信朋友圈");
                }


                dismiss();
                break;
            case 2:
                //QQ
                if (notNetShare()) {
                    return;
                }
                if (Check.isQQClientAvailable(mContext)) {
                    if (mSharePlayform != null) mSharePlayform.sharePlayformQQ();
                } else {
                    T.show(mContext, "没有安装QQ");
                }

                dismiss();
                break;
            case 3:
                //QQ空间
                if (notNetShare()) {
                    return;
                }
                if (Check.isQQClientAvailable(mContext)) {
                    if (mSharePlayform != null) mSharePlayform.sharePlayformQZONE();
                } else {
                    T.show(mContext, "没有安QQ空间");
                }

                dismiss();
                break;
            case 4:
                //新浪微博
                if (notNetShare()) {
                    return;
                }
                // No installed-app check is made here; the listener decides how to share.
                if (weiBoShare != null) {
                    weiBoShare.onWeiBoShare();
                }

                dismiss();
                break;
            case 5:
                //网易邮箱
                if (notNetShare()) {
                    return;
                }
                // Looks for the app by its package name among installed packages before building
                // the intent.
                if (isAvilible(mContext, "com.netease.mail")) {
                    Intent mailIntent = new Intent(Intent.ACTION_SEND);
                    // Setting the package sends the intent only to that app, so no chooser is
                    // shown.
                    mailIntent.setPackage("com.netease.mail");
                    mailIntent.setType("text/plain");
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, mShareBean.getShareTitle());
                    // The body joins the description and URL with one space, so a description
                    // "abc" and a URL U give "abc U".
                    mailIntent.putExtra(Intent.EXTRA_TEXT, mShareBean.getShareDescription() + " " + mShareBean.getShareUrl());
                    mContext.startActivity(mailIntent);
                    dismiss();

                } else {
                    T.show(mContext, "没有安装网易邮箱");
                }
                break;
        }
    }

    /**
     * 分享的适配器
     */
    class ShareAdapre extends RecyclerView.Adapter<ShareViewHolder> {

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, as in initView.
            View itemView = mInflater.inflate(R.layout.pop_share_item, null);
            return new ShareViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ShareViewHolder holder, int position) {
            holder.popShareItemNameIv.setBackgroundResource(shareResIds[position]);
            holder.popShareItemNameTv.setText(shareNames[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it matches the item's current place in the layout.
                    int postion = holder.getLayoutPosition();
                    share(postion);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count follows shareNames, so shareResIds must be at least as long.
            return shareNames.length;
        }
    }

    /**
     * 分享的Viewholder
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {

        ImageView popShareItemNameIv;
        TextView popShareItemNameTv;

        public ShareViewHolder(View itemView) {
            super(itemView);
            popShareItemNameIv = itemView.findViewById(R.id.pop_share_item_name_iv);
            popShareItemNameTv = itemView.findViewById(R.id.pop_share_item_name_tv);
        }
    }

    /**
     * 检测测应用是否安装
     */
    private boolean isAvilible(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 requests basic package data only; the loop compares names case-insensitively and
        // returns on the first match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packagename))
                return true;
        }
        return false;
    }

    /**
     * 检测网络判断能否分享
     */
    private boolean notNetShare() {
        // Only code 0 blocks sharing; codes 1, 2 and 3 all count as connected.
        if (NetStatus.isNetworkAvailable(mContext) == 0) {
            T.show(mContext, "没有网络稍后在试！");
            return true;
        }
        return false;
    }
}
