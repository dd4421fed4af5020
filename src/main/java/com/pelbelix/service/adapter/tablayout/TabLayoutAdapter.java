/*
 * Supplies a pager with fragments and tab titles taken by reference from the caller. Position i
 * maps to fragments.get(i) and titles.get(i).
 */
package com.pelbelix.service.adapter.tablayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * tablayout对应adapter
 */

public class TabLayoutAdapter extends FragmentPagerAdapter {

    /**
     * The constructor always replaces both lists, so these empty lists are never read. titles must
     * be at least as long as fragments, or getPageTitle throws for the extra positions.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabLayoutAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object rather than its position, so putting a different
        // fragment at the same index gives the pager a new id and tag for it.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        //notifyDatasetChanged 时用于刷新fragment
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
