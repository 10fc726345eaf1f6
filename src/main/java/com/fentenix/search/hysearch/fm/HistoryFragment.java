/*
 * Shows HistoryTable rows using the same layout and adapter as the favourites list. initData reads
 * every row on the io scheduler, highest id first, then on the main thread copies each one into a
 * CollectTable, since CollectAdapter takes only that type. The copied id ties each list item back
 * to its HistoryTable row, so deletes from the confirm popup and the clear button act on the
 * history table. An empty table becomes a single placeholder flagged with collectNotData 1, and
 * any delete that empties the list reloads to show it again.
 */
package com.fentenix.search.hysearch.fm;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.R;
import com.fentenix.search.base.BaseFragment;
import com.fentenix.search.db.CollectTable;
import com.fentenix.search.db.HistoryTable;
import com.fentenix.search.hysearch.ItemTouchHelperCallback;
import com.fentenix.search.hysearch.adapter.CollectAdapter;
import com.fentenix.search.hysearch.pop.PopItemDelete;
import com.fentenix.search.hysearch.pop.PopupDeleteItem;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.WriteLogFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HistoryFragment extends BaseFragment {

    @InjectView(R.id.collect_RecyclerView)
    RecyclerView collectRecyclerView;
    /**
     * Replaced on every load; the delete callbacks read its current list.
     */
    CollectAdapter mCollectAdapter;
    PopupDeleteItem popupDeleteItem;

    @Override
    public View initView(LayoutInflater inflater) {
        // Same layout as CollectFragment, which is why the view ids are named collect_RecyclerView
        // and collect_clear_tv.
        View view = inflater.inflate(R.layout.fragment_collect, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // Load failures are written to the log file and swallowed.
        try {
            setInitData();
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the injected list reference once the view is destroyed.
        ButterKnife.reset(this);
    }

    private void setInitData() {
        Observable.create(new ObservableOnSubscribe<List<HistoryTable>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<HistoryTable>> e) throws Exception {
                // Read off the main thread through the subscribeOn below, with the highest id
                // first.
                List<HistoryTable> select = DataSupport.select("*").order("id desc").find(HistoryTable.class);
                // Keeps the list non-empty, so initRecyView's select.get(0) is always valid.
                if (select.size() == 0) {

                    HistoryTable notDataTable = new HistoryTable();
                    notDataTable.setCollectNotData(1);
                    select.add(notDataTable);
                }
                e.onNext(select);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HistoryTable>>() {
                    @Override
                    public void accept(@NonNull List<HistoryTable> historyTable) throws Exception {
                        try {
                            // Builds a parallel CollectTable list, one entry per history row, in
                            // the same order, so positions match between the two lists.
                            List<CollectTable> select = new ArrayList<CollectTable>();
                            for (int i = 0; i < historyTable.size(); i++) {
                                HistoryTable history = historyTable.get(i);
                                CollectTable collectTable = new CollectTable();
                                collectTable.setCollectName(history.getCollectName());
                                // The placeholder flag is carried over, so initRecyView's check
                                // still recognises the placeholder after the copy.
                                collectTable.setCollectNotData(history.getCollectNotData());
                                collectTable.setCollectIcon(history.getCollectIcon());
                                collectTable.setCollectUrl(history.getCollectUrl());
                                // The history id is kept so the delete below can find the row. For
                                // example, a history row with id 7 becomes a CollectTable with id
                                // 7, and confirming removes HistoryTable row 7.
                                collectTable.setId(history.getId());
                                L.e("tag","历史记录的id"+history.getId());
                                select.add(collectTable);
                            }
                            initRecyView(select);
                        } catch (Exception e) {
                            e.printStackTrace();
                            WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
                        }
                    }
                });
    }

    private void initRecyView(List<CollectTable> select) {
        //设置Linearlayoutanager
        RecyclerView.LayoutManager l = new LinearLayoutManager(mContext);
        collectRecyclerView.setLayoutManager(l);
        // Second argument 1, where CollectFragment passes 0; the adapter receives this value, but
        // its meaning is not shown here.
        mCollectAdapter = new CollectAdapter(mContext, 1);
        collectRecyclerView.setAdapter(mCollectAdapter);
        mCollectAdapter.setmBaseAdapterBeens(select);
        // Swipe/drag is attached only when the first row is real, never for the placeholder alone.
        if (select.get(0).getCollectNotData() != 1) new ItemTouchHelper(new ItemTouchHelperCallback(mCollectAdapter)).attachToRecyclerView(collectRecyclerView);
        mCollectAdapter.setOnDeleteItem(new CollectAdapter.DeleteItem() {
            @Override
            public void onDeleteItem(int postion) {
                // Captured when the popup opens; its id is the copied HistoryTable id.
                final CollectTable mCollectTable = mCollectAdapter.getmBaseAdapterBeens().get(postion);
                final PopItemDelete p = new PopItemDelete(mContext, postion);
                p.showPop();
                p.setmOnDeleteItemDg(new PopItemDelete.DeleteItemDg() {
                    @Override
                    public void onCancleDelete(int postion) {
                        p.dismissPop();
                    }

                    @Override
                    public void onOkDelete(int postion) {
                        // Guards against a position that is no longer inside the list; in that
                        // case nothing is removed.
                        if (postion < mCollectAdapter.getmBaseAdapterBeens().size()) {
                            int mId = mCollectTable.getId();
                            mCollectAdapter.getmBaseAdapterBeens().remove(postion);
                            // Deletes from HistoryTable, not CollectTable, because the list items
                            // are only copies.
                            DataSupport.delete(HistoryTable.class, mId);
                            mCollectAdapter.notifyItemRemoved(postion);
                            if (mCollectAdapter.getmBaseAdapterBeens().size() == 0) {
                                // Emptied list: reload so the placeholder row returns.
                                initData();
                            }
                        }
                        // Sits outside the guard, so the popup closes whether or not a row was
                        // removed.
                        p.dismissPop();


                    }
                });
            }
        });

    }

    //清空
    public void removeAll() {
        // Clears the whole history table on the io thread, then reloads on the main thread to show
        // the placeholder.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> ob) throws Exception {
                DataSupport.deleteAll(HistoryTable.class);
                ob.onNext("清空");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        initData();
                    }
                });
    }

    @OnClick(R.id.collect_clear_tv)
    public void onClick() {
        try {
            removeAll();
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogFile.writeLog(e.toString(), this.getClass().getName(), true);
        }

    }
}
