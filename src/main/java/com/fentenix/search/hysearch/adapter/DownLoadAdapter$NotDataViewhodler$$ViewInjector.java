/*
 * Connects the image and text views of an empty-state row to a DownLoadAdapter.NotDataViewhodler,
 * and reset sets both fields back to null.
 */
package com.fentenix.search.hysearch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class DownLoadAdapter$NotDataViewhodler$$ViewInjector {
  /**
   * Each view is found by a required lookup and cast to its field type; a missing id fails with
   * the field named.
   */
  public static void inject(ButterKnife.Finder finder, final DownLoadAdapter.NotDataViewhodler target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.not_data_iv, "field 'notDataIv'");
    target.notDataIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.not_data_tv, "field 'notDataTv'");
    target.notDataTv = (TextView) view;
  }

  public static void reset(DownLoadAdapter.NotDataViewhodler target) {
    target.notDataIv = null;
    target.notDataTv = null;
  }
}
