/*
 * Shows unsubmitted records as tabs over a non-swiping view pager, with a count badge on each tab.
 * Only the inspection tab is built, backed by NoSubmitPatrolFragment, and its count comes from a
 * database query of stored patrol data. init must run setupFragments before setupTabs, since the
 * tabs read the titles, fragments and counts it fills. A bus event tagged noSubmitCount re-queries
 * the count and rewrites the badges, and activity results are forwarded to the patrol fragment.
 */
package com.pelbelix.ylyd.main.activity.nosubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.pelbelix.service.adapter.tablayout.TabLayoutCustomAdapter;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.viewpage.NoScrollViewPager;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.main.fragment.nosubmit.NoSubmitPatrolFragment;
import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoSubmitActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private TabLayoutCustomAdapter tabAdapter;

    private NoSubmitPatrolFragment patrolFragment;

    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();

    private int selectedTab = 0;

    private int collectCount = 0;
    private int patrolCount = 0;
    private int insuranceCount = 0;
    private int diseaseCount = 0;
    private int eventCount = 0;

    /**
     * Keyed by the localized tab title; every title in tabTitles needs an entry, because
     * refreshCounts unboxes the looked-up value to int.
     */
    private Map<String, Integer> tabCounts = new HashMap<String, Integer>();

    private void setupFragments() {
        loadPatrolCount();

        // Later checks overwrite earlier ones, so the last positive count among these three
        // decides the initial tab index.
        if (patrolCount > 0)
            selectedTab = 0;

        if (insuranceCount > 0)
            selectedTab = 1;

        if (collectCount > 0)
            selectedTab = 2;

        tabTitles.add(CommonUtils.getString(R.string.inspection));


        patrolFragment = new NoSubmitPatrolFragment();

        tabFragments.add(patrolFragment);

    }

    private void loadPatrolCount() {

        patrolCount = DatabaseManage.getInstance().getPatrolDataUtil().queryCount();
        // The map is cleared before the put, so after each call it holds only the inspection
        // count.
        tabCounts.clear();
        tabCounts.put(CommonUtils.getString(R.string.inspection), patrolCount);

    }

    private void setupTabs() {

        tabAdapter = new TabLayoutCustomAdapter(instance, getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The tabs already exist after setupWithViewPager; each gets a custom view carrying its
        // count, and the initial tab is styled by hand because the selection listener is only
        // added below.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabAdapter.createTabView(i, tabCounts.get(tabTitles.get(i))));

            if (selectedTab == i) {
                tabAdapter.setTabSelected(tab, true);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab, true);
                // After switching pages, onInitComplete is called on that tab's fragment through a
                // BaseFragment cast, so every tab fragment must be a BaseFragment.
                viewPager.setCurrentItem(tab.getPosition());
                ((BaseFragment) tabFragments.get(tab.getPosition())).onInitComplete();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabAdapter.setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager.setCurrentItem(selectedTab);
    }

    /**
     * Puts five counts into the intent extras and starts the screen without a request code.
     */
    public static void start(Activity mActivity, int event, int patrol, int collect, int insurance, int disease) {
        Intent intent = new Intent(mActivity, NoSubmitActivity.class);
        intent.putExtra("noSubmitEventCount", event);
        intent.putExtra("noSubmitPatrolCount", patrol);
        intent.putExtra("noSubmitCollectCount", collect);
        intent.putExtra("noSubmitInsuranceCount", insurance);
        intent.putExtra("noSubmitDiseaseCount", disease);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_approve_insurace;
    }

    private void refreshCounts() {

        loadPatrolCount();

        for (int i = 0; i < tabTitles.size(); i++) {
            updateTabBadge(tabCounts.get(tabTitles.get(i)), i);
        }
    }

    /**
     * Converts the count to its decimal string and writes it to the tab at that position.
     */
    private void updateTabBadge(int count, int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tabAdapter.setBadgeText(tab, count + "");
    }

    @Override
    public void init(Bundle savedInstanceState) {

        setupFragments();
        setupToolbar();
        setupTabs();
    }

    @Override
    public void initFindView() {

        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        tabLayout = (TabLayout) findView(R.id.tablayout);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Needs patrolFragment to be set, so it relies on setupFragments having run in init.
        patrolFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void setupToolbar() {
        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.not_reported));
    }

    /**
     * Runs on the main thread for any string posted with this tag; the string itself is ignored
     * and only the counts are reloaded.
     */
    @Subscribe(tags = @Tag("noSubmitCount"), thread = EventThread.MAIN_THREAD)
    public void noSubmitCount(String tag) {
        refreshCounts();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
