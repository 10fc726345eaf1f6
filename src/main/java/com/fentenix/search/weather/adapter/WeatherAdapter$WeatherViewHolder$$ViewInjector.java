/*
 * Binds the four views of a weather row onto a WeatherViewHolder and clears them again. inject
 * looks up each id in source through the finder and casts it to the field's type. reset sets the
 * same four fields back to null, so inject must run again before the holder can be bound.
 */
package com.fentenix.search.weather.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentenix.search.R;

public class WeatherAdapter$WeatherViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fentenix.search.weather.adapter.WeatherAdapter.WeatherViewHolder target, Object source) {
    View view;
    // The description string names the field, so a missing id in the row layout is reported
    // against that field.
    view = finder.findRequiredView(source, R.id.weather_item_type_iv, "field 'weatherItemTypeIv'");
    target.weatherItemTypeIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.weather_item_date_tv, "field 'weatherItemDateTv'");
    target.weatherItemDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_item_maxC_tv, "field 'weatherItemMaxCTv'");
    target.weatherItemMaxCTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_item_Minc_tv, "field 'weatherItemMincTv'");
    target.weatherItemMincTv = (TextView) view;
  }

  public static void reset(com.fentenix.search.weather.adapter.WeatherAdapter.WeatherViewHolder target) {
    target.weatherItemTypeIv = null;
    target.weatherItemDateTv = null;
    target.weatherItemMaxCTv = null;
    target.weatherItemMincTv = null;
  }
}
