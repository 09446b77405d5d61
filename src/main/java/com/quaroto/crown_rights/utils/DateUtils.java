/*
 * Formats the current date and time with the device's default time zone and locale, and reshapes
 * compact year-month-day strings into dash-separated form.
 */
package com.quaroto.crown_rights.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String getcurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        return formatter.format(curDate).replace(" ", "");
    }
    public static String getflushime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        return formatter.format(curDate);
    }
    /**
     * Any input longer than two characters must have at least eight, read as yyyyMMdd; characters
     * after the eighth are dropped and nothing is validated. For example, "abcdefgh" gives
     * "abcd-ef-gh", "12" gives an empty string, and 3 to 7 characters throw
     * StringIndexOutOfBoundsException.
     */
    public static String getdataformat(String data) {

        String string="";
        if (data.length()>2){
            String YEAR= data.substring(0,4);                     //年
            data=data.substring(4);
            String MONTH=data.substring(0,2);                    //月
            String DAY=data.substring(2,4);                    //日
             string=YEAR+"-"+MONTH+"-"+DAY;
        }

        return string;
    }

}
