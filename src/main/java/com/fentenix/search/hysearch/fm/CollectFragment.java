/*
 * Shows saved CollectTable rows in a list. initData reads every row on the io scheduler, highest
 * id first, then builds the RecyclerView and adapter on the main thread. An empty table becomes
 * one placeholder row flagged with collectNotData 1, and the swipe/drag helper is attached only
 * when the first row is not that placeholder. A delete goes through a confirm popup that removes
 * the row from the adapter's list and from the database, and the clear button deletes every row in
 * the background. Both paths call initData again once nothing is left, so the placeholder comes
 * back.
 */
package com.fentenix.search.hysearch.fm;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.R;
import com.fentenix.search.base.BaseFragment;
import com.fentenix.search.db.CollectTable;
import com.fentenix.search.hysearch.ItemTouchHelperCallback;
import com.fentenix.search.hysearch.adapter.CollectAdapter;
import com.fentenix.search.hysearch.pop.PopItemDelete;
import com.fentenix.search.utils.L;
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

public class CollectFragment extends BaseFragment {

    @InjectView(R.id.collect_clear_tv)
    TextView collectClearTv;
    @InjectView(R.id.collect_RecyclerView)
    RecyclerView collectRecyclerView;
    /**
     * Built anew on every load; the delete callbacks read its current list, so they always act on
     * the latest adapter.
     */
    CollectAdapter mCollectAdapter;


    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_collect, null);
        // Fills the @InjectView fields, which initRecyView later uses; it must run before initData
        // touches collectRecyclerView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // Any failure is written to the log file and swallowed, so a bad load leaves the list as
        // it was instead of crashing the fragment.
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
        // Drops the injected view references once the fragment's view is gone.
        ButterKnife.reset(this);
    }

    private void setInitData() {

        Observable.create(new ObservableOnSubscribe<List<CollectTable>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CollectTable>> e) throws Exception {
                // Runs on the io thread because of the subscribeOn below, so the database read
                // stays off the main thread.
                List<CollectTable> select = DataSupport.select("*").order("id desc").find(CollectTable.class);
                for (int i = 0; i < select.size(); i++) {
                    L.e("tag", "-------" + select.get(i).getCollectName());
                }
                // Ensures the list is never empty, so select.get(0) in initRecyView cannot fail;
                // the placeholder has no id or name, only the flag 1.
                if (select.size() == 0) {

                    CollectTable notDataTable = new CollectTable();
                    notDataTable.setCollectNotData(1);
                    select.add(notDataTable);

                }
                e.onNext(select);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<List<CollectTable>>() {
              @Override
              public void accept(@NonNull List<CollectTable> collectTables) throws Exception {
                  try {
                      // Runs on the main thread, as required for touching the RecyclerView.
                      initRecyView(collectTables);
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
        // HistoryFragment passes 1 here; that second argument is the only difference in how the
        // two fragments create the adapter.
        mCollectAdapter = new CollectAdapter(mContext, 0);
        collectRecyclerView.setAdapter(mCollectAdapter);
        mCollectAdapter.setmBaseAdapterBeens(select);
        // Checks only the first row. A list holding just the placeholder gets no touch helper, so
        // the placeholder cannot be swiped or dragged.
        if (select.get(0).getCollectNotData() != 1) new ItemTouchHelper(new ItemTouchHelperCallback(mCollectAdapter)).attachToRecyclerView(collectRecyclerView);
        mCollectAdapter.setOnDeleteItem(new CollectAdapter.DeleteItem() {
            @Override
            public void onDeleteItem(int postion) {
                // Captured when the popup opens, so its database id is still at hand after the
                // user confirms.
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
                        // If the position is no longer inside the list, nothing is removed and the
                        // popup is left open by this branch.
                        if (postion < mCollectAdapter.getmBaseAdapterBeens().size()) {

                            int mId = mCollectTable.getId();
                            // The row leaves the in-memory list first, so the size check below
                            // sees the new count; the database row is then deleted by the captured
                            // id.
                            mCollectAdapter.getmBaseAdapterBeens().remove(postion);
                            DataSupport.delete(CollectTable.class, mId);
                            // Animates just the removed row. For example, removing position 2 of 5
                            // leaves 4 rows with no full rebind.
                            mCollectAdapter.notifyItemRemoved(postion);
                            p.dismissPop();
                            if (mCollectAdapter.getmBaseAdapterBeens().size() == 0){
                                // The last real row is gone, so reloading brings back the
                                // placeholder and drops the touch helper.
                                initData();
                            }

                        }


                    }
                });
            }
        });

    }

    //清空
    public void removeAll() {
        // Deletes every row on the io thread; the emitted string only serves as a signal to reload
        // on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> ob) throws Exception {
                DataSupport.deleteAll(CollectTable.class);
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
