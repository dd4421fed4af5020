/*
 * Binds each daily forecast from the AMap weather SDK to one row. The base adapter supplies the
 * holder and calls convert for each position. The weekday label and the icon come from MapUtils
 * lookups on the forecast's week value and day-weather text.
 */
package com.pelbelix.ylyd.adapter.weather;

import android.content.Context;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.ylyd.R;

import java.util.List;

/**
 * 天气弹窗：一周天气预报列表
 */
public class WeatherWeekAdapter extends BaseRecycleViewAdapter_T<LocalDayWeatherForecast> {

    public WeatherWeekAdapter(Context context, int layoutResId, List<LocalDayWeatherForecast> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, LocalDayWeatherForecast item) {
        holder.setTextString(R.id.tv_date, MapUtils.getWeekdayLabel(item.getWeek()));//星期
        holder.setImageResource(R.id.iv_weather, MapUtils.getWeatherIconRes(item.getDayWeather()));//天气图标
        holder.setTextString(R.id.tv_wearther, item.getDayWeather());//天气
        // The night temperature is printed as the low end and the day temperature as the high end,
        // e.g. "18" and "26" give "18°~26°".
        holder.setTextString(R.id.tv_temperature, item.getNightTemp() + "°~" + item.getDayTemp() + "°");//温度范围
    }
}
