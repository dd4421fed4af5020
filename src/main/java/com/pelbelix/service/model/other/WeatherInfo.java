package com.pelbelix.service.model.other;

/**
 * 服务器天气接口（getWeather）的返回数据
 */
public class WeatherInfo {
}
