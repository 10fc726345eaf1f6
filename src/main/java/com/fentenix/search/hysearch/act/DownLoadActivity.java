/*
 * Lists the rows of the DownLoadTable database table, highest id first. A row can be deleted
 * through a confirmation popup or by swiping through ItemTouchHelperCallback, and the clear text
 * wipes them all. initData reads the table on an IO thread with LitePal's DataSupport and hands
 * the list to initRecyView on the main thread. initRecyView builds a fresh adapter and attaches
 * the delete handlers. Deleting the last row or clearing the table leads back to initData, which
 * rebuilds the screen around a placeholder row.
 */
package com.fentenix.search.hysearch.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.R;
import com.fentenix.search.base.BaseActivity;
import com.fentenix.search.db.DownLoadTable;
import com.fentenix.search.hysearch.ItemTouchHelperCallback;
import com.fentenix.search.hysearch.adapter.DownLoadAdapter;
import com.fentenix.search.hysearch.pop.PopItemDelete;
import com.fentenix.search.hysearch.pop.PopupDeleteItem;
import com.fentenix.search.utils.WriteLogFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DownLoadActivity extends BaseActivity {
    @InjectView(R.id.collect_RecyclerView)
    RecyclerView collectRecyclerView;

    @InjectView(R.id.head_title_tv)
    TextView headTitleTv;
    /**
     * Replaced by a new adapter each time initRecyView runs.
     */
    DownLoadAdapter mDownLoadAdapter;
    PopupDeleteItem popupDeleteItem;
    @InjectView(R.id.collect_clear_tv)
    TextView collectClearTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.inject(this);
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        headTitleTv.setText("我的下载");
        Observable.create(new ObservableOnSubscribe<List<DownLoadTable>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<DownLoadTable>> e) throws Exception {
                // Sorted by id in descending order, so a row with id 7 comes before one with id 3.
                List<DownLoadTable> all = DataSupport.select("*").order("id desc").find(DownLoadTable.class);
                // An empty table becomes a one-item list holding a placeholder flagged with
                // collectNotData 1. This way the adapter always gets at least one item, and
                // isCanRmove can recognise the empty state.
                if (all.size() == 0) {//没有数据
                    DownLoadTable d = new DownLoadTable();
                    d.setCollectNotData(1);//设置没有数据标识
                    all.add(d);
                }
                e.onNext(all);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DownLoadTable>>() {
            @Override
            public void accept(@NonNull List<DownLoadTable> downLoadTables) throws Exception {
                try {
                    initRecyView(downLoadTables);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Inside this anonymous Consumer, this is the Consumer, so the logged class
                    // name is that of the inner class.
                    WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                }
            }
        });

    }

    /**
     * 初始化
     *
     * @param datas
     */
    private void initRecyView(final List<DownLoadTable> datas) {
        // Layout manager, adapter and data are set up anew on each call, since initData calls this
        // again after the list empties or is cleared.
        RecyclerView.LayoutManager l = new LinearLayoutManager(mContext);
        collectRecyclerView.setLayoutManager(l);
        mDownLoadAdapter = new DownLoadAdapter(mContext);
        collectRecyclerView.setAdapter(mDownLoadAdapter);
        mDownLoadAdapter.setmBaseAdapterBeens(datas);
        isCanRmove(datas);
        /**
         * 实现删除逻辑
         */
        mDownLoadAdapter.setOnDeleteItem(new DownLoadAdapter.DeleteItem() {
            @Override
            public void onDeleteItem(int postion) {
                // The popup carries the tapped position and hands it back to both the cancel and
                // the ok callbacks.
                final PopItemDelete p = new PopItemDelete(mContext, postion);
                p.showPop();
                p.setmOnDeleteItemDg(new PopItemDelete.DeleteItemDg() {
                    @Override
                    public void onCancleDelete(int postion) {
                        p.dismissPop();
                    }

                    @Override
                    public void onOkDelete(int postion) {
                        //点击列表删除单条数据
                        if (postion < mDownLoadAdapter.getmBaseAdapterBeens().size()) {
                            // The id is read before the removal below. Removing index 2 from five
                            // rows shifts the old index 3 into index 2, so reading afterwards
                            // would return the wrong row.
                            DownLoadTable downLoadTable = mDownLoadAdapter.getmBaseAdapterBeens().get(postion);
                            int id = downLoadTable.getId(); //获取数据id
                            //处理数据
                            mDownLoadAdapter.getmBaseAdapterBeens().remove(postion);
                            //删除数据库的数据
                            DataSupport.delete(DownLoadTable.class, id);
                            //刷新
                            mDownLoadAdapter.notifyItemRemoved(postion);
                            //检查数值长度
                            if (mDownLoadAdapter.getmBaseAdapterBeens().size() == 0) {
                                // Once the last row is gone, reloading yields the placeholder list
                                // and a fresh adapter built around it.
                                initData();
                            }
                        }
                        // Runs whether or not the position was in range, so the popup closes
                        // either way.
                        p.dismissPop();
                    }
                });
            }
        });
    }

    /**
     * 判断是否可以删除列表项
     *
     * @param data
     */
    private void isCanRmove(List<DownLoadTable> data) {
        // Checking the first item is enough, since the placeholder is only ever added to an empty
        // list and so appears alone. Swipe-to-delete is attached only when the list holds real
        // rows.
        if (data.size() > 0 && data.get(0).getCollectNotData() != 1) {
            //触摸回调实现滑动删除
            ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mDownLoadAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(collectRecyclerView);
        }
    }

    /**
     * 删除全部
     */
    public void removeAll() {
        // Deletes every DownLoadTable row off the main thread, then emits a marker string. Only
        // its arrival matters, not its value, and it triggers a reload that shows the placeholder
        // row.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                DataSupport.deleteAll(DownLoadTable.class);
                e.onNext("清空");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String o) throws Exception {
                        initData();
                    }
                });
    }

    @OnClick({R.id.head_back_iv, R.id.collect_clear_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back_iv:
                finish();
                break;
            case R.id.collect_clear_tv:
                try {
                    // The clear text wipes the table at once. An exception thrown while setting up
                    // the deletion is logged here.
                    removeAll();
                } catch (Exception e) {
                    e.printStackTrace();
                    WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                }
                break;
        }
    }
}
