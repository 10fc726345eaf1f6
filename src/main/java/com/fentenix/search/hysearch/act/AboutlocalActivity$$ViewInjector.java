/*
 * Binds AboutlocalActivity's back icon, title and version text views by id. reset nulls all three
 * fields.
 */
package com.fentenix.search.hysearch.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class AboutlocalActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutlocalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_back_iv, "field 'headBackIv' and method 'onClick'");
    target.headBackIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The target method takes no argument, so the clicked view p0 is dropped here and
          // nothing is passed on.
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.head_title_tv, "field 'headTitleTv'");
    target.headTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_version, "field 'aboutVersion'");
    target.aboutVersion = (TextView) view;
  }

  public static void reset(AboutlocalActivity target) {
    target.headBackIv = null;
    target.headTitleTv = null;
    target.aboutVersion = null;
  }
}
