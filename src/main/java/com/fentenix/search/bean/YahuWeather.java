/*
 * Plain-field object tree for Gson to fill from a weather JSON reply. Gson maps each field to the
 * JSON key of the same name, through query, results and channel down to item, with its condition
 * and forecast list. Every leaf except count is a String, including numeric-looking values such as
 * temperatures, wind speed and coordinates. Callers must therefore parse them and handle null for
 * any key the reply lacks. The JSON key long is mapped onto longX through SerializedName, because
 * long is a Java keyword and cannot be a field name.
 */
package com.fentenix.search.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YahuWeather {

    public QueryBean query;

    public static class QueryBean {

        /**
         * As an int, count reads 0 rather than null when the key is absent.
         */
        public int count;
        public String created;
        public String lang;
        /**
         * Null when the reply has no results object. Every read further down the chain
         * (results.channel.item.condition...) needs a null check at each level.
         */
        public ResultsBean results;

        public static class ResultsBean {

            public ChannelBean channel;

            public static class ChannelBean {

                public UnitsBean units;
                public String title;
                public String link;
                public String description;
                public String language;
                public String lastBuildDate;
                public String ttl;
                /**
                 * The nested beans are static, so Gson can create them without an enclosing
                 * instance.
                 */
                public LocationBean location;
                public WindBean wind;
                public AtmosphereBean atmosphere;
                public AstronomyBean astronomy;
                public ImageBean image;
                public ItemBean item;

                public static class UnitsBean {

                    public String distance;
                    public String pressure;
                    public String speed;
                    public String temperature;
                }

                public static class LocationBean {

                    public String city;
                    public String country;
                    public String region;
                }

                public static class WindBean {

                    public String chill;
                    public String direction;
                    public String speed;
                }

                public static class AtmosphereBean {

                    public String humidity;
                    public String pressure;
                    public String rising;
                    public String visibility;
                }

                public static class AstronomyBean {

                    public String sunrise;
                    public String sunset;
                }

                public static class ImageBean {

                    public String title;
                    public String width;
                    public String height;
                    public String link;
                    public String url;
                }

                public static class ItemBean {

                    public String title;
                    public String lat;
                    @SerializedName("long")
                    public String longX;
                    public String link;
                    public String pubDate;
                    public ConditionBean condition;
                    public String description;
                    public GuidBean guid;
                    /**
                     * Gson builds one ForecastBean per array entry, in array order. The list is
                     * null when the reply has no forecast array.
                     */
                    public List<ForecastBean> forecast;

                    public static class ConditionBean {

                        public String code;
                        public String date;
                        public String temp;
                        public String text;
                    }

                    public static class GuidBean {

                        public String isPermaLink;
                    }

                    public static class ForecastBean {

                        public String code;
                        public String date;
                        public String day;
                        public String high;
                        public String low;
                        public String text;
                    }
                }
            }
        }
    }
}
