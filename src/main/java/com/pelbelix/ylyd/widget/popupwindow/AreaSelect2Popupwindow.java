/*
 * Popup for picking an address level by level. selectedTowns holds one chosen TownInfo per level,
 * its last entry often an empty placeholder for the level still being picked, and townGroups holds
 * the candidate list for each level at the same index; currentTowns is the group the list shows.
 * Tapping a tab shows that level's group; tapping a town trims later levels, records the town and
 * loads its children from the database as the next group until maxLevel is reached. setData and
 * setLimits must come before create(), which reads them, and create() before show(); OK drops the
 * placeholder and reports both lists.
 */
package com.pelbelix.ylyd.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.pop.area.adapter.AreaSelectTabAdapter;
import com.pelbelix.service.widget.pop.area.adapter.TownAllPopWindowAdapter;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗 - 地址选择
 * maxLevel 限制展览条最多可以显示到几级地址
 */

public class AreaSelect2Popupwindow implements View.OnClickListener{
    private PopupWindow popupWindow;//弹窗
    private Context context;//上下文参数
    private View contentView;//弹窗界面

    /**
     * Group i holds the towns offered for level i and is kept parallel to selectedTowns.
     */
    private List<List<TownInfo>> townGroups = new ArrayList<>();//地址分组列表
    /**
     * Entry i is the town chosen at level i; an empty TownInfo at the end marks a level not yet
     * chosen.
     */
    private List<TownInfo> selectedTowns = new ArrayList<>();
    private List<TownInfo> currentTowns = new ArrayList<>();

    private RecyclerView areaRecycler;//列表
    private TownAllPopWindowAdapter townAdapter;
    private RecyclerView tabRecycler;//展览条
    private AreaSelectTabAdapter tabAdapter;
    private TextView closeView;//关闭
    private TextView okView;//提交选择
    /**
     * Used by initPopup to decide whether to open one more level, and passed to the tab adapter.
     */
    private int selectedTab = 0;//数据可选到几级地址
    /**
     * Caps selectedTowns at maxLevel + 1 entries.
     */
    private int maxLevel = 5;//展览条最多显示几级地址

    //地址选择监听器
    private AreaSelectListner listener;

    /**
     * The caller's lists are stored, not copied, so every add and remove below edits them in
     * place, even when the popup is closed without OK.
     */
    public void setData(List<List<TownInfo>> townGroups, List<TownInfo> townInfos){
        this.townGroups = townGroups;
        this.selectedTowns = townInfos;
    }

    public void setLimits(int maxLevel, int selectedTab){
        this.maxLevel = maxLevel;
        this.selectedTab = selectedTab;
    }

    //tab条点击事件
    BaseRecycleViewAdapter_T.OnItemClickListner tabClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner(){
        // Shows the group of the tapped tab without changing any selection.
        @Override
        public void onItemClick(View view, int position, Object item) {
            //刷新列表
            onTabSelected(position);
        }
    };

