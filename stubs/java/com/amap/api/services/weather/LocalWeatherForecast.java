// Stand-in for AMap's LocalWeatherForecast (search SDK): a city's forecast, one entry per day from today.
package com.amap.api.services.weather;

import java.util.ArrayList;
import java.util.List;

public class LocalWeatherForecast {
    String reportTime = "";
    List<LocalDayWeatherForecast> days = new ArrayList<>();

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return days;
    }
}
