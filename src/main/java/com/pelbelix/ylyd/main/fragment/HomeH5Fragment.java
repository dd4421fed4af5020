/*
 * Hosts a web page in the home tab and answers its JS bridge calls. handle dispatches synchronous
 * actions by name to native screens or to the menu handler. handleAsyn starts either a database
 * count or an AMap weather search, and that work's callback later completes the page's
 * CompletionHandler with a JSON-encoded JSMessage. newInstance stores url, router path and back
 * navigation type in the arguments, and onCreate copies them into the inherited fields. The
 * unsubmitted count found by the async query is kept in a field and reused when the page later
 * asks to open the unsubmitted list.
 */
package com.pelbelix.ylyd.main.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.dsbridge.JsTypeCommont;
import com.pelbelix.service.dsbridge.LzH5Fragment;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.activity.nosubmit.NoSubmitActivity;
import com.pelbelix.ylyd.scan.CustomCaptureActivity;
import com.pelbelix.ylyd.utils.FunctionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import wendu.dsbridge.CompletionHandler;

public class HomeH5Fragment extends LzH5Fragment {

    private OnHomeH5PageListener pageListener;
    /**
     * These are passed to NoSubmitActivity. unsubmitCount is refreshed by queryNoSubmitTotal,
     * while unsubmitStatus, pageIndex, pageSize and sortType are assigned by no method of this
     * class and so stay at 0.
     */
    private int unsubmitStatus;
    private int unsubmitCount;
    private int pageIndex,pageSize,sortType;

    /**
     * The three keys must match those read in onCreate, which leaves the fields untouched when the
     * fragment has no arguments.
     */
    public static HomeH5Fragment newInstance(String url, String routerPath, int backNavType) {
        HomeH5Fragment fragment = new HomeH5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("routerPath", routerPath);
        args.putInt("backNavType", backNavType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each branch returns its reply at once, and action names not matched here fall through to the
     * base class handler.
     */
    @Override
    public JSMessage handle(JSMessage message, String action, Map params) {
        if (action.equals("H5_HOME_MENU_CLICK")) {//首页菜单点击


            JSMessage jsMessage = new JSMessage(action, "菜单点击", null);
            // Without a menu the reply is still returned, but nothing is opened.
            if (params.get("menu") == null) return jsMessage;
            // The menu arrives as a generic parsed value, so it is serialized back to JSON and
            // parsed again to get a typed Function.
            Function function = GsonUtil.fromJson(GsonUtil.toJson(params.get("menu")), Function.class);

            // The special more entry is left to the host through the listener, which may be unset;
            // every other menu goes to FunctionUtil with position 0.
            if (function.getMenuNo() == JsTypeCommont.H5_MENU_MORE_MENUNO.longValue()) {
                if (pageListener != null) {
                    pageListener.onMoreClick();
                }
            } else {
                FunctionUtil.functionOnClick(activity, rootView, 0, function, false);
            }

            return jsMessage;
        } else if (action.equals("QRCODE_SACN")) {//二维码扫描

            CustomCaptureActivity.startScanner(activity);

            return new JSMessage(action, "二维码扫描", null);
        }else if (action.equals("START_NOSUBMIT_PAGE")){//获取未上传按钮点击

            // Opens the list with the count from the last GET_NO_SUBMIT_TOTAL query, or with 0 if
            // no query has finished yet.
            NoSubmitActivity.start(activity,unsubmitStatus,unsubmitCount,pageIndex,pageSize,sortType);
            return new JSMessage(action, "未同步上报点击跳转", null);
        }else if (action.equals("HOME_NEWS_NOTICE_CLICK")){//新闻公告点击跳转

            // The reply carries the action name WORKBRANCH_EDIT_CLICK, not the action that was
            // received.
            JSMessage jsMessage = new JSMessage("WORKBRANCH_EDIT_CLICK", "新闻公告点击跳转", null);
            // A missing or empty routerUrl becomes an empty string, and startLzH5 is still called
            // with it.
            String url = (params.get("routerUrl") == null||params.get("routerUrl").toString().isEmpty()) ? "":params.get("routerUrl").toString();
            JsRouterPath.startLzH5(activity, url, null, null);
            return jsMessage;
        }else if (action.equals("SHOW_WEATHER_FORECAST")){//显示天气预报弹窗

            // This is only acknowledged; no native dialog is opened here.
            return new JSMessage(action, "显示天气预报弹窗", null);
        }
        return super.handle(message, action, params);
    }

    /**
     * The two async actions only start work here and their handler is completed later from a
     * callback; for every action, the return value still comes from the base class.
     */
    @Override
    public boolean handleAsyn(JSMessage message, String action, Map params, CompletionHandler<String> handler) {
        if (action.equals("GET_NO_SUBMIT_TOTAL")) {//查询未上传巡查任务数量

            queryNoSubmitTotal(message, action, params, handler);

        } else if (action.equals("GET_WEATHER_FORECAST")) {

            loadWeatherForecast(message, action, params, handler);
        }

        return super.handleAsyn(message, action, params, handler);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            routerPath = bundle.getString("routerPath");
            backNavType = bundle.getInt("backNavType");
        }
    }

    @Override
    public int getLayoutId() {
        return com.pelbelix.ylyd.R.layout.fragment_lz_h5;
    }

    @Override
    protected void handleRenderProcessGone(boolean isCrash) {
        // Inside MainActivity the whole home fragment is rebuilt after the WebView renderer goes
        // away; in any other host the base class decides.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).resetHomeFragment();
        } else {
            super.handleRenderProcessGone(isCrash);
        }
    }

