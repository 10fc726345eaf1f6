/*
 * Binds SearchActivity's twelve view fields to the layout and wires its click handling. inject
 * looks up each id through the Finder using source, casts the view to the field's type and stores
 * it on the target. Three of the views also get listeners: two forward to onClick(View) and one to
 * the no-argument onClick(). reset sets all twelve fields back to null.
 */
package com.fentenix.search;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SearchActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing from the inflated layout, and its description
     * names the field in that failure. Each cast must match the widget type the layout uses, or a
     * ClassCastException is thrown here.
     */
    public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_WebView, "field 'searchWebView'");
        target.searchWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.no_net_img, "field 'noNetImg' and method 'onClick'");
        target.noNetImg = (ImageView) view;
        // Forwards the clicked view so onClick(View) can tell, by id, the retry image from the
        // more button.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.no_net_rl, "field 'noNetRl'");
        target.noNetRl = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.search_more_ll, "field 'searchMoreLl' and method 'onClick'");
        // Declared as a RelativeLayout both here and on the field, so the layout must use that
        // type for search_more_ll.
        target.searchMoreLl = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.launch_iv, "field 'launchIv'");
        target.launchIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.search_weather_type, "field 'searchWeatherType'");
        target.searchWeatherType = (TextView) view;
        view = finder.findRequiredView(source, R.id.search_weather_iv, "field 'searchWeatherIv'");
        target.searchWeatherIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.search_weather_ll, "field 'searchWeatherLl' and method 'onClick'");
        target.searchWeatherLl = (LinearLayout) view;
        // Unlike the other two listeners, this one calls the no-argument onClick(), which opens
        // the weather screen, and drops the clicked view.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_container, "field 'searchContainer'");
        target.searchContainer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.search_weather_add, "field 'searchWeatherAdd'");
        target.searchWeatherAdd = (TextView) view;
        view = finder.findRequiredView(source, R.id.search_weather_c, "field 'searchWeatherC'");
        target.searchWeatherC = (TextView) view;
        view = finder.findRequiredView(source, R.id.search_more_iv, "field 'searchMoreIv'");
        target.searchMoreIv = (ImageView) view;
    }

    /**
     * Clears only the field references; listeners set in inject stay attached to the views
     * themselves.
     */
    public static void reset(SearchActivity target) {
        target.searchWebView = null;
        target.noNetImg = null;
        target.noNetRl = null;
        target.searchMoreLl = null;
        target.launchIv = null;
        target.searchWeatherType = null;
        target.searchWeatherIv = null;
        target.searchWeatherLl = null;
        target.searchContainer = null;
        target.searchWeatherAdd = null;
        target.searchWeatherC = null;
        target.searchMoreIv = null;
    }
}
