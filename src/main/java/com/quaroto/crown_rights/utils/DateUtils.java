package com.quaroto.crown_rights.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String getcurrentTime() {
        String string = "";
        SimpleDateFormat formatter;
        Date curDate;
        formatter = new SimpleDateFormat("yyyyMMdd");
        curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        string = formatter.format(curDate);
        String date = string.replace(" ", "");
        return date;
    }
    public static String getflushime() {
        String string = "";
        SimpleDateFormat formatter;
        Date curDate;
        formatter = new SimpleDateFormat("HH:mm");
        curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        string = formatter.format(curDate);
        return string;
    }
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
