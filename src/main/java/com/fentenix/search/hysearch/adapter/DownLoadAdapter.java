/*
 * Shows DownLoadTable items in a RecyclerView. For each item it picks download_item or
 * not_data_item from the item's getCollectNotData flag, using the same view-type scheme as
 * CollectAdapter. A full row shows only the name; tapping it opens SearchSecondActivity, and a
 * long press passes the row's position to the DeleteItem listener. Drag reorders the shared list,
 * and swipe removes an item and always deletes its row from DownLoadTable.
 */
package com.fentenix.search.hysearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentenix.search.R;
import com.fentenix.search.base.BaseRecycleAdapter;
import com.fentenix.search.db.DownLoadTable;
import com.fentenix.search.hysearch.act.SearchSecondActivity;
import com.fentenix.search.hysearch.call.ItemTouchHelperAdapter;

import java.util.Collections;

import org.litepal.crud.DataSupport;

public class DownLoadAdapter extends BaseRecycleAdapter<DownLoadTable> implements ItemTouchHelperAdapter {


    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; they have the same values,
     * 0 and 1, as the flags they map from.
     */
    private final int LAYOUT_MODLE_0 = 0;
    private final int LAYOUT_MODLE_1 = 1;
    /**
     * Optional long-press listener; while it is null, a long press is consumed but does nothing.
     */
    private DeleteItem onDeleteItem;

    public DeleteItem getOnDeleteItem() {
        return onDeleteItem;
    }

    public void setOnDeleteItem(DeleteItem onDeleteItem) {
        this.onDeleteItem = onDeleteItem;
    }

    public DownLoadAdapter(Context context) {
        super(context);
    }

    @Override
    public int getSpanSize(int pos) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        DownLoadTable downLoadTable = getmBaseAdapterBeens().get(position);
        int type = downLoadTable.getCollectNotData();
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
                View view = mInflater.inflate(R.layout.download_item, parent, false);
                viewHolder = new DownLoadViewHodler(view);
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
        final DownLoadTable downLoadTable = getmBaseAdapterBeens().get(position);
        int type = downLoadTable.getCollectNotData();
        switch (type) {
            case 0:
                if (holder instanceof DownLoadViewHodler) {
                    DownLoadViewHodler v = (DownLoadViewHodler) holder;
                    setBodyData(v, downLoadTable);
                }
                break;
            case 1:
                if (holder instanceof NotDataViewhodler) {
                    NotDataViewhodler v = (NotDataViewhodler) holder;
                    setNotData(v, downLoadTable);
                }
                break;
        }
    }

    private void setNotData(NotDataViewhodler v, DownLoadTable downLoadTable) {

    }

    private void setBodyData(final DownLoadViewHodler holder, final DownLoadTable downLoadTable) {
        holder.downloadItemNameTv.setText(downLoadTable.getDownLoadName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchSecondActivity.class);
                // The "url" extra carries getDownLoadBtystr, and "type" is "2", where
                // CollectAdapter sends "1".
                intent.putExtra("url", downLoadTable.getDownLoadBtystr());
                intent.putExtra("type", "2");
                context.startActivity(intent);
            }
        });

        // The layout position is read at press time, so it reflects moves and removals made since
        // the row was bound.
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
            DataSupport.delete(DownLoadTable.class , id);
            notifyItemRemoved(position);
        }
    }

    /**
     * Holder for a full row; ButterKnife.inject fills its name view in the constructor.
     */
    class DownLoadViewHodler extends RecyclerView.ViewHolder {

        @InjectView(R.id.download_item_name_tv)
        TextView downloadItemNameTv;

        public DownLoadViewHodler(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    class NotDataViewhodler extends RecyclerView.ViewHolder {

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
     * Receives the layout position of a long-pressed row.
     */
    public interface DeleteItem{
        void onDeleteItem(int pos);
    }
}
