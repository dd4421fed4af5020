// Stand-in for AMap's LocalDayWeatherForecast (search SDK): one day of a city's forecast.
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {
    String date = "", week = "", dayWeather = "", nightWeather = "", dayTemp = "", nightTemp = "";
    String dayWindDirection = "", nightWindDirection = "", dayWindPower = "", nightWindPower = "";

    public String getDate() {
        return date;
    }

    /** Day of the week, "1" Monday to "7" Sunday. */
    public String getWeek() {
        return week;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }

    public String getNightWindPower() {
        return nightWindPower;
    }
}
