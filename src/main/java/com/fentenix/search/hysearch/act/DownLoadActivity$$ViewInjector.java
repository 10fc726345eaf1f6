/*
 * Binds DownLoadActivity's list, title and clear-all text views into its fields. Clicks on the
 * clear text and on the back icon go to onClick(View) with the clicked view, so the activity can
 * tell them apart by id.
 */
package com.fentenix.search.hysearch.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class DownLoadActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DownLoadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_RecyclerView, "field 'collectRecyclerView'");
    target.collectRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.head_title_tv, "field 'headTitleTv'");
    target.headTitleTv = (TextView) view;
    // The clear text is both stored in a field and given a listener.
    view = finder.findRequiredView(source, R.id.collect_clear_tv, "field 'collectClearTv' and method 'onClick'");
    target.collectClearTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back icon is looked up only to attach the listener. No field holds it, which is why
    // reset clears just three fields.
    view = finder.findRequiredView(source, R.id.head_back_iv, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(DownLoadActivity target) {
    target.collectRecyclerView = null;
    target.headTitleTv = null;
    target.collectClearTv = null;
  }
}
