/*
 * Shows patrol records in tabs: an optional completion-status tab, then within-week and all tabs,
 * all configured from the title, authTypes and menuId intent extras. The start button either
 * reopens an unfinished no-track patrol through PatrolNoTrackEndUtil or opens a line-selection
 * screen in map or list mode, depending on a saved preference. A result code of 211 resets the
 * tabs to the first one and reloads the fragments. The screen also switches tabs on RxBus
 * "filterTab" events and fetches the app config once at startup to store it in PatrolSPHelper.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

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
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.PatrolRecordListFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.PatrolRecordStatusFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn.PatrolRecordHNStatusFragment;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolCollectUtil;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolNoTrackEndUtil;
import com.pelbelix.service.adapter.tablayout.TabLayoutCustomTextAdapter;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.AppConfig;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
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

/**
 * Registered as an ARouter path so other modules can open it by path; start below is the direct
 * alternative.
 */
@Route(path = "/patrol/patrol/PatrolRecordActivity")
public class PatrolRecordActivity extends BaseActivity implements OnNoDoubleClickLisetener{

    private Toolbar toolbar;
    private TextView titleText;
    private TextView moreText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button trackButton;
    private Button noTrackButton;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayoutCustomTextAdapter tabAdapter;
    private PatrolRecordStatusFragment statusFragment;
    private PatrolRecordHNStatusFragment hnStatusFragment;
    private PatrolRecordListFragment withinWeekFragment;
    private PatrolRecordListFragment allFragment;
    /**
     * Read from the intent in init and handed to both list fragments; it stays null when the extra
     * is absent.
     */
    private List<Integer> authTypes = null;
    private PatrolNoTrackEndUtil noTrackEndUtil;
    /**
     * Defaults to -1 when the intent carries no menuId.
     */
    private Integer menuId;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_patrol_record;
    }

    @Override
    public void initFindView(){
        toolbar = findView(R.id.toolbar_activity);
        titleText = findView(R.id.toolbar_title);
        moreText = findView(R.id.toolbar_more);
        tabLayout = findView(R.id.tablayout);
        viewPager = findView(R.id.viewpager);
        trackButton = findView(R.id.btn_track);
        noTrackButton = findView(R.id.btn_no_track);
    }

    /**
     * menuId and authTypes are read before setupTabs because initFragments uses both;
     * noTrackEndUtil is created here without a listener, so the no-track button has a util to open
     * the map with even before setupNoTrackEnd replaces it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        authTypes = (List<Integer>) this.getIntent().getSerializableExtra("authTypeDetaillist");
        menuId = getIntent().getIntExtra("menuId",-1);
        setupToolbar();
        setupTabs();
        loadConfig();
        noTrackEndUtil = new PatrolNoTrackEndUtil((BaseActivity) this.instance);
    }

    /**
     * Builds a fresh util each time with its listener: starting reopens the patrol map and
     * refreshing reloads without an inspection id. The unfinished dialog is then shown.
     */
    private void setupNoTrackEnd() {
        noTrackEndUtil = new PatrolNoTrackEndUtil((BaseActivity) instance);
        noTrackEndUtil.setListener(new PatrolNoTrackEndUtil.CustomListener() {
            @Override
            public void onPatrolStart() {
                noTrackEndUtil.openPatrolMap((BaseActivity) instance);
            }

            @Override
            public void onRefresh() {
                refreshData(null);
            }
        });
        noTrackEndUtil.showUnfinishedDialog("");
    }

    /**
     * initFragments fills titles and fragments in the same order and count, and the adapter and
     * tab loop rely on that pairing by index.
     */
    private void setupTabs() {
        initFragments();
        tabAdapter = new TabLayoutCustomTextAdapter(instance,getSupportFragmentManager(),fragments,titles);

        viewPager.setAdapter(tabAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(tabAdapter.createTabView(i));
            // The pager opens on page 0, so only the first tab's custom view is marked selected at
            // setup.
            if(i == 0){
                tabAdapter.setTabSelected(tabAt,true);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab,true);
                viewPager.setCurrentItem(tab.getPosition());
                // Each selection casts the page to BaseFragment and calls onInitComplete, so every
                // fragment added in initFragments must be a BaseFragment.
                BaseFragment baseFragment = (BaseFragment) fragments.get(tab.getPosition());
                baseFragment.onInitComplete();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab,false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupToolbar() {
        String title = getIntent().getStringExtra("title");
        // Falls back to the default string resource when the title extra is null or empty.
        initToolbar(toolbar,titleText, TextUtils.isEmpty(title)? CommonUtils.getString(R.string.fragment_profile_inspection):title);
        moreText.setText(CommonUtils.getString(R.string.fragment_profile_perimission));
        moreText.setVisibility(View.VISIBLE);
        trackButton.setText("开始巡检");
        // All three clicks are wrapped in NoDoubleClickLisetener, which passes them on to onClick
        // below.
        trackButton.setOnClickListener(new NoDoubleClickLisetener(this));
        noTrackButton.setOnClickListener(new NoDoubleClickLisetener(this));
        moreText.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Resets the highlight to the first tab; tab 2 is only touched for isZGY users, for whom
     * initFragments always adds the status tab, giving three tabs.
     */
    private void refreshData(Long inspectMainId) {
        try {
            tabAdapter.setTabSelected(tabLayout.getTabAt(0),true);
            tabAdapter.setTabSelected(tabLayout.getTabAt(1),false);
            if(UserHelper.isZGY()){
                tabAdapter.setTabSelected(tabLayout.getTabAt(2),false);
            }
            tabLayout.getTabAt(0).select();
            if(statusFragment != null){
                // A null or 0 id means no specific inspection. onActivityResult passes 0 when the
                // extra is missing, so the id is not set then.
                if(inspectMainId != null && inspectMainId != 0){
                    statusFragment.setInspectId(inspectMainId);
                }
                // statusFragment is only created on the isOtherCode branch of initFragments.
                statusFragment.onReload();
            }
            if(withinWeekFragment != null) withinWeekFragment.reload();
            if(allFragment != null) allFragment.reload();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * currentCheckType is stored under "menuId", and the list is cast to Serializable, so a list
     * that is not Serializable throws ClassCastException here.
     */
    public static void start(Context context, Integer currentCheckType, String title, List<Integer> authTypeDetaillist) {
        Intent intent = new Intent(context,PatrolRecordActivity.class);
        intent.putExtra("authTypeDetaillist", (Serializable) authTypeDetaillist);
        intent.putExtra("title",title);
        intent.putExtra("menuId",currentCheckType);
        context.startActivity(intent);
    }

    private void initFragments() {
        // The status tab is added when the user isZGY or menuId is not isOtherCode. Example: a
        // non-ZGY user with an isOtherCode menuId gets only the two list tabs.
        if(UserHelper.isZGY() || !com.pelbelix.service.utils.patrol.PatrolConstant.isOtherCode(menuId)){
            titles.add(CommonUtils.getString(R.string.completion_status));
            if(com.pelbelix.service.utils.patrol.PatrolConstant.isOtherCode(menuId)){
                statusFragment = new PatrolRecordStatusFragment();
                fragments.add(statusFragment);
            }else{
                hnStatusFragment = PatrolRecordHNStatusFragment.newInstance(menuId);
                fragments.add(hnStatusFragment);
            }
        }
        // Visibility is set the same way whichever branch ran: the no-track button is hidden and
        // the track button shown.
        noTrackButton.setVisibility(View.GONE);
        trackButton.setVisibility(View.VISIBLE);
        titles.add(CommonUtils.getString(R.string.within_week));
        titles.add(CommonUtils.getString(R.string.all));
        // The two list fragments differ only in their first argument.
        withinWeekFragment = PatrolRecordListFragment.newInstance(true,false,authTypes,menuId);
        allFragment = PatrolRecordListFragment.newInstance(false,false,authTypes,menuId);
        fragments.add(withinWeekFragment);
        fragments.add(allFragment);
    }

    /**
     * Runs on the main thread for the "filterTab" tag; "2" selects tab 2, while text that is not a
     * number leaves position at -1 and returns.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD,tags = {@Tag("filterTab")})
    public void filterTabClick(String index) {
        int position = -1;
        try{
            position = Integer.parseInt(index);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if(position < 0) return;
        tabLayout.getTabAt(position).select();
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 211 triggers a refresh, and data is read without a null check, so a 211
        // result must carry an intent.
        if(resultCode == 211){
            refreshData(data.getLongExtra(PatrolMapActivity.inspectMainIdKey,0));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_track){
            // An unfinished no-track patrol comes first: its dialog is shown instead of opening
            // line selection.
            boolean hasNegation = PatrolCacheData.hasNoTrackLineStatus();
            if(hasNegation){
                setupNoTrackEnd();
                return;
            }
            // The saved show mode is compared with the normalised "modeMap"; a match opens the map
            // selector and anything else opens the list selector, both with no preset and the
            // current menuId.
            String collect = SelectLineSPUtil.getShowMode();
            if(collect.equals(SelectLineSPUtil.normalizeMode("modeMap"))){
                SelectRoadLineMapActivity.launch(instance,null,menuId);
            }else{
                SelectRoadLineActivity.start(instance,null,menuId);
            }
        }else if(id == R.id.btn_no_track){
            // Each tap builds a new PatrolCollectUtil; continuing opens the map through the
            // noTrackEndUtil field, and refreshing reloads all tabs.
            PatrolCollectUtil collectUtil = new PatrolCollectUtil((BaseActivity) instance);
            collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
                @Override
                public void onContinue() {
                    noTrackEndUtil.openPatrolMap((BaseActivity) instance);
                }

                @Override
                public void onRefresh() {
                    refreshData(null);
                }
            });
            collectUtil.loadPathsToLocate(menuId);
        }else if(id == R.id.toolbar_more){
            baseStartActivity(instance, PermissionMotionActivity.class);
        }
    }

    private void loadConfig() {
        fetchAppConfig();
    }

    private void fetchAppConfig() {
        String appCode = "";
        OtherServiceManage.getAppConfig(appCode, new HttpResultSubscriber<HttpResult<List<AppConfig>>>() {

            @Override
            public void error(ExceptionHandle.ResponeThrowable throwable) {
                super.error(throwable);
            }

            @Override
            public void onSucceed(HttpResult<List<AppConfig>> responseResult) {
                // On success the returned config list is stored through PatrolSPHelper; errors get
                // only the base subscriber's handling.
                PatrolSPHelper.getInstance().applyAppConfigs(responseResult.getData());
            }
        });
    }
}
