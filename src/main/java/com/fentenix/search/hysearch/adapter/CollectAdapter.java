/*
 * Shows CollectTable items in a RecyclerView and picks a full row or an empty-state row for each
 * item from its getCollectNotData flag. getItemViewType turns the flag into a layout code,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder reads the flag
 * again before filling that holder. Tapping a full row opens SearchSecondActivity, and a long
 * press passes the row's position to the DeleteItem listener. Drag and swipe arrive through
 * ItemTouchHelperAdapter: a drag reorders the shared list, and a swipe removes an item and deletes
 * its database row.
 */
package com.fentenix.search.hysearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentenix.search.R;
import com.fentenix.search.base.BaseRecycleAdapter;
import com.fentenix.search.db.CollectTable;
import com.fentenix.search.db.HistoryTable;
import com.fentenix.search.hysearch.act.SearchSecondActivity;
import com.fentenix.search.hysearch.call.ItemTouchHelperAdapter;
import com.fentenix.search.utils.BitmapAndStringUtils;

import java.util.Collections;

import org.litepal.crud.DataSupport;

public class CollectAdapter extends BaseRecycleAdapter<CollectTable> implements ItemTouchHelperAdapter {

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; they have the same values,
     * 0 and 1, as the flags they map from.
     */
    private final int LAYOUT_MODLE_0 = 0;
    private final int LAYOUT_MODLE_1 = 1;
    // 0 deletes dismissed items from CollectTable, anything else from HistoryTable
    private int mType = 0;
    /**
     * Optional long-press listener; while it is null, a long press is still consumed but does
     * nothing.
     */
    private DeleteItem onDeleteItem;

    public DeleteItem getOnDeleteItem() {
        return onDeleteItem;
    }

    public void setOnDeleteItem(DeleteItem onDeleteItem) {
        this.onDeleteItem = onDeleteItem;
    }

    public CollectAdapter(Context context, int type) {
        super(context);
        mType = type;
    }

    /**
     * Uses type 0, so dismissed items are deleted from CollectTable.
     */
    public CollectAdapter(Context context) {
        this(context,0);
    }

    @Override
    public int getSpanSize(int pos) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        CollectTable collectTable = getmBaseAdapterBeens().get(position);
        int type = collectTable.getCollectNotData();
        int currentType = -1;
        switch (type) {
            case 0:
                currentType = LAYOUT_MODLE_0;
                break;
            case 1:
                currentType = LAYOUT_MODLE_1;
                break;
        }
        return currentType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case LAYOUT_MODLE_0:
                View view = mInflater.inflate(R.layout.common_item, parent, false);
                viewHolder = new CollectViewHodler(view);
                break;
            case LAYOUT_MODLE_1:
                View view1 = mInflater.inflate(R.layout.not_data_item, parent, false);
                viewHolder = new NotDataViewhodler(view1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectTable collectTable = getmBaseAdapterBeens().get(position);
        int type = collectTable.getCollectNotData();
        switch (type) {
            case 0:
                if (holder instanceof CollectViewHodler) {
                    CollectViewHodler v = (CollectViewHodler) holder;
                    setBodyData(v, collectTable);
                }
                break;
            case 1:
                if (holder instanceof NotDataViewhodler) {
                    NotDataViewhodler v = (NotDataViewhodler) holder;
                    setNotData(v, collectTable);
                }
                break;
        }
    }

    private void setNotData(NotDataViewhodler v, CollectTable collectTable) {

    }

    /**
     * The icon is stored as a string and decoded here; when decoding gives null, the
     * search_deafult mipmap is shown instead.
     */
    private void setBodyData(final CollectViewHodler holder, final CollectTable collectTable) {
        holder.collectItemNameTv.setText(collectTable.getCollectName());
        holder.collectItemUrlTv.setText(collectTable.getCollectUrl());
        Bitmap bitmap = BitmapAndStringUtils.convertStringToIcon(collectTable.getCollectIcon());
        if (bitmap == null) {
            holder.collectItemIcon.setImageBitmap(BitmapFactory.decodeResource
                    (context.getResources(), R.mipmap.search_deafult));
        } else {
            holder.collectItemIcon.setImageBitmap(bitmap);
        }
        // Each bind replaces the listener, so a reused holder opens the URL of its current item;
        // "type" is "1" here and "2" in DownLoadAdapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchSecondActivity.class);
                intent.putExtra("url", collectTable.getCollectUrl());
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });

        // The position is read when the press happens rather than at bind time, so it reflects
        // moves and removals made since the row was bound; returning true consumes the press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onDeleteItem != null){
                    int layoutPosition = holder.getLayoutPosition();
                    onDeleteItem.onDeleteItem(layoutPosition);
                }
                return true;
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(getmBaseAdapterBeens(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDissmiss(int position) {
        if (position < getmBaseAdapterBeens().size()){
            int id = getmBaseAdapterBeens().get(position).getId();
            getmBaseAdapterBeens().remove(position);
            if (mType == 0){
                DataSupport.delete(CollectTable.class , id);
            }else{
                DataSupport.delete(HistoryTable.class, id);
            }
            notifyItemRemoved(position);
        }
    }

    /**
     * Holder for a full row; ButterKnife.inject fills its three views in the constructor.
     */
    class CollectViewHodler extends RecyclerView.ViewHolder{

        @InjectView(R.id.collect_item_icon)
        ImageView collectItemIcon;
        @InjectView(R.id.collect_item_name_tv)
        TextView collectItemNameTv;
        @InjectView(R.id.collect_item_url_tv)
        TextView collectItemUrlTv;

        public CollectViewHodler(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for the empty-state row; setNotData does not change its views.
     */
    class NotDataViewhodler extends RecyclerView.ViewHolder{

        @InjectView(R.id.not_data_iv)
        ImageView notDataIv;
        @InjectView(R.id.not_data_tv)
        TextView notDataTv;

        public NotDataViewhodler(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Receives the layout position of a long-pressed full row.
     */
    public interface DeleteItem{
        void onDeleteItem(int pos);
    }
}
