// Stand-in for AMap's LocalWeatherLive (search SDK): the live weather of a city, from the local place data.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    String province = "", city = "", adCode = "", weather = "", temperature = "", windDirection = "", windPower = "", humidity = "", reportTime = "";

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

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
