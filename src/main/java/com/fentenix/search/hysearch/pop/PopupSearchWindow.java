/*
 * Menu popup with five fixed entries: favorites, downloads, version check, cache clearing and
 * about. initView inflates the layout and fills a RecyclerView whose adapter pairs each label with
 * the icon at the same index. The row's click handler picks the action by position and then closes
 * the menu. The version check fetches JSON on an IO thread and turns it into an UpdateVersionBean.
 * Back on the main thread, it shows a PopVersionUpdates prompt that forwards download and
 * force-update events to the listeners set on this window. Tapping the outer area closes the menu.
 */
package com.fentenix.search.hysearch.pop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.search.Constant;
import com.fentenix.search.R;
import com.fentenix.search.base.PopBasewindow;
import com.fentenix.search.bean.UpdateVersionBean;
import com.fentenix.search.hysearch.act.AboutlocalActivity;
import com.fentenix.search.hysearch.act.CollectActivity;
import com.fentenix.search.hysearch.act.DownLoadActivity;
import com.fentenix.search.utils.AppVersion;
import com.fentenix.search.utils.DataCleanManager;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.T;
import com.fentenix.search.utils.WriteLogFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupSearchWindow extends PopBasewindow {

    RecyclerView popSearchRc;
    /**
     * Labels and the icons in searchMoreRes are matched by index and must stay the same length.
     * The click switch in onBindViewHolder relies on this order, so row 2 is always the version
     * check.
     */
    private String[] searchMoreTv = {"我的收藏", "我的下载", "版本更新", "清除缓存", "关于"};
    private int[] searchMoreRes = {R.drawable.search_pop_collect, R.drawable.search_pop_down, R.drawable.search_pop_update, R.drawable.search_pop_clear, R.drawable.search_pop_about};
    RelativeLayout rel;
    /**
     * Optional; the update prompt forwards to it only when set.
     */
    private DownloadClicke onDownloadClicke;

    public void setOnDownloadClicke(DownloadClicke onDownloadClicke) {
        this.onDownloadClicke = onDownloadClicke;
    }

    /**
     * Handed to each update prompt created by checkUpdate; may be null.
     */
    private ForceUpdate forceUpdate;

    public void setForceUpdate(ForceUpdate forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public interface ForceUpdate{
        void onForceUpdate();
    }

    public interface DownloadClicke {
        void onDownloadClicke(UpdateVersionBean updateVersionBean);
    }

    public PopupSearchWindow(Context context) {
        super(context);

    }

    @Override
    public View initView() {
        // The two views must be found before initData and initEvent run, since both use them.
        View mView = mInflater.inflate(R.layout.pop_search, null);
        popSearchRc = mView.findViewById(R.id.pop_search_rc);
        rel = mView.findViewById(R.id.pop_search_rl);
        initData(mContext);
        initEvent();
        return mView;
    }

    private void initEvent() {
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });


    }

    /**
     * Called from initView, so the list is set up while the menu's view is built.
     */
    private void initData(Context context) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        popSearchRc.setLayoutManager(layoutManager);
        // The adapter reads the two arrays directly, so the list always has five rows.
        PopSearchAdapter adapter = new PopSearchAdapter();
        popSearchRc.setAdapter(adapter);
    }

    class PopSearchAdapter extends RecyclerView.Adapter<PopSearchViewHolder> {

        @Override
        public PopSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.pop_search_item, null);
            return new PopSearchViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final PopSearchViewHolder holder, final int position) {
            // Both arrays are indexed by the same position, so a label without a matching icon
            // would throw ArrayIndexOutOfBoundsException.
            final String s = searchMoreTv[position];
            final int searchMoreRe = searchMoreRes[position];
            // The about row shows the installed version name: with name 1.2 the text becomes
            // 关于(V1.2).
            if (s.equals("关于")) {
                String appVersionName = AppVersion.getAppVersionName(mContext);
                holder.popSearchItemTv.setText(s + "(V" + appVersionName + ")");
            } else if (s.equals("清除缓存")) {
                try {
                    holder.popSearchItemTv.setText(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.popSearchItemTv.setText(s);
            }


            // The listener captures this bind's position; the arrays are never reassigned, so the
            // value stays correct for the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (position) {
                        case 0:
                            Intent intent1 = new Intent(mContext, CollectActivity.class);
                            mContext.startActivity(intent1);
                            dismissPop();
                            break;
                        case 1:
                            Intent intent2 = new Intent(mContext, DownLoadActivity.class);
                            mContext.startActivity(intent2);
                            dismissPop();
                            break;
                        case 2:
                            // checkUpdate returns at once and its work runs in the background, so
                            // the menu closes before any update prompt appears.
                            checkUpdate();
                            dismissPop();
                            break;
                        case 3:
                            // The holder is passed so the row's label can be updated to show a
                            // zero count.
                            clearAllCache(holder);
                            dismissPop();
                            break;
                        case 4:
                            Intent intent3 = new Intent(mContext, AboutlocalActivity.class);
                            mContext.startActivity(intent3);
                            dismissPop();
                            break;
                    }
                }
            });
            holder.popSearchArrow.setBackgroundResource(searchMoreRe);
        }

        private void clearAllCache(PopSearchViewHolder holder) {

            // Called synchronously from the click handler, before the label and toast are updated.
            DataCleanManager.clearAllCache(mContext);
            holder.popSearchItemTv.setText("清除缓存(0)");
            T.show(mContext, "清除成功");
        }

        @Override
        public int getItemCount() {
            return searchMoreTv.length;
        }
    }

    private void checkUpdate() {
        // Emits at most one bean and never completes. A failure anywhere in subscribe, whether
        // network or parsing, goes to the error consumer instead.
        Observable.create(new ObservableOnSubscribe<UpdateVersionBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<UpdateVersionBean> e) throws Exception {
                URL url = new URL(Constant.UPDATAVERSION_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Connect and read each time out after 5000 ms, surfacing as an error rather than
                // a hang.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestProperty("Charset", "utf-8");
                StringBuilder sb = new StringBuilder();
                // Only a 200 response is read. Any other code leaves the body empty, and parsing
                // an empty string throws JSONException, so no bean is emitted and the error
                // consumer logs it.
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    InputStream is = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    // readLine drops line breaks, so lines are joined without them; JSON treats
                    // them as whitespace.
                    while((line = br.readLine() ) != null){
                        sb.append(line);
                    }
                    br.close();
                }
                conn.disconnect();
                JSONObject jsonObj = new JSONObject(sb.toString());
                L.e("tag","版本更新的接口---------->>" + sb.toString());
                UpdateVersionBean b = getUpdateVersionBean(jsonObj);
                // observeOn delivers this to the subscriber on the main thread.
                e.onNext(b);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateVersionBean>() {
                    @Override
                    public void accept(@NonNull UpdateVersionBean updateVersionBean) throws Exception {
                        // PopVersionUpdates casts mContext to Activity, so this menu must be
                        // created with an Activity context.
                        final PopVersionUpdates popVersionUpdates = new PopVersionUpdates(mContext,updateVersionBean);
                        popVersionUpdates.setOnDownloadClicke(new PopVersionUpdates.DownloadClicke() {
                            @Override
                            public void onDownloadClicke(UpdateVersionBean downloadBean) {
                                if(onDownloadClicke != null){
                                    onDownloadClicke.onDownloadClicke(downloadBean);
                                }
                            }
                        });
                        // Assigned before showPop so a forced-update close reaches the same
                        // listener.
                        popVersionUpdates.forceUpdate = forceUpdate;
                        popVersionUpdates.showPop();
                        // Same test as isUpdate: with version 12 the toast shows for installed
                        // code 12 or 13, not 11. The prompt is shown in every case.
                        if(updateVersionBean.appVersionCode >= updateVersionBean.version){
                            T.show(mContext,"已是最新版本");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        L.e("tag","版本更新失败---------->>" + throwable);
                        // Errors are also written to the log file, labelled with this consumer's
                        // class name.
                        WriteLogFile.writeLog(throwable.toString(), getClass().getName(), true);
                    }
                });
    }

    /**
     * All four keys must be present or getString and getBoolean throw JSONException. "version"
     * must be a decimal integer string or Integer.valueOf throws NumberFormatException. Example:
     * version "12" with installed code 12 or 13 gives isUpdate true, installed 11 gives false.
     */
    private UpdateVersionBean getUpdateVersionBean(JSONObject jsonObj) throws JSONException {
        UpdateVersionBean up = new UpdateVersionBean();
        // filename and desc are copied into the bean as-is for the prompt and download listener.
        String version = jsonObj.getString("version");
        String filename = jsonObj.getString("filename");
        String desc = jsonObj.getString("desc");
        boolean forceUpdate = jsonObj.getBoolean("forceUpdate");
        int appVersionCode = AppVersion.getAppVersionCode(mContext);
        int updateVersion = Integer.valueOf(version);
        up.desc = desc;
        up.filename = filename;
        up.version = updateVersion;
        up.forceUpdate = forceUpdate;
        up.appVersionCode = appVersionCode;
        // Installed equal to or above the server's counts as up to date.
        up.isUpdate = appVersionCode >= updateVersion;
        return up;
    }

    class PopSearchViewHolder extends RecyclerView.ViewHolder {

        TextView popSearchItemTv;
        ImageView popSearchArrow;
        View popSearchLine;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public PopSearchViewHolder(View itemView) {
            super(itemView);
            popSearchItemTv = itemView.findViewById(R.id.pop_search_item_tv);
            popSearchArrow = itemView.findViewById(R.id.pop_search_arrow);
            popSearchLine = itemView.findViewById(R.id.pop_search_line);
        }
    }

}
