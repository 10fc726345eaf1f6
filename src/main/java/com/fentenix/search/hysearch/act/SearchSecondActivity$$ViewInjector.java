/*
 * Binds the views of SearchSecondActivity's layout to its fields and sends clicks on seven of them
 * to the activity's single onClick method. inject looks up each id under source through the
 * finder, casts the view to the field's type and stores it. For clickable ids it also attaches a
 * listener that forwards the clicked view. reset later nulls the stored fields. inject has to run
 * after the layout is in place, because every lookup is a required one.
 */
package com.fentenix.search.hysearch.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentenix.search.R;

// Generated code from Butter Knife. Do not modify!
public class SearchSecondActivity$$ViewInjector {
  /**
   * All seven listeners call the same target.onClick, so that method must branch on the clicked
   * view's id. Each lookup overwrites the local view before its field assignment or listener is
   * set.
   */
  public static void inject(final ButterKnife.Finder finder, final com.fentenix.search.hysearch.act.SearchSecondActivity target, Object source) {
    View view;
    // The description string names the field and the method that need the view; Butter Knife puts
    // it in the error it raises when a required id is missing.
    view = finder.findRequiredView(source, R.id.no_net_img, "field 'noNetImg' and method 'onClick'");
    target.noNetImg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.no_net_rl, "field 'noNetRl'");
    target.noNetRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_WebView, "field 'searchWebView'");
    target.searchWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.search_bach_iv, "field 'searchBachIv' and method 'onClick'");
    target.searchBachIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_share_iv, "field 'searchShareIv' and method 'onClick'");
    target.searchShareIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_collect_iv, "field 'searchCollectIv' and method 'onClick'");
    target.searchCollectIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_down_iv, "field 'searchDownIv' and method 'onClick'");
    target.searchDownIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_refresh_iv, "field 'searchRefreshIv' and method 'onClick'");
    target.searchRefreshIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'iconIv'");
    target.iconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_container, "field 'searchContainer'");
    target.searchContainer = (RelativeLayout) view;
    // search_home_iv is bound only to the click handler and has no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.search_home_iv, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the ten view fields that inject filled so the activity stops referring to its views. The
   * click listeners attached in inject are left on the views.
   */
  public static void reset(com.fentenix.search.hysearch.act.SearchSecondActivity target) {
    target.noNetImg = null;
    target.noNetRl = null;
    target.searchWebView = null;
    target.searchBachIv = null;
    target.searchShareIv = null;
    target.searchCollectIv = null;
    target.searchDownIv = null;
    target.searchRefreshIv = null;
    target.iconIv = null;
    target.searchContainer = null;
  }
}
