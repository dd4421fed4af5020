// Stand-in for AMap's LocalWeatherLive (search SDK): the live weather of a city, from the local place data.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    String weather = "", temperature = "", windDirection = "", windPower = "", humidity = "", reportTime = "";

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindPower() {
        return windPower;
    }
}
