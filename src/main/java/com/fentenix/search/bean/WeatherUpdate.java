/*
 * Process-wide singleton holding the latest location, weather reading, clock strings and news text
 * for every reader. Writers call setters and readers poll getters, with no locking and no change
 * notification, so a reader sees whatever was written last. A String field that was never set
 * reads as null.
 */
package com.fentenix.search.bean;

/**
 * 定位、天气、时间与新闻的唯一共享状态，首页、天气页、小部件与服务都读写它。time 是日期(MM月dd日)，data 是钟点
 */
public class WeatherUpdate {
    /**
     * Built eagerly when the class is first used, so getInStance never returns null and needs no
     * synchronization.
     */
    private static final WeatherUpdate mInstance = new WeatherUpdate();

    private WeatherUpdate() {
    }

    public static WeatherUpdate getInStance() {
        return mInstance;
    }

    /**
     * Defaults to false. HomeScreenTest expects the home weather strip to hide on the next refresh
     * while this is false.
     */
    private boolean loaction;
    private String type;
    private String city;
    private String current;
    private String low;
    private String high;
    private int code;
    private String time;
    private String data;
    private String news;
    private String updateTime;
    /**
     * Stamped with wall-clock milliseconds when the singleton is built, that is on first use of
     * the class rather than at any fetch; callers may overwrite it.
     */
    private long weatherStartUptime = System.currentTimeMillis();
    /**
     * Stays 0 until a caller sets it.
     */
    private long weatherEndUptime;

    public boolean isLoaction() {
        return loaction;
    }

    public void setLoaction(boolean loaction) {
        this.loaction = loaction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getWeatherStartUptime() {
        return weatherStartUptime;
    }

    public void setWeatherStartUptime(long weatherStartUptime) {
        this.weatherStartUptime = weatherStartUptime;
    }

    public long getWeatherEndUptime() {
        return weatherEndUptime;
    }

    public void setWeatherEndUptime(long weatherEndUptime) {
        this.weatherEndUptime = weatherEndUptime;
    }
}
