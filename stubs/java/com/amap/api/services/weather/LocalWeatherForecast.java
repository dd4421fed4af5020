// Stand-in for AMap's LocalWeatherForecast (search SDK): a city's forecast, one entry per day from today.
package com.amap.api.services.weather;

import java.util.ArrayList;
import java.util.List;

public class LocalWeatherForecast {
    String province = "", city = "", adCode = "", reportTime = "";
    List<LocalDayWeatherForecast> days = new ArrayList<>();

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return days;
    }
}
