/*
 * Callback contract for moving one list item and dismissing another.
 */
package com.fentenix.search.hysearch.call;

public interface ItemTouchHelperAdapter {

    //交换
    void onItemMove(int fromPosition,int toPosition);

    //移除
    void onItemDissmiss(int position);

}
