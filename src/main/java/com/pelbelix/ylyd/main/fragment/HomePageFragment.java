/*
 * Drives the home tab: a banner carousel, a draggable grid of function shortcuts, a strip that
 * sums up unreported records, live weather for the located city, unit details read from dictionary
 * codes, and pinned meeting hints. onInitComplete and onResume load the patrol count, banners and
 * meet hints. loadAllData runs on reload and on pull-to-refresh. It also rebuilds the shortcut
 * grid and starts the chain standby phone, unit name, record number. A pull-to-refresh ends once
 * finishRefreshIfDone has been called three times, using the shared refreshCount, or when the meet
 * hints arrive. A location fix sets city, which starts the live weather search and can offer an
 * offline map download.
 */
package com.pelbelix.ylyd.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.adapter.base.OnItemClickListener;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.model.DictionaryTableBean;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.other.AppHomeVOSBean;
import com.pelbelix.service.model.other.BannerInfo;
import com.pelbelix.service.model.other.HomeDetails;
import com.pelbelix.service.model.other.NewsInfo;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.trtc.meet.view.MeetHintView;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.offlinemap.OfflineMapUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.util.WeatherSPUtil;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.service.widget.recycle.touchhelper.CustomItemTouchHelper;
import com.pelbelix.service.widget.recycle.touchhelper.CustomItemTouchHelperCallback;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.function.FunctionAdapter;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.main.activity.WebInfoActivity;
import com.pelbelix.ylyd.main.activity.nosubmit.NoSubmitActivity;
import com.pelbelix.ylyd.scan.CustomCaptureActivity;
import com.pelbelix.ylyd.utils.FunctionUtil;
import com.pelbelix.ylyd.widget.banner.BannerImageLoad;
import com.pelbelix.ylyd.widget.dialog.WeatherDialog;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.android.percent.support.PercentRelativeLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements the banner, no-double-click, weather search, item click and location listener
 * interfaces. Each callback from those components therefore lands on this fragment and works
 * directly on its views and count fields.
 */
