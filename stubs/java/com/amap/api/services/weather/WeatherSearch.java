// Stand-in for AMap's WeatherSearch (search SDK): live weather and forecast of a city from the local place data, async on the main looper.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        // The lookup runs on the main thread here. AMap's async weather search does its work on a
        // background thread and only calls back on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            JSONObject line = q == null ? null : PlaceData.get().weatherFor(q.getCity());
            int code = line == null ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS;
            if (q != null && q.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
                listener.onWeatherForecastSearched(new LocalWeatherForecastResult(q, line == null ? null : forecast(line)), code);
            } else {
                listener.onWeatherLiveSearched(new LocalWeatherLiveResult(q, line == null ? null : live(line)), code);
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static LocalWeatherLive live(JSONObject line) {
        JSONObject l = line.optJSONObject("live");
        LocalWeatherLive w = new LocalWeatherLive();
        w.weather = l.optString("weather");
        w.temperature = l.optString("temperature");
        w.windDirection = l.optString("windDirection");
        w.windPower = l.optString("windPower");
        w.humidity = l.optString("humidity");
        // The report time here is the moment of the query. AMap's report time is when the weather
        // service published the data.
        w.reportTime = now();
        return w;
    }

    /** The data's days, dated from today on. */
    private static LocalWeatherForecast forecast(JSONObject line) {
        LocalWeatherForecast f = new LocalWeatherForecast();
        f.reportTime = now();
        JSONArray days = line.optJSONArray("forecast");
        Calendar day = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject o = days.optJSONObject(i);
            LocalDayWeatherForecast d = new LocalDayWeatherForecast();
            d.date = fmt.format(day.getTime());
            int dow = day.get(Calendar.DAY_OF_WEEK);
            d.week = String.valueOf(dow == Calendar.SUNDAY ? 7 : dow - 1);
            d.dayWeather = o.optString("dayWeather");
            d.nightWeather = o.optString("nightWeather");
            d.dayTemp = o.optString("dayTemp");
            d.nightTemp = o.optString("nightTemp");
            d.dayWindDirection = o.optString("dayWindDirection");
            d.nightWindDirection = o.optString("nightWindDirection");
            d.dayWindPower = o.optString("dayWindPower");
            d.nightWindPower = o.optString("nightWindPower");
            f.days.add(d);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return f;
    }
}
