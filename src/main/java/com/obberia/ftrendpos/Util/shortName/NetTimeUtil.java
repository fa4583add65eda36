/*
 * Formats the current device time into the string layouts used for clocks, receipts, printing and
 * records, all through one private helper; getTimeStamp returns the raw milliseconds instead.
 */
package com.obberia.ftrendpos.Util.shortName;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times from the device clock. getDateLocalTime2 (yyyy-MM-dd HH:mm:ss) and getDateLocalTime3
 * (yyyy-MM-dd) are the order helper's.
 */
public class NetTimeUtil extends sytadex.common.orderhelper.NetTimeUtil {

    private static String now(String pattern) {
        // A new SimpleDateFormat on each call means concurrent callers never share one, since the
        // class is not thread-safe; the default locale and time zone apply.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 标题栏时钟 yyyy-MM-dd HH:mm
     */
    public static String getDateLocalTime() {
        return now("yyyy-MM-dd HH:mm");
    }

    /**
     * 今天零点 yyyy-MM-dd 00:00:00
     */
    public static String getDateLocalTime5() {
        // Only the date is formatted and midnight is added as fixed text, so the result is always
        // the start of today in local time.
        return now("yyyy-MM-dd") + " 00:00:00";
    }

    /**
     * 小票日期 yyyy-MM-dd
     */
    public static String getDateTime() {
        return now("yyyy-MM-dd");
    }

    /**
     * 状态栏时钟 HH:mm
     */
    public static String getLocalATime() {
        return now("HH:mm");
    }

    /**
     * 打印时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getLocalPrinterTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 记录时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getLocalTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 毫秒时间戳
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
