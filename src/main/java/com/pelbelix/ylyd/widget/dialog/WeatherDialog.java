/*
 * Shows a weather dialog for a city code, filled in by AMap weather searches. The Builder
 * constructor inflates the layout, sizes it to the screen, shows today's date and wires a
 * horizontal forecast list. searchWeather then starts two independent async queries, one live and
 * one forecast, whose callbacks write into the same views in whichever order they arrive. create
 * applies a day or night palette, sizes the window and shows the dialog. Tapping a forecast day
 * makes the top panel show that day's figures.
 */
package com.pelbelix.ylyd.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.weather.WeatherWeekAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义dialog
 *
 */

public class WeatherDialog extends Dialog {

    public WeatherDialog(@NonNull Context context) {
        super(context);
    }

    public WeatherDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 自定义dialog构造器
     * 下面可以设置dialog行为等等、
     */

    public static class Builder implements WeatherSearch.OnWeatherSearchListener, BaseRecycleViewAdapter_T.OnItemClickListner {
        /**
         * Used for inflation, resources and sizing, and cast to AppCompatActivity in create, so it
         * must be an AppCompatActivity for create to work.
         */
        private Context context;
        private WeatherDialog dialog;
        private View contentView;

        // 天气查询相关的属性
        //声明检索对象
        private WeatherSearchQuery liveQuery;//实况天气query
        private WeatherSearch liveSearch;//实况天气
        private WeatherSearchQuery forecastQuery;//天气预报query
        private WeatherSearch forecastSearch;//天气预报
        /**
         * Set only by the live callback and read only there right after being set; the forecast
         * result below is kept the same way.
         */
        private LocalWeatherLive liveWeather;//实况天气结果
        private LocalWeatherForecast forecastResult;//天气预报结果

        //控件
        private TextView cityText;
        private TextView windPowerText;
        private TextView weatherText;
        private TextView temperatureText;
        private ImageView weatherIcon;    //天气图标
        private RecyclerView weekRecycler; //周天气
        private TextView dateText; //"星期，日期" 显示在第一个
        private ConstraintLayout backgroundLayout;
        private TextView windPowerTitleText, weatherTitleText;
        private ImageView lineView;

        // 0 - 1之间的比例系数（屏幕高度的比例）
        private float heightRatio = 0.84f;

        private WeatherWeekAdapter weekAdapter;
        /**
         * Starts as the empty list given to the adapter in setupWeekList; the forecast callback
         * replaces this reference with the query's list and hands that to the adapter through
         * setData.
         */
        private List<LocalDayWeatherForecast> forecastList = new ArrayList<>();

        /**
         * Builds the dialog with R.style.Dialog, inflates the content and prepares every view, so
         * searchWeather and create can be called on the result right away.
         */
        public Builder(Context context) {
            this.context = context;
            dialog = new WeatherDialog(context, R.style.Dialog);// 创建Dialog并设置样式主题
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取布局
            contentView = inflater.inflate(R.layout.road_dialog_weatherforecast, null);// 加载自定义Dialog布局

            // 动态设置宽和高
            int width = CommonUtils.getScreenSize().x * 90 / 100; // 屏幕宽的 90%
            // For a 1080x2340 screen the width is 1080*90/100 = 972 and the height is
            // (int)(2340*0.84f) = 1965; heightRatio is a field initializer, so it is already set
            // here.
            int height = (int) (CommonUtils.getScreenSize().y * heightRatio); // 屏幕高乘以 heightRatio

            dialog.addContentView(contentView, new ViewGroup.LayoutParams(width, height));

            // findViews must run first because showDate and setupWeekList use the fields it fills.
            findViews();
            showDate();
            setupWeekList();
        }


