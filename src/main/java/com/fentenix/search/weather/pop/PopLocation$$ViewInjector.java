/*
 * Binds PopLocation's cancel, ok and background views and sends clicks on all three to the
 * target's onClick, which tells them apart by view id. reset clears the three fields but leaves
 * the click listeners on the views.
 */
package com.fentenix.search.weather.pop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class PopLocation$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fentenix.search.weather.pop.PopLocation target, Object source) {
    View view;
    // The description names both the field and onClick, so a missing id is reported against both.
    view = finder.findRequiredView(source, R.id.pop_location_cancel, "field 'popLocationCancel' and method 'onClick'");
    target.popLocationCancel = (TextView) view;
    // Each listener captures target, which is why target is declared final, and passes the clicked
    // view on unchanged.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pop_location_ok, "field 'popLocationOk' and method 'onClick'");
    target.popLocationOk = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pop_location_rl, "field 'popLocationRl' and method 'onClick'");
    target.popLocationRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.fentenix.search.weather.pop.PopLocation target) {
    target.popLocationCancel = null;
    target.popLocationOk = null;
    target.popLocationRl = null;
  }
}
