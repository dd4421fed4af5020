/*
 * Shows a full-screen, bottom-anchored picker that walks down a region hierarchy one level at a
 * time. A row of tabs holds the pick made at each level, and a list shows the areas of the level
 * being viewed. Areas at the one level given by setSelectLevel can be toggled into a multi-pick,
 * while every other level keeps a single pick. setData must run before create, because initPopup
 * reads the last entry of levelLists, and create must run before show, because show uses the
 * adapters. setData keeps Gson deep copies as snapshots: OK turns the current state into the new
 * snapshot, while Close, an outside tap or Back restore the snapshot, with dismissByCode telling
 * onDismiss which case it is in.
 */
package com.pelbelix.service.widget.pop.area;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.widget.pop.area.adapter.AreaMultipleSelectTabAdapter;
import com.pelbelix.service.widget.pop.area.adapter.TownAllMultiplePopWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the outside area and the OK and close buttons that initViews registers; the
 * tab and list taps go through the two listener fields below.
 */
public class AreaMultipleSelectPopupwindow implements View.OnClickListener {
    private Context context;
    private PopupWindow popupWindow;  //弹出框对象
    private AreaSelectListner areaSelectListener; //选择监听
    private DismissListner dismissListener; //关闭监听
    /**
     * 每级菜单代表的哪一级 (默认为0-3级 代表省-乡级)
     * 每级菜单列表中包含当前页面对应的这一级的所有区域
     * 如数据:
     * [0]=[{areaid:0,"name":"中国全部区域","pareaid":"","level":0}]
     * [1]=[{areaid:350000,"name":"福建省"},{areaid:360000,"name":"江西省"}]
     * [2]=[{areaid:350103,"name":"台江区","pareaid":350100},{areaid:350104,"name":"仓山区","pareaid":350100},{areaid:350105,"name":"马尾区","pareaid":350100}...}]
     * [3]=[{areaid:350104001,"name":"湖庄街道","pareaid":350104},{areaid:350104001,"name":"潭头街道","pareaid":350104}...]
     */
    private List<List<TownInfo>> levelLists = new ArrayList<>();
    /**
     * 保存原始levelLists，用于关闭弹窗后的恢复
     */
    private List<List<TownInfo>> savedLevelLists = new ArrayList<>();
    /**
     * 已选择的区域菜单
     * <p>
     * ⚠️ start ----------
     * <p>
     * 在已选中级列表的最后添加一个name为空的集合，
     * 以便后续进行区分，不然就分不出来选中的层级，如果不进行添加的话，selectedLevels数据结构如下
     * [0]=[{areaid:0,"name":"中国全部区域","pareaid":"","level":0}]
     * [1]=[{areaid:350000,"name":"福建省"}]
     * [2]=[{areaid:350500,"name":"泉州市"}]
     * [3]=[{areaid:350581,"name":"南安市"}]
     * [4]=[{areaid:350581001,"name":"码头镇"}]
     * 现在做如下处理
     * [0]=[{areaid:0,"name":"中国全部区域","pareaid":"","level":0}]
     * [1]=[{areaid:350000,"name":"福建省"}]
     * [2]=[{areaid:350500,"name":"泉州市"}]
     * [3]=[{areaid:350581,"name":"南安市"}]
     * [4]=[{areaid:350581001,"name":"码头镇"}]
     * [5]=[{"name":""}]
     * <p>
     * -----------end
     * <p>
     * 这样可以根据'name'是否有值准确判断选中层级
     */
    private List<List<TownInfo>> selectedLevels = new ArrayList<>();
    /**
     * 保存原始selectedLevels，用于关闭弹窗后的恢复
     */
    private List<List<TownInfo>> savedSelectedLevels = new ArrayList<>();
    private View rootView; //popupwindow View
    private RecyclerView listRecyclerView; //列表RecyclerView
    private RecyclerView tabRecyclerView; //tab RecyclerView
    private AreaMultipleSelectTabAdapter tabAdapter; //tab适配器
    private TownAllMultiplePopWindowAdapter townAdapter; //区域列表适配器
    private TextView okView; //选择区域弹出框Button
    private TextView closeView; //选择区域弹出框Button
    /**
     * Passed only to the tab adapter's constructor in initAdapters, so a value set after create
     * has no effect.
     */
    private int defaultTab = 0;
    /**
     * Value of TownInfo.getLevel at which taps add to or remove from a list of picks instead of
     * replacing the pick; null makes every level single-select.
     */
    private Integer multiSelectLevel;
    /**
     * When not null, OK is refused until the deepest named pick has a level of at least this
     * value; it is read only when OK is pressed.
     */
    private Integer minLevel;
    private String minLevelMessage;
    /**
     * 可展示的最大层级
     */
    private int limitLevel = 5;
    /**
     * Always one of the entries of levelLists, not a copy, so changing an item's select flag
     * through it also changes levelLists.
     */
    private List<TownInfo> currentTowns = new ArrayList<>();
    /**
     * Set when the code itself closes the popup, so onDismiss does not restore again.
     */
    private boolean dismissByCode;

