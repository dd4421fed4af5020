/*
 * Lets the user pick patrol road lines in one or two tabs, where the number of tabs depends on a
 * line mode fetched from the server. init takes the road lines handed over through DataHolder,
 * starts a location request and asks for the mode. The response, or the cached mode if the request
 * fails, drives setupTabs and then refreshSelectedLines, which can show a running-patrol dialog. A
 * location fix that arrives before any tab fragment exists is parked in pendingLocation and
 * replayed by setupTabs. Child results with code 211, the end-refresh listener and the dialog's
 * refresh path all close this screen with result 211.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn;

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
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn.SelectHNRoadLineAllFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn.SelectHNRoadLineMyFragment;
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

public class SelectHNRoadLineActivity extends BaseActivity implements OnNoDoubleClickLisetener, AMapLocationListener {

    private androidx.appcompat.widget.Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView moreIcon;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private SelectLineTabAdapter tabAdapter;
    List<String> tabTitles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    private SelectHNRoadLineMyFragment myFragment;
    private SelectHNRoadLineAllFragment allFragment;

    /**
     * Location wrapper started in startLocation; it is destroyed after the first callback in
     * onLocationChanged and again in onDestroy if still set.
     */
    private AMapLocation location;

    /**
     * Holds a fix received while neither fragment exists yet; setupTabs forwards it to whichever
     * fragments it built and then clears it.
     */
    private com.amap.api.location.AMapLocation pendingLocation;

    /**
     * Names of the lines that have cached patrol status, joined by "、"; refreshSelectedLines
     * resets it to empty and rebuilds it on every call.
     */
    private String lineNames = "";

    /**
     * List handed over by launch; only the "my" fragment receives it.
     */
    private List<PatrolRoadLine> roadLines;

    private int menuId;

    @Override
    public void init(Bundle savedInstanceState) {
        // launch puts the list into DataHolder just before starting this activity; it is read once
        // here and the holder is reset to null.
        roadLines = (List<PatrolRoadLine>) DataHolder.getData();
        DataHolder.setData(null);
        // Is -1 when the extra is absent; the value is passed on to both fragments, the patrol
        // page and the map screen.
        menuId = getIntent().getIntExtra("menuId", -1);
        setupToolbar();
        // Location starts before the mode request, so a fix can arrive before the tabs exist;
        // onLocationChanged handles that through pendingLocation.
        startLocation();
        loadUserLineMode();
    }

    private void startLocation() {
        location = AMapLocation.create().setupListener(instance, this)
                .setPermissionTip(CommonUtils.getString(R.string.no_open_locate_premission_near_route_please_open))
                .start(0).self();
    }

    /**
     * The mode chooses the tabs: null or 1 builds only "分管路线", 3 builds both, and any other
     * non-null value such as 2 builds only "全部". Both lists are new on each call, so tab order
     * equals fragment order.
     */
    private void setupTabs(Integer lineMode) {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        if (lineMode == null || lineMode == 1 || lineMode == 3) {
            tabTitles.add("分管路线");
            myFragment = SelectHNRoadLineMyFragment.newInstance(menuId);
            myFragment.setRoadLines(roadLines);
            fragments.add(myFragment);
            myFragment.setEndRefreshListener(onEndRefreshListener);
            // The map icon is turned visible only here and when the first tab is selected.
            moreIcon.setVisibility(View.VISIBLE);
        }
        if (lineMode != null && lineMode != 1) {
            tabTitles.add("全部");
            allFragment = SelectHNRoadLineAllFragment.newInstance(menuId);
            fragments.add(allFragment);
            allFragment.setEndRefreshListener(onEndRefreshListener);
        }

        // Replays a fix that arrived before these fragments existed, then clears it so it is
        // delivered only once.
        if (pendingLocation != null) {
            if (myFragment != null) {
                myFragment.onLocationChanged(pendingLocation);
            }
            if (allFragment != null) {
                allFragment.onLocationChanged(pendingLocation);
            }
            pendingLocation = null;
        }

        // With a single tab the strip is hidden and only the page is shown.
        tabLayout.setVisibility(tabTitles.size() < 2 ? View.GONE : View.VISIBLE);

        tabAdapter = new SelectLineTabAdapter(instance, getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        // The limit equals the page count, so every page stays attached while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager has already created one tab per title, so getTabAt(i) matches page i;
        // the first tab is styled as selected by hand because the listener below is only added
        // afterwards.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View cusTabView = tabAdapter.getTabView(i);
            tab.setCustomView(cusTabView);
            if (i == 0) {
                tabAdapter.setTabSelected(tab, true);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab, true);
                viewPager.setCurrentItem(tab.getPosition());
                ((BaseFragment) fragments.get(tab.getPosition())).onInitComplete();

                // Position 0 is whichever tab setupTabs added first.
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


    private void setupToolbar() {
        // The title joins two string resources around the fixed text "10".
        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.most_choice) + "10" + CommonUtils.getString(R.string.t_routes));
        moreIcon.setImageResource(R.mipmap.roadselect_type_map);
        moreIcon.setOnClickListener(new NoDoubleClickLisetener(this));
    }


    /**
     * 获取路线模式，失败时使用缓存的模式
     */
    private void loadUserLineMode() {
        // The dialog is dismissed in both callbacks before the tabs are built.
        showLoadingDialog();
        PatrolServiceManage.getUserLineMode(getClass().getSimpleName(), new HttpResultSubscriber<UploadHttpResult<Integer>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable error) {
                super.error(error);
                dismissDialog();
                ToastUtil.showToast(instance, error.message);
                // Falls back to the mode that onSucceed last stored in PatrolSPHelper.
                setupTabs(PatrolSPHelper.getInstance().getSelectMode());
                refreshSelectedLines();
            }

            @Override
            public void onSucceed(UploadHttpResult<Integer> responseBean) {
                dismissDialog();
                // The fresh mode is cached so the error path can use it next time.
                PatrolSPHelper.getInstance().setSelectMode(responseBean.getData());
                setupTabs(responseBean.getData());
                refreshSelectedLines();
            }
        });
    }


    /**
     * Builds lineNames, hands it to the fragments and shows the running-patrol dialog. If no line
     * has cached status it returns early with lineNames empty and shows no dialog. For lines "A"
     * and "B" the result is "A、B".
     */
    private void refreshSelectedLines() {
        lineNames = "";
        if (!PatrolCacheData.hasAnyLineStatus()) {
            return;
        }
        List<PatrolRoadLine> roadLines = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine roadLine : roadLines) {
            // The separator is added only when a name is already present, so there is no leading
            // "、".
            lineNames += lineNames.isEmpty() ? "" : "、";
            lineNames += roadLine.getName();
        }

        if (myFragment != null) {
            // Both fragments receive the same joined names string.
            myFragment.setTaskId(lineNames);
        }
        if (allFragment != null) {
            allFragment.setTaskCode(lineNames);
        }

        PatrolCollectUtil util = new PatrolCollectUtil((BaseActivity) instance);
        // Continuing opens the patrol page for menuId; refreshing closes this screen with result
        // 211.
        util.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                util.openPatrolPage(menuId);
            }

            @Override
            public void onRefresh() {
                finishWithResult();
            }
        });
        util.showRunningRoadDialog(lineNames, menuId);
    }


    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        moreIcon = findView(R.id.toolbar_iv_more);

        tabLayout = findView(R.id.tablayout);
        viewPager = findView(R.id.viewpager);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_selectroadline;
    }


    /**
     * Stores the list in DataHolder for init to pick up, starts the screen and records "modeList"
     * as the current show mode.
     */
    public static void launch(AppCompatActivity context, List<PatrolRoadLine> roadLines,int menuId) {
        Intent intent = new Intent(context, SelectHNRoadLineActivity.class);
        DataHolder.setData(roadLines);
        intent.putExtra("menuId", menuId);
        context.startActivity(intent);
        SelectLineSPUtil.setShowMode("modeList");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 210, result 211 is passed up unchanged and this screen closes, while 212
        // reloads both fragments and rebuilds the selected-line names and dialog.
        if (requestCode == 210 && resultCode == 211) {
            setResult(211, data);
            baseFinish();
        }

        if (requestCode == 210 && resultCode == 212) {
            if (myFragment != null) {
                myFragment.reloadAfterReturn();
            }
            if (allFragment != null) {
                allFragment.reloadData();
            }
            refreshSelectedLines();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_iv_more) {
            // Passes the lines checked in the "my" tab, or null if that tab was not built, then
            // closes this screen.
            SelectHNRoadLineMapActivity.start(instance, myFragment != null ? myFragment.getCheckedLines() : null,menuId);
            baseFinish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (location != null) {
            location.destroy();
        }
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation location) {
        // The fix is parked only when no fragment exists; otherwise it goes straight to the
        // fragments that do exist.
        if (myFragment == null && allFragment == null) {
            pendingLocation = location;
        }
        if (myFragment != null) {
            myFragment.onLocationChanged(location);
        }
        if (allFragment != null) {
            allFragment.onLocationChanged(location);
        }
        // this.location is the wrapper field, not the parameter, so location stops after the first
        // callback.
        this.location.destroy();
    }

    public void finishWithResult() {
        setResult(211, getIntent());
        baseFinish();
    }

    /**
     * Given to both fragments; it ends the screen with the same 211 result as finishWithResult.
     */
    SelectRoadLineActivity.OnEndRefreshListener onEndRefreshListener = new SelectRoadLineActivity.OnEndRefreshListener() {
        @Override
        public void onEndRefresh() {
            setResult(211, getIntent());
            baseFinish();
        }
    };

    public interface OnEndRefreshListener {
    }
}
