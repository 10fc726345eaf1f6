/*
 * Connects the name text view of a download row to DownLoadAdapter.DownLoadViewHodler; the lookup
 * fails if the id is missing, and reset sets the field back to null.
 */
package com.fentenix.search.hysearch.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class DownLoadAdapter$DownLoadViewHodler$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DownLoadAdapter.DownLoadViewHodler target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.download_item_name_tv, "field 'downloadItemNameTv'");
    target.downloadItemNameTv = (TextView) view;
  }

  public static void reset(DownLoadAdapter.DownLoadViewHodler target) {
    target.downloadItemNameTv = null;
  }
}
