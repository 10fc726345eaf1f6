/*
 * Connects the three views of a collect row to the fields of a CollectAdapter.CollectViewHodler,
 * and clears them again. inject finds each view by resource id in the source, and reset sets the
 * same fields back to null.
 */
package com.fentenix.search.hysearch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class CollectAdapter$CollectViewHodler$$ViewInjector {
  /**
   * Each lookup is required, so the finder fails and names the field if the layout lacks that id.
   * The found view is then cast to the field's widget type.
   */
  public static void inject(ButterKnife.Finder finder, final CollectAdapter.CollectViewHodler target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_item_icon, "field 'collectItemIcon'");
    target.collectItemIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.collect_item_name_tv, "field 'collectItemNameTv'");
    target.collectItemNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.collect_item_url_tv, "field 'collectItemUrlTv'");
    target.collectItemUrlTv = (TextView) view;
  }

  public static void reset(CollectAdapter.CollectViewHodler target) {
    target.collectItemIcon = null;
    target.collectItemNameTv = null;
    target.collectItemUrlTv = null;
  }
}
