/*
 * Fills a RecyclerView with weather rows from the MyWeatherBean items held by BaseRecycleAdapter.
 * onCreateViewHolder inflates weather_item for each new holder, and the holder's constructor binds
 * its views through ButterKnife.inject. onBindViewHolder then reads the bean at the given position
 * and writes its date, high, low and icon into those views.
 */
package com.fentenix.search.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentenix.search.R;
import com.fentenix.search.base.BaseRecycleAdapter;
import com.fentenix.search.weather.bean.MyWeatherBean;

public class WeatherAdapter extends BaseRecycleAdapter<MyWeatherBean> {
    public WeatherAdapter(Context context) {
        super(context);
    }

    @Override
    public int getSpanSize(int pos) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.weather_item, parent, false);
        return new WeatherViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeatherViewHolder w = (WeatherViewHolder) holder;
        MyWeatherBean myWeatherBean = getmBaseAdapterBeens().get(position);
        w.weatherItemDateTv.setText(myWeatherBean.date);
        w.weatherItemMaxCTv.setText(myWeatherBean.high);
        // The low value gets a leading slash, so a low of "12" shows as "/12" beside the high.
        w.weatherItemMincTv.setText("/" + myWeatherBean.low);
        // resId is used as a drawable resource id for the icon background, and it stays 0 unless
        // the code that fills the list sets it.
        w.weatherItemTypeIv.setBackgroundResource(myWeatherBean.resId);
    }

    class WeatherViewHolder extends RecyclerView.ViewHolder {


        @InjectView(R.id.weather_item_type_iv)
        ImageView weatherItemTypeIv;
        @InjectView(R.id.weather_item_date_tv)
        TextView weatherItemDateTv;
        @InjectView(R.id.weather_item_maxC_tv)
        TextView weatherItemMaxCTv;
        @InjectView(R.id.weather_item_Minc_tv)
        TextView weatherItemMincTv;


        public WeatherViewHolder(View itemView) {
            super(itemView);
            // The four view fields are null until this call binds them, so it has to run before
            // onBindViewHolder touches them.
            ButterKnife.inject(this, itemView);
        }

    }
}
