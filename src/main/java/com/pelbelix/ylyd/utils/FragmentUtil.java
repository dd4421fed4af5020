/*
 * Switches tab fragments inside one container of an AppCompatActivity, pairing each fragment index
 * with the toolbar item at the same index. selectFragment hides the current fragment, adds the
 * target on first use or shows it otherwise, and highlights its toolbar. replaceFragment swaps the
 * fragment stored at an index and, if that index is showing, puts the new one on screen at once.
 * currentPosition links the two.
 */
package com.pelbelix.ylyd.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.ylyd.widget.BottomToolBarView;

import java.util.List;

public class FragmentUtil {

    private Context context;
    private int containerId;
    private List<BaseSingleLodingFragment> fragments;
    private List<BottomToolBarView> toolBars;
    private FragmentManager fragmentManager;
    /**
     * -1 means no tab is selected yet, so the first selectFragment call has nothing to hide.
     */
    private int currentPosition = -1;

    public FragmentUtil(Context context, int containerId, List<BaseSingleLodingFragment> fragments, List<BottomToolBarView> toolBars) {
        this.fragments = fragments;
        this.toolBars = toolBars;
        this.context = context;
        this.containerId = containerId;
        init();
    }

    private void init() {
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        fragmentManager = activity.getSupportFragmentManager();
        deselectAllToolBars();
    }

    private void deselectAllToolBars() {
        // The loop runs over fragments.size() but indexes toolBars, so toolBars needs at least as
        // many items as fragments.
        for (int i = 0; i < fragments.size(); i++) {
            toolBars.get(i).updateSelectState(false);
        }
    }

    public void release() {
        context = null;
        // Each removal is its own transaction. The caller's lists are cleared in place, and the
        // object is unusable afterwards because fragmentManager is null.
        for (BaseFragment fragment : fragments) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        toolBars.clear();
        fragments.clear();
        fragmentManager = null;
    }

    /**
     * 替换fragment
     *
     * @param position 位置
     * @param fragment 要替换的fragment
     */
    public void replaceFragment(int position, final BaseSingleLodingFragment fragment) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseSingleLodingFragment fragmentRemove = fragments.get(position);
        if (fragmentRemove != null && fragmentRemove.isAdded())
            transaction.remove(fragmentRemove);
        fragments.set(position, fragment);
        // If position is not the visible tab, the new fragment is only stored, and a later
        // selectFragment finds it not added and adds it then. For example, with tab 0 showing,
        // replacing tab 2 only removes the old tab 2 fragment.
        if (position == currentPosition) {
            transaction.add(containerId, fragment);
            fragment.forceLoad();
            toolBars.get(position).updateSelectState(true);
        }
        transaction.commitNowAllowingStateLoss();
        if (position == currentPosition) {
            try {
                fragment.onInitComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void selectFragment(int position) {
        deselectAllToolBars();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentPosition != -1) {
            // Reselecting the current position queues a hide and then a show of the same fragment
            // in one transaction, so it stays visible.
            hideFragment(transaction, currentPosition);
        }
        currentPosition = position;
        BaseSingleLodingFragment fragment = fragments.get(position);
        boolean firstAdd = !fragment.isAdded();
        if (firstAdd) {
            transaction.add(containerId, fragment);
            fragment.forceLoad();
        } else {
            transaction.show(fragment);
        }
        // 先提交并执行，fragment 的视图建好后再回调初始化完成（其中的请求结果要用到这些视图）
        transaction.commitNowAllowingStateLoss();
        if (firstAdd) {
            try {
                fragment.onInitComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The toolbar is highlighted only after the commit and onInitComplete have run.
        toolBars.get(position).updateSelectState(true);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("position == ").append(position);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    private void hideFragment(FragmentTransaction transaction, int position) {
        Fragment fragment = fragments.get(position);
        transaction.hide(fragment);
    }
}
