/*
 * Abstract RecyclerView adapter that holds a list of T items and reports its size as the item
 * count, or 0 while no list is set. Setting a list through the setter calls notifyDataSetChanged,
 * so the view redraws. Subclasses still supply view creation, binding and getSpanSize.
 */
package com.fentenix.search.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater mInflater;
    private List<T> mBaseAdapterBeens;

    public List<T> getmBaseAdapterBeens() {
        return mBaseAdapterBeens;
    }

    public void setmBaseAdapterBeens(List<T> mBaseAdapterBeens) {
        // The list is kept by reference, so later edits to the same list are not announced until
        // the setter is called again.
        this.mBaseAdapterBeens = mBaseAdapterBeens;
        notifyDataSetChanged();
    }
    public BaseRecycleAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    abstract public int getSpanSize(int position);

    @Override
    public int getItemCount() {
        return mBaseAdapterBeens == null ? 0 : mBaseAdapterBeens.size();
    }
}
