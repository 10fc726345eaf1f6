package com.fentenix.search.hysearch.pop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fentenix.search.R;
import com.fentenix.search.base.PopBasewindow;
import com.fentenix.search.bean.UpdateVersionBean;

/**
 * Update prompt built from a server result. isUpdate true means the installed code is equal to or
 * above the server's, so the button only closes the prompt.
 */
public class PopVersionUpdates extends PopBasewindow {

    ImageView dgUpdateIv;
    RelativeLayout dgUpdateRlBg;
    RelativeLayout dgUpdateRl;


    private UpdateVersionBean mUpdateVersionBean;
    private DownloadClicke onDownloadClicke;
    PopupSearchWindow.ForceUpdate forceUpdate;

    public void setOnDownloadClicke(DownloadClicke onDownloadClicke) {
        this.onDownloadClicke = onDownloadClicke;
    }

    public interface DownloadClicke {
        void onDownloadClicke(UpdateVersionBean updateVersionBean);
    }

    public PopVersionUpdates(Context context, UpdateVersionBean updateVersionBean) {
        super(context);

        // The context must be an Activity. The window is dimmed to 60% here, and the dismiss
        // listener restores full opacity.
        activity = (Activity) context;
        mUpdateVersionBean = updateVersionBean;
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow()
                        .getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        // These lookups read mView inside the constructor, so it must already be filled by the
        // time this runs.
        dgUpdateIv = mView.findViewById(R.id.dg_update_iv);
        dgUpdateRlBg = mView.findViewById(R.id.dg_update_rl_bg);
        dgUpdateRl = mView.findViewById(R.id.dg_update_rl);
        // The button and background images depend on whether the installed version is up to date.
        if(mUpdateVersionBean.isUpdate) {
            dgUpdateIv.setBackgroundResource(R.drawable.dg_ok_update);
            dgUpdateRlBg.setBackgroundResource(R.drawable.dg_no_update);
        }else{
            dgUpdateIv.setBackgroundResource(R.drawable.dg_promptly_update);
            dgUpdateRlBg.setBackgroundResource(R.drawable.dg_update);
        }
        dgUpdateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
                // Closing a forced update without taking it hands over to the registered listener.
                if (mUpdateVersionBean.forceUpdate && !mUpdateVersionBean.isUpdate && forceUpdate != null) {
                    forceUpdate.onForceUpdate();
                }
            }
        });

        dgUpdateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when the installed version is older is the bean handed to the download
                // listener, if one is set, before closing.
                if(!mUpdateVersionBean.isUpdate){
                    if(mUpdateVersionBean != null && onDownloadClicke != null) {
                        onDownloadClicke.onDownloadClicke(mUpdateVersionBean);
                    }
                    dismissPop();
                }else{
                    dismissPop();
                }

            }
        });
    }

    private Activity activity;

    @Override
    public View initView() {
        return mInflater.inflate(R.layout.pop_version, null);
    }


    @Override
    public void dismissPop() {
        if (isShowing()) {
            dismiss();
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }

    }
}
