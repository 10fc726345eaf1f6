/*
 * Confirm-delete popup for one list item, built on PopBasewindow. It inflates the pop_delete_pop
 * layout and keeps the item position given at construction. When a DeleteItemDg listener is set,
 * it reports cancel or OK with that position, and tapping the background area closes the popup.
 * The two-argument constructor also dims the host window to 60% opacity and restores full opacity
 * on dismiss.
 */
package com.fentenix.search.hysearch.pop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.R;
import com.fentenix.search.base.PopBasewindow;

public class PopItemDelete extends PopBasewindow {

    @InjectView(R.id.pop_delete_cancel)
    TextView popDeleteCancel;
    @InjectView(R.id.pop_delete_ok)
    TextView popDeleteOk;
    /**
     * Optional; onClick skips notification while it is null.
     */
    private DeleteItemDg mOnDeleteItemDg;
    /**
     * Item position passed back unchanged in both callbacks; the one-argument constructor leaves
     * it at 0.
     */
    private int mPostion;

    public void setmOnDeleteItemDg(DeleteItemDg mOnDeleteItemDg) {
        this.mOnDeleteItemDg = mOnDeleteItemDg;
    }

    public interface DeleteItemDg {
        void onCancleDelete(int mPostion);

        void onOkDelete(int mPostion);
    }


    public PopItemDelete(Context context) {
        super(context);

    }

    private Activity activity;

    public PopItemDelete(Context context, int postion) {
        super(context);
        mPostion = postion;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        // Restores full opacity however the popup is closed, not only through dismissPop.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow()
                        .getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public View initView() {
        View mView = mInflater.inflate(R.layout.pop_delete_pop, null);
        popDeleteCancel = mView.findViewById(R.id.pop_delete_cancel);
        popDeleteOk = mView.findViewById(R.id.pop_delete_ok);
        return mView;
    }


    @OnClick({R.id.pop_delete_cancel, R.id.pop_delete_ok, R.id.pop_delete_rl})
    public void onClick(View view) {
        // Cancel and OK only call the listener and leave the popup open; here only the background
        // id closes it.
        switch (view.getId()) {
            case R.id.pop_delete_rl:
                dismissPop();
                break;
            case R.id.pop_delete_cancel:
                if (mOnDeleteItemDg != null) {
                    mOnDeleteItemDg.onCancleDelete(mPostion);
                }
                break;
            case R.id.pop_delete_ok:
                if (mOnDeleteItemDg != null) {
                    mOnDeleteItemDg.onOkDelete(mPostion);
                }
                break;
        }
    }

    @Override
    public void dismissPop() {
        if (isShowing()) {
            dismiss();
            // Only the two-argument constructor sets activity and dims the window.
            if (activity == null) {
                return;
            }
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }

    }

}
