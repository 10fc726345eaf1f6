/*
 * Binds a PopItemDelete to its layout. Each view is looked up through the finder as required; the
 * two text views are stored in the target's fields. All three views get click listeners that pass
 * the tapped view to the target's single onClick, which tells them apart by id. reset clears the
 * stored fields.
 */
package com.fentenix.search.hysearch.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class PopItemDelete$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PopItemDelete target, Object source) {
    View view;
    // The quoted text names the field and method in the finder's error if the view is absent.
    view = finder.findRequiredView(source, R.id.pop_delete_cancel, "field 'popDeleteCancel' and method 'onClick'");
    target.popDeleteCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pop_delete_ok, "field 'popDeleteOk' and method 'onClick'");
    target.popDeleteOk = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The background area gets a listener but no field, so reset has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.pop_delete_rl, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(PopItemDelete target) {
    target.popDeleteCancel = null;
    target.popDeleteOk = null;
  }
}
