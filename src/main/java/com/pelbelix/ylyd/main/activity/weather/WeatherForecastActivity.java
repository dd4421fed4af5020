/*
 * Fetches live weather and a multi-day forecast from the AMap weather service for the area name
 * that UserHelper reports, once the base activity calls init. init sets up the toolbar and then
 * requestWeather, which passes the area name to searchWeather. searchWeather starts two
 * asynchronous queries, each on its own WeatherSearch object with this activity as listener. The
 * two listener callbacks store a result in a field only when the result code is 1000 and the
 * payload is present; any other outcome leaves the earlier value in place.
 */
package com.pelbelix.ylyd.main.activity.weather;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气预报
 */

public class WeatherForecastActivity extends BaseActivity implements WeatherSearch.OnWeatherSearchListener {

    /**
     * The shown code only sets toolbar and titleView here; setupToolbar reads both, so
     * initFindView must run before init.
     */
    private Toolbar toolbar;
    private TextView titleView;


    /**
     * A new search object is created for each query type on every searchWeather call, so the live
     * and forecast requests run independently.
     */
    private WeatherSearch liveSearch;
    private WeatherSearch forecastSearch;
    private WeatherSearchQuery liveQuery;
    private WeatherSearchQuery forecastQuery;

    private String cityName;
    /**
     * Starts as an empty list, so a read before any callback sees no days rather than null; a
     * successful forecast callback replaces the reference instead of appending to it.
     */
    private List<LocalDayWeatherForecast> forecastList = new ArrayList<LocalDayWeatherForecast>();
    private LocalWeatherForecast forecastResult;
    private boolean liveSearching = false;
    private boolean forecastSearching = false;
    private LocalWeatherLive liveWeather;

    /**
     * 搜索天气
     * @param cityname 城市
     */
    private void searchWeather(String cityname) {
        liveSearching = false;
        forecastSearching = false;
        // The live and forecast queries differ only in their type constant; both use the same city
        // name.
        liveQuery = new WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        try {
            liveSearch = new WeatherSearch(instance);
            liveSearch.setOnWeatherSearchListener(this);
            liveSearch.setQuery(liveQuery);
            liveSearch.searchWeatherAsyn(); //异步搜索
        } catch (AMapException e) {
            // Wrapping in an unchecked exception ends searchWeather here, so a failure in the live
            // setup means the forecast query is never issued.
            throw new RuntimeException(e);
        }


        forecastQuery = new WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        try {
            forecastSearch = new WeatherSearch(instance);
            forecastSearch.setOnWeatherSearchListener(this);
            forecastSearch.setQuery(forecastQuery);
            forecastSearch.searchWeatherAsyn(); //异步搜索
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public int setContentViewId() {
        return R.layout.road_dialog_weatherforecast;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setupToolbar();
        // Both searches are asynchronous, so init returns before any weather data has arrived.
        requestWeather();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        titleView = (TextView) findView(R.id.toolbar_title);
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode) {
        // Only result code 1000 is treated as success; any other code is ignored without changing
        // the stored forecast.
        if (rCode == 1000) {
            if (result != null && result.getForecastResult() != null) {
                forecastResult = result.getForecastResult();
                forecastList = forecastResult.getWeatherForecast();
            }
        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode) {
        // Same rule as the forecast callback: the live result is kept only for code 1000 and a
        // non-null payload.
        if (rCode == 1000) {
            if (result != null && result.getLiveResult() != null) {
                liveWeather = result.getLiveResult();
            }
        }
    }


    /**
     * 请求天气: for the user's area.
     */
    private void requestWeather() {
        // The area name is read fresh on each request, kept in cityName, and used as the city for
        // both queries.
        cityName = UserHelper.getAreaName();
        searchWeather(cityName);
    }


    /**
     * 初始化工具栏
     */
    private void setupToolbar() {
        initToolbar(toolbar, titleView, CommonUtils.getString(R.string.weather_forecast));
    }

}
