/*
 * Shows the patrol allocation details as two swipeable tabs: a road allocation list and a bridge
 * allocation list. initFindView must find the toolbar, title, tab strip and pager before init
 * runs, because init then sets the toolbar title and builds the tabs. Each fragment sits at the
 * same index as its title. Selecting a tab calls onInitComplete on the fragment at that position.
 */
package com.pelbelix.patrol.patrol.ui.allot.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.allot.ui.fragment.BridgeAllotDetailFragment;
import com.pelbelix.patrol.patrol.ui.allot.ui.fragment.LineAllotDetailFragment;
import com.pelbelix.service.adapter.tablayout.TabLayoutAdapter;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 巡查分配明细
 */
@Route(path = "/patrol/allot/AllotDetailActivity")
public class AllotDetailActivity extends BaseActivity implements OnNoDoubleClickLisetener  {

    private Toolbar toolbar;
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    //碎片化
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Holds the tab pages in order, with index i paired with tabTitles index i. Every entry must
     * be a BaseFragment, because the tab-selected listener casts it to one.
     */
    private List<Fragment> tabFragments = new ArrayList<>();
    private TabLayoutAdapter tabAdapter;
    private LineAllotDetailFragment lineFragment;
    private BridgeAllotDetailFragment bridgeFragment;

    @Override
    public void init(Bundle savedInstanceState) {
        setupToolbar();
        initTabs();
    }
    private void initTabs() {
        // Titles are added in the same order as the fragments below, so index 0 is the road list
        // and index 1 is the bridge list.
        tabTitles.add("公路分配");
        tabTitles.add("桥梁分配");

        lineFragment = new LineAllotDetailFragment();
        bridgeFragment = new BridgeAllotDetailFragment();
        tabFragments.add(lineFragment);
        tabFragments.add(bridgeFragment);

        // The adapter receives the fragment and title lists after both are filled, so the pager
        // gets exactly two pages.
        tabAdapter =
                new TabLayoutAdapter(getSupportFragmentManager(), tabFragments, tabTitles);

        viewPager.setAdapter(tabAdapter);
        // MODE_FIXED lays both tabs across the strip at once instead of in a scrollable row.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Called after the pager has its adapter, so the strip builds its tabs from the adapter's
        // titles.
        tabLayout.setupWithViewPager(viewPager);




        // Only a new selection does anything: unselect and reselect are empty, so tapping the
        // current tab again does not call onInitComplete a second time.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((BaseFragment)tabFragments.get(tab.getPosition())).onInitComplete();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }
    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        titleView = (TextView) findView(R.id.toolbar_title);
        tabLayout = (TabLayout) findView(R.id.tablayout);
        viewPager = (ViewPager) findView(R.id.viewpager);
    }

    private void setupToolbar() {
        initToolbar(toolbar,titleView,"巡查分配明细");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_patrol_allot_detail;
    }

}
