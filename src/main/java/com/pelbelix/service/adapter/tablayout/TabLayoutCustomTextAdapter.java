/*
 * Pages fragments under tabs that use a text-only custom layout. createTabView builds each tab's
 * view from the title at the same index. setTabSelected later finds that title through the tab's
 * custom view and toggles its selected state.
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
 * 自定义文字tab的tablayout对应adapter
 */

public class TabLayoutCustomTextAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference. getCount follows this list's size, and titles must be at least as long.
     */
    private List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();
    private Context context;


    public TabLayoutCustomTextAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
     * 创建tab视图
     */
    public View createTabView(int position) {
        // Inflated without a parent. The caller sets it as the tab's custom view, which
        // setTabSelected later searches for tv_title.
        View itemView = LayoutInflater.from(context).inflate(R.layout.tablayout_tab_text, null);
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        title.setText(titles.get(position));
        return itemView;
    }


    /**
     * 设置tab标题的选中状态
     */
    public void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        // Needs a tab whose custom view came from createTabView; a tab with no custom view returns
        // null here.
        TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        title.setSelected(isSelected);
    }

}
