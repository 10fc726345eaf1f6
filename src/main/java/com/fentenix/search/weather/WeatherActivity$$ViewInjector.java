/*
 * Binds the ten views of WeatherActivity's layout to that activity's fields, and the refresh row's
 * click to its onClick(). inject looks each view up by id through the ButterKnife finder, casts it
 * to the field's type and stores it; reset sets the same ten fields back to null.
 * ButterKnife.inject(this) in WeatherActivity.onCreate runs inject after setContentView, so the
 * views already exist by then.
 */
package com.fentenix.search.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class WeatherActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.fentenix.search.weather.WeatherActivity target, Object source) {
    View view;
    // The text argument names the field and appears in findRequiredView's failure when the id is
    // missing from the layout; a view of another type fails at the cast instead.
    view = finder.findRequiredView(source, R.id.weather_add_tv, "field 'weatherAddTv'");
    target.weatherAddTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_update_tv, "field 'weatherUpdateTv'");
    target.weatherUpdateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_c_tv, "field 'weatherCTv'");
    target.weatherCTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_type_iv, "field 'weatherTypeIv'");
    target.weatherTypeIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.weather_maxc_tv, "field 'weatherMaxcTv'");
    target.weatherMaxcTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_date_tv, "field 'weatherDateTv'");
    target.weatherDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_RecyclerView, "field 'weatherRecyclerView'");
    target.weatherRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.weather_bg_ll, "field 'weatherBgLl'");
    target.weatherBgLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.weather_x_req_iv, "field 'weatherXReqIv'");
    target.weatherXReqIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.weather_update_rl, "field 'weatherUpdateRl' and method 'onClick'");
    target.weatherUpdateRl = (RelativeLayout) view;
    // The listener ignores the clicked view and calls the activity's no-argument onClick(), which
    // starts a refresh.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set on the refresh row stays on that
   * view.
   */
  public static void reset(com.fentenix.search.weather.WeatherActivity target) {
    target.weatherAddTv = null;
    target.weatherUpdateTv = null;
    target.weatherCTv = null;
    target.weatherTypeIv = null;
    target.weatherMaxcTv = null;
    target.weatherDateTv = null;
    target.weatherRecyclerView = null;
    target.weatherBgLl = null;
    target.weatherXReqIv = null;
    target.weatherUpdateRl = null;
  }
}
