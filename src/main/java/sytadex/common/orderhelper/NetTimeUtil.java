/*
 * Formats the current device time as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text, and checks
 * mainland mobile numbers. Each call creates its own SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package sytadex.common.orderhelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times from the device clock as the order tables store them.
 */
public class NetTimeUtil {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String dateFormat(Date date) {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateLocalTime2() {
        return dateFormat(new Date());
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getDateLocalTime3() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isChinaPhoneLegal(String phone) {
        // matches requires the whole string to fit the pattern. For example, "13800000000" passes,
        // but "+8613800000000" or a number with spaces fails. Null returns false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
