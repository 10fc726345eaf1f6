/*
 * Shows a location prompt as a popup with ok, cancel and a background area, and reports choices to
 * a LocationDg listener. Building the popup dims the host activity's window to alpha 0.6 at once,
 * before any show. Both the dismiss listener and dismissPop set the alpha back to 1. onClick maps
 * each view id to its action, and every listener call is skipped while no LocationDg is set.
 */
package com.fentenix.search.weather.pop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.R;
import com.fentenix.search.base.PopBasewindow;

public class PopLocation extends PopBasewindow {

    private LocationDg mOnLocationDg;

    public void setmOnLocationDg(LocationDg mOnLocationDg) {
        this.mOnLocationDg = mOnLocationDg;
    }

    @InjectView(R.id.pop_location_cancel)
    TextView popLocationCancel;
    @InjectView(R.id.pop_location_ok)
    TextView popLocationOk;
    @InjectView(R.id.pop_location_rl)
    RelativeLayout popLocationRl;
    private Activity activity;


    public PopLocation(Context context){
        super(context);

        // context must be an Activity, because the cast fails otherwise and the activity's window
        // is needed for the dimming.
        activity = (Activity) context;

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }
    @Override
    public View initView() {

        // The three lookups fill the same fields the injector binds, using the view this method
        // returns.
        View view = mInflater.inflate(R.layout.pop_location, null);
        popLocationCancel = view.findViewById(R.id.pop_location_cancel);
        popLocationOk = view.findViewById(R.id.pop_location_ok);
        popLocationRl = view.findViewById(R.id.pop_location_rl);
        return view;
    }

    @OnClick({R.id.pop_location_rl, R.id.pop_location_cancel, R.id.pop_location_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the background area notifies onCancleLocation but does not dismiss the popup.
            case R.id.pop_location_rl:
                if (mOnLocationDg != null) {
                    mOnLocationDg.onCancleLocation();
                }
                break;
            // Cancel only closes the popup and does not call the listener.
            case R.id.pop_location_cancel:
                dismissPop();
                break;
            // Ok calls onOkLocation but leaves the popup showing.
            case R.id.pop_location_ok:
                if (mOnLocationDg != null) {
                    mOnLocationDg.onOkLocation();
                }
                break;
        }

    }

    @Override
    public void dismissPop() {
        // Nothing happens if the popup is not showing. The alpha is reset here as well as in the
        // dismiss listener, so both paths leave the window fully opaque.
        if (isShowing()) {
            dismiss();
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    public interface LocationDg {
        void onOkLocation();

        void onCancleLocation();
    }

}
