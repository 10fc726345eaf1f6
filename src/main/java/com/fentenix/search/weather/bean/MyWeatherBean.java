/*
 * One row for WeatherAdapter: forecast strings plus the icon's drawable id in resId.
 */
package com.fentenix.search.weather.bean;

public class MyWeatherBean {
     public String date;
     public String high;
     public String fengli;
     public String low;
     public String fengxiang;
     public String type;

     public int resId;

}