        // 窗口的大小设置
        private void applyWindowSettings() {
            // Called only from create, just before show, so the window attributes are set before
            // the dialog appears.
            Window window = dialog.getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Same 90% width and heightRatio height as the constructor, but taken from the
            // resource display metrics, e.g. 1080 px wide gives (int)(1080*0.9) = 972.
            int dialogWidth = (int) (metrics.widthPixels * 0.9);  // 宽度为屏幕 90%
            int dialogHeight = (int) (metrics.heightPixels * heightRatio); // 高度为屏幕高乘以 heightRatio

            lp.width = dialogWidth;
            lp.height = dialogHeight;
            window.setAttributes(lp);

            // 设置内容视图
            window.setContentView(contentView);

            // 可取消，点外部可关闭
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        private void findViews() {
            // 根据Id在布局中找到控件对象
            weatherText = contentView.findViewById(R.id.tv_wearther);
            temperatureText = contentView.findViewById(R.id.tv_temperature);
            cityText = contentView.findViewById(R.id.tv_city);
            windPowerText = contentView.findViewById(R.id.tv_day_wind_power);
            weatherIcon = contentView.findViewById(R.id.iv_weather);
            weekRecycler = contentView.findViewById(R.id.rv_week_weather);
            dateText = contentView.findViewById(R.id.tv_date);
            backgroundLayout = contentView.findViewById(R.id.bg);
            lineView = contentView.findViewById(R.id.line);
            weatherTitleText = contentView.findViewById(R.id.tv_wearther_title);
            windPowerTitleText = contentView.findViewById(R.id.tv_wind_power_title);
        }

        private void setupWeekList() {
            // The adapter is bound to the forecastList reference that exists at this point, which
            // is still the empty list.
            weekAdapter = new WeatherWeekAdapter(context, R.layout.road_recycle_item_weather_week, forecastList);
            LinearLayoutManager ll = new LinearLayoutManager(context);
            ll.setOrientation(LinearLayoutManager.HORIZONTAL);
            weekRecycler.setLayoutManager(ll);
            weekRecycler.setItemAnimator(new DefaultItemAnimator());
            weekRecycler.setAdapter(weekAdapter);
            // Taps on a forecast day come back to this Builder's onItemClick.
            weekAdapter.setOnItemClickListener(this);
        }

        /**
         * Starts the searches and returns this Builder for chaining; the results arrive later on
         * the listener callbacks, not before this returns.
         */
        public Builder searchWeather(String cityCode) {
            // A null or empty code starts no query and leaves the city label unchanged.
            if (cityCode == null || cityCode.isEmpty()) {
                return this;
            }

            // The label shows the code exactly as passed in, not a looked-up city name.
            cityText.setText(cityCode);
            // 实时天气查询
            liveQuery = new WeatherSearchQuery(cityCode, WeatherSearchQuery.WEATHER_TYPE_LIVE);
            // The live and forecast searches use separate WeatherSearch objects with this Builder
            // as listener, so their callbacks can come in either order.
            try {
                liveSearch = new WeatherSearch(context);
                liveSearch.setOnWeatherSearchListener(this);
                liveSearch.setQuery(liveQuery);
                liveSearch.searchWeatherAsyn(); //异步搜索
            } catch (AMapException e) {
                // A failure to create the search is rethrown unchecked, so it propagates out of
                // searchWeather to the caller.
                throw new RuntimeException(e);
            }

            // 天气预报（多天）
            forecastQuery = new WeatherSearchQuery(cityCode, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
            try {
                forecastSearch = new WeatherSearch(context);
                forecastSearch.setOnWeatherSearchListener(this);
                forecastSearch.setQuery(forecastQuery);
                forecastSearch.searchWeatherAsyn(); //异步搜索
            } catch (AMapException e) {
                throw new RuntimeException(e);
            }

            return this;
        }


        /**
         * Applies colours for the current day or night state, sizes the window and shows the
         * dialog. Weather results may still be pending and fill the views after it is visible.
         */
        public WeatherDialog create() {
            int labelColor;
            int valueColor;
            // At night both label and value colours are white on the night background. By day,
            // labels and values use the two grey text colours on the white background.
            boolean nightFlag = DateTimeUtil.isNight();
            if (nightFlag) {
                labelColor = R.color.white;
                valueColor = R.color.white;
                backgroundLayout.setBackgroundResource(R.mipmap.bg_yewan);
                lineView.setBackgroundResource(R.color.white);
            } else {
                labelColor = R.color.textcolor_757575;
                valueColor = R.color.textcolor_202020;
                backgroundLayout.setBackgroundResource(R.mipmap.bg_white);
                lineView.setBackgroundResource(R.color.road_line_color);
            }

            // 时间字体
            dateText.setTextColor(ContextCompat.getColor(context, labelColor));
            // 天气字体
            weatherTitleText.setTextColor(ContextCompat.getColor(context, labelColor));
            // 风力字体
            windPowerTitleText.setTextColor(ContextCompat.getColor(context, labelColor));

            // 城市字体
            cityText.setTextColor(ContextCompat.getColor(context, valueColor));
            // 16:00 东南风 2级
            windPowerText.setTextColor(ContextCompat.getColor(context, valueColor));
            // 上方的天气
            weatherText.setTextColor(ContextCompat.getColor(context, valueColor));
            // 下边
            weekAdapter.notifyDataSetChanged();

            applyWindowSettings();

            // A context that is not an AppCompatActivity throws ClassCastException here. When the
            // activity is finishing, the dialog is returned without being shown.
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog.show();
            }
            // 返回对话框实例给调用者，可以通过外部获取对话框实例，对其进行操作
            return dialog;
        }


        @Override
        public void onItemClick(View view, int position, Object data) {
            // The adapter's item data is assumed to be a LocalDayWeatherForecast.
            LocalDayWeatherForecast forecast = (LocalDayWeatherForecast) data;
            // A day is treated as today when its weekday label equals the "today" string. Only
            // then does the current day/night state pick between night and day fields.
            if (CommonUtils.getString(R.string.today).equals(MapUtils.getWeekdayLabel(forecast.getWeek()))) {
                boolean nightFlag = DateTimeUtil.isNight();

                weatherIcon.setImageResource(MapUtils.getWeatherIconRes(nightFlag ? forecast.getNightWeather() : forecast.getDayWeather()));//天气图标
                weatherText.setText(nightFlag ? forecast.getNightWeather() : forecast.getDayWeather());//天气

                // For today, wind power and temperature come from the night or day fields only,
                // e.g. a day temperature of 26 shows "26°".
                windPowerText.setText((nightFlag ? forecast.getNightWindPower() : forecast.getDayWindPower()) + "级");//风力
                temperatureText.setText((nightFlag ? forecast.getNightTemp() : forecast.getDayTemp()) + "°");//温度
            } else {
                // Any other day always shows its daytime weather and wind.
                weatherIcon.setImageResource(MapUtils.getWeatherIconRes(forecast.getDayWeather()));//天气图标
                weatherText.setText(forecast.getDayWeather());//天气

                windPowerText.setText(forecast.getDayWindPower() + "级");//风力
                // Shows the night-to-day temperature range, e.g. night 18 and day 26 give
                // "18°~26°".
                temperatureText.setText(forecast.getNightTemp() + "°~" + forecast.getDayTemp() + "°");//温度范围
            }

            // Replaces the header that showDate wrote with the tapped day's weekday label and
            // forecast date.
            dateText.setText(MapUtils.getWeekdayLabel(forecast.getWeek()) + " " + forecast.getDate());//日期
        }

        @Override
        public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {
            // i == 1000 表示成功
            if (i == 1000) {
                // A null result or null forecast leaves the views and the list as they were.
                if (localWeatherForecastResult != null && localWeatherForecastResult.getForecastResult() != null) {
                    forecastResult = localWeatherForecastResult.getForecastResult();
                    forecastList = forecastResult.getWeatherForecast();
                    if (!forecastList.isEmpty()) {
                        // When the first day's day and night weather differ, the weather text
                        // becomes "day转night". It can overwrite, or be overwritten by, the live
                        // callback depending on arrival order.
                        if (!forecastList.get(0).getDayWeather().equals(forecastList.get(0).getNightWeather())) {
                            weatherText.setText(forecastList.get(0).getDayWeather() + "转" + forecastList.get(0).getNightWeather());
                        }
                    }

                    // Hands the new list to the adapter so the week row shows these days.
                    weekAdapter.setData(forecastList);
                }
            }
        }

        @Override
        public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int i) {
            // Any code other than 1000 or a null result leaves the top panel untouched.
            if (i == 1000) {
                if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                    liveWeather = localWeatherLiveResult.getLiveResult();
                    // Live data fills the icon, weather, wind power and temperature. The forecast
                    // callback only touches the weather text, so these others always hold live
                    // values until a day is tapped.
                    weatherIcon.setImageResource(MapUtils.getWeatherIconRes(liveWeather.getWeather()));
                    weatherText.setText(liveWeather.getWeather());
                    windPowerText.setText(liveWeather.getWindPower() + "级");
                    temperatureText.setText(liveWeather.getTemperature() + "°");
                }
            }
        }


        /**
         * 显示日期和年月日
         */
        private void showDate() {
            // Fills the date header at construction time with the weekday, two spaces and the
            // current date as yyyy年MM月dd日.
            dateText.setText(DateTimeUtil.getTodayWeekday() + "  " + DateTimeUtil.formatCurrentTime("yyyy年MM月dd日"));
        }
    }
}
