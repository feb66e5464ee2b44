/*
 * Formats epoch milliseconds as month, day and 24-hour time in the default time zone, without a
 * year.
 */
package com.jy.carkeyuser.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat {

    public static String convertToTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        return sdf.format(new Date(time));
    }
}