    /**
     * Needs an Activity context, since it is cast for the inflater and the window, and a non-empty
     * levelLists.
     */
    private void initPopup(Context context) {
        this.context = context;
        rootView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwinds_area_select2, null);
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A non-null background, together with outside-touchable and focusable, lets touches
        // outside the window and the Back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //自动关闭菜单功能
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        // The deepest loaded level is the one listed first.
        currentTowns = levelLists.get(levelLists.size() - 1);
        initViews();
        initAdapters();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dimming that show applies when it is not anchored.
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
                // The Back key closes the popup without dismissPopup, so its picks are thrown away here.
                if (!dismissByCode) {
                    restoreSaved();
                }
                // Reset here so that the next close started by the system, such as Back, is again
                // treated as a cancel.
                dismissByCode = false;
            }
        });
    }

    private void initAdapters() {
        // The adapter is given the currentTowns list itself, so the list and levelLists stay the
        // same objects until setData is called.
        townAdapter = new TownAllMultiplePopWindowAdapter(context, R.layout.road_recycle_item_area_select, currentTowns);
        townAdapter.setLevel(multiSelectLevel);
        listRecyclerView.setAdapter(townAdapter);
        townAdapter.setOnTownClickListener(townItemClickListener);
        tabAdapter = new AreaMultipleSelectTabAdapter(context, R.layout.road_recycle_item_area_select_tab, selectedLevels, defaultTab);
        // The last tab is the deepest level, which matches currentTowns chosen in initPopup.
        tabAdapter.setSelectedPosition(selectedLevels.size() - 1);//初始化选择的下标
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(tabItemClickListener);
        //滚动至选中项
        scrollToSelected();
    }

    private void initViews() {
        tabRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_tab);
        closeView = (TextView) rootView.findViewById(R.id.tv_close);
        okView = (TextView) rootView.findViewById(R.id.tv_ok);
        listRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        // Tapping the outside area and tapping close both go to dismissPopup and discard the
        // picks; only tv_ok keeps them.
        rootView.findViewById(R.id.ll_outside).setOnClickListener(this);
        closeView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    /**
     * 滚动至选中项
     */
    private void scrollToSelected() {
        // Scrolls to the first item whose select flag is set, and to position 0 when none is set.
        // Example: flags [false, true, true] scroll to 1.
        int selectedItemIndex = 0;
        for (int i = 0; i < currentTowns.size(); i++) {
            if (currentTowns.get(i).isSelect()) {
                selectedItemIndex = i;
                listRecyclerView.scrollToPosition(selectedItemIndex);
                return;
            }
        }
        listRecyclerView.scrollToPosition(selectedItemIndex);
    }

    /**
     * tab item 点击事件
     */
    BaseRecycleViewAdapter_T.OnItemClickListner tabItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        // Shows the tapped level's list. If the user goes back while the last tab is still an
        // empty placeholder, that placeholder is dropped so no empty trailing tab is left.
        @Override
        public void onItemClick(View view, int position, Object o) {
            //进入指定层级
            enterLevel(position);
            //如果未完全选择，当前点击的层级如果没有值，该层级移除
            if (position < selectedLevels.size() - 1 && (selectedLevels.get((selectedLevels.size() - 1)) == null || selectedLevels.get((selectedLevels.size() - 1)).isEmpty() || TextUtils.isEmpty(selectedLevels.get((selectedLevels.size() - 1)).get(0).getName()))){
                // The two lists usually grow together. The placeholder owns a level list only when
                // their sizes match. Example: three tabs [root, 福建省, placeholder] with three level
                // lists, then tapping tab 1 leaves two of each.
                if (levelLists.size() == selectedLevels.size()) {
                    //清空最后那层空数据
                    levelLists.remove(levelLists.size() - 1);
                }
                //清空最后那层空数据
                selectedLevels.remove(selectedLevels.size() - 1);
            }
            tabAdapter.setData(selectedLevels);
        }
    };

    /**
     * area item 点击事件
     */
    TownAllMultiplePopWindowAdapter.OnItemClickListner townItemClickListener = new TownAllMultiplePopWindowAdapter.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, TownInfo town) {
            // With no tabs there is no level to pick into.
            if (selectedLevels.size() < 1) {
                return;
            }
            //计算选择层级和最后选中层级的差
            int diff = selectedLevels.size() - 1 - tabAdapter.getSelectedPosition();
            //清除选择层级后面的数据
            if (diff > 0) {
                int end = selectedLevels.size() - 1 - diff;
                for (int i = selectedLevels.size() - 1; i > end; i--) {
                    // Assumes levelLists has at least as many entries as selectedLevels; both are
                    // trimmed at the same index.
                    levelLists.remove(i);
                    selectedLevels.remove(i);
                }
            }
            //选择的虽然是所有，但是并不是第一级下选择
            if (position == 0 && tabAdapter.getSelectedPosition() != 0 && townAdapter.isHasAllItem() ) {
                //清除非第一级的选择项
                if (selectedLevels.size() != 1) {
                    // Keeps the root tab; only a deeper tab's pick is replaced.
                    selectedLevels.remove((selectedLevels.size() - 1));
                }
                //添加选择选择集合
                List<TownInfo> selectLevel = new ArrayList<>();
                TownInfo info = new TownInfo();
                selectLevel.add(info);
                selectedLevels.add(selectLevel);
                //清除选择区域的选中项
                if (tabAdapter.getSelectedPosition() < levelLists.size()) {
                    List<TownInfo> list = levelLists.get(tabAdapter.getSelectedPosition());
                    for (TownInfo item : list) {
                        item.setSelect(false);
                    }
                }
                currentTowns = levelLists.get(tabAdapter.getSelectedPosition());
                tabAdapter.setData(selectedLevels);
                townAdapter.setData(currentTowns);
                return;
            }
            // Set when a multi-select tap removes an area already picked. In that case no child
            // level is opened.
            boolean deselected = false;
            //更新已选
            if (selectedLevels.size() - 1 != 0 && tabAdapter.getSelectedPosition() <= (selectedLevels.size() - 1)){
                if (AreaMultipleSelectPopupwindow.this.multiSelectLevel != null && town.getLevel() == AreaMultipleSelectPopupwindow.this.multiSelectLevel.intValue()) {//某级多选
                    List<TownInfo> selectLevel = selectedLevels.get(tabAdapter.getSelectedPosition());
                    // Drops a leading entry with a non-positive areaid before toggling, so the
                    // placeholder does not end up next to real picks.
                    if(selectLevel.size()>0 && selectLevel.get(0).getAreaid()<=0){//越级的时候，要删除第一条默认添加的占位数据
                        selectLevel.remove(0);
                    }
                    //是否需要删除
                    boolean needDelete = false;
                    int deleteIndex = 0;
                    // Matches by areaid. Example: picks [A, B], then tapping B gives [A] with
                    // deselected true, and tapping C gives [A, C].
                    for (int j = 0; j < selectLevel.size(); j++) {
                        if(selectLevel.get(j).getAreaid()==town.getAreaid()){
                            needDelete = true;
                            deleteIndex = j;
                            break;
                        }
                    }
                    if(needDelete){//取消之前选中的
                        selectLevel.remove(deleteIndex);
                        deselected = true;
                    }else{//追加当前被选的
                        selectLevel.add(town);
                    }
                    selectedLevels.set(tabAdapter.getSelectedPosition(), selectLevel);
                } else if (selectedLevels.get(selectedLevels.size() - 1).get(0).getAreaid() != town.getAreaid()) {//除某级，其余级别都是单选
                    List<TownInfo> selectLevel = new ArrayList<>();
                    selectLevel.add(town);
                    selectedLevels.set(tabAdapter.getSelectedPosition(), selectLevel);
                }
            }
            //没到顶，就展示下级
            if (!deselected && selectedLevels.size() - 1 < limitLevel) {
                //如果选择的是当前区域的最后一级，则不在进行展示
                if (town.getLevel() < limitLevel) {
                    //添加选择选择集合
                    List<TownInfo> selectLevel = new ArrayList<>();
                    TownInfo info = new TownInfo();
                    selectLevel.add(info);
                    selectedLevels.add(selectLevel);
                    //根据areaId，获取区域列表，并更新
                    List<TownInfo> townInfos = ServiceDataManage.get().getAreaDataUtil().selectWherePAreaid(town.getAreaid());
                    levelLists.add(townInfos);
                    currentTowns = levelLists.get(levelLists.size() - 1);
                    // Moves the tab highlight to the new placeholder so the next tap fills that
                    // level.
                    tabAdapter.setSelectedPosition(selectedLevels.size() - 1);//选中最后那个
                    townAdapter.setHasAllItem(false);
                    townAdapter.setData(currentTowns);
                }
            }
            // Runs on every path that reaches it, so the tabs show whatever the steps above
            // changed.
            tabAdapter.setData(selectedLevels);
        }
    };

    /**
     * 切换到指定展示级别
     */
    private void enterLevel(int level) {
        /**
         * 更新列表展示内容
         *
         * listview 列表展示数据
         */
        currentTowns = levelLists.get(level);
        // The "all" row is turned off before the new list is set, so the level shown does not show
        // it.
        townAdapter.setHasAllItem(false);
        townAdapter.setData(currentTowns);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_outside) {
            dismissPopup(); //隐藏PopupWindow

        } else if (i == R.id.tv_ok) {
            //提交选择的结果
            if (minLevel != null) {//限定最小级别
                // Level of the deepest real choice: the last entry whose first item has a name.
                // With no such entry, OK is blocked.
                int lastlevelIndex = -1;
                for (int k = selectedLevels.size() - 1; k >= 0; k--) {
                    List<TownInfo> level = selectedLevels.get(k);
                    if (level != null && !level.isEmpty() && !TextUtils.isEmpty(level.get(0).getName())) {
                        // Uses the item's own level value, not the tab index.
                        lastlevelIndex = level.get(0).getLevel();
                        break;
                    }
                }

                // With no named pick the index stays -1, which is below any minLevel of 0 or more,
                // so OK is refused.
                if (lastlevelIndex < minLevel) {
                    if (!TextUtils.isEmpty(minLevelMessage)) {
                        ToastUtil.showToast(context,minLevelMessage);
                    } else {
                        // Only the values 0 to 4 have a built-in message; any other value refuses
                        // OK without a toast.
                        if (minLevel == 0) {
                            ToastUtil.showToast(context,"限制最少选择到省级区域");
                        } else if (minLevel == 1) {
                            ToastUtil.showToast(context,"限制最少选择到市级区域");
                        } else if (minLevel == 2) {
                            ToastUtil.showToast(context,"限制最少选择到县级区域");
                        } else if (minLevel == 3) {
                            ToastUtil.showToast(context,"限制最少选择到乡镇级区域");
                        } else if (minLevel == 4) {
                            ToastUtil.showToast(context,"限制最少选择到村级区域");
                        }
                    }

                    return;
                }
            }

            // When no item in the last tab has its select flag set, the trailing tab is dropped,
            // together with its level list when the sizes match, before the lists are handed on.
            boolean isSelectedCurrent = false;
            for (TownInfo item : selectedLevels.get(selectedLevels.size() - 1)) {
                if (item.isSelect()) {
                    //如果当前选择的层级有选中项则不进行处理
                    isSelectedCurrent = true;
                    break;
                }
            }
            if (!isSelectedCurrent) {
                //某级未选，清除到该级
                if (levelLists.size() == selectedLevels.size()) {
                    //清空最后那层空数据
                    levelLists.remove((levelLists.size() - 1));
                }
                //清空最后那层空数据
                selectedLevels.remove((selectedLevels.size() - 1));
            }

            // 回调监听
            if (areaSelectListener != null) {
                // The listener gets the popup's own lists, not copies, so later taps in the popup
                // also change what the caller holds.
                areaSelectListener.onAreaSelect(levelLists, selectedLevels);
            }
            // The confirmed choice becomes the state that a later Close, Back or outside tap
            // restores.
            setData(levelLists, selectedLevels);
            // Closes directly instead of through dismissPopup. The snapshots are not restored and
            // dismissListener is not called.
            dismissByCode = true;
            popupWindow.dismiss(); //隐藏PopupWindow
        } else if (i == R.id.tv_close) {
            dismissPopup(); //隐藏PopupWindow
        }
    }

    public interface AreaSelectListner {
        void onAreaSelect(List<List<TownInfo>> levelLists, List<List<TownInfo>> selectedLevels);
    }

    public interface DismissListner {
        void onDismiss(List<List<TownInfo>> levelLists, List<List<TownInfo>> selectedLevels);
    }

    public static class Builder {
        private AreaMultipleSelectPopupwindow popupWindow;
        private Context context;

        /**
         * Creates a bare popup; no views or adapters exist until create.
         */
        public Builder(Context context) {
            this.context = context;
            this.popupWindow = new AreaMultipleSelectPopupwindow();
        }

        public Builder create() {
            // Reads levelLists, so setData must be called before this.
            popupWindow.initPopup(context);//初始化
            return this;
        }

        public Builder setData(List<List<TownInfo>> levelLists, List<List<TownInfo>> selectedLevels) {
            popupWindow.setData(levelLists, selectedLevels);
            return this;
        }

        public Builder setAreaSelectListener(AreaSelectListner areaSelectListner) {
            popupWindow.setAreaSelectListener(areaSelectListner);
            return this;
        }


        public Builder setDismissListener(DismissListner dismissListener) {
            popupWindow.setDismissListener(dismissListener);
            return this;
        }

        /**
         * limitLevel is read on every tap, but defaultTab only takes effect if this is called
         * before create.
         */
        public Builder setLevelLimits(int limitLevel,int defaultTab) {
            popupWindow.setLevelLimits(limitLevel,defaultTab);
            return this;
        }

        /**
         * Can be called before or after create; the adapter is updated if it already exists.
         */
        public Builder setSelectLevel(Integer selectLevel) {
            popupWindow.setSelectLevel(selectLevel);
            return this;
        }

        /**
         * Only stored; it is checked when OK is pressed.
         */
        public Builder setMinLevel(Integer minLevel) {
            popupWindow.setMinLevel(minLevel);
            return this;
        }

        /**
         * 显示
         *
         * @param isAnchor 为false时设置透明背景并使窗口变暗
         */
        public Builder show(boolean isAnchor) {
            popupWindow.show(isAnchor);
            return this;
        }
    }

    /**
     * Keeps the given lists as the live state and keeps a Gson round-trip copy as the snapshot.
     * Later flag changes and added or removed levels then leave the snapshot alone. The adapters
     * are not refreshed here; show does that.
     */
    public void setData(List<List<TownInfo>> levelLists, List<List<TownInfo>> selectedLevels) {
        this.levelLists = levelLists;
        this.selectedLevels = selectedLevels;
        this.savedLevelLists = GsonUtil.fromNestedJsonArray(GsonUtil.toJson(levelLists), TownInfo.class);
        this.savedSelectedLevels = GsonUtil.fromNestedJsonArray(GsonUtil.toJson(selectedLevels), TownInfo.class);
    }

    public void setLevelLimits(int limitLevel,int defaultTab) {
        this.limitLevel = limitLevel;
        this.defaultTab = defaultTab;
    }

    public void setSelectLevel(Integer selectLevel) {
        this.multiSelectLevel = selectLevel;
        if(townAdapter!=null){
            townAdapter.setLevel(selectLevel);
        }
    }

    private void setMinLevel(Integer minLevel) {
        this.minLevel = minLevel;
    }

    public void setAreaSelectListener(AreaSelectListner areaSelectListener) {
        this.areaSelectListener = areaSelectListener;
    }

    public void setDismissListener(DismissListner dismissListener) {
        this.dismissListener = dismissListener;
    }


    public void show(boolean isAnchor) {
        // Points the adapters at the current lists on every call, which is needed after setData
        // has replaced them.
        currentTowns = levelLists.get(levelLists.size() - 1);
        tabAdapter.setSelectedPosition(selectedLevels.size() - 1);
        townAdapter.setData(currentTowns);
        tabAdapter.setData(selectedLevels);
        CommonUtils.hideKeyboard(context);//关闭键盘
        // Works as a toggle. A second call while the window is showing closes it with the flag
        // set, so no restore happens and dismissListener is not called.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissByCode = true;
            popupWindow.dismiss();//关闭弹窗
        } else {
            if (!isAnchor) {
                // A transparent background takes the place of the one set in initPopup, so outside
                // taps and Back still close the window while the dimming shows.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                popupWindow.setBackgroundDrawable(dw);
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 0.4f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
            popupWindow.update(); //更新
            // Always shown at the bottom of the root view; the isAnchor flag only decides the
            // dimming.
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Does nothing when the window is hidden. Setting the flag before dismiss makes onDismiss skip
     * its own restore, so restoreSaved and dismissListener run once.
     */
    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            dismissByCode = true;
            popupWindow.dismiss();
            restoreSaved();
        }
    }

    /**
     * Copies from the snapshots again instead of taking them over, so the snapshots stay intact
     * for the next cancel. The listener is called before the adapters are refreshed, and the saved
     * lists must not be empty.
     */
    private void restoreSaved() {
        // Close, outside-tap and Back throw away the picks made since setData. The listener then
        // gets the restored lists.
        levelLists = GsonUtil.fromNestedJsonArray(GsonUtil.toJson(savedLevelLists), TownInfo.class);
        selectedLevels = GsonUtil.fromNestedJsonArray(GsonUtil.toJson(savedSelectedLevels), TownInfo.class);
        if (dismissListener != null) {
            dismissListener.onDismiss(levelLists, selectedLevels);
        }
        currentTowns = levelLists.get(levelLists.size() - 1);
        tabAdapter.setSelectedPosition(selectedLevels.size() - 1);
        tabAdapter.setData(selectedLevels);
        townAdapter.setData(currentTowns);
        scrollToSelected();
    }

}
