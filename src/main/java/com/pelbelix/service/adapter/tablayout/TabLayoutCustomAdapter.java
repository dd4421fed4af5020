/*
 * Pages fragments under tabs whose views come from a custom layout holding a title and a numeric
 * badge. The caller builds each tab's view with createTabView and sets it on the tab. Later
 * updates go through that view: setBadgeText changes the badge, and setTabSelected flips the
 * title's selected state.
 */
package com.pelbelix.service.adapter.tablayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelbelix.service.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带角标的tablayout对应adapter
 */

public class TabLayoutCustomAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so the page count follows the caller's list. titles needs an entry for
     * every fragment.
     */
    private List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();
    private Context context;


    public TabLayoutCustomAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.context = context;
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

    /**
     * Inflated without a parent, so the view gets its layout params when the tab attaches it. The
     * badge shows only for counts above zero: 3 shows "3", while 0 or -1 is hidden but still set
     * as text.
     */
    public View createTabView(int position, int madNum) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.tablayout_tab, null);
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView badge = (TextView) itemView.findViewById(R.id.iv_badge);
        title.setText(titles.get(position));
        badge.setText(madNum + "");

        if (madNum > 0) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * 修改角标文字，为"0"时隐藏角标
     */
    public void setBadgeText(TabLayout.Tab tab, String msg) {
        // The tab must carry a view made by createTabView, or the lookup fails. getCustomView is
        // null for a tab that has no custom view.
        TextView badge = (TextView) tab.getCustomView().findViewById(R.id.iv_badge);
        // Unlike createTabView, only the exact string "0" hides the badge. "00" or "-1" stays
        // visible and is shown as given.
        if ("0".equals(msg)) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setText(msg);
        }

    }

    /**
     * Only the title's selected flag changes, so selector colors or drawables in the layout react.
     * The badge keeps its state.
     */
    public void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        title.setSelected(isSelected);
    }
}
