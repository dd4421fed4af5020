/*
 * Lets the user pick patrol road lines in day/night mode from one or two tabs: the lines assigned
 * to them and, for some modes, all lines. On init it takes the line list that start() left in
 * DataHolder, starts a location request and asks the server for the user's line mode. Success or
 * failure of that request both build the tabs, with the cached mode used on failure, and then
 * check for a patrol already running. Location fixes go to whichever fragments exist. The screen
 * closes with result 211 when a fragment ends its refresh, when the running-line dialog asks to
 * refresh, or when the patrol page returns 211.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn.daiNight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationListener;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.SelectLineTabAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.ui.SelectRoadLineActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn.daiNight.SelectHNDayNightRoadLineAllFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn.daiNight.SelectHNDayNightRoadLineMyFragment;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolCollectUtil;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.preferencesUtil.util.SelectLineSPUtil;
import com.pelbelix.service.widget.viewpage.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 昼夜模式选择,我的和全部路线
 */
public class SelectHNDayNightRoadLineActivity extends BaseActivity implements OnNoDoubleClickLisetener, AMapLocationListener {
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView moreIcon;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private SelectLineTabAdapter tabAdapter;

    List<String> tabTitles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    private SelectHNDayNightRoadLineMyFragment myFragment;


    private SelectHNDayNightRoadLineAllFragment allFragment;

    private AMapLocation locationHelper;
    private List<PatrolRoadLine> lineList;


    /**
     * Request code given to PatrolCollectUtil both for the running-line dialog and for opening the
     * patrol page.
     */
    private int requestCode = 108811;

    /**
     * Names of the lines that have a cached status, joined with "、". It is reset on every
     * refreshSelectedLines call and then passed to both fragments.
     */
    private String selectedLineNames = "";

    /**
     * Returns the intent this screen was started with, under code 211. This is the same result
     * that endRefreshListener and the 211 branch of onActivityResult give.
     */
    public void finishWithResult() {
        setResult(211, getIntent());
        baseFinish();
    }


    public interface OnEndRefreshListener {

    }

    /**
     * Handed to each fragment in setupTabs, so either fragment can end this screen with result 211
     * once its refresh is done.
     */
    SelectRoadLineActivity.OnEndRefreshListener endRefreshListener = new SelectRoadLineActivity.OnEndRefreshListener() {
        @Override
        public void onEndRefresh() {
            setResult(211, getIntent());
            baseFinish();
        }
    };


    /**
     * Registers this activity as the listener. onLocationChanged destroys the helper after the
     * first fix that reaches a fragment.
     */
    private void initLocation() {
        locationHelper = AMapLocation.create()
                .setupListener(instance, this)
                .setPermissionTip(CommonUtils.getString(R.string.no_open_locate_premission_near_route_please_open))
                .start(0)
                .self();

    }

