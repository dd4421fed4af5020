/*
 * Shows a tabbed screen for picking patrol road lines, which cannot be swiped between pages. The
 * caller hands over the candidate list through DataHolder, and a menu id through the intent. After
 * the layout is bound, init takes the list and starts a one-shot location request. It then asks
 * the server for the user's line mode, which decides which tabs exist. Once tabs are built,
 * refreshSelectedLines pushes the names of already chosen lines into the fragments and shows the
 * running-road dialog. Result code 211 is passed back to the caller whenever this screen or a
 * child screen finishes a selection.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.cp;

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
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.cp.SelectCPRoadLineAllFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.cp.SelectCPRoadLineMyFragment;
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

public class SelectCPRoadLineActivity extends BaseActivity implements OnNoDoubleClickLisetener, AMapLocationListener {

    private Toolbar toolbar;
    private TextView titleView;
    private ImageView moreButton;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private SelectLineTabAdapter tabAdapter;

    private SelectCPRoadLineMyFragment myFragment;
    private SelectCPRoadLineAllFragment allFragment;
    private AMapLocation locationHelper;
    private com.amap.api.location.AMapLocation lastLocation;

    /**
     * Both lists are replaced by initTabs; tab positions index into fragments, so the two must
     * stay the same length and order.
     */
    List<String> tabTitles = new ArrayList<>();

    List<Fragment> fragments = new ArrayList<>();

    private int menuId;

    private List<PatrolRoadLine> roadLines;

    /**
     * The list travels through DataHolder instead of the intent, so it must be set before
     * startActivity; init reads and then clears it.
     */
    public static void start(AppCompatActivity activity, List<PatrolRoadLine> arrayList, int menuId) {
        Intent intent = new Intent(activity, SelectCPRoadLineActivity.class);
        DataHolder.setData(arrayList);
        intent.putExtra("menuId",menuId);
        activity.startActivity(intent);
        // Records list mode as the current way of showing line selection.
        SelectLineSPUtil.setShowMode("modeList");
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_selectroadline;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Cleared right after reading so DataHolder does not keep the list once this screen has
        // taken it.
        roadLines = (List<PatrolRoadLine>) DataHolder.getData();
        DataHolder.setData(null);
        // -1 stands for a missing menu id and is forwarded unchanged to fragments and follow-up
        // screens.
        menuId = getIntent().getIntExtra("menuId", -1);
        setupToolbarView();

        // Location starts before the tabs exist; onLocationChanged null-checks both fragments
        // because a fix can arrive before initTabs runs.
        initLocation();

        requestLineMode();
    }

    private void initLocation() {
        locationHelper = AMapLocation.create()
                .setupListener(instance, this)
                .setPermissionTip(CommonUtils.getString(R.string.no_open_locate_premission_near_route_please_open))
                .start(0)
                .self();
    }

    /**
     * Chooses tabs from the line mode. For null or 1, only the first tab is built. For 3, both
     * tabs are built. For any other value, such as 2, only the second tab is built. The tab strip
     * is hidden when fewer than two tabs exist.
     */
    private void initTabs(Integer lineMode) {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        if (lineMode == null || lineMode == 1 || lineMode == 3) {
            tabTitles.add("分管路线");
            myFragment = SelectCPRoadLineMyFragment.newInstance(menuId);
            // Only the first-tab fragment receives the road lines handed in by the caller.
            myFragment.setPreselectedLines(roadLines);
            fragments.add(myFragment);
            myFragment.setEndRefreshListener(endRefreshListener);
            moreButton.setVisibility(View.VISIBLE);
        }

        if (lineMode != null && lineMode != 1) {
            tabTitles.add("全部");
            allFragment = SelectCPRoadLineAllFragment.newInstance(menuId);
            fragments.add(allFragment);
            allFragment.setEndRefreshListener(endRefreshListener);
        }
        tabLayout.setVisibility(tabTitles.size() < 2 ? View.GONE : View.VISIBLE);
        tabAdapter = new SelectLineTabAdapter(instance, getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        // Keeps every page alive, so both fragments can receive location updates and reloads while
        // off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        //设置自定义的布局
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabAdapter.getTabView(i));
            if (i == 0) {
                tabAdapter.setTabSelected(tab, true);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //获取选择之后的自定义view
                tabAdapter.setTabSelected(tab, true);
                //让viewpager同步选择
                viewPager.setCurrentItem(tab.getPosition());
                ((BaseFragment) fragments.get(tab.getPosition())).onInitComplete();
                // The map button only applies to position 0.
                moreButton.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        if (lastLocation != null) {
            if (myFragment != null) {
                myFragment.onLocationChanged(lastLocation);
            }
            if (allFragment != null) {
                allFragment.onLocationChanged(lastLocation);
            }
        }
    }

    private void setupToolbarView() {
        initToolbar(toolbar, titleView,
                CommonUtils.getString(R.string.most_choice) + "10" +
                        CommonUtils.getString(R.string.t_routes));
        moreButton.setImageResource(R.mipmap.roadselect_type_map);
        moreButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }


    /**
     * Both the success path and the error path build tabs and then refresh selected lines. On
     * error, the line mode last stored in preferences is used instead, and that stored value may
     * be null.
     */
    private void requestLineMode() {
        showLoadingDialog();
        PatrolServiceManage.getUserLineMode(this.getClass().getSimpleName(), new HttpResultSubscriber<UploadHttpResult<Integer>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable throwable) {
                super.error(throwable);
                dismissDialog();
                ToastUtil.showToast(SelectCPRoadLineActivity.this.instance, throwable.message);
                initTabs(PatrolSPHelper.getInstance().getSelectMode());
                refreshSelectedLines();
            }

            @Override
            public void onSucceed(UploadHttpResult<Integer> lineMode) {
                dismissDialog();
                // Stores the mode so a later failed request can fall back to it.
                PatrolSPHelper.getInstance().setSelectMode(lineMode.getData());
                initTabs(lineMode.getData());
                refreshSelectedLines();
            }
        });
    }

    //已选路线
    private String titleRoad = "";

    /**
     * Returns early with an empty title when the cache holds no line status, so no dialog is
     * shown. Otherwise it joins line names with "、"; lines A and B give "A、B".
     */
    private void refreshSelectedLines() {
        titleRoad = "";
        if (!PatrolCacheData.hasAnyLineStatus()) {
            return;
        }
        List<PatrolRoadLine> userSelectedLines = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine item : userSelectedLines) {
            titleRoad += (titleRoad.isEmpty() ? "" : "、") + item.getName();
        }
        if (myFragment != null) {
            myFragment.setFaceType(titleRoad);
        }
        if (allFragment != null) {
            allFragment.setPatrolId(titleRoad);
        }
        // A new helper is built on every refresh. Its dialog either opens the patrol page for this
        // menu, or finishes this screen with result 211.
        PatrolCollectUtil collectUtil = new PatrolCollectUtil((BaseActivity) instance);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                collectUtil.openPatrolPage(menuId);
            }

            @Override
            public void onRefresh() {
                finishWithResult();
            }
        });
        collectUtil.showRunningRoadDialog(titleRoad,menuId);
    }

    SelectRoadLineActivity.OnEndRefreshListener endRefreshListener = new SelectRoadLineActivity.OnEndRefreshListener() {
        @Override
        public void onEndRefresh() {
            // A fragment that has finished refreshing closes this screen with the same 211 result
            // that finishWithResult uses.
            setResult(211, getIntent());
            baseFinish();
        }
    };

    public interface OnEndRefreshListener {
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        titleView = findView(R.id.toolbar_title);
        moreButton = findView(R.id.toolbar_iv_more);
        tabLayout = findView(R.id.tablayout);
        viewPager = findView(R.id.viewpager);
    }

    public void finishWithResult() {
        setResult(211, getIntent());
        baseFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests use code 210. Result 211 from the child is forwarded to this screen's caller
        // along with the child's data.
        if (requestCode == 210 && resultCode == 211) {
            setResult(211, data);
            baseFinish();
        }
        // Result 212 reloads both lists and then re-runs refreshSelectedLines, which can show the
        // running-road dialog again.
        if (requestCode == 210 && resultCode == 212) {
            if (myFragment != null) {
                myFragment.refreshData();
            }
            if (allFragment != null) {
                allFragment.reloadData();
            }
            refreshSelectedLines();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_iv_more) {//地图
            // Passes null when no first tab exists. This screen closes so the map screen replaces
            // it.
            SelectCPRoadLineMapActivity.launchWithLines(instance,myFragment != null ? myFragment.getSelectedLines() : null, menuId);
            baseFinish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation amapLocation) {

        lastLocation = amapLocation;
        if (myFragment != null) {
            myFragment.onLocationChanged(amapLocation);
        }
        if (allFragment != null) {
            allFragment.onLocationChanged(amapLocation);
        }
        // Only the first fix is used: the helper is destroyed after forwarding it. onDestroy
        // null-checks the helper before destroying it.
        locationHelper.destroy();
    }

}
