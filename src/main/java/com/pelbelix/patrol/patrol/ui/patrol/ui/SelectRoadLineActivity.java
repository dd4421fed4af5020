/*
 * Lets the user pick patrol road lines from one or two tabs, a managed-lines tab and an all-lines
 * tab, chosen by a line-selection mode that is fetched from the server or, if that fails, read
 * from the cached mode. start() hands the incoming line list over through DataHolder and the menu
 * id through the Intent, and init() reads both, builds the toolbar, starts a location request and
 * loads the mode. Once the mode arrives, setupTabs() builds the fragments and
 * refreshSelectedLines() joins the names of the lines already in use and may show the running-road
 * dialog. The fragments finish the page through endRefreshListener, which returns 0xD3 to the
 * caller. A single location fix is passed on to whichever fragments exist.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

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
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.SelectRoadLineAllFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.SelectRoadLineMyFragment;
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

public class SelectRoadLineActivity extends BaseActivity implements OnNoDoubleClickLisetener, AMapLocationListener {

    private Toolbar toolbar;
    private TextView titleView;
    private ImageView moreIcon;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private SelectLineTabAdapter tabAdapter;

    List<String> tabTitles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Both fragment fields stay null until setupTabs() runs, and either one may stay null for good
     * depending on the mode, so every use of them checks for null first.
     */
    private SelectRoadLineMyFragment myFragment;
    private SelectRoadLineAllFragment allFragment;
    private AMapLocation location;

    public interface OnEndRefreshListener {
        /**
         * 结束刷新
         */
        void onEndRefresh();
    }

    /**
     * Read once in init() from DataHolder and handed only to the managed-lines fragment as its
     * pending lines.
     */
    private List<PatrolRoadLine> roadLines;//外部传进来的线路集合
    /**
     * Rebuilt from scratch on each refreshSelectedLines() call as the line names joined with "、".
     */
    private String selectedLineNames = "";//已选择的线路名

    private int menuId;

    /**
     * 结束刷新
     */
    OnEndRefreshListener endRefreshListener = new OnEndRefreshListener() {
        @Override
        public void onEndRefresh() {
            //通知上一级刷新并关闭页面
            setResult(0xD3, getIntent());
            // Uses the same result code as finishWithResult(), so the caller sees no difference
            // between the two ways of closing.
            baseFinish();
        }
    };

    /**
     * 定位参数
     */
    private void initLocation() {
        // Starts locating at once; the fix arrives in onLocationChanged(), which ignores it until
        // setupTabs() has created the fragments.
        location = AMapLocation.create()
                .setupListener(instance, this)
                .setPermissionTip(CommonUtils.getString(R.string.no_open_locate_premission_near_route_please_open))
                .start(0)
                .self();
    }

    /**
     * 动态设置tab
     *
     * @param mode 用户的线路选择模式
     */
    private void setupTabs(Integer mode) {
        // Fresh lists are built so that a second call does not keep tabs from an earlier mode.
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        // 分管的巡查线路
        if (mode == null || mode == 1 || mode == 3) {

            tabTitles.add("分管路线");
            myFragment = SelectRoadLineMyFragment.newInstance(menuId);
            myFragment.setPendingLines(roadLines);

            fragments.add(myFragment);

            myFragment.setEndRefreshListener(endRefreshListener);

            moreIcon.setVisibility(View.VISIBLE);
        }

        // 全部的巡查线路
        if (mode != null && mode != 1) {
            tabTitles.add("全部");
            allFragment = SelectRoadLineAllFragment.newInstance(menuId);
            fragments.add(allFragment);
            allFragment.setEndRefreshListener(endRefreshListener);
        }

        // The tab bar is hidden when there is only one page, for example mode 1, and shown for
        // mode 3.
        tabLayout.setVisibility(tabTitles.size() < 2 ? View.GONE : View.VISIBLE);
        tabAdapter = new SelectLineTabAdapter(instance, getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        // Keeping every page offscreen stops the pager from destroying a fragment and losing its
        // checked lines when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Replaces the default tab view with the adapter's custom view and marks the first tab
            // selected, because the listener added below does not fire for the starting tab.
            tabAt.setCustomView(tabAdapter.getTabView(i));
            if (i == 0) {
                tabAdapter.setTabSelected(tabAt, true);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab, true);
                viewPager.setCurrentItem(tab.getPosition());
                BaseFragment baseFragment = (BaseFragment) fragments.get(tab.getPosition());
                // Each time a tab is selected, its fragment is told that it is ready to load.
                baseFragment.onInitComplete();
                // The map-picker icon is shown only on the first page.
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

    /**
     * 初始化toolbar
     */
    private void initToolbarView() {
        // The title is built from two string resources with the literal 10 between them.
        initToolbar(toolbar, titleView, CommonUtils.getString(R.string.most_choice) + "10" + CommonUtils.getString(R.string.t_routes));
        moreIcon.setImageResource(R.mipmap.roadselect_type_map);
        moreIcon.setOnClickListener(new NoDoubleClickLisetener(this));
    }


    /**
     * 外部调用，启动选择路线页面
     */
    public static void start(AppCompatActivity activity, List<PatrolRoadLine> roadLines, int menuId) {
        Intent intent = new Intent(activity, SelectRoadLineActivity.class);
        // The list goes through DataHolder rather than the Intent, and init() clears it right
        // after reading it.
        DataHolder.setData(roadLines);
        intent.putExtra("menuId", menuId);
        if (activity instanceof SelectRoadLineMapActivity) {
            // A switch from the map view: the result goes on to whoever started that picker.
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        } else {
            // The caller receives the result under request code 0xD2.
            activity.startActivityForResult(intent, 0xD2);
        }
        // Stores list mode as the last chosen picker view.
        SelectLineSPUtil.setShowMode("modeList");
    }

    /**
     * 完成选择后，返回上一级
     */
    public void finishWithResult(){
        setResult(0xD3, getIntent());
        baseFinish();
    }

    /**
     * 获取用户的线路选择模式
     */
    private void loadUserLineMode() {
        showLoadingDialog();
        PatrolServiceManage.getUserLineMode(getClass().getSimpleName(), new HttpResultSubscriber<UploadHttpResult<Integer>>() {

            @Override
            public void onSucceed(UploadHttpResult<Integer> result) {
                dismissDialog();
                //保存用户模式
                PatrolSPHelper.getInstance().setSelectMode(result.getData());
                setupTabs(result.getData());

                refreshSelectedLines();
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                dismissDialog();
                ToastUtil.showToast(instance, responeThrowable.message);
                // With no cached value, a null mode builds only the managed tab.
                setupTabs(PatrolSPHelper.getInstance().getSelectMode());

                refreshSelectedLines();
            }
        });
    }

    /**
     * 刷新已选择的线路
     */
    private void refreshSelectedLines() {
        selectedLineNames = "";
        boolean hasAnyLineStatus = PatrolCacheData.hasAnyLineStatus();
        if (!hasAnyLineStatus) {
            // If no line status is cached, no names are collected and no dialog is shown.
            return;
        }

        // 显示已选择的线路名称
        for (PatrolRoadLine rl : PatrolDataUtil.getInstance().loadRoadLines()) {
            // Example: lines A, B and C give "A、B、C"; the separator goes in only when the string
            // is not empty.
            selectedLineNames = selectedLineNames + (selectedLineNames.isEmpty() ? "" : "、") + rl.getName();
        }

        if (myFragment != null) {
            // Both fragments get the same joined string through the setters their classes define.
            myFragment.setLocateKey(selectedLineNames);
        }
        if (allFragment != null) {
            allFragment.setFaceType(selectedLineNames);
        }

        PatrolCollectUtil collectUtil = new PatrolCollectUtil((BaseActivity) instance);

        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                // Continuing opens the patrol page for this menu and leaves this picker open.
                collectUtil.openPatrolPage(menuId);
            }

            @Override
            public void onRefresh() {
                // Refreshing closes the picker with the same 0xD3 result used elsewhere.
                finishWithResult();
            }
        });

        // The dialog receives the joined names and the menu id.
        collectUtil.showRunningRoadDialog(selectedLineNames,menuId);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        roadLines = (List<PatrolRoadLine>) DataHolder.getData();
        // Cleared so that a later start() cannot leave a stale list to be read.
        DataHolder.setData(null);
        // The menu id defaults to -1 when the extra is missing, and that value is passed to the
        // fragments and pages opened from here.
        menuId = getIntent().getIntExtra("menuId", -1);
        initToolbarView();
        initLocation();
        // This runs last because its callback builds the tabs and then calls
        // refreshSelectedLines(), which uses menuId and the toolbar set up above.
        loadUserLineMode();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        titleView = (TextView) findView(R.id.toolbar_title);
        moreIcon = (ImageView) findView(R.id.toolbar_iv_more);
        tabLayout = (TabLayout) findView(R.id.tablayout);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_selectroadline;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xD2 && resultCode == 0xD3) {
            // A 0xD3 result from a child page is passed up with the child's data, and this page
            // closes too.
            setResult(0xD3, data);
            baseFinish();
        }
        //巡查查询状态有变化
        if (requestCode == 0xD2 && resultCode == 0xD4) {
            if (null != myFragment) {
                myFragment.refreshAfterPatrol();
            }

            if (null != allFragment) {
                allFragment.reloadData();
            }

            // 刷新
            refreshSelectedLines();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_iv_more) {
            //在地图上选路线
            SelectRoadLineMapActivity.launch(instance, null != myFragment ? myFragment.getCheckedLines() : null, menuId);
            baseFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the locator if the page closes before a fix has arrived.
        if (location != null) {
            location.destroy();
        }
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        //将定位数据发送到fragment
        // Before setupTabs has built the fragments there is no one to receive the fix, so keep
        // listening.
        if (myFragment == null && allFragment == null) return;
        // Each fragment that exists gets the same fix.
        if (myFragment != null) {
            myFragment.onLocationChanged(aMapLocation);
        }

        if (allFragment != null) {
            allFragment.onLocationChanged(aMapLocation);
        }

        // Only one fix is used, and the locator is destroyed after it.
        location.destroy();
    }
}
