/*
 * Binds a PopupDeleteItem to its inflated layout. Three required lookups fill the content text
 * field and the cancel and delete containers, and the two containers get listeners that forward
 * the tapped view to the target's onClick. reset nulls all three fields.
 */
package com.fentenix.search.hysearch.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class PopupDeleteItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PopupDeleteItem target, Object source) {
    View view;
    // The content view is stored for setContent and gets no click listener.
    view = finder.findRequiredView(source, R.id.dl_delete_content, "field 'dlDeleteContent'");
    target.dlDeleteContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.dl_delete_cancel, "field 'dlDeleteCancel' and method 'onClick'");
    target.dlDeleteCancel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dl_delete, "field 'dlDelete' and method 'onClick'");
    target.dlDelete = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(PopupDeleteItem target) {
    target.dlDeleteContent = null;
    target.dlDeleteCancel = null;
    target.dlDelete = null;
  }
}
