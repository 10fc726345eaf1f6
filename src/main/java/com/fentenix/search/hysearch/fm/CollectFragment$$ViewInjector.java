/*
 * Binds CollectFragment's views from an inflated layout. inject looks up the list and clear-button
 * views by id, assigns them to the fragment's fields and sends clicks on the button to the
 * fragment's onClick. reset nulls both fields so the fragment no longer holds views from a
 * destroyed hierarchy.
 */
package com.fentenix.search.hysearch.fm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class CollectFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fentenix.search.hysearch.fm.CollectFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_RecyclerView, "field 'collectRecyclerView'");
    target.collectRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.collect_clear_tv, "field 'collectClearTv' and method 'onClick'");
    target.collectClearTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(com.fentenix.search.hysearch.fm.CollectFragment target) {
    target.collectRecyclerView = null;
    target.collectClearTv = null;
  }
}
