package com.pelbelix.service.adapter.tablayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutStatisticalTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Protected, so only subclasses and classes in this package can construct it. The list is kept
     * by reference.
     */
    protected TabLayoutStatisticalTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
