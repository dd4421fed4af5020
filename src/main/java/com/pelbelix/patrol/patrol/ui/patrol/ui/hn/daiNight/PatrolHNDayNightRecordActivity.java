/*
 * Shows patrol records in two tabs, completion status and a full list, with a button that starts a
 * patrol. If a cached patrol without a track exists, PatrolNoTrackEndUtil shows an
 * unfinished-patrol dialog that can open the patrol map or reload. Otherwise the user goes to a
 * road-line picker, shown as a map or a list according to the stored show mode. A result of 211
 * selects the first tab and reloads both fragments, passing on the inspection id it carries. An
 * RxBus "filterTab" event switches tabs by index, and app config is fetched once in init and
 * stored in PatrolSPHelper.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn.daiNight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn.daiNight.PatrolHNDayNightRecordListFragment;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn.daiNight.PatrolRecordHNDayNightStatusFragment;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolNoTrackEndUtil;
import com.pelbelix.service.adapter.tablayout.TabLayoutAdapter;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.menu.Function;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path, so it can be opened by path as well as through launch.
 */
@Route(path = "/patrol/patrol/PatrolHNDayNightRecordActivity")
public class PatrolHNDayNightRecordActivity extends BaseActivity implements OnNoDoubleClickLisetener {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView moreText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button trackButton;
    private Button noTrackButton;

    private TabLayoutAdapter tabAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private PatrolRecordHNDayNightStatusFragment statusFragment;
    private PatrolHNDayNightRecordListFragment listFragment;

    /**
     * Created in init and replaced in startTracking by a new instance that has a listener
     * attached.
     */
    private PatrolNoTrackEndUtil noTrackUtil;

    @Override
    public void init(Bundle savedInstanceState) {
        setupToolbarAndButtons();
        setupViewPager();
        initAppConfig();
        noTrackUtil = new PatrolNoTrackEndUtil((BaseActivity) instance);
    }

    /**
     * A new util with a listener is built on each start. Starting opens the patrol map; refreshing
     * reloads the tabs without an inspection id.
     */
    private void startTracking() {
        noTrackUtil = new PatrolNoTrackEndUtil((BaseActivity) instance);
        noTrackUtil.setListener(new PatrolNoTrackEndUtil.CustomListener() {
            @Override
            public void onPatrolStart() {
                noTrackUtil.openPatrolMap((BaseActivity) instance);
            }

            @Override
            public void onRefresh() {
                refreshAfterResult(null);
            }
        });
        noTrackUtil.showUnfinishedDialog("");
    }


    /**
     * setupFragments must run first because the adapter takes the title and fragment lists as they
     * are at this point.
     */
    private void setupViewPager() {
        setupFragments();

        tabAdapter = new TabLayoutAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        // Fixed mode gives the two tabs equal width, with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((BaseFragment) fragments.get(tab.getPosition())).onInitComplete();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Only strings that parse to a non-negative integer switch tabs. For example, "1" selects the
     * second tab, while "x" leaves index at -1 and returns.
     */
    @Subscribe(tags = {@Tag("filterTab")}, thread = EventThread.MAIN_THREAD)
    public void filterTabClick(String indexStr) {
        int index = -1;
        try {
            index = Integer.parseInt(indexStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (index < 0) {
            return;
        }
        tabLayout.getTabAt(index).select();
        viewPager.setCurrentItem(index);
    }

    private void setupToolbarAndButtons() {
        initToolbar(toolbar, toolbarTitle, "巡查");
        moreText.setText(CommonUtils.getString(R.string.fragment_profile_perimission));
        moreText.setVisibility(View.VISIBLE);

        trackButton.setText("开始巡查");
        trackButton.setOnClickListener(new NoDoubleClickLisetener(this));
        noTrackButton.setOnClickListener(new NoDoubleClickLisetener(this));

        moreText.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 结束巡查后刷新数据
     */
    private void refreshAfterResult(Long pendId) {
        try {
            tabLayout.getTabAt(0).select();
            if (statusFragment != null) {
                if (pendId != null && pendId != 0) {
                    statusFragment.setPendingId(pendId);
                }
                statusFragment.onReload();
            }

            if (listFragment != null) {
                listFragment.onReload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        moreText = findView(R.id.toolbar_more);
        tabLayout = findView(R.id.tablayout);
        viewPager = findView(R.id.viewpager);
        trackButton = findView(R.id.btn_track);
        noTrackButton = findView(R.id.btn_no_track);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_patrol_hn_record;
    }


    /**
     * Puts the Function under the "function" extra and starts the screen.
     */
    public static void launch(Context context, Function function) {
        Intent intent = new Intent(context, PatrolHNDayNightRecordActivity.class);
        intent.putExtra("function", function);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches result 211 for any request code. A missing id extra reads as 0, which
        // refreshAfterResult treats the same as null.
        if (resultCode == 211) {
            long pendId = data.getLongExtra(PatrolMapActivity.inspectMainIdKey, 0);
            refreshAfterResult(pendId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_track) {
            // A cached no-track patrol takes priority over choosing new lines.
            if (PatrolCacheData.hasNoTrackLineStatus()) {
                startTracking();
            } else {
                startRoadLineSelection();
            }
        } else if (id == R.id.toolbar_more) {
            baseStartActivity(instance, PermissionMotionActivity.class);
        }
    }

    private void startRoadLineSelection() {
        // Opens the map picker only when the stored show mode equals the normalized "modeMap"; any
        // other stored mode opens the list picker.
        if (SelectLineSPUtil.getShowMode().equals(SelectLineSPUtil.normalizeMode("modeMap"))) {
            SelectHNDayNightRoadLineMapActivity.start(instance, null);
        } else {
            SelectHNDayNightRoadLineActivity.start(instance, null);
        }
    }

    private void initAppConfig() {
        getAppConfig();
    }

    private void getAppConfig() {
        OtherServiceManage.getAppConfig("", new HttpResultSubscriber<HttpResult<List<AppConfig>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable error) {
                // Errors get only the base handling, and no config is stored.
                super.error(error);
            }

            @Override
            public void onSucceed(HttpResult<List<AppConfig>> responseBean) {
                PatrolSPHelper.getInstance().applyAppConfigs(responseBean.getData());
            }
        });
    }


    /**
     * Titles and fragments are added in the same order, so tab 0 is completion status and tab 1 is
     * the full list. Only the track button is shown.
     */
    private void setupFragments() {
        noTrackButton.setVisibility(View.GONE);
        trackButton.setVisibility(View.VISIBLE);
        tabTitles.add(CommonUtils.getString(R.string.completion_status));
        tabTitles.add(CommonUtils.getString(R.string.all));

        statusFragment = PatrolRecordHNDayNightStatusFragment.newInstance();
        listFragment = PatrolHNDayNightRecordListFragment.newInstance();

        fragments.add(statusFragment);
        fragments.add(listFragment);
    }

}
