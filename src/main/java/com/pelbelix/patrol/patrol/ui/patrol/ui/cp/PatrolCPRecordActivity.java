/*
 * Hosts the patrol record screen, with a completion-status tab and an all-records tab, plus a
 * button to start a patrol. Pressing start either reopens a pending no-track patrol through
 * PatrolNoTrackEndUtil, or asks the server which patrol type fits the current time and then opens
 * line selection in map or list mode. Both tabs reload when a child screen returns result 211 or
 * the no-track flow asks for a refresh. An RxBus "filterTab" event can switch tabs from elsewhere.
 * App config is fetched once at start and stored in PatrolSPHelper.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.cp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.network.request.patrol.PatrolServiceManager;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.cp.PatrolCPRecordListFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.cp.PatrolRecordCPStatusFragment;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolNoTrackEndUtil;
import com.pelbelix.service.adapter.tablayout.TabLayoutAdapter;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.patrol.AppConfig;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.ui.permission.PermissionMotionActivity;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.preferencesUtil.util.SelectLineSPUtil;
import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/patrol/patrol/PatrolCPRecordActivity")
public class PatrolCPRecordActivity extends BaseActivity implements OnNoDoubleClickLisetener {
    /**
     * Titles and fragments are kept in parallel lists; index i of one matches index i of the other
     * and matches the tab position.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();

    private Toolbar toolbar;
    private TextView toolbarTitle, moreView;
    private TabLayout tabLayout;
    private TabLayoutAdapter tabAdapter;
    private ViewPager viewPager;
    private PatrolRecordCPStatusFragment statusFragment;
    private PatrolCPRecordListFragment recordListFragment;
    private Button trackButton, noTrackButton;
    private PatrolNoTrackEndUtil noTrackEndUtil;
    /**
     * Holds -1 when the "menuId" extra is missing, because it comes from getIntExtra with that
     * default.
     */
    private Integer menuId;
    /**
     * Stays null if the caller gave no list, and is passed as is to the list fragment.
     */
    private List<Integer> authTypeList = null;

    private void setupNoTrackUtil() {
        // Each press builds a new util with a listener, replacing the one made in init, which has
        // no listener.
        noTrackEndUtil = new PatrolNoTrackEndUtil((BaseActivity) instance);
        noTrackEndUtil.setListener(new PatrolNoTrackEndUtil.CustomListener() {
            @Override
            public void onPatrolStart() {
                noTrackEndUtil.openPatrolMap((BaseActivity) instance);
            }

            @Override
            public void onRefresh() {
                // Refreshes without a request id, so the status fragment keeps whatever id it
                // already has.
                refreshRecords(null);
            }
        });
        noTrackEndUtil.showUnfinishedDialog("");
    }

    private void setupTabs() {
        // The tab lists must be filled before the adapter is built on them, or the pager starts
        // with no pages.
        initTabData();
        tabAdapter = new TabLayoutAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((BaseFragment) tabFragments.get(tab.getPosition())).onInitComplete();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupToolbarAndButtons() {
        String pageTitle = getIntent().getStringExtra("title");
        initToolbar(toolbar, toolbarTitle, TextUtils.isEmpty(pageTitle) ? CommonUtils.getString(R.string.fragment_profile_inspection) : pageTitle);
        moreView.setText(CommonUtils.getString(R.string.fragment_profile_perimission));
        moreView.setVisibility(View.VISIBLE);
        // The label depends on PatrolConstant.isCodeValid(menuId): "开始巡检" when true, "开始巡查"
        // otherwise.
        trackButton.setText(PatrolConstant.isCodeValid(menuId) ? "开始巡检" : "开始巡查");
        trackButton.setOnClickListener(new NoDoubleClickLisetener(this));
        noTrackButton.setOnClickListener(new NoDoubleClickLisetener(this));
        moreView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void refreshRecords(Long requestId) {
        try {
            // Jumps back to the completion tab first, so the user sees the refreshed status.
            tabLayout.getTabAt(0).select();
            if (statusFragment != null) {
                // Both null and 0 mean no id; onActivityResult passes 0 when the result has no
                // inspect id, and that case only reloads.
                if (requestId != null && requestId != 0) {
                    statusFragment.setRequestId(requestId);
                }
                statusFragment.onReload();
            }
            if (recordListFragment != null) recordListFragment.onReload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context, Integer menuId, String title, List<Integer> authdetaillist) {
        Intent intent = new Intent(context, PatrolCPRecordActivity.class);
        // The cast needs a List that implements Serializable, such as ArrayList; any other list
        // type throws ClassCastException here.
        intent.putExtra("authTypeDetaillist", (Serializable) authdetaillist);
        intent.putExtra("title", title);
        intent.putExtra("menuId", menuId);
        context.startActivity(intent);
    }

    private void openSelectLine() {
        String showMode = SelectLineSPUtil.getShowMode();
        // The saved show mode is compared with the normalized "modeMap" value; a match opens the
        // map picker and any other mode opens the list picker, both with no preselected lines.
        if (showMode.equals(SelectLineSPUtil.normalizeMode("modeMap"))) {
            SelectCPRoadLineMapActivity.launchWithLines(instance, null, menuId);
        } else {
            SelectCPRoadLineActivity.start(instance, null, menuId);
        }
    }

    private void initTabData() {
        noTrackButton.setVisibility(View.GONE);
        trackButton.setVisibility(View.VISIBLE);
        tabTitles.add(CommonUtils.getString(R.string.completion_status));
        tabTitles.add(CommonUtils.getString(R.string.all));

        statusFragment = PatrolRecordCPStatusFragment.newInstance(menuId);
        recordListFragment = PatrolCPRecordListFragment.newInstance(false, false, authTypeList, menuId);
        tabFragments.add(statusFragment);
        tabFragments.add(recordListFragment);
    }

    @Subscribe(tags = {@Tag("filterTab")}, thread = EventThread.MAIN_THREAD)
    public void filterTabClick(String position) {
        // A non-numeric position leaves index at -1, so the event is ignored; "1", for example,
        // selects the all-records tab.
        int index = -1;
        try {
            index = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (index < 0) return;
        // Selecting the tab and setting the pager item together keeps both in step, even when
        // called from outside the tab bar.
        tabLayout.getTabAt(index).select();
        viewPager.setCurrentItem(index);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_patrol_cp_record;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The extra is stored as a Serializable by start(), so it is read back and cast to the
        // list type.
        authTypeList = (List<Integer>) getIntent().getSerializableExtra("authTypeDetaillist");
        menuId = getIntent().getIntExtra("menuId", -1);
        // The toolbar and buttons need menuId, and setupTabs needs both menuId and authTypeList,
        // so both are read first.
        setupToolbarAndButtons();
        setupTabs();
        initData();
        noTrackEndUtil = new PatrolNoTrackEndUtil((BaseActivity) instance);
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        moreView = (TextView) findView(R.id.toolbar_more);
        tabLayout = (TabLayout) findView(R.id.tablayout);
        viewPager = (ViewPager) findView(R.id.viewpager);
        trackButton = (Button) findView(R.id.btn_track);
        noTrackButton = (Button) findView(R.id.btn_no_track);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 211 carries the inspect main id from the patrol flow; a missing extra reads as 0
        // and only triggers a reload.
        if (resultCode == 211) {
            refreshRecords(data.getLongExtra(PatrolMapActivity.inspectMainIdKey, 0L));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_track) {
            // A saved no-track patrol status takes priority, and the unfinished-patrol dialog is
            // shown instead of a new type check.
            if (PatrolCacheData.hasNoTrackLineStatus()) {
                setupNoTrackUtil();
            } else {
                checkPatrolTypeThenProceed();
            }
        } else if (viewId == R.id.toolbar_more) {
            baseStartActivity(instance, PermissionMotionActivity.class);
        }
    }

    private void initData() {
        fetchAppConfig();
    }

    private void checkPatrolTypeThenProceed() {
        PatrolServiceManager.getDetailTypeByTime(
                getClass().getSimpleName(),
                PatrolConstant.toIntegerValue(menuId),
                new HttpResultSubscriber<UploadHttpResult<Integer>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) { // 网络加载不了的时候也是能点击
                        super.error(e);
                        openSelectLine();
                    }

                    @Override
                    public void onSucceed(UploadHttpResult<Integer> result) {
                        // The time-based type blocks the start only if the server returned one,
                        // the menu is not category three, and that type differs from the mapped
                        // menuId; in that case a warning toast is shown and selection does not
                        // open.
                        if (result.getData() != null &&
                                !com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryThree(menuId)
                                && result.getData().intValue() != PatrolConstant.toIntegerValue(menuId.intValue()).intValue()) {
                            ToastUtil.showStyledToast(instance, "请注意当前巡查时间段与巡查类型不符！");
                            return;
                        }
                        openSelectLine();
                    }
                });
    }

    private void fetchAppConfig() {
        OtherServiceManage.getAppConfig("", new HttpResultSubscriber<HttpResult<List<AppConfig>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
            }

            @Override
            public void onSucceed(HttpResult<List<AppConfig>> result) {
                // Writes the server's config list into the shared patrol preferences for other
                // patrol screens to read.
                PatrolSPHelper.getInstance().applyAppConfigs(result.getData());
            }
        });
    }
}
