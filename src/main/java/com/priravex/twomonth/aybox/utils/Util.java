/*
 * Both methods parse a string of whole seconds and multiply by 1000 for Date's milliseconds. They
 * then format in the default time zone. A non-numeric string makes parseLong throw
 * NumberFormatException.
 */
package com.priravex.twomonth.aybox.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    /*
    * 秒级时间戳转 年-月-日 时:分
    * */
    public static String getStrTimeString(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
    }

    /*
    * 秒级时间戳转 年-月-日
    * */
    public static String getStrTimeString2(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time) * 1000));
    }
}
