/*
 * A fragment pager for a tab layout, with fragments and titles paired by index. getTabView
 * inflates a custom tab showing the title, with a hint visible only on the first tab.
 * setTabSelected toggles the selected state of that tab's title. getCount uses the fragment list,
 * so titles needs at least as many entries.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelbelix.patrol.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectLineTabAdapter extends FragmentPagerAdapter {
    private List<String>titles = new ArrayList<>();
    private Context context;
    private List<Fragment>fragments = new ArrayList<>();

    /**
     * Both lists are stored as passed, replacing the empty defaults.
     */
    public SelectLineTabAdapter(Context context, FragmentManager fm,List<Fragment>fragmentList,List<String>titles) {
        super(fm);
        this.context=context;
        this.fragments=fragmentList;
        this.titles=titles;
    }
    /**
     * 获取自定义的标签视图
     */
    public View getTabView(int position) {

        // Inflating with a null parent means the root's layout params from XML are not applied at
        // inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.tablayout_tab_patrol_select_line, null);
        TextView title =  view.findViewById(R.id.tv_title);
        TextView hint =  view.findViewById(R.id.tv_hint);
        title.setText(titles.get(position));
        // INVISIBLE keeps the hint's space on other tabs, so all tabs share the same layout.
        hint.setVisibility(position==0? View.VISIBLE:View.INVISIBLE);
        return view;
    }

    /**
     * 设置选中状态
     */
    public void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        // 获取tab中的自定义view
        View customView = tab.getCustomView();
        // 找到里面的TextView
        TextView title =  customView.findViewById(R.id.tv_title);
        // The tab must carry a view from getTabView; getCustomView returns null for tabs without
        // one, and findViewById would then throw.
        title.setSelected(isSelected);

    }

    @Override
    public int getCount() {
        // Page count follows the fragment list only.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


}
