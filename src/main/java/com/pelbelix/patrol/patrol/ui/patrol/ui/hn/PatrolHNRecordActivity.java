/*
 * Entry screen for patrol records, with a completion-status tab, an all-records tab and a button
 * that starts a new patrol. init reads authTypes and menuId from the Intent, sets up the toolbar
 * and pager, and fetches app config into shared preferences. The track button either runs the
 * unfinished no-track patrol flow or first asks the server which patrol type fits the current time
 * before opening a road-line picker. Result code 211 or the no-track refresh callback reloads both
 * tabs, optionally giving the status tab a new record id to show. An RxBus "filterTab" event
 * switches tabs by index.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.network.request.patrol.PatrolServiceManager;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn.PatrolHNRecordListFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn.PatrolRecordHNStatusFragment;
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

@Route(path = "/patrol/patrol/PatrolHNRecordActivity")
public class PatrolHNRecordActivity extends BaseActivity implements OnNoDoubleClickLisetener {

    private Toolbar toolbar;
    private TextView toolbarTitle, moreView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button trackButton, noTrackButton;
    private TabLayoutAdapter tabAdapter;

    private PatrolRecordHNStatusFragment statusFragment;
    private PatrolHNRecordListFragment listFragment;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<Integer> authTypes = null;
    private Integer menuId;
    /**
     * init creates one without a listener; setupNoTrackEndUtil replaces it on every track click
     * where a no-track status is cached.
     */
    private PatrolNoTrackEndUtil noTrackEndUtil;

    /**
     * 初始化无轨迹结束工具
     */
    private void setupNoTrackEndUtil() {
        // A fresh util is made here: starting opens the patrol map, and a refresh reloads the tabs
        // without a record id. The unfinished dialog is shown straight away.
        noTrackEndUtil = new PatrolNoTrackEndUtil((BaseActivity) instance);
        noTrackEndUtil.setListener(new PatrolNoTrackEndUtil.CustomListener() {
            @Override
            public void onPatrolStart() { noTrackEndUtil.openPatrolMap((BaseActivity) instance); }
            @Override
            public void onRefresh() { refreshFragments(null); }
        });
        noTrackEndUtil.showUnfinishedDialog("");
    }

    /**
     * 设置 ViewPager 和 TabLayout
     */
    private void setupViewPager() {
        // prepareFragments must fill titles and fragments first, because the adapter is built from
        // those lists.
        prepareFragments();
        tabAdapter = new TabLayoutAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) { ((BaseFragment) fragments.get(tab.getPosition())).onInitComplete(); }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * 初始化 Toolbar
     */
    private void setupToolbar() {
        // A missing or empty title falls back to the default string resource.
        String title = getIntent().getStringExtra("title");
        initToolbar(toolbar, toolbarTitle,
                TextUtils.isEmpty(title) ? CommonUtils.getString(R.string.fragment_profile_inspection) : title);
        moreView.setText(CommonUtils.getString(R.string.fragment_profile_perimission));
        moreView.setVisibility(View.VISIBLE);
        // The wording is chosen by PatrolConstant.isCodeValid(menuId).
        trackButton.setText(PatrolConstant.isCodeValid(menuId) ? "开始巡检" : "开始巡查");
        trackButton.setOnClickListener(new NoDoubleClickLisetener(this));
        noTrackButton.setOnClickListener(new NoDoubleClickLisetener(this));
        moreView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 刷新所有 Fragment
     */
    private void refreshFragments(@Nullable Long mainId) {
        // Jumps back to the first tab, then reloads both fragments. Any exception, such as a
        // missing tab 0, is only printed.
        try {
            tabLayout.getTabAt(0).select();
            if (statusFragment != null) {
                // Null or 0 means there is no new record. For example, onActivityResult passes 0
                // when the extra is absent, so only a reload happens.
                if (mainId != null && mainId != 0) statusFragment.setPendingRequestId(mainId);
                statusFragment.onReload();
            }

            if (listFragment != null) listFragment.onReload();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context mContext, Integer menuId, String title, List<Integer> authTypes) {
        Intent intent = new Intent(mContext, PatrolHNRecordActivity.class);
        // The cast requires the passed list to be Serializable, or it fails at runtime; a null
        // list passes.
        intent.putExtra("authTypeDetaillist", (Serializable) authTypes);
        intent.putExtra("title", title);
        intent.putExtra("menuId", menuId);
        mContext.startActivity(intent);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_patrol_hn_record;
    }


    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        moreView = findView(R.id.toolbar_more);
        tabLayout = findView(R.id.tablayout);
        viewPager = findView(R.id.viewpager);
        trackButton = findView(R.id.btn_track);
        noTrackButton = findView(R.id.btn_no_track);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 211 refreshes, and this branch reads from data, so such a result must
        // carry an Intent.
        if (resultCode == 211) {
            refreshFragments(data.getLongExtra(PatrolMapActivity.inspectMainIdKey, 0l));
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_track) {
            // A cached no-track line status sends the click to the unfinished-patrol flow instead
            // of the time check.
            if (PatrolCacheData.hasNoTrackLineStatus()) {
                setupNoTrackEndUtil();
            } else {
                verifyPatrolTime();
            }
        } else if (viewId ==  R.id.toolbar_more) {
            baseStartActivity(instance, PermissionMotionActivity.class);
        }
    }

    private void prepareFragments() {
        // Only the track button is shown. Titles and fragments are appended in matching order,
        // status at 0 and list at 1, which refreshFragments and filterTabClick rely on.
        noTrackButton.setVisibility(View.GONE);
        trackButton.setVisibility(View.VISIBLE);
        titles.add(CommonUtils.getString(R.string.completion_status));
        titles.add(CommonUtils.getString(R.string.all));
        statusFragment = PatrolRecordHNStatusFragment.newInstance(menuId);
        listFragment = PatrolHNRecordListFragment.newInstance(false,false,authTypes, menuId);
        fragments.add(statusFragment);
        fragments.add(listFragment);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Unchecked cast; it is null when the extra is absent. menuId defaults to -1.
        authTypes =(List<Integer>) getIntent().getSerializableExtra("authTypeDetaillist");
        menuId = getIntent().getIntExtra("menuId",-1);
        setupToolbar();
        setupViewPager();
        prepareAppConfig();
        noTrackEndUtil = new PatrolNoTrackEndUtil((BaseActivity) instance);

    }

    @Subscribe(tags = {@Tag("filterTab")}, thread = EventThread.MAIN_THREAD)
    public void filterTabClick(String index) {
        // A non-numeric index leaves num at -1 and the event is ignored. For example, "1" selects
        // the second tab.
        int num = -1;
        try {
            num = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            //如果输入的字符串不是一个合法的字符串
            e.printStackTrace();
        }
        if (num < 0) return;
        tabLayout.getTabAt(num).select();
        viewPager.setCurrentItem(num);
    }

    private void prepareAppConfig() {
        loadAppConfig();
    }

    private void loadAppConfig() {
        // On success the config list is handed to PatrolSPHelper; errors go only to the base
        // subscriber handling.
        OtherServiceManage.getAppConfig("", new HttpResultSubscriber<HttpResult<List<AppConfig>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) { super.error(e); }

            @Override
            public void onSucceed(HttpResult<List<AppConfig>> response) {
                PatrolSPHelper.getInstance().applyAppConfigs(response.getData());
            }
        });
    }

    /**
     * 验证巡检时间与巡查类型匹配并打开路段选择
     */
    private void verifyPatrolTime() {
        // Sends the mapped patrol type. Any request error still opens the picker, so a failed
        // check never blocks starting.
        PatrolServiceManager.getDetailTypeByTime(getClass().getSimpleName(), PatrolConstant.toIntegerValue(menuId),  new HttpResultSubscriber<UploadHttpResult<Integer>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) { super.error(e); openRoadLineSelect(); }

            @Override
            public void onSucceed(UploadHttpResult<Integer> result) {
                // The picker is blocked only when the server returned a type, menuId is not
                // category three, and the type differs from the mapped menuId. For example, server
                // 2 against mapped 1 shows the toast and stops; null data opens the picker.
                if(result.getData()!=null&&!com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryThree(menuId)&&result.getData().intValue()!=PatrolConstant.toIntegerValue(menuId.intValue()).intValue()){
                    ToastUtil.showToast(PatrolHNRecordActivity.this.instance, "请注意当前巡查时间段与巡查类型不符！");
                }else
                openRoadLineSelect();
            }
        });
    }

    private void openRoadLineSelect() {
        // The stored display mode chooses the map picker when it equals the normalized "modeMap",
        // otherwise the list picker. Both are given null and menuId.
        if (SelectLineSPUtil.getShowMode().equals(SelectLineSPUtil.normalizeMode("modeMap"))) {
            SelectHNRoadLineMapActivity.start(instance, null, menuId);
        } else {
            SelectHNRoadLineActivity.launch(instance, null, menuId);
        }

    }
}
