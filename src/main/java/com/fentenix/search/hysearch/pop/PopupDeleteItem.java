/*
 * Confirm-delete dialog for one list item, built on an AlertDialog rather than a popup window. The
 * constructor inflates pop_delete, binds fields and click handlers with ButterKnife, and creates
 * but does not show the dialog. Callers then call show, and may set the message with setContent.
 * Either button reports the stored position to the DeleteItemDg listener, if any, and then closes
 * the dialog.
 */
package com.fentenix.search.hysearch.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.R;

public class PopupDeleteItem {

    @InjectView(R.id.dl_delete_content)
    TextView dlDeleteContent;
    @InjectView(R.id.dl_delete_cancel)
    LinearLayout dlDeleteCancel;
    @InjectView(R.id.dl_delete)
    LinearLayout dlDelete;

    private AlertDialog mAlertDialog;
    private Context mContext;
    LayoutInflater mInflater;
    private DeleteItemDg mOnDeleteItemDg;
    private int mPostion;

    public PopupDeleteItem(Context context, int postion, DeleteItemDg onDeleteItemDg) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.pop_delete, null);
        mPostion = postion;
        mOnDeleteItemDg = onDeleteItemDg;
        // Injection assigns dlDeleteContent, so it must come before setContent can be used; it
        // also wires both buttons to onClick.
        ButterKnife.inject(this, mView);
        initAlertDialog(mView);
        initView();
    }

    private void initView() {


    }

    private void initAlertDialog(View mView) {
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setInverseBackgroundForced(true)
                .setView(mView).create();
    }

    public void show() {
        // 当显示时，不能重复显示
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is already closed, so the button handlers can call it
     * unconditionally.
     */
    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }


    @OnClick({R.id.dl_delete_cancel, R.id.dl_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dl_delete_cancel:
                if (mOnDeleteItemDg != null) {
                    mOnDeleteItemDg.onCancleDelete(mPostion);
                }
                dismiss();
                break;
            case R.id.dl_delete:
                if (mOnDeleteItemDg != null) {
                    mOnDeleteItemDg.onOkDelete(mPostion);
                }
                dismiss();
                break;
        }
    }

    public interface DeleteItemDg {
        void onCancleDelete(int mPostion);

        void onOkDelete(int mPostion);
    }

    public void setContent(String content) {
        dlDeleteContent.setText(content);
    }
}
