/*
 * Holds app-wide constant values in one place: placeholder keys for the sharing services, the
 * redirect URL and permission scope, the server base addresses, the weather query URLs, the about
 * page, a download link and the holiday data file name. Screens read these fields directly. For
 * example, SearchActivity compares page URLs against FENTENIX_URL to decide where a link opens.
 */
package com.fentenix.search;

public class Constant {

    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";      // 应用的APP_KEY
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String REDIRECT_URL = "http://www.sina.com";// 应用的回调页
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";// 应用申请的高级权限
    public static final String FILE_FileProvider = "com.fentenix.search.fileprovider";
    /**
     * SearchActivity's error handler passes this flag to WriteLogFile.writeLog.
     */
    public static final boolean ISDEBUG_WRITE_LOG = true;//Log日志是否保存到本地
    //服务器地址
    public static final String NEWS_URL = "http://wenku.appsite.example/news.php";
    /**
     * SearchActivity keeps any URL that starts with this exact string in its WebView, and it
     * treats an exact match as the home page. Changing the scheme or the trailing slash changes
     * which links stay in the app.
     */
    public static final String FENTENIX_URL = "http://app.appsite.example/";
    public static final String FENTENIX_TEST_URL = "http://test.appsite.example/";//测试服务器
    public static final String UPDATAVERSION_URL = "http://appclient.appsite.example";
    //天气预报链接；
    public static final String YAHU_STANCE = "(%27%E5%8C%97%E4%BA%AC)";
    /**
     * Unlike its neighbours this field is not final, so it can be reassigned at runtime. Its value
     * is concatenated once when the class loads, with YAHU_STANCE placed inside the already
     * URL-encoded query.
     */
    public static String YAHU_WEATHER = "http://query.yahooapis.com/v1/public/yql?" +
            "q=select%20*%20from%20weather.forecast%20where%20woeid%20in" +
            "%20(select%20woeid%20from%20geo.places(1)%20where%20text=%27" + YAHU_STANCE + ",%20CN%27)%20and%20u=%27c%27&format=json" +
            "&env=store://datatables.org/alltableswithkeys";
    /**
     * Ends with "city=", so the city name must be appended, URL-encoded, as the last part of the
     * address.
     */
    public static final String Future_Weather = "http://wthrcdn.etouch.cn/weather_mini?city=";
    //公司关于我们页面
    public static final String ABOUT_URL = "http://www.appsite.example/aboutUs.html";
    //讯飞语音
    public static final String XUN_FEI = "http://appclient.appsite.example/lx_v1.0.1189_21010004_lite.apk";
    //定义统计的假期资源文本文件名称
    public static final String HOLIDAY = "holidayInfo2017.txt";

}
