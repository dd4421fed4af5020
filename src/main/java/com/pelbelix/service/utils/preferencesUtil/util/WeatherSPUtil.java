/*
 * Caches the day's weather and temperature as strings of the form "date;value", where the date is
 * formatted yyyy-MM-dd at save time. getDayWeatherText and getWeatherDate split the stored weather
 * string on ';' to read back its two parts. needsRefresh compares the saved date with today so
 * callers can decide whether to fetch again. Until saveDayWeather has run, the getters return an
 * empty string.
 */
package com.pelbelix.service.utils.preferencesUtil.util;

import android.text.TextUtils;

import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;

/**
 * 天气，温度等
 */
public class WeatherSPUtil {

    /**
     * 获取当天天气
     */
    public static String getDayWeatherText(){
        String value = (String)SPHelper.getInstance().getValue("nowDayWeather","");
        if(value.isEmpty()){
            return "";
        }else{
            // A stored value "<date>;Sunny" splits into two parts and "Sunny" is returned; weather
            // text that itself contains ';' is cut at that character.
            String[] texts = value.split(";");
            if(texts.length < 2){
                return "";
            }

            return texts[1];
        }
    }
    /**
     * 获取天气日期(保存天气的最新时间()是哪天获取的)
     */
    public static String getWeatherDate(){
        String value = (String)SPHelper.getInstance().getValue("nowDayWeather","");
        if(value.isEmpty()){
            return "";
        }else{
            String[] texts = value.split(";");

            return texts[0];
        }
    }


    /**
     * 是否需要再次请求天气
     * @return true  需要再次请求获取天气
     *         false 天气已经是最新的，不需要再次请求
     */
    public static boolean needsRefresh(){
        // An empty stored date never equals today's date, so with no saved weather this returns
        // true.
        return !getWeatherDate().equals(DateTimeUtil.formatCurrentTime("yyyy-MM-dd"));
    }




    /**
     * 保存当天天气
     */
    public static void saveDayWeather(String dayWeather){
        // Empty or null input is ignored, so the previously saved weather and its date stay in
        // place.
        if(TextUtils.isEmpty(dayWeather)){
            return;
        }
        SPHelper.getInstance().putValue("nowDayWeather",DateTimeUtil.formatCurrentTime("yyyy-MM-dd")+";"+dayWeather);
    }

    /**
     * 保存当天温度
     */
    public static void saveDayTemp(String dayTemp){
        if(TextUtils.isEmpty(dayTemp)){
            return;
        }
        SPHelper.getInstance().putValue("nowDayTemp",DateTimeUtil.formatCurrentTime("yyyy-MM-dd")+";"+dayTemp);
    }

}