    //点击事件
    TownAllPopWindowAdapter.OnItemClickListner townClickListener = new TownAllPopWindowAdapter.OnItemClickListner() {
        @Override
        public void onItemClick(View v, int position, TownInfo townInfo) {
            int townSize = selectedTowns.size();
            // Nothing happens while no level exists.
            if (townSize < 1) return;
            //判断点击的是tab上的哪个item,然后回退到指定的地方
            int diff = selectedTowns.size() - 1 - tabAdapter.getSelectedPosition();
            if (diff > 0) {
                int lastIndex = selectedTowns.size() - 1 - diff;
                for (int indext = selectedTowns.size() - 1; indext > lastIndex; indext--) {
                    townGroups.remove(indext);
                    selectedTowns.remove(indext);
                }
            }

            //如果点击的是全部,截取到指定的位置
            if (position == 0 && tabAdapter.getSelectedPosition() != 0 && townAdapter.isHasAllItem()) {
                // Position 0 is the "all" entry when the adapter shows one, and this path is
                // skipped on the first tab. Unless it is the only entry, the last selected town is
                // swapped for an empty placeholder; every town in the group is then unselected and
                // the method returns without loading children.
                if (selectedTowns.size() != 1) {
                    selectedTowns.remove(selectedTowns.size() - 1);
                }
                selectedTowns.add(new TownInfo());
                for (TownInfo one : townGroups.get(tabAdapter.getSelectedPosition())) {
                    one.setSelect(false);
                }
                currentTowns = townGroups.get(tabAdapter.getSelectedPosition());
                tabAdapter.setData(selectedTowns);
                townAdapter.setData(currentTowns);
                return;
            }
            //当点击和已有选中区域不同的item的时候，修改已有的选中item
            if (selectedTowns.size() - 1 != 0) {
                // With more than one level, the tapped town replaces the entry at the selected tab
                // unless its areaid equals that of the last entry, compared with ==.
                if (tabAdapter.getSelectedPosition() <= selectedTowns.size() - 1) {
                    if (selectedTowns.get(selectedTowns.size() - 1).getAreaid() ==
                            townInfo.getAreaid()) {

                    } else {
                        selectedTowns.set(tabAdapter.getSelectedPosition(), townInfo);
                    }
                }
            }
            //添加数据，selectedTowns 中的最后一个元素没有选中区域
            if (selectedTowns.size() - 1 >= maxLevel) {

            } else {
                // Below the limit, a placeholder plus the children of the tapped town, queried
                // with its areaid as parent, open the next level, whose tab is selected. For
                // example with maxLevel 2, [a, empty] and a tap on b give [a, b, empty]; a tap on
                // c then gives [a, b, c] and stops.
                selectedTowns.add(new TownInfo());
                //加载下一级地址数据
                townGroups.add(DatabaseManage.getInstance().getAreaDataUtil()
                        .selectWherePAreaid(townInfo.getAreaid()));
                currentTowns = townGroups.get(townGroups.size() - 1);
                tabAdapter.setSelectedPosition(selectedTowns.size() - 1);
                townAdapter.setHasAllItem(true);
                townAdapter.setData(currentTowns);
            }
            // Refreshed on every path that does not return early, including when the limit was
            // hit.
            tabAdapter.setData(selectedTowns);
        }
    };


    public static class Builder{
        private AreaSelect2Popupwindow popup;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            this.popup = new AreaSelect2Popupwindow();
        }

        /**
         * initPopup reads selectedTowns, maxLevel and selectedTab, so setData and setLimits must
         * be called before this.
         */
        public Builder create(){
            popup.initPopup(context);
            return this;
        }


        public Builder setData(List<List<TownInfo>> townGroups, List<TownInfo> townInfos){
            popup.setData(townGroups, townInfos);
            return this;
        }

        public Builder setListener(AreaSelectListner listener){
            popup.setAreaSelectListener(listener);
            return this;
        }

        public Builder setLimits(int maxLevel, int selectedTab){
            popup.setLimits(maxLevel, selectedTab);
            return this;
        }

