/*
 * Binds the about screen's views into AboutActivity's fields by id. Clicks on the back icon and on
 * the no-network image go to the activity's onClick(View), which gets the clicked view so it can
 * switch on its id. reset clears the same seven fields.
 */
package com.fentenix.search.hysearch.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class AboutActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field and method
   * so a missing id can be reported. The cast sets the type each field expects.
   */
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_back_iv, "field 'headBackIv' and method 'onClick'");
    target.headBackIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.head_title_tv, "field 'headTitleTv'");
    target.headTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_net_img, "field 'noNetImg' and method 'onClick'");
    target.noNetImg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The WebView, the no-network layout, the more bar and the launch image only get fields, with
    // no listener.
    view = finder.findRequiredView(source, R.id.search_WebView, "field 'searchWebView'");
    target.searchWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.no_net_rl, "field 'noNetRl'");
    target.noNetRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_more_ll, "field 'searchMoreLl'");
    target.searchMoreLl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.launch_iv, "field 'launchIv'");
    target.launchIv = (ImageView) view;
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds references to its views.
   */
  public static void reset(AboutActivity target) {
    target.headBackIv = null;
    target.headTitleTv = null;
    target.noNetImg = null;
    target.searchWebView = null;
    target.noNetRl = null;
    target.searchMoreLl = null;
    target.launchIv = null;
  }
}