    /**
     * Which tabs appear depends on mode. Null or 1 gives only the assigned tab, 3 gives both tabs,
     * and any other non-null value gives only the "全部" tab. For example, mode 2 skips the first
     * block and adds only allFragment, and setting the map icon visible happens only in the first
     * block.
     */
    private void setupTabs(Integer mode) {
        // New lists are made so that a second call does not add to the tabs of an earlier one.
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        if (mode == null || mode == 1 || mode == 3) {
            tabTitles.add("分管路线");
            myFragment = SelectHNDayNightRoadLineMyFragment.newInstance();
            myFragment.setInitialLines(lineList);
            fragments.add(myFragment);
            myFragment.setEndRefreshListener(endRefreshListener);
            moreIcon.setVisibility(View.VISIBLE);
        }
        if (mode != null && mode != 1) {
            tabTitles.add("全部");
            allFragment = SelectHNDayNightRoadLineAllFragment.newInstance();
            fragments.add(allFragment);
            allFragment.setEndRefreshListener(endRefreshListener);
        }

        // With a single tab the tab strip is hidden and only the page shows.
        tabLayout.setVisibility(tabTitles.size() < 2 ? View.GONE : View.VISIBLE);
        tabAdapter = new SelectLineTabAdapter(instance, getSupportFragmentManager(),
                fragments,
                tabTitles);
        viewPager.setAdapter(tabAdapter);
        // Keeps every fragment alive, so switching tabs does not rebuild them or lose their
        // checked lines.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, which creates the tabs from the adapter titles. The first
        // tab is marked selected here by hand because the listener added below is not called for
        // the starting tab.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabAdapter.getTabView(i));
            if (i == 0) tabAdapter.setTabSelected(tab, true);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab, true);
                viewPager.setCurrentItem(tab.getPosition());
                ((BaseFragment) fragments.get(tab.getPosition())).onPageShow();
                // The map icon is shown only while the tab at position 0 is selected.
                moreIcon.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private void initToolbarView() {
        initToolbar(toolbar, titleView, CommonUtils.getString(R.string.most_choice) + "10" + CommonUtils.getString(R.string.t_routes));
        moreIcon.setImageResource(R.mipmap.roadselect_type_map);
        moreIcon.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * The loading dialog is dismissed in both callbacks before the tabs are built.
     */
    private void requestLineMode() {
        showLoadingDialog();
        PatrolServiceManage.getUserLineMode(getClass().getSimpleName(), new HttpResultSubscriber<UploadHttpResult<Integer>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                dismissDialog();
                ToastUtil.showToast(instance, ex.message);
                // Falls back to the mode saved by the last successful request. If none was saved,
                // the cached value decides the tabs as in setupTabs.
                setupTabs(PatrolSPHelper.getInstance().getSelectMode());
                refreshSelectedLines();
            }

            @Override
            public void onSucceed(UploadHttpResult<Integer> data) {
                dismissDialog();
                // Caches the server mode so a later failed request can still build the same tabs.
                PatrolSPHelper.getInstance().setSelectMode(data.getData());
                setupTabs(data.getData());
                refreshSelectedLines();
            }
        });
    }

    //从缓存中获取数据，并加载到界面上
    private void refreshSelectedLines() {
        List<PatrolRoadLine> lines;
        selectedLineNames = "";
        // With no cached line status, nothing is running, so the method returns early and the
        // fragments and dialog are left untouched.
        if (PatrolCacheData.hasAnyLineStatus()) {
            lines = PatrolDataUtil.getInstance().loadRoadLines();
        } else { //当前没开始跑的线路
            return;
        }

        for (PatrolRoadLine line : lines) {
            // A separator goes only before the second and later names, so lines "A" and "B" give
            // "A、B".
            selectedLineNames += (selectedLineNames.isEmpty() ? "" : "、");
            selectedLineNames += line.getName();
        }

        //刷新页面
        if (myFragment != null) myFragment.setDocId(selectedLineNames);
        if (allFragment != null) allFragment.setPatrolId(selectedLineNames);

        //弹出提示框：当前线路正在运行
        PatrolCollectUtil collectUtil = new PatrolCollectUtil((BaseActivity) instance);
        // onRefresh closes this screen with result 211, and onContinue opens the running patrol
        // page with requestCode.
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onRefresh() {
                finishWithResult();
            }

            @Override
            public void onContinue() {
                collectUtil.openPatrolPage(requestCode);

            }
        });
        collectUtil.showRunningRoadDialog(selectedLineNames, requestCode);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 210, result 211 passes the child's data on as this screen's result and
        // closes it. Result 212 reloads both fragments and checks for a running line again.
        if (requestCode == 210 && resultCode == 211) {
            setResult(211, data);
            baseFinish();
        }
        if (requestCode == 210 && resultCode == 212) {
            if (myFragment != null) myFragment.refreshData();
            if (allFragment != null) allFragment.refreshAfterChange();
            refreshSelectedLines();
        }
    }

    /**
     * The list is passed through the static DataHolder slot rather than the intent. init reads it
     * once and clears it. The list show mode is stored after the launch.
     */
    public static void start(AppCompatActivity context, List<PatrolRoadLine> lineList) {
        Intent intent = new Intent(context, SelectHNDayNightRoadLineActivity.class);
        DataHolder.setData(lineList);
        context.startActivity(intent);
        SelectLineSPUtil.setShowMode("modeList");
    }


    @Override
    public int setContentViewId() {
        return R.layout.road_activity_selectroadline;
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        titleView = findView(R.id.toolbar_title);
        moreIcon = findView(R.id.toolbar_iv_more);
        tabLayout = findView(R.id.tablayout);
        viewPager = findView(R.id.viewpager);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        lineList = (List<PatrolRoadLine>) DataHolder.getData();
        // Clears the shared slot so a later screen does not pick up this list.
        DataHolder.setData(null);
        initToolbarView();
        initLocation();
        // Location starts before the mode request returns, which is why onLocationChanged must
        // cope with fragments that do not exist yet.
        requestLineMode();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_iv_more) {
            // Passes the assigned tab's checked lines, or null when that tab was not built. This
            // screen then closes so the map screen takes its place.
            SelectHNDayNightRoadLineMapActivity.start(instance, myFragment != null ? myFragment.getCheckedLines() : null);
            baseFinish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates if the helper was still running when the screen is destroyed.
        if (locationHelper != null) locationHelper.destroy();
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        // Before the tabs exist there is no fragment to receive the fix, so keep listening.
        if (myFragment == null && allFragment == null) return;
        if (myFragment != null) myFragment.onLocationChanged(aMapLocation);
        if (allFragment != null) allFragment.onLocationChanged(aMapLocation);
        // Once a fix has reached a fragment, updates stop, so each screen gets at most one
        // forwarded fix.
        locationHelper.destroy();
    }
}
