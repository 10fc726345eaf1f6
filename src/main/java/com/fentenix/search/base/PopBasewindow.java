/*
 * Full-screen PopupWindow base whose constructor builds its content through the subclass's
 * initView, injects ButterKnife fields into that view, then sets it as the content. initView runs
 * inside this constructor, before the subclass constructor body and its field initialisers, so it
 * cannot rely on subclass fields. The three showPop overloads share the isShowing flag and each
 * one toggles. When the flag is false the call shows the popup and sets it; when it is true the
 * call dismisses instead. The overridden dismiss clears the flag, so it stays in step however the
 * window closes.
 */
package com.fentenix.search.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

public abstract class PopBasewindow extends PopupWindow {
    public Context mContext;
    public LayoutInflater mInflater;
    public View mView;
    public boolean isShowing = false;

    public PopBasewindow(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // 设置pop窗
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        // The second call replaces this one. The popup still gets a background, which older
        // Android needs before a PopupWindow reacts to outside touches.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置背景
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
                (Bitmap) null));
        // 得到view
        mView = initView();
        // 注入
        ButterKnife.inject(this, mView);

        setContentView(mView);

    }

    public void initEvent(View view) {

    }

    /**
     * 获取item布局 子类必须重写此方法
     *
     * @return
     */
    public abstract View initView();

    /**
     * Toggles: a call while isShowing is true dismisses instead.
     */
    public void showPop(View v) {
        if (!isShowing) {

            // The showAsDropDown overload with gravity exists only from API 19 (KITKAT). Older
            // devices get the default placement under the anchor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showAsDropDown(v, 0, 0, Gravity.CENTER);
            } else {
                showAsDropDown(v);
            }
            isShowing = true;

        } else {
            dismiss();
            isShowing = false;
        }

    }

    /**
     * Centres the popup with no offset. mView is passed as the parent view that showAtLocation
     * takes its window from.
     */
    public void showPop() {

        if (!isShowing) {
            isShowing = true;
            showAtLocation(mView, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
            isShowing = false;

        }
    }

    /**
     * loaction is a Gravity value passed straight to showAtLocation with zero offsets.
     */
    public void showPop(View v, int loaction) {
        if (!isShowing) {
            showAtLocation(v, loaction, 0, 0);
            isShowing = true;

        } else {
            dismiss();
            isShowing = false;
        }

    }

    /**
     * Goes through the overridden dismiss, so isShowing is cleared as well.
     */
    public void dismissPop() {
        dismiss();
    }

    /**
     * However the popup closes (a row, a button, a tap outside), the next showPop shows it again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }


}
