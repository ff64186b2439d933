/*
 * Formats epoch milliseconds as month-day and 24-hour time in the default time zone.
 */
package com.selvevik.galaxy.white.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
        return df.format(date);
    }
}
