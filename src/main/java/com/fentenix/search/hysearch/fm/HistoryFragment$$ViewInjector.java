/*
 * Binds HistoryFragment's list view by id and sends clicks on the clear-button view to the
 * fragment's onClick. The button is not stored in a field, so reset only nulls the list field.
 */
package com.fentenix.search.hysearch.fm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class HistoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fentenix.search.hysearch.fm.HistoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_RecyclerView, "field 'collectRecyclerView'");
    target.collectRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.collect_clear_tv, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(com.fentenix.search.hysearch.fm.HistoryFragment target) {
    target.collectRecyclerView = null;
  }
}