    @Override
    public void onFirstHide() {
    }

    @Override
    public void onReload() {
        loadH5();
    }

    @Override
    public void onInvisible() {
    }

    /**
     * Each time the tab becomes visible, the page is asked to refresh its data.
     */
    @Override
    public void onVisible() {
        sendRefreshData();
    }

    public void setPageListener(OnHomeH5PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface OnHomeH5PageListener {
        void onMoreClick();
    }

    /**
     * @desc 查询未上传巡查任务数量
     */
    private void queryNoSubmitTotal(JSMessage message, String action, Map params, CompletionHandler<String> handler){

        // These defaults are what gets sent if the count fails, so the page still gets an answer.
        // On success, noSubmitCounts changes from the number 0 to a list.
        Map map = new HashMap<>();
        map.put("noSubmitValue", "");
        map.put("noSubmitCounts", 0);
        Observable.just(message).map(new Func1<JSMessage, Map>() {
            @Override
            public Map call(JSMessage jsMessage) {
                List<Integer> data = new ArrayList<>();

                // The count is also stored in the field that START_NOSUBMIT_PAGE reads.
                unsubmitCount = DatabaseManage.getInstance().getPatrolDataUtil().queryCount();
                String value = "";
                // For example, a count of 3 gives "未同步巡查任务3个" and [3], while a count of 0 gives an
                // empty string and an empty list.
                if (unsubmitCount > 0) {
                    value = "未同步巡查任务" + unsubmitCount + "个";
                    data.add(unsubmitCount);
                }
                map.put("noSubmitValue", value);
                map.put("noSubmitCounts", data);
                return map;
            }
        }).compose(TransformUtils.io_main()).subscribe(new Subscriber<Map>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Error and success both complete the handler with the same action and message
                // text, so the page is not left waiting.
                JSMessage jsMessage = new JSMessage("GET_NO_SUBMIT_TOTAL", "未同步上报的数量获取", map);
                handler.complete(GsonUtil.toJson(jsMessage));
            }

            @Override
            public void onNext(Map map) {

                JSMessage jsMessage = new JSMessage("GET_NO_SUBMIT_TOTAL", "未同步上报的数量获取", map);
                handler.complete(GsonUtil.toJson(jsMessage));
            }
        });
    }



    /**
     * The listener is set before the query and the search start, so the callback is in place when
     * the result arrives.
     */
    private void loadWeatherForecast(JSMessage message, String action, Map params, CompletionHandler<String> handler){
        // The page may name the city; otherwise the user's area is asked for.
        String city = params.get("city") == null ? UserHelper.getAreaName() : params.get("city").toString();
        try {
            WeatherSearch forecastSearch = new WeatherSearch(activity);
            forecastSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                // This is left empty because the query asks only for a forecast.
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode) {
                }

                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode) {
                    // 1000 is the AMap success code; otherwise the page gets no days.
                    boolean found = rCode == 1000 && result != null && result.getForecastResult() != null;
                    // handler.complete runs for both success and failure, so the page's call
                    // always gets its reply from this callback.
                    JSMessage jsMessage = new JSMessage(action, "天气预报", found ? result.getForecastResult().getWeatherForecast() : null);
                    handler.complete(GsonUtil.toJson(jsMessage));
                }
            });
            forecastSearch.setQuery(new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST));
            forecastSearch.searchWeatherAsyn(); //异步搜索
        } catch (AMapException e) {
            // An AMapException from creating or starting the search is rethrown unchecked, and in
            // that case the handler is never completed.
            throw new RuntimeException(e);
        }
    }

}
