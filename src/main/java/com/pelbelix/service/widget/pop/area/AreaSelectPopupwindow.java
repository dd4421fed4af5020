/*
 * Shows a popup at the bottom of the screen for picking an area level by level, with a row of
 * tabs, one per level picked so far, and a list of the towns for the tab in view. levelLists and
 * selectedTowns are parallel: index i holds the sibling towns and the pick for level i, and a
 * trailing TownInfo with an empty name stands for a level not yet chosen. Clicking a town trims
 * deeper levels, records the pick and loads the town's children from the local area table. OK
 * checks the minimum level, strips the empty entry and reports through AreaSelectListner, while
 * cancel, an outside tap, close or Back swaps in the copies taken by setData and reports through
 * DismissListner. The Builder needs setData and setMaxLevelAndTab before build(), because
 * setupPopup reads the last level list and initialTab at that point.
 */
package com.pelbelix.service.widget.pop.area;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelbelix.service.widget.pop.area.adapter.AreaSelectTabAdapter;
import com.pelbelix.service.widget.pop.area.adapter.TownAllPopWindowAdapter;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectPopupwindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private TextView closeButton;
    private RecyclerView tabView;
    private RecyclerView listView;
    private TownAllPopWindowAdapter townAdapter;
    private AreaSelectTabAdapter tabAdapter;
    private AreaSelectPopupwindow.DismissListner dismissListener;
    private AreaSelectPopupwindow.AreaSelectListner selectListener;
    /**
     * Sibling towns per level, top level first; kept by reference from setData, so clicks edit the
     * caller's lists in place.
     */
    private List<List<TownInfo>> levelLists = new ArrayList<>();
    /**
     * Deep copies taken in setData and renewed on each cancel; cancel swaps them back in.
     */
    private List<List<TownInfo>> backupLevels = new ArrayList<>();
    /**
     * Set when the code itself closes the popup, so onDismiss does not restore again.
     */
    private boolean dismissByCode;
    /**
     * Pick per level, parallel to levelLists; the last entry may be an empty-named placeholder for
     * the next level.
     */
    private List<TownInfo> selectedTowns = new ArrayList<>();
    private List<TownInfo> backupSelected = new ArrayList<>();
    /**
     * The level list on screen, set only from an entry of levelLists.
     */
    private List<TownInfo> currentLevelTowns = new ArrayList<>();
    /**
     * Passed to the tab adapter when it is created.
     */
    private int initialTab = 0;
    /**
     * No child level is added once the last tab index or the clicked town's level reaches this
     * value.
     */
    private int maxLevel = 5;
    /**
     * Shown instead of the built-in text when OK is refused.
     */
    private String limitMessage;
    /**
     * Null turns off the level check on OK.
     */
    private Integer minLevel;
    private TextView okButton;

    /**
     * Shows the tapped level. When leaving a trailing placeholder for an earlier tab, the
     * placeholder is dropped so the tabs end at a real pick.
     */
    BaseRecycleViewAdapter_T.OnItemClickListner tabClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, Object item) {
            AreaSelectPopupwindow.this.showLevel(position);
            if (position < AreaSelectPopupwindow.this.selectedTowns.size() - 1 && TextUtils.isEmpty(AreaSelectPopupwindow.this.selectedTowns.get(AreaSelectPopupwindow.this.selectedTowns.size() - 1).getName())) {
                // The level list is removed only when both lists have equal length, so a
                // placeholder with no level list of its own does not cost a real one.
                if (AreaSelectPopupwindow.this.levelLists.size() == AreaSelectPopupwindow.this.selectedTowns.size()) {
                    AreaSelectPopupwindow.this.levelLists.remove(AreaSelectPopupwindow.this.levelLists.size() - 1);
                }

                AreaSelectPopupwindow.this.selectedTowns.remove(AreaSelectPopupwindow.this.selectedTowns.size() - 1);
            }

            AreaSelectPopupwindow.this.tabAdapter.setData(AreaSelectPopupwindow.this.selectedTowns);
        }
    };

    TownAllPopWindowAdapter.OnItemClickListner townClickListener = new TownAllPopWindowAdapter.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, TownInfo town) {
            // Ignored when there are no picks, which also keeps the size-1 indexes below valid.
            if (AreaSelectPopupwindow.this.selectedTowns.size() < 1) {
                return;
            }
            // 当前选中的标签之后的级别都丢弃
            int surplus = AreaSelectPopupwindow.this.selectedTowns.size() - 1 - AreaSelectPopupwindow.this.tabAdapter.getSelectedPosition();
            if (surplus > 0) {
                int i = AreaSelectPopupwindow.this.selectedTowns.size() - 1;

                for (int index = AreaSelectPopupwindow.this.selectedTowns.size() - 1 - surplus; i > index; --i) {
                    AreaSelectPopupwindow.this.levelLists.remove(i);
                    AreaSelectPopupwindow.this.selectedTowns.remove(i);
                }
            }

            // Taken for every click except position 0 when the list shows an "all" item on a tab
            // other than the first.
            if (position != 0 || AreaSelectPopupwindow.this.tabAdapter.getSelectedPosition() == 0 || !AreaSelectPopupwindow.this.townAdapter.isHasAllItem()) {
                // The pick at the selected tab is replaced only when more than one pick exists and
                // the clicked town's int id differs from the last pick; with a single pick the top
                // level stays as it is.
                if (AreaSelectPopupwindow.this.selectedTowns.size() - 1 != 0 && AreaSelectPopupwindow.this.tabAdapter.getSelectedPosition() <= AreaSelectPopupwindow.this.selectedTowns.size() - 1 && AreaSelectPopupwindow.this.selectedTowns.get(AreaSelectPopupwindow.this.selectedTowns.size() - 1).getAreaid() != town.getAreaid()) {
                    AreaSelectPopupwindow.this.selectedTowns.set(AreaSelectPopupwindow.this.tabAdapter.getSelectedPosition(), town);
                }

                // Drills down while the last tab index and the clicked town's level are both below
                // maxLevel: a placeholder tab is added, the town's children by parent id become
                // the new level, and that tab is selected. Example: with maxLevel 3, picks [A, B]
                // and a level-1 town clicked, tab index 1 and level 1 are both below 3, so a third
                // tab opens.
                if (AreaSelectPopupwindow.this.selectedTowns.size() - 1 < AreaSelectPopupwindow.this.maxLevel && town.getLevel() < AreaSelectPopupwindow.this.maxLevel) {
                    AreaSelectPopupwindow.this.selectedTowns.add(new TownInfo());
                    AreaSelectPopupwindow.this.levelLists.add(ServiceDataManage.get().getAreaDataUtil().selectWherePAreaid(town.getAreaid()));
                    AreaSelectPopupwindow.this.currentLevelTowns = AreaSelectPopupwindow.this.levelLists.get(AreaSelectPopupwindow.this.levelLists.size() - 1);
                    AreaSelectPopupwindow.this.tabAdapter.setSelectedPosition(AreaSelectPopupwindow.this.selectedTowns.size() - 1);
                    // Child lists are shown without the "all" item.
                    AreaSelectPopupwindow.this.townAdapter.setHasAllItem(false);
                    AreaSelectPopupwindow.this.townAdapter.setData(AreaSelectPopupwindow.this.currentLevelTowns);
                }

                AreaSelectPopupwindow.this.tabAdapter.setData(AreaSelectPopupwindow.this.selectedTowns);
            } else {
                // 选中“全部”项
                if (AreaSelectPopupwindow.this.selectedTowns.size() != 1) {
                    AreaSelectPopupwindow.this.selectedTowns.remove(AreaSelectPopupwindow.this.selectedTowns.size() - 1);
                }

                AreaSelectPopupwindow.this.selectedTowns.add(new TownInfo());
                if (AreaSelectPopupwindow.this.tabAdapter.getSelectedPosition() < AreaSelectPopupwindow.this.levelLists.size()) {
                    for (TownInfo t : AreaSelectPopupwindow.this.levelLists.get(AreaSelectPopupwindow.this.tabAdapter.getSelectedPosition())) {
                        t.setSelect(false);
                    }
                }

                AreaSelectPopupwindow.this.currentLevelTowns = AreaSelectPopupwindow.this.levelLists.get(AreaSelectPopupwindow.this.tabAdapter.getSelectedPosition());
                AreaSelectPopupwindow.this.tabAdapter.setData(AreaSelectPopupwindow.this.selectedTowns);
                AreaSelectPopupwindow.this.townAdapter.setData(AreaSelectPopupwindow.this.currentLevelTowns);
            }
        }
    };

    /**
     * currentLevelTowns is read from a non-empty levelLists before the adapters are created around
     * it. The background drawable, outside touch and focus let taps outside the popup and the Back
     * key close it, and those closes reach the dismiss listener below.
     */
    private void setupPopup(Context context) {
        this.context = context;
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        this.contentView = inflater.inflate(R.layout.popupwinds_area_select2, null);
        this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setAnimationStyle(R.style.popupwindow);
        this.currentLevelTowns = this.levelLists.get(this.levelLists.size() - 1);
        this.bindViews();
        this.setupAdapters();
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied in show.
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1.0F;
                ((Activity) context).getWindow().setAttributes(lp);
                // The Back key closes the popup without cancel, so its picks are thrown away here.
                if (!dismissByCode) {
                    restoreBackups();
                }
                // Cleared after each dismiss so that the next close by the user restores again.
                dismissByCode = false;
            }
        });
    }

    /**
     * The tab adapter starts on the last pick, and the list scrolls to that level's selected town.
     */
    private void setupAdapters() {
        this.townAdapter = new TownAllPopWindowAdapter(this.context, R.layout.road_recycle_item_area_select, this.currentLevelTowns);
        this.listView.setAdapter(this.townAdapter);
        this.townAdapter.setOnTownClickListener(this.townClickListener);
        this.tabAdapter = new AreaSelectTabAdapter(this.context, R.layout.road_recycle_item_area_select_tab, this.selectedTowns, this.initialTab);
        this.tabAdapter.setSelectedPosition(this.selectedTowns.size() - 1);
        this.tabView.setAdapter(this.tabAdapter);
        this.tabAdapter.setOnItemClickListener(this.tabClickListener);
        this.scrollToSelected();
    }

    private void bindViews() {
        this.tabView = (RecyclerView) this.contentView.findViewById(R.id.rv_tab);
        this.closeButton = (TextView) this.contentView.findViewById(R.id.tv_close);
        this.okButton = (TextView) this.contentView.findViewById(R.id.tv_ok);
        this.listView = (RecyclerView) this.contentView.findViewById(R.id.rv_list);
        this.contentView.findViewById(R.id.ll_outside).setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
    }

    /**
     * Scrolls to the first town flagged selected, or to the top when none is.
     */
    private void scrollToSelected() {
        int selectIndex = 0;

        for (int i = 0; i < this.currentLevelTowns.size(); ++i) {
            TownInfo t = this.currentLevelTowns.get(i);
            if (t.isSelect()) {
                selectIndex = i;
                break;
            }
        }

        this.listView.scrollToPosition(selectIndex);
    }

    /**
     * Only swaps the list shown and hides the "all" item; picks are left unchanged.
     */
    private void showLevel(final int index) {
        this.currentLevelTowns = this.levelLists.get(index);
        this.townAdapter.setHasAllItem(false);
        this.townAdapter.setData(this.currentLevelTowns);
    }

    /**
     * Does nothing while hidden. The flag is set before dismiss so the dismiss callback skips its
     * own restore, and the restore runs here once.
     */
    public void cancel() {
        if (this.popupWindow.isShowing()) {
            this.dismissByCode = true;
            this.popupWindow.dismiss();
            this.restoreBackups();
        }

    }

    /**
     * Swaps the copies in as the live lists, then copies them again with GsonUtil, so later clicks
     * cannot change the next backup. The dismiss listener gets the restored lists, and the views
     * go back to the last level; levelLists must not be empty.
     */
    private void restoreBackups() {
        this.levelLists = this.backupLevels;
        this.selectedTowns = this.backupSelected;
        this.backupLevels = GsonUtil.fromNestedJsonArray(GsonUtil.toJson(this.levelLists), TownInfo.class);
        this.backupSelected = GsonUtil.fromJsonArray(GsonUtil.toJson(this.selectedTowns), TownInfo.class);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this.levelLists, this.selectedTowns);
        }

        this.currentLevelTowns = this.levelLists.get(this.levelLists.size() - 1);
        this.tabAdapter.setSelectedPosition(this.selectedTowns.size() - 1);
        this.tabAdapter.setData(this.selectedTowns);
        this.townAdapter.setData(this.currentLevelTowns);
        this.scrollToSelected();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The outside area and the close button both cancel.
        if (id == R.id.ll_outside) {
            this.cancel();
        } else if (id == R.id.tv_ok) {
            // The level checked is that of the last real pick, which is the one before the last
            // entry when that entry is a placeholder. Example: picks [L0, L1, placeholder] with
            // minLevel 2 give level 1, which is below 2, so a toast is shown and the popup stays
            // open.
            if (this.minLevel != null) {
                int selectedLevel = this.selectedTowns.get(this.selectedTowns.size() - 1).getLevel();
                if (TextUtils.isEmpty(this.selectedTowns.get(this.selectedTowns.size() - 1).getName())) {
                    selectedLevel = this.selectedTowns.get(this.selectedTowns.size() - 2).getLevel();
                }

                if (selectedLevel < this.minLevel) {
                    // A message from setLimitMessage takes priority; otherwise minLevel 0 to 4
                    // selects a built-in text, and any other value blocks OK with no toast.
                    if (!TextUtils.isEmpty(this.limitMessage)) {
                        ToastUtil.showStyledToast(this.context, this.limitMessage);
                    } else if (this.minLevel == 0) {
                        ToastUtil.showStyledToast(this.context, "限制最少选择到省级区域");
                    } else if (this.minLevel == 1) {
                        ToastUtil.showStyledToast(this.context, "限制最少选择到市级区域");
                    } else if (this.minLevel == 2) {
                        ToastUtil.showStyledToast(this.context, "限制最少选择到县级区域");
                    } else if (this.minLevel == 3) {
                        ToastUtil.showStyledToast(this.context, "限制最少选择到乡镇级区域");
                    } else if (this.minLevel == 4) {
                        ToastUtil.showStyledToast(this.context, "限制最少选择到村级区域");
                    }

                    return;
                }
            }

            // The placeholder is dropped before reporting, so listeners get only real picks; its
            // level list is dropped too when both lists have equal length.
            if (TextUtils.isEmpty(this.selectedTowns.get(this.selectedTowns.size() - 1).getName())) {
                if (this.levelLists.size() == this.selectedTowns.size()) {
                    this.levelLists.remove(this.levelLists.size() - 1);
                }

                this.selectedTowns.remove(this.selectedTowns.size() - 1);
            }

            if (this.selectListener != null) {
                this.selectListener.onSelect(this.levelLists, this.selectedTowns);
            }

            // Closing by code skips the restore, so the confirmed lists stay. The backups are not
            // renewed here, but AreaSelectPopUtil.open calls setData before each show, which
            // renews them.
            this.dismissByCode = true;
            this.popupWindow.dismiss();
        } else if (id == R.id.tv_close) {
            this.cancel();
        }

    }

    /**
     * Keeps the given lists by reference and takes copies with GsonUtil as the state that cancel
     * returns to.
     */
    public void setData(List<List<TownInfo>> levelLists, List<TownInfo> selectedTowns) {
        this.levelLists = levelLists;
        this.selectedTowns = selectedTowns;
        this.backupLevels = GsonUtil.fromNestedJsonArray(GsonUtil.toJson(levelLists), TownInfo.class);
        this.backupSelected = GsonUtil.fromJsonArray(GsonUtil.toJson(selectedTowns), TownInfo.class);
    }

    /**
     * initialTab is read only when build() creates the tab adapter, while maxLevel is read on each
     * town click.
     */
    public void setMaxLevelAndTab(int maxLevel, int initialTab) {
        this.maxLevel = maxLevel;
        this.initialTab = initialTab;
    }

    /**
     * Resets the views to the last level, then toggles. If already showing, it closes by code
     * without restoring. Otherwise, unless noDim is set, it gives the popup a transparent
     * background and dims the activity window to 40% alpha, then shows the popup at Gravity.BOTTOM
     * (80).
     */
    public void show(boolean noDim) {
        this.currentLevelTowns = this.levelLists.get(this.levelLists.size() - 1);
        this.tabAdapter.setSelectedPosition(this.selectedTowns.size() - 1);
        this.townAdapter.setData(this.currentLevelTowns);
        this.tabAdapter.setData(this.selectedTowns);
        CommonUtils.hideKeyboard(this.context);
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.dismissByCode = true;
            this.popupWindow.dismiss();
        } else {
            if (!noDim) {
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                this.popupWindow.setBackgroundDrawable(dw);
                WindowManager.LayoutParams lp = ((Activity) this.context).getWindow().getAttributes();
                lp.alpha = 0.4F;
                ((Activity) this.context).getWindow().setAttributes(lp);
            }

            this.popupWindow.update();
            this.popupWindow.showAtLocation(this.contentView, 80, 0, 0);
        }

    }

    /**
     * Private, so only the Builder sets it.
     */
    private void setMinLevel(Integer minLevel) {
        this.minLevel = minLevel;
    }

    public void setSelectListener(AreaSelectPopupwindow.AreaSelectListner selectListener) {
        this.selectListener = selectListener;
    }

    public void setDismissListener(AreaSelectPopupwindow.DismissListner dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setLimitMessage(String limitMessage) {
        this.limitMessage = limitMessage;
    }

    /**
     * Creating the Builder creates the popup; build() wires the views and must come after setData
     * and setMaxLevelAndTab.
     */
    public static class Builder {
        private AreaSelectPopupwindow popup;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            this.popup = new AreaSelectPopupwindow();
        }

        public AreaSelectPopupwindow.Builder build() {
            this.popup.setupPopup(this.context);
            return this;
        }

        public AreaSelectPopupwindow.Builder setData(List<List<TownInfo>> levelLists, List<TownInfo> selectedTowns) {
            this.popup.setData(levelLists, selectedTowns);
            return this;
        }

        public AreaSelectPopupwindow.Builder setSelectListener(AreaSelectPopupwindow.AreaSelectListner selectListener) {
            this.popup.setSelectListener(selectListener);
            return this;
        }

        public AreaSelectPopupwindow.Builder setDismissListener(AreaSelectPopupwindow.DismissListner dismissListener) {
            this.popup.setDismissListener(dismissListener);
            return this;
        }

        public AreaSelectPopupwindow.Builder setMaxLevelAndTab(int maxLevel, int initialTab) {
            this.popup.setMaxLevelAndTab(maxLevel, initialTab);
            return this;
        }

        public AreaSelectPopupwindow.Builder setMinLevel(Integer minLevel) {
            this.popup.setMinLevel(minLevel);
            return this;
        }

        public AreaSelectPopupwindow.Builder setLimitMessage(String limitMessage) {
            this.popup.setLimitMessage(limitMessage);
            return this;
        }

        // 显示（或在已显示时关闭）弹窗
        public AreaSelectPopupwindow.Builder setNoDim(boolean noDim) {
            this.popup.show(noDim);
            return this;
        }
    }

    /**
     * Called once OK passes the level check, with the placeholder already removed.
     */
    public interface AreaSelectListner {
        void onSelect(List<List<TownInfo>> levelLists, List<TownInfo> selectedTowns);
    }

    /**
     * Called with the restored lists after cancel, an outside tap, close or Back.
     */
    public interface DismissListner {
        void onDismiss(List<List<TownInfo>> levelLists, List<TownInfo> selectedTowns);
    }
}
