/*
 * Holds a weather reply: status and desc, plus data with city, wendu, ganmao, a yesterday entry
 * and a forecast list.
 */
package com.fentenix.search.weather.bean;

import java.util.List;

public class Weather {
    public DataBean data;
    public String desc;
    public int status;


    public static class DataBean {
        public String city;
        public String ganmao;
        public String wendu;
        public YesterdayBean yesterday;
        public List<ForecastBean> forecast;

        public static class YesterdayBean {
            public String date;
            public String high;
            public String fl;
            public String low;
            public String fx;
            public String type;
        }

        /**
         * Carries the same six strings as MyWeatherBean, which adds only resId. YesterdayBean
         * calls two of them fl and fx instead of fengli and fengxiang.
         */
        public static class ForecastBean {
            public String date;
            public String high;
            public String fengli;
            public String low;
            public String fengxiang;
            public String type;
        }
    }
}