public class HomePageFragment extends BaseSingleLodingFragment implements OnBannerListener, OnNoDoubleClickLisetener,
        WeatherSearch.OnWeatherSearchListener, OnItemClickListener, AMapLocationListener {

    /**
     * The shortcuts shown in the grid. refreshFunctionList replaces this reference with a fresh
     * list from FunctionSPHelper. The drag callback reads the field when it is called, so
     * reordering acts on the list most recently passed to the adapter.
     */
    private List<Function> functions = new ArrayList<>();
    private FunctionAdapter functionAdapter;
    /**
     * banners holds the server response. bannerPicUrls, bannerTitles and bannerArticleUrls are
     * parallel lists filled in the same loop, so one index means the same banner in all three,
     * which OnBannerClick relies on.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    private List<String> bannerPicUrls = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    private List<String> bannerArticleUrls = new ArrayList<>();

    private Banner banner;
    private RecyclerView rvFunction;
    private Toolbar toolbar;
    private ImageView toolbarScan;
    private TextView toolbarTitle;

    private TextView tvTemperature;
    private ImageView ivWeather;

    private View noSubmitLine;
    private PercentRelativeLayout prlNosubmit;
    private TextView noSubmitValue;

    private SmartRefreshLayout refreshLayout;
    private MeetHintView meetHintView;

    //单位 待机号类型布局
    private LinearLayout llUnitInfo;
    //单位 待机号
    private TextView tvStandbyPhone;
    //单位 单位名
    private TextView tvUnitName;
    //单位 备案号
    private TextView tvBeianhao;

    //高德地图定位相关
    private AMapLocation aMapLocation;
    private WeatherSearchQuery weatherQuery;
    private WeatherSearch weatherSearch;
    /**
     * Created lazily by whichever runs first, onLocationChanged or showWeatherDialog, and reused
     * afterwards.
     */
    private WeatherDialog.Builder weatherDialogBuilder;
    /**
     * City name from the last successful location fix; while it is null or empty,
     * showWeatherDialog does nothing.
     */
    private String city;

    /**
     * Unreported counts shown in the strip and passed to NoSubmitActivity. loadPatrolCount writes
     * patrolCount from a database query, and a count of zero leaves its part out of the summary
     * text.
     */
    private int patrolCount;
    /**
     * Limits the overdue-record check to one run per fragment instance, although
     * updateNoSubmitInfo runs on every resume and refresh.
     */
    private boolean patrolWarningShown;
    private int eventCount;
    private int collectionCount;
    private int insuranceCount;
    private int functionBhcjCount;
    private OfflineMapUtil offlineMapUtil;
    private boolean initialized = false;

    /**
     * Entry point for reload and pull-to-refresh. When Constant.enableNewMenu is false the function
     * list comes from the home-details request, otherwise from the menu request. Both paths end in
     * refreshFunctionList.
     */
    private void loadAllData() {
        loadPatrolCount();
        loadBanners();
        // Rebuilds the grid at once from the stored menu, before the network result arrives. The
        // call also counts as one step toward finishing a pull-to-refresh.
        refreshFunctionList();
        // Starts the dictionary chain standby phone, unit name, record number, which ends by
        // updating the unit info area.
        loadStandbyPhone();
        if (!Constant.enableNewMenu) {
            loadHomeDetails();
        } else {
            loadMenus();
        }
    }

    /**
     * Shows a two-button dialog. Confirm opens the AMap OfflineMapActivity through the application
     * context; cancel only closes the dialog.
     */
    private void showOfflineMapDownloadDialog(String cityCode) {
        new PatrolDialog.Builder(activity, 0.27f)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setEditValue(CommonUtils.getString(R.string.whether_to_download_the_offline_map_of_your_city))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.go_to_download), CommonUtils.getString(R.string.no))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View controlView) {
                        startActivity(new Intent(getActivity().getApplicationContext(), OfflineMapActivity.class));
                    }

                    @Override
                    public void onCancel(View controlView) {
                    }
                }).build();
    }

    private void refreshFunctionList() {
        // Reads the stored shortcuts and lets FunctionUtil.addFunctionNum adjust them before they
        // are shown.
        functions = FunctionSPHelper.getInstance().getMenuFunctions(true);
        functions = FunctionUtil.addFunctionNum(functions);
        // The column count follows the item count only for one or two items, so a short list fills
        // its row. For example, 2 items give 2 columns, while 0 or 5 items give 3 columns.
        int span = functions.size() < 3 ? (!functions.isEmpty() ? functions.size() : 3) : 3;
        rvFunction.setLayoutManager(new GridLayoutManager(activity, span));
        functionAdapter.setData(functions);
        // Counts as one finished step of a pull-to-refresh.
        finishRefreshIfDone();
    }

    /**
     * Counts stored patrol records through DatabaseManage. The query runs inside map, so the
     * threads set by the io_main transformer apply to it. subscribe receives a boolean that is
     * true when any records exist.
     */
    private void loadPatrolCount() {
        Observable.just(0)
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer i) {
                        // Written to the field so that updateNoSubmitInfo can show the number, not
                        // just the boolean.
                        patrolCount = DatabaseManage.getInstance().getPatrolDataUtil().queryCount();
                        return patrolCount != 0;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        updateNoSubmitInfo(b);
                        finishRefreshIfDone();
                    }
                }, new Action1<Throwable>() {
                    // Errors are dropped, so a failed count neither updates the strip nor advances
                    // the refresh counter.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * Feeds the current bannerPicUrls to the banner view and starts it. It runs after every banner
     * load, even an empty one, so the view always shows the latest list.
     */
    private void setupBanner() {
        banner.setBannerStyle(1)
                .setImageLoader(new BannerImageLoad())
                .setImages(bannerPicUrls)
                .setBannerAnimation(Transformer.Default)
                .setIndicatorGravity(6)
                .setOnBannerListener(this).setDelayTime(5000)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void setupRecyclerAndRefresh() {
        // The adapter receives the functions list as it is at this moment; later changes reach it
        // through setData in refreshFunctionList.
        functionAdapter = new FunctionAdapter(activity, R.layout.road_recycle_item_homefragment_function, functions);
        rvFunction.setLayoutManager(new GridLayoutManager(activity, 3));
        rvFunction.setItemAnimator(new DefaultItemAnimator());
        rvFunction.setAdapter(functionAdapter);
        functionAdapter.setItemClickListener(this);
        // Attaches drag handling; itemTouchListener below swaps entries in functions and saves the
        // new order.
        CustomItemTouchHelper customItemTouchHelper = new CustomItemTouchHelper(itemTouchListener);
        customItemTouchHelper.attachToRecyclerView(rvFunction);

        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadAllData();
            }
        });
        // Only pull-down refresh is used; no load-more paging is offered.
        refreshLayout.setEnableLoadMore(false);
    }

    private void setupToolbar() {
        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.app_name));
        // The scan button is hidden, but its click still reaches onClick if the button is ever
        // made visible.
        toolbarScan.setVisibility(View.GONE);
        // Each listener goes through NoDoubleClickLisetener, which forwards to onClick on this
        // fragment.
        toolbarScan.setOnClickListener(new NoDoubleClickLisetener(this));
        ivWeather.setOnClickListener(new NoDoubleClickLisetener(this));
        tvTemperature.setOnClickListener(new NoDoubleClickLisetener(this));
        prlNosubmit.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    //控制下拉刷新的完成，所有网络请求执行完毕后才完成刷新
    private int refreshCount = 0;

    /**
     * Advances a shared counter only while the layout is actually refreshing, and ends the refresh
     * on the third call. Counts 0 and 1 are increased, and the call that sees 2 finishes the
     * refresh and resets the count to 0. Calls made outside a refresh, such as loads started from
     * onResume, leave the counter unchanged.
     */
    private void finishRefreshIfDone() {
        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
            if (refreshCount >= 2) {
                refreshLayout.finishRefresh(true);
                refreshCount = 0;
            } else {
                refreshCount++;
            }
        }
    }

    private void checkOverdueRecords() {
        // Only users for whom UserHelper reports isFJ get the overdue check.
        if (!UserHelper.get().isFJ()) {
            return;
        }
        // Loads the locally stored patrol records and checks their start times against the current
        // time from DateTimeUtil.
        PatrolServiceManage.getLocatePatrolAll(this.getClass().getSimpleName(), new Consumer<List<SubmitPatrolTotalRequest>>() {
            @Override
            public void accept(List<SubmitPatrolTotalRequest> records) throws Exception {
                for (SubmitPatrolTotalRequest record : records) {
                    long startTime = record.getStartTime();
                    // Two days is 2*24*60*60*1000 = 172,800,000 ms. Casting the first factor to
                    // long makes the whole product long arithmetic.
                    if (DateTimeUtil.getCurrentTimeMillis() - startTime > (long) 2 * 24 * 60 * 60 * 1000) {
                        new PatrolDialog.Builder(activity)
                                .setImageResource(R.mipmap.road_dialog_warn)
                                .setMode(PatrolDialog.MODE_SINGLE)
                                .setEditValue(CommonUtils.getString(R.string.recordshavenot_submittedmore_than_two_days) + "，" + CommonUtils.getString(R.string.exceed) + "3" + CommonUtils.getString(R.string.day) + CommonUtils.getString(R.string.will_invalid_please_go_to_submit))
                                .setCenterText(CommonUtils.getString(R.string.ok))
                                .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {

                                    @Override
                                    public void onCenterClick(View controlView) {
                                        // The dialog button opens NoSubmitActivity with the counts
                                        // as they are when it is clicked.
                                        NoSubmitActivity.start(activity, eventCount, patrolCount, collectionCount, insuranceCount, functionBhcjCount);
                                    }
                                }).build();
                        // Stops after the first overdue record, so at most one dialog appears per
                        // check.
                        break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Starts an asynchronous live-weather search for the city name; the result arrives in
     * onWeatherLiveSearched. An AMapException while creating the search is rethrown as an
     * unchecked exception.
     */
    private void queryWeather(String city) {
        weatherQuery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        try {
            weatherSearch = new WeatherSearch(getActivity());
            weatherSearch.setOnWeatherSearchListener(this);
            weatherSearch.setQuery(weatherQuery);
            weatherSearch.searchWeatherAsyn();
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    private void showWeatherDialog() {
        // No dialog opens until a location fix has supplied a city.
        if (city == null || city.isEmpty()) {
            return;
        }
        // Reuses the builder, whose city is the one last set by onLocationChanged.
        if (weatherDialogBuilder == null) {
            weatherDialogBuilder = new WeatherDialog.Builder(activity).searchWeather(city);
        }
        weatherDialogBuilder.create();
    }

    private void updateNoSubmitInfo(Boolean hasRecords) {
        // The boolean comes from loadPatrolCount and is true when any patrol records are stored;
        // the other counts only shape the text.
        if (hasRecords) {
            prlNosubmit.setVisibility(View.VISIBLE);
            noSubmitLine.setVisibility(View.VISIBLE);
            // A separator "，" goes before a part only when some earlier count is non-zero. For
            // example, event 0, patrol 3, collection 2 and insurance 0 give not_reported +
            // inspection + "3" + a + "，" + collection + "2" + a.
            String noSubmitStr = CommonUtils.getString(R.string.not_reported)
                    + (eventCount == 0 ? "" : CommonUtils.getString(R.string.event) + eventCount + "件")
                    + (patrolCount == 0 ? "" : ((eventCount == 0 ? "" : "，") + CommonUtils.getString(R.string.inspection) + patrolCount + CommonUtils.getString(R.string.a)))
                    + (collectionCount == 0 ? "" : ((eventCount == 0) && (patrolCount == 0) ? "" : "，") + CommonUtils.getString(R.string.collection) + collectionCount + CommonUtils.getString(R.string.a))
                    + (insuranceCount == 0 ? "" : ((eventCount == 0) && (patrolCount == 0) && (collectionCount == 0) ? "" : "，") + CommonUtils.getString(R.string.insurance) + insuranceCount + CommonUtils.getString(R.string.a));
            if (functionBhcjCount != 0) {
                // 如果有其他记录，添加逗号分隔
                if (eventCount != 0 || patrolCount != 0 || collectionCount != 0 || insuranceCount != 0) {
                    noSubmitStr += "，";
                }
                noSubmitStr += CommonUtils.getString(R.string.function_bhcj) + functionBhcjCount + CommonUtils.getString(R.string.a);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(noSubmitStr);
            if (eventCount != 0) {
                // The number starts right after the first occurrence of its label and spans as
                // many characters as its decimal form. For example, an event label at index 5 with
                // length 2 and a count of 12 give the span 7 to 9.
                int eventValueStartIndex = noSubmitStr.indexOf(CommonUtils.getString(R.string.event)) + CommonUtils.getString(R.string.event).length();
                int eventValueEndIndex = eventValueStartIndex + String.valueOf(eventCount).length();
                // Each number is blue, bold and 2 px larger than the view's current text size. The
                // builder is set on the view after each highlighted part, so the last call shows
                // every span added so far.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_2980FF)), eventValueStartIndex, eventValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), eventValueStartIndex, eventValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan((int) (noSubmitValue.getTextSize() + 2)), eventValueStartIndex, eventValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                noSubmitValue.setText(builder);
            }
            if (patrolCount != 0) {
                int patrolValueStartIndex = noSubmitStr.indexOf(CommonUtils.getString(R.string.inspection)) + CommonUtils.getString(R.string.inspection).length();
                int patrolValueEndIndex = patrolValueStartIndex + String.valueOf(patrolCount).length();
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_2980FF)), patrolValueStartIndex, patrolValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), patrolValueStartIndex, patrolValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan((int) (noSubmitValue.getTextSize() + 2)), patrolValueStartIndex, patrolValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                noSubmitValue.setText(builder);
            }
            if (collectionCount != 0) {
                int collectionValueStartIndex = noSubmitStr.indexOf(CommonUtils.getString(R.string.collection)) + CommonUtils.getString(R.string.collection).length();
                int collectionValueEndIndex = collectionValueStartIndex + String.valueOf(collectionCount).length();
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_2980FF)), collectionValueStartIndex, collectionValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), collectionValueStartIndex, collectionValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan((int) (noSubmitValue.getTextSize() + 2)), collectionValueStartIndex, collectionValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                noSubmitValue.setText(builder);
            }
            if (insuranceCount != 0) {
                int insuranceValueStartIndex = noSubmitStr.indexOf(CommonUtils.getString(R.string.insurance)) + CommonUtils.getString(R.string.insurance).length();
                int insuranceValueEndIndex = insuranceValueStartIndex + String.valueOf(insuranceCount).length();
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_2980FF)), insuranceValueStartIndex, insuranceValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), insuranceValueStartIndex, insuranceValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan((int) (noSubmitValue.getTextSize() + 2)), insuranceValueStartIndex, insuranceValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                noSubmitValue.setText(builder);
            }
            if (functionBhcjCount != 0) {
                int functionValueStartIndex = noSubmitStr.indexOf(CommonUtils.getString(R.string.function_bhcj)) + CommonUtils.getString(R.string.function_bhcj).length();
                int functionValueEndIndex = functionValueStartIndex + String.valueOf(functionBhcjCount).length();
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_2980FF)), functionValueStartIndex, functionValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), functionValueStartIndex, functionValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan((int) (noSubmitValue.getTextSize() + 2)), functionValueStartIndex, functionValueEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                noSubmitValue.setText(builder);
            }
        } else {
            // With no stored records, both the strip and its divider line disappear.
            prlNosubmit.setVisibility(View.GONE);
            noSubmitLine.setVisibility(View.GONE);
        }
        // Runs the overdue check only the first time a non-zero patrol count is seen.
        if (patrolCount != 0 && !patrolWarningShown) {
            patrolWarningShown = true;
            checkOverdueRecords();
        }
    }

    /**
     * 更新单位信息区域的可见性
     */
    private void updateUnitInfoVisibility() {
        // 如果 待机号 没有内容则隐藏
        tvStandbyPhone.setVisibility(tvStandbyPhone.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // 如果 单位名 没有内容则隐藏
        tvUnitName.setVisibility(tvUnitName.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // 如果 备案号 没有内容则隐藏
        tvBeianhao.setVisibility(tvBeianhao.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // 当三个字段都为空时，隐藏整个单位信息布局
        boolean hasAnyContent = !tvStandbyPhone.getText().toString().isEmpty()
                || !tvUnitName.getText().toString().isEmpty()
                || !tvBeianhao.getText().toString().isEmpty();

        // The whole block hides when all three texts are empty, so an empty or failed dictionary
        // chain leaves no blank area.
        llUnitInfo.setVisibility(hasAnyContent ? View.VISIBLE : View.GONE);
    }

    //加载系统默认图标显示
    private void updateWeatherView(int weatherIcon, String temperature) {
        // Also rejects a temperature that arrived as the literal text "null". In that case the
        // previous weather display stays unchanged.
        if (temperature == null || "null".equals(temperature)) {
            return;
        }
        // A negative value from MapUtils.getWeatherIconRes hides the image, while the temperature
        // still shows.
        if (weatherIcon >= 0) {
            ivWeather.setVisibility(View.VISIBLE);
            ivWeather.setImageResource(weatherIcon);
        } else {
            ivWeather.setVisibility(View.GONE);
        }
        // Once this text is non-empty, onClick can open the weather dialog.
        tvTemperature.setText(temperature + "℃");
    }

    /**
     * Uses the toolbar, recycler and refresh views that initData looks up, so it depends on
     * initData having run first.
     */
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupToolbar();
        setupRecyclerAndRefresh();
    }

    @Override
    public void initData() {
        // Every view is found from the inflated root; later methods use these fields without null
        // checks, apart from meetHintView.
        banner = findViewInRoot(R.id.banner);
        rvFunction = findViewInRoot(R.id.rv_function);
        toolbar = findViewInRoot(R.id.toolbar);
        toolbarScan = findViewInRoot(R.id.toolbar_scan);
        toolbarTitle = findViewInRoot(R.id.toolbar_title);
        tvTemperature = findViewInRoot(R.id.tv_temperature);
        ivWeather = findViewInRoot(R.id.iv_weather);
        prlNosubmit = findViewInRoot(R.id.prl_nosubmit);
        noSubmitLine = findViewInRoot(R.id.line_view);
        noSubmitValue = findViewInRoot(R.id.tv_nosubmit_value);
        refreshLayout = findViewInRoot(R.id.refreshLayout);
        meetHintView = findViewInRoot(R.id.meetHintView);
        //单位 待机号类型布局初始化
        llUnitInfo = findViewInRoot(R.id.ll_unit_info);
        tvStandbyPhone = findViewInRoot(R.id.tv_standby_phone);
        tvUnitName = findViewInRoot(R.id.tv_unit_name);
        tvBeianhao = findViewInRoot(R.id.tv_beianhao);
    }

    @Override
    public void onInitComplete() {
        // First load after setup. The grid is otherwise rebuilt in loadAllData and
        // onActivityResult, and the unit info area is filled only by loadAllData.
        loadPatrolCount();
        loadBanners();
        loadMeetHints();
    }

    /**
     * 加载置顶开会推送消息
     */
    public void loadMeetHints() {
        // Can be called before initData has found the view, in which case it returns without a
        // request.
        if (meetHintView == null){
            return;
        }
        OtherServiceManage.getIsKeepMeet(new HttpResultSubscriber<HttpResult<List<VideoMeetInfo>>>() {

            @Override
            public void onSucceed(HttpResult<List<VideoMeetInfo>> response) {
                // Ends any pull-to-refresh directly, without going through refreshCount.
                refreshLayout.finishRefresh(true);
                meetHintView.setData(response.getData());
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // Any exception, including a position past the end of the lists, is caught and the click
        // is ignored.
        try {
            String articleUrl = bannerArticleUrls.get(position);
            // Banners without an article URL do nothing when clicked.
            if (TextUtils.isEmpty(articleUrl)) {
                return;
            }
            Intent intent = new Intent(activity, WebInfoActivity.class);
            // The title and URL come from the same index of the parallel lists filled in
            // loadBanners.
            NewsInfo newsInfo = new NewsInfo(bannerTitles.get(position), bannerArticleUrls.get(position));
            intent.putExtra("newsInfo", newsInfo);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair request code 210 and result code 211 rebuilds the grid from the stored
        // shortcuts; any other result is ignored here.
        if (requestCode == 210 && resultCode == 211) {
            refreshFunctionList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_weather:
            case R.id.tv_temperature:
                // Empty temperature text means no live weather has arrived yet, so no dialog
                // opens.
                if (!tvTemperature.getText().toString().isEmpty()) {
                    showWeatherDialog();
                }
                break;
            case R.id.prl_nosubmit:
                NoSubmitActivity.start(activity, eventCount, patrolCount, collectionCount, insuranceCount, functionBhcjCount);
                break;
            case R.id.toolbar_scan:
                navigateTo(activity, CustomCaptureActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either object may never have been created, so each is released only when present.
        if (aMapLocation != null) {
            aMapLocation.destroy();
        }
        if (offlineMapUtil != null) {
            offlineMapUtil.destroy();
        }
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation amapLocation) {
        LogUtils.i("onLocationChanged");
        // Only a fix with error code 0 is used; any other fix leaves city and the weather display
        // as they were.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            city = amapLocation.getCity();
            // Creates the dialog builder on the first fix, and on later fixes points the existing
            // one at the new city.
            if (weatherDialogBuilder == null) {
                weatherDialogBuilder = new WeatherDialog.Builder(activity).searchWeather(city);
            } else {
                weatherDialogBuilder.searchWeather(city);
            }
            queryWeather(city);
            // A new OfflineMapUtil is created on every successful fix, and onDestroy releases the
            // last one.
            offlineMapUtil = new OfflineMapUtil(activity, offlineMapListener);
            // The offlineMapDownHint preference defaults to true and is cleared before the dialog
            // shows. The prompt therefore appears at most once while the preference stays false,
            // and only for a city code whose map is not downloaded.
            if (amapLocation.getCityCode() != null && (Boolean) SPHelper.getInstance().getValue("offlineMapDownHint", true)) {
                if (!offlineMapUtil.isCityDownloaded(amapLocation.getCityCode())) {
                    SPHelper.getInstance().putValue("offlineMapDownHint", false);
                    showOfflineMapDownloadDialog(amapLocation.getCityCode());
                }
            }
        }
    }

    //离线地图监听
    OfflineMapManager.OfflineMapDownloadListener offlineMapListener = new OfflineMapManager.OfflineMapDownloadListener() {
        // Download, remove and update events are received but nothing is done with them.
        @Override
        public void onDownload(int i, int i1, String s) {
        }

        @Override
        public void onRemove(boolean b, String s, String s1) {
        }

        @Override
        public void onCheckUpdate(boolean b, String s) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_homefragment;
    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onReload() {
        // Runs the same full load as pull-to-refresh.
        loadAllData();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult forecastResult, int code) {

    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        // The item is cast to Function because the adapter is built over the functions list;
        // FunctionUtil handles the actual navigation.
        FunctionUtil.functionOnClick(activity, view, position, (Function) item, false);
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the patrol count, banners and meet hints on every resume. Outside a
        // pull-to-refresh these calls leave refreshCount unchanged.
        loadPatrolCount();
        loadBanners();
        loadMeetHints();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay runs only between onStart and onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int code) {
        // Only result code 1000 is handled; any other code leaves the previous weather display.
        if (code == 1000) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherLive = localWeatherLiveResult.getLiveResult();
                updateWeatherView(MapUtils.getWeatherIconRes(weatherLive.getWeather()), weatherLive.getTemperature());
                // The weather text and temperature are also stored through WeatherSPUtil.
                WeatherSPUtil.saveDayWeather(weatherLive.getWeather());
                WeatherSPUtil.saveDayTemp(weatherLive.getTemperature());
            }
        }
    }

    private void loadBanners() {
        OtherServiceManage.getMessageBanners(this.getClass().getSimpleName(), new HttpResultSubscriber<HttpResult<List<BannerInfo>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                // A failed load still counts as a refresh step, so the spinner can stop.
                super.error(ex);
                finishRefreshIfDone();
            }

            @Override
            public void onSucceed(HttpResult<List<BannerInfo>> response) {
                // The lists are cleared before the response is checked, so a null or empty result
                // leaves the banner empty.
                banners.clear();
                bannerPicUrls.clear();
                bannerTitles.clear();
                bannerArticleUrls.clear();
                if (response.getData() != null && !response.getData().isEmpty()) {
                    // banners takes the response list itself, and the three string lists are
                    // refilled in the same order as that list.
                    banners = response.getData();
                    for (BannerInfo info : banners) {
                        bannerPicUrls.add(info.getPicUrl());
                        bannerTitles.add(info.getTitle());
                        bannerArticleUrls.add(info.getArticleUrl());
                    }
                }
                setupBanner();
                finishRefreshIfDone();
            }
        });
    }

    /**
     * code_key:record_number
     */
    private void loadRecordNumber() {
        // Last step of the dictionary chain. Every outcome, including an error or an empty result,
        // ends in updateUnitInfoVisibility.
        OtherServiceManage.getDictCode(this.getClass().getSimpleName(), UserHelper.get().getCountyIdOrAreaid(), "record_number", new HttpResultSubscriber<UploadHttpResult<List<DictionaryTableBean>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                updateUnitInfoVisibility();
            }

            @Override
            public void onSucceed(UploadHttpResult<List<DictionaryTableBean>> response) {
                if (response.getData() == null || response.getData().isEmpty()) {
                    updateUnitInfoVisibility();
                    return;
                }
                // Only the first entry is used and its name and value are joined. An empty value
                // leaves the text that was already there.
                DictionaryTableBean bean = response.getData().get(0);
                if (bean != null && !TextUtils.isEmpty(bean.getValue())) {
                    tvBeianhao.setText(bean.getName() + bean.getValue());
                }
                updateUnitInfoVisibility();
            }
        });
    }

    /**
     * 获取首页风格
     */
    private void loadHomeDetails() {
        OtherServiceManage.getHomeDetails(this.getClass().getSimpleName(), new HttpResultSubscriber<HttpResult<HomeDetails>>() {

            @Override
            public void onSucceed(HttpResult<HomeDetails> response) {
                // Joins the home codes with commas; for example, codes A then B give "A,B".
                String ids = "";
                List<AppHomeVOSBean> mAppHomeVOS = response.getData().getAppHomeVOS();
                for (AppHomeVOSBean bean : mAppHomeVOS) {
                    ids = ids + (ids.isEmpty() ? "" : ",") + bean.getHomeCode();
                }
                // With no home codes the method returns without rebuilding the grid.
                if ("".equals(ids)) {
                    return;
                }
                String selectFuncFl = (String) FunctionSPHelper.getInstance().getValue("select_function", "");
                refreshFunctionList();
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
            }
        });
    }

    /**
     * 获取菜单
     */
    private void loadMenus() {
        OtherServiceManage.getMenus(this.getClass().getSimpleName(), new HttpResultSubscriber<HttpResult<List<Function>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                ToastUtil.showToast(activity, ex.message);
                // On failure the error message is shown as a toast and the grid is rebuilt from
                // what is already stored.
                refreshFunctionList();
            }

            @Override
            public void onSucceed(HttpResult<List<Function>> response) {
                // The server menu replaces the stored shortcuts, and then the grid is rebuilt from
                // storage.
                FunctionSPHelper.getInstance().saveFunctions(response.getData());
                refreshFunctionList();
            }
        });
    }

    /**
     * 获取待机号
     */
    private void loadStandbyPhone() {
        //获取当前登录用户的CountyId/AreaId
        OtherServiceManage.getDictCode(this.getClass().getSimpleName(), UserHelper.get().getCountyIdOrAreaid(), "h5_dict_unit_number", new HttpResultSubscriber<UploadHttpResult<List<DictionaryTableBean>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                // An error does not stop the chain; the unit name lookup still runs.
                loadUnitName();
            }

            @Override
            public void onSucceed(UploadHttpResult<List<DictionaryTableBean>> response) {
                if (response.getData() == null || response.getData().isEmpty()) {
                    loadUnitName();
                    return;
                }
                DictionaryTableBean bean = response.getData().get(0);
                if (bean != null && !TextUtils.isEmpty(bean.getValue())) {
                    // The text shown is the entry's name followed by its value; an empty value
                    // keeps the previous text.
                    tvStandbyPhone.setText(bean.getName() + bean.getValue());
                }
                loadUnitName();
            }
        });
    }

    /**
     * 获取单位名称
     */
    private void loadUnitName() {
        // Second step of the chain; every outcome, including an error or an empty result, moves on
        // to loadRecordNumber.
        OtherServiceManage.getDictCode(this.getClass().getSimpleName(), UserHelper.get().getCountyIdOrAreaid(), "h5_dict_unit_name", new HttpResultSubscriber<UploadHttpResult<List<DictionaryTableBean>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                loadRecordNumber();
            }

            @Override
            public void onSucceed(UploadHttpResult<List<DictionaryTableBean>> response) {
                if (response.getData() == null || response.getData().isEmpty()) {
                    loadRecordNumber();
                    return;
                }
                DictionaryTableBean bean = response.getData().get(0);
                if (bean != null && !TextUtils.isEmpty(bean.getValue())) {
                    // The same rule as the standby phone applies: name followed by value, and only
                    // when the value is non-empty.
                    tvUnitName.setText(bean.getName() + bean.getValue());
                }
                loadRecordNumber();
            }
        });
    }

    //图标移动监听回调
    CustomItemTouchHelperCallback.OnItemTouchCallbackListener itemTouchListener = new CustomItemTouchHelperCallback.OnItemTouchCallbackListener() {

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Removes the swiped entry from functions and notifies the adapter. Only the in-memory
            // list changes; no order is saved here.
            if (functions == null) {
                return;
            }
            functions.remove(viewHolder.getAdapterPosition());
            functionAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            // Rejects a move when either position lies outside the list.
            if (functions == null || targetViewHolder.getAdapterPosition() >= functions.size() || srcViewHolder.getAdapterPosition() >= functions.size()) {
                return false;
            }
            int srcAdapterPosition = srcViewHolder.getAdapterPosition();
            int targetAdapterPosition = targetViewHolder.getAdapterPosition();
            //交换位置
            if (srcAdapterPosition < targetAdapterPosition) {
                // Moving through adjacent swaps shifts the items in between. For example, on
                // [A,B,C,D], moving 1 to 3 swaps (1,2) and then (2,3), giving [A,C,D,B].
                for (int i = srcAdapterPosition; i < targetAdapterPosition; i++) {
                    Collections.swap(functions, i, i + 1);
                }
            } else {
                // Moving backwards swaps downward instead: on [A,B,C,D], moving 3 to 1 swaps (3,2)
                // and then (2,1), giving [A,D,B,C].
                for (int i = srcAdapterPosition; i > targetAdapterPosition; i--) {
                    Collections.swap(functions, i, i - 1);
                }
            }
            functionAdapter.notifyItemMoved(srcAdapterPosition, targetAdapterPosition);
            // Every accepted move callback saves the whole order, so a long drag writes once per
            // step.
            FunctionSPHelper.getInstance().saveOrder(functions);
            // Returning true tells the touch helper the move was applied.
            return true;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onDragEnd(RecyclerView.ViewHolder viewHolder) {
        }
    };
}
