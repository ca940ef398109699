/*
 * Reads and writes the signed-in user's profile values in SPUtils storage through the application
 * context. Each getter passes an empty default and casts the result to String, so a non-string
 * value under its key throws ClassCastException. getDate formats epoch milliseconds for display.
 */
package com.fensavik.vehicletracking.utils;

import com.fensavik.vehicletracking.VehicleApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtils {

    public static void putSpuString(String key,String value){
        //如果已包含此键，先移除再插入新数据
        if (SPUtils.contains(VehicleApplication.getContext(), key)){
            SPUtils.remove(VehicleApplication.getContext(),key);
            SPUtils.put(VehicleApplication.getContext(), key, value);
        }else {
            SPUtils.put(VehicleApplication.getContext(), key, value);
        }
    }

    //获得用户id
    public static String getUserId(){
       return (String) SPUtils.get(VehicleApplication.getContext(), "id", "");
    }

    //获得车牌号
    public static String getCarno(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "carno", "");
    }

    //获得token
    public static String getToken(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "token", "");
    }

    //获得手机号
    public static String getPhone(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "tel", "");
    }

    //获得第一联系人
    public static String getOwnerOne(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "ownerone", "");
    }

    //获得第一联系人电话
    public static String getTelOne(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "telone", "");
    }

    //获得第二联系人
    public static String getOwnerTwo(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "ownertwo", "");
    }

    //获得第二联系人电话
    public static String getTelTwo(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "teltwo", "");
    }

    //获得头像
    public static String getHeadImage(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "useImg", "");
    }

    //获得轮播图
    public static String getLunbo(){
        return (String) SPUtils.get(VehicleApplication.getContext(), "listimage", "");
    }

    //将long类型的日期转换成时间
    public static String getDate(Long time){
        // A new formatter is built per call because SimpleDateFormat is not thread-safe and must
        // not be shared across threads.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         // A null argument throws NullPointerException when unboxed to long; the default time zone
         // applies, so 0 gives 1970-01-01 00:00:00 only on a UTC device.
         Date d = new Date(time);
         String date = sf.format(d);
        return date;
    }
}
