/*
 * Formats the current time and the time since a past moment as short Chinese display strings,
 * reading the system clock on each call.
 */
package com.fentenix.search.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {




    /**
     * 获取上传时间
     */
    public static String getUploadtime(long created) {
        // Both values are milliseconds. The elapsed time is split into months of 30 days, days,
        // hours, minutes and seconds, and only non-zero parts are appended. A created time in the
        // future, or less than a second ago, gives just "前".
        StringBuffer when = new StringBuffer();
        long curTime = System.currentTimeMillis();
        // Elapsed whole seconds. For example, 90061 seconds gives 0 months, 90061/86400 = 1 day,
        // 90061/3600 = 25, which is 1 hour mod 24, 1501, which is 1 minute mod 60, and 1 second,
        // so the result is "1天1小时1分钟1秒前".
        long elapsed = (curTime - created) / 1000;
        int difference_months = (int) ((elapsed / (60 * 60 * 24 * 30)) % 12);
        if (difference_months > 0)
            when.append(difference_months + "月");
        // Days wrap at 30 to match the 30-day months counted above.
        int difference_days = (int) ((elapsed / (60 * 60 * 24)) % 30);
        if (difference_days > 0)
            when.append(difference_days + "天");
        int difference_hours = (int) ((elapsed / (60 * 60)) % 24);
        if (difference_hours > 0)
            when.append(difference_hours + "小时");
        int difference_minutes = (int) ((elapsed / (60)) % 60);
        if (difference_minutes > 0)
            when.append(difference_minutes + "分钟");
        int difference_seconds = (int) (elapsed % 60);
        if (difference_seconds > 0)
            when.append(difference_seconds + "秒");
        when.append("前");
        return when.toString();
    }


    /**
     * 获取上传时间
     */
    public static String getUploadWeathertime(long created) {
        long curTime = System.currentTimeMillis();
        String when;
        // The difference is in milliseconds, and each threshold uses strict greater-than. For
        // example, exactly 3600000 falls through to "10分钟前", while a future time or one at most 10
        // minutes old gives "刚刚".
        long time = curTime  -  created ;
        //7200000  为两小时
        //3600000   为1小时
        //600000 为10分钟
        if (time > 7200000)
            when = "temp";
        else if(time > 3600000)
            when = "1小时前";
        else if (time > 600000)
            when = "10分钟前";
        else
            when = "刚刚";
        return when;
    }



    /**
     * 获取系统时间 格式为："HH:mm";
     *
     * @return String
     */
    public static String getStringTime() {
        Date currentTime = new Date();
        // A new formatter is built per call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(currentTime);
    }

    /**
     * 获取系统时间 格式为："yyyy.MM.dd"
     *
     * @return String
     */
    public static String getStringDateTime() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        return formatter.format(currentTime);
    }

    /**
     * 获取当前日期是星期几<br>
     *
     * @return 当前日期是星期几
     */
    public static String getWeek() {
        String Week = "";

        Calendar c = Calendar.getInstance();
        // Calendar numbers days from Sunday as 1 to Saturday as 7, and the switch maps each number
        // to its label.
        int wek = c.get(Calendar.DAY_OF_WEEK);

        switch (wek) {
            case 1:
                Week += "周日";
                break;
            case 2:
                Week += "周一";
                break;
            case 3:
                Week += "周二";
                break;
            case 4:
                Week += "周三";
                break;
            case 5:
                Week += "周四";
                break;
            case 6:
                Week += "周五";
                break;
            case 7:
                Week += "周六";
                break;
        }
        return Week;
    }
}
