/*
 * Forwards AMap WeatherSearch results, both live and forecast, to one WeatherListener set through
 * setWeatherListener. Each result and its rCode pass through unchanged, and results arriving while
 * no listener is set are dropped.
 */
package com.pelbelix.service.amap;

import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;

/**
 * description:天气查询帮助类
 */

public class WeatherHelper implements WeatherSearch.OnWeatherSearchListener {
    private WeatherListener listener;

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setWeatherListener(WeatherListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode) {
        // No check on rCode here, so the listener must inspect it before using the result.
        if (listener != null) {
            listener.onLiveResult(result, rCode);
        }

    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode) {

        if (listener != null) {
            listener.onForecastResult(result, rCode);
        }
    }

    public interface WeatherListener {
        /**
         * 实时天气预报查询
         *
         * @param result 实况天气预报对象
         * @param rCode  查询状态码
         */
        void onLiveResult(LocalWeatherLiveResult result, int rCode);

        /**
         * 查询天气预报返回的数据
         *
         * @param result 数据结果集
         * @param rCode  查询状态码
         */
        void onForecastResult(LocalWeatherForecastResult result, int rCode);
    }
}