        /**
         * Needs create() first, since show uses the popup built there.
         */
        public Builder show(boolean isCanCancel){
            popup.show(isCanCancel);
            return this;
        }
    }

    /**
     * 初始化弹窗
     */
    private void initPopup(Context context){
        this.context = context;
       //设置布局
        Activity activity = ((Activity) context);
        contentView = activity.getLayoutInflater().inflate(R.layout.popupwinds_area_select2, null);
        //设置弹窗
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // 进入和退出的动画效果
        popupWindow.setAnimationStyle(R.style.popupwindow);

        //初始化currentTowns
        if(selectedTowns.size()-1 < maxLevel && selectedTowns.size()-1 <= selectedTab){
            // Opens one more level when both limits allow: with two selected towns, maxLevel 5 and
            // selectedTab 3, 1 < 5 and 1 <= 3, so the last town's children become a new group and
            // a placeholder is appended. selectedTowns must not be empty here.
            townGroups.add(DatabaseManage.getInstance()
                    .getAreaDataUtil()
                    .selectWherePAreaid(
                            selectedTowns.get(selectedTowns.size()-1).getAreaid()));
            selectedTowns.add(new TownInfo());
        }
        // townGroups must hold at least one group here, or get fails.
        currentTowns = townGroups.get(townGroups.size()-1);

        //绑定控件
        bindViews();
        // Views are bound before the adapters, which attach to the recyclers found there.
        setupAdapters();

        //窗口关闭时修改背景色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets alpha to 1.0 on every dismissal, whether or not show() dimmed the window.
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 监听事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Outside and close only dismiss, though taps may already have edited the lists.
        switch (view.getId()) {
            case R.id.ll_outside:
                popupWindow.dismiss();
                break;
            case R.id.tv_close:
                popupWindow.dismiss();
                break;
            case R.id.tv_ok:
                //如果添加数据，离开弹窗的时候删除最后一个为空的对象
                if (listener != null) {
                    // The trailing placeholder has an empty name; it is dropped, with its group
                    // when both lists are the same length, so the listener gets only chosen
                    // levels. This trimming happens only when a listener is set.
                    if(TextUtils.isEmpty(selectedTowns.get(selectedTowns.size()-1).getName())){
                        if(townGroups.size() == selectedTowns.size()){
                            townGroups.remove(townGroups.size()-1);
                        }
                        selectedTowns.remove(selectedTowns.size()-1);
                    }
                    // Both lists are the same objects given to setData.
                    listener.onAreaSelected(townGroups, selectedTowns);
                }
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 显示弹窗
     * @param isCanCancel
     */
    public void show(boolean isCanCancel) {
        CommonUtils.hideSoftKeyWord(context);
        //关闭弹窗
        if(popupWindow != null && popupWindow.isShowing()){
            // A call while showing closes the popup instead.
            popupWindow.dismiss();
            return;
        }
        //修改背景色
        if (!isCanCancel) {
            // Only a non-cancelable show dims the window to 0.4 and sets a transparent background;
            // otherwise the BitmapDrawable from initPopup stays.
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(dw);
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.4f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
        //展现弹窗
        popupWindow.update();
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 绑定控件
     */
    private void bindViews(){
        //绑定控件
        tabRecycler = contentView.findViewById(R.id.rv_tab);
        closeView = contentView.findViewById(R.id.tv_close);
        okView = contentView.findViewById(R.id.tv_ok);
        areaRecycler = contentView.findViewById(R.id.rv_list);

        //监听器
        contentView.findViewById(R.id.ll_outside).setOnClickListener(this);
        closeView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    /**
     * 安装列表适配器
     */
    private void setupAdapters(){
        // Starts on currentTowns from initPopup; taps later replace it through setData.
        townAdapter = new TownAllPopWindowAdapter(context, R.layout.road_recycle_item_area_select, currentTowns);
        areaRecycler.setAdapter(townAdapter);
        townAdapter.setOnTownClickListener(townClickListener);

        // The tab adapter gets selectedTowns itself, and its selected position decides which level
        // a town tap edits.
        tabAdapter = new AreaSelectTabAdapter(context, R.layout.road_recycle_item_area_select_tab,
                selectedTowns, selectedTab);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(tabClickListener);
    }


    /**
     * tab点击监听
     * @param position
     */
    private void onTabSelected(int position){
        //刷新数据
        // Points the list the town adapter displays at the group for the chosen tab.
        currentTowns = townGroups.get(position);
        // The "all" entry is enabled on every tab, though the town handler skips the all path on
        // the first tab.
        townAdapter.setHasAllItem(true);
        townAdapter.setData(currentTowns);
    }

    /**
     * 设置地址选择监听
     * @param listener
     */
    public void setAreaSelectListener(AreaSelectListner listener) {
        this.listener = listener;
    }

    /**
     * 地址选择事件监听
     */
    public interface AreaSelectListner {
        /**
         * Called from OK after the trailing placeholder has been removed.
         */
        void onAreaSelected(List<List<TownInfo>> townGroups, List<TownInfo> townInfos);
    }
}
