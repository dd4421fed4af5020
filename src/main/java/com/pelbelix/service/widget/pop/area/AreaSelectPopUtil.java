/*
 * Prepares and holds the data behind a level-by-level area picker. show() resolves an area id to a
 * TownInfo from the local area table, filling that table from the network first when it is empty,
 * and rebuildLevels() turns that town into one sibling list per level plus the picked town of each
 * level. open() hands both lists to an AreaSelectPopupwindow that is built once; if nothing is
 * loaded yet, it marks the open as pending so notifyReady() can run it on the UI thread after
 * loading. The popup reports back through the two inner listeners, which replace townLevels,
 * selectedTowns and currentTown, and callers read the result through the getters and name-joining
 * helpers. The context must be an Activity, because it is cast for runOnUiThread.
 */
package com.pelbelix.service.widget.pop.area;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectPopUtil {
    private int maxLevel;
    /**
     * Number of leading levels that rebuildLevels cuts down to their selected town; it is also
     * passed to the popup together with maxLevel.
     */
    private int initialTab;
    private Context context;
    private long areaId;
    private int level;
    /**
     * Deepest picked area; after loadCurrentTown it is not null, being either a row from local
     * data or a placeholder.
     */
    protected TownInfo currentTown;
    private InitListener listener;
    private boolean notified = false; // 防止重复通知
    protected List<TownInfo> selectedTowns;
    protected AreaSelectPopupwindow.Builder popupBuilder;
    /**
     * One list per level from the top down; index i holds the siblings offered for level i,
     * parallel to selectedTowns.
     */
    protected List<List<TownInfo>> townLevels = new ArrayList<>();
    protected AreaSelectPopupwindow.AreaSelectListner areaSelectListener;
    /**
     * Set by notifyReady once levels are built; together with pendingOpen it lets an open() that
     * came too early be replayed.
     */
    private boolean dataReady = false;
    private boolean pendingOpen = false;
    private boolean noDim = false;
    /**
     * Passed to the popup, which refuses OK when the picked level is below it; null means no
     * minimum.
     */
    private Integer minLevel;
    /**
     * Tag for the district request; when empty, the class's simple name is used instead.
     */
    private String districtTag;
    /**
     * Receives the popup's confirmed result; the caller's listener is told only when at least one
     * town is picked, and currentTown becomes the deepest one.
     */
    protected AreaSelectPopupwindow.AreaSelectListner internalSelectListener = new AreaSelectPopupwindow.AreaSelectListner() {
        @Override
        public void onSelect(List<List<TownInfo>> levelLists, List<TownInfo> selectedTowns) {
            AreaSelectPopUtil.this.townLevels = levelLists;
            AreaSelectPopUtil.this.selectedTowns = selectedTowns;
            if (!selectedTowns.isEmpty()) {
                AreaSelectPopUtil.this.currentTown = selectedTowns.get(selectedTowns.size() - 1);
                if (AreaSelectPopUtil.this.areaSelectListener != null) {
                    AreaSelectPopUtil.this.areaSelectListener.onSelect(levelLists, selectedTowns);
                }
            }

        }
    };
    /**
     * Receives the lists restored on cancel and stores them like a confirmed pick, but does not
     * tell the caller.
     */
    protected AreaSelectPopupwindow.DismissListner internalDismissListener = new AreaSelectPopupwindow.DismissListner() {
        @Override
        public void onDismiss(List<List<TownInfo>> levelLists, List<TownInfo> selectedTowns) {
            AreaSelectPopUtil.this.townLevels = levelLists;
            AreaSelectPopUtil.this.selectedTowns = selectedTowns;
            if (!selectedTowns.isEmpty()) {
                AreaSelectPopUtil.this.currentTown = selectedTowns.get(selectedTowns.size() - 1);
            }

        }
    };

    public AreaSelectPopUtil(Context context) {
        this.selectedTowns = new ArrayList<>();
        this.context = context;
    }

    /**
     * Walks from currentTown up through its parents, prepending at each step the towns that share
     * the parent (the matching one flagged selected) and the town itself. Example: a level-2 town
     * whose parent is level 1, under a level-0 root with parent id 0, starts at builtLevel 2 and
     * yields three levels; at level 0 the root's siblings come from parent id 0. Steps with no
     * usable child add a list holding child alone, which the null filter below removes.
     */
    private void rebuildLevels() {
        TownInfo child = this.currentTown;
        int builtLevel = this.level;
        // The start level is taken as the parent's level plus one when the parent is found, so it
        // follows local data rather than the level given to show().
        if (child.getPAreaid() != 0) {
            TownInfo parent = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaid(child.getPAreaid());
            if (parent != null) {
                builtLevel = parent.getLevel() + 1;
            }
        }

        // 从当前区域逐级向上收集每一级的同级列表
        for (; builtLevel >= 0; --builtLevel) {
            if (child != null && (child.getPAreaid() != 0 || builtLevel == 0)) {
                List<TownInfo> towns = ServiceDataManage.get().getAreaDataUtil().selectWherePAreaid(child.getPAreaid());
                for (TownInfo town : towns) {
                    // Matching uses the string id when the town has one, since ids of ten or more
                    // digits are kept only as strings; otherwise the int id decides.
                    if (!TextUtils.isEmpty(town.getAreaidStr())) {
                        if (town.getAreaidStr().equals(child.getAreaidStr())) {
                            town.setSelect(true);
                        } else {
                            town.setSelect(false);
                        }
                    } else if (town.getAreaid() == child.getAreaid()) {
                        town.setSelect(true);
                    } else {
                        town.setSelect(false);
                    }
                }

                // Prepending while walking upward leaves index 0 as the top level and the last
                // index as currentTown.
                this.townLevels.add(0, towns);
                this.selectedTowns.add(0, child);
                child = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaid(child.getPAreaid());
            } else {
                List<TownInfo> towns = new ArrayList<>();
                towns.add(child);
                this.townLevels.add(0, towns);
                this.selectedTowns.add(0, child);
            }
        }

        // Drops null towns and any level that ends up empty; selectedTowns is filtered the same
        // way below, so both lists keep only real towns.
        List<List<TownInfo>> townLevels = new ArrayList<>();
        for (List<TownInfo> levels : this.townLevels) {
            List<TownInfo> nonNullSiblings = new ArrayList<>();
            if (levels != null && levels.size() != 0) {
                for (TownInfo town : levels) {
                    if (town != null) {
                        nonNullSiblings.add(town);
                    }
                }
            }

            if (!nonNullSiblings.isEmpty()) {
                townLevels.add(nonNullSiblings);
            }
        }

        this.townLevels = townLevels;
        List<TownInfo> nonNullSelected = new ArrayList<>();
        for (TownInfo town : this.selectedTowns) {
            if (town != null) {
                nonNullSelected.add(town);
            }
        }

        this.selectedTowns = nonNullSelected;

        // 前 initialTab 级只保留已选中的区域
        for (int i = 0; i < this.initialTab; ++i) {
            TownInfo selected = null;
            if (this.townLevels.size() - 1 >= i) {
                for (TownInfo town : this.townLevels.get(i)) {
                    if (town != null && town.isSelect()) {
                        selected = town;
                        break;
                    }
                }

                this.townLevels.get(i).clear();
                if (selected != null) {
                    this.townLevels.get(i).add(selected);
                }
            }
        }

        if (this.listener != null && this.currentTown != null && this.currentTown.getAreaid() != UserHelper.getAreaid() && !this.notified) {
            this.notified = true;
            this.listener.onTownChanged(this.currentTown);
        }

        // Marks data ready and replays any open() that arrived before loading finished.
        this.notifyReady();
    }

    /**
     * Returns 2 for province and city users and 4 for everyone else.
     */
    public static int getTopLevelIndex() {
        if (UserHelper.isProvince()) {
            return 2;
        } else if (UserHelper.isCity()) {
            return 2;
        } else {
            UserHelper.isZongLuZhang();
            return 4;
        }
    }

    /**
     * Returns 3 when the user has any of the six listed roles, otherwise 1.
     */
    public static int getDefaultTabIndex() {
        return !UserHelper.isProvince() && !UserHelper.isCity() && !UserHelper.isCounty() && !UserHelper.isTown() && !UserHelper.isZGY() && !UserHelper.isVill() ? 1 : 3;
    }

    private void loadCurrentTown() {
        // Ids with ten or more decimal digits are looked up by their string form, and shorter ones
        // by int. Example: 1234567890 has ten digits, so it goes to selectWhereAreaidStr.
        if (("" + this.areaId).length() >= 10) {
            this.currentTown = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaidStr("" + this.areaId);
        } else {
            this.currentTown = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaid((int) this.areaId);
        }

        if (this.currentTown != null) {
            this.level = this.currentTown.getLevel();
        } else {
            // When the area is not in local data, this builds a placeholder with the id and the
            // level from show(). An id beyond int range is kept only as its string, with int id 0.
            // It carries the user's area name only when the id is the user's own. This keeps
            // currentTown non-null.
            this.currentTown = new TownInfo(this.areaId > Integer.MAX_VALUE ? 0 : (int) this.areaId, this.level, this.areaId == UserHelper.getAreaid() ? UserHelper.getAreaName() : "");
            this.currentTown.setAreaidStr("" + this.areaId);
        }

    }

    public TownInfo getCurrentTown() {
        // Falls back to the deepest picked town when currentTown has not been set.
        if (this.currentTown == null && !this.selectedTowns.isEmpty()) {
            this.currentTown = this.selectedTowns.get(this.selectedTowns.size() - 1);
        }

        return this.currentTown;
    }

    public List<TownInfo> getSelectedTowns() {
        return this.selectedTowns == null ? new ArrayList<>() : this.selectedTowns;
    }

    /**
     * Appends two spaces after each name, so the result ends in two spaces. A name already found
     * anywhere in the text so far, including inside a longer name, is skipped. With no picks, it
     * returns the current town's name alone.
     */
    public String getSelectedNames() {
        StringBuilder sb = new StringBuilder();
        if (this.selectedTowns != null && !this.selectedTowns.isEmpty()) {
            for (TownInfo town : this.selectedTowns) {
                if (!sb.toString().contains(town.getName())) {
                    sb.append(town.getName() + "  ");
                }
            }
        } else {
            sb.append(this.currentTown.getName());
        }
        return sb.toString();
    }

    /**
     * Puts dot only between names; for example, dot "/" with names A, B, C gives "A/B/C". With no
     * picks, it returns currentTown's name.
     */
    public String joinSelectedNames(String dot) {
        StringBuilder sb = new StringBuilder();
        if (this.selectedTowns != null && !this.selectedTowns.isEmpty()) {
            for (TownInfo town : this.selectedTowns) {
                sb.append(sb.length() == 0 ? "" : dot);
                sb.append(town.getName());
            }
        } else {
            sb.append(this.currentTown.getName());
        }

        return sb.toString();
    }

    /**
     * Same joining for any list but with no fallback: an empty list gives an empty string.
     */
    public String joinNames(List<TownInfo> selectedTowns, String dot) {
        StringBuilder sb = new StringBuilder();

        for (TownInfo town : selectedTowns) {
            sb.append(sb.length() == 0 ? "" : dot);
            sb.append(town.getName());
        }

        return sb.toString();
    }

    /**
     * Resets both lists, resolves the area and tells the listener the town once. It then builds
     * levels from local data, or fetches them first when the local area table has no rows. areaId
     * and level are stored because the fetch callback resolves the id again.
     */
    public void show(long areaId, int level, InitListener initListener) {
        this.listener = initListener;
        this.areaId = areaId;
        this.level = level;
        this.townLevels.clear();
        this.selectedTowns.clear();
        this.loadCurrentTown();
        if (this.currentTown != null) {
            if (initListener != null && !this.notified) {
                this.notified = true;
                initListener.onTownChanged(this.currentTown);
            }

            if (ServiceDataManage.get().getAreaDataUtil().queryCount() == 0) {
                this.fetchDistricts();
            } else {
                this.rebuildLevels();
            }
        } else {
            if (initListener != null && !this.notified) {
                this.notified = true;
                this.currentTown = new TownInfo(UserHelper.getAreaid(), UserHelper.getLevel(), UserHelper.getAreaName());
                initListener.onTownChanged(this.currentTown);
            }

            this.fetchDistricts();
        }

    }

    /**
     * Must be set before show() and the first open(), since rebuildLevels reads initialTab and the
     * popup takes both values only when it is built.
     */
    public void setLevelLimits(int maxLevel, int initialTab) {
        this.maxLevel = maxLevel;
        this.initialTab = initialTab;
    }

    /**
     * Only takes effect once open() has built the popup; earlier calls are dropped.
     */
    public void setLimitMessage(String msg) {
        if (this.popupBuilder != null) {
            this.popupBuilder.setLimitMessage(msg);
        }

    }

    /**
     * With no data yet, the call is remembered and the caller gets onEmpty, and notifyReady later
     * replays it with the stored listener. Otherwise the popup is built on first use, given the
     * current lists and shown through setNoDim, which closes it instead if it is already showing.
     */
    public void open(AreaSelectPopupwindow.AreaSelectListner listener) {
        this.areaSelectListener = listener;
        if (!this.dataReady && (this.townLevels == null || this.townLevels.isEmpty())) {
            this.pendingOpen = true;
            if (this.listener != null) {
                this.listener.onEmpty();
            }

        } else {
            if (this.popupBuilder == null) {
                this.popupBuilder = (new AreaSelectPopupwindow.Builder(this.context)).setMinLevel(this.minLevel).setData(this.townLevels, this.selectedTowns).setMaxLevelAndTab(this.maxLevel, this.initialTab).setSelectListener(this.internalSelectListener).setDismissListener(this.internalDismissListener).build();
            }

            this.popupBuilder.setData(this.townLevels, this.selectedTowns).setNoDim(this.noDim);
        }
    }

    /**
     * Running on the UI thread lets the replayed open() touch views whichever thread rebuildLevels
     * ran on.
     */
    private void notifyReady() {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AreaSelectPopUtil.this.dataReady = true;
                if (AreaSelectPopUtil.this.pendingOpen) {
                    AreaSelectPopUtil.this.pendingOpen = false;
                    if (AreaSelectPopUtil.this.listener != null) {
                        AreaSelectPopUtil.this.listener.onReady();
                    }

                    AreaSelectPopUtil.this.open(AreaSelectPopUtil.this.areaSelectListener);
                }

            }
        });
    }

    /**
     * On success the whole local area table is replaced by the response, then currentTown is
     * resolved again and the levels are rebuilt. On error a toast is shown on the UI thread and no
     * levels are built, so a pending open stays pending.
     */
    protected void fetchDistricts() {
        OtherServiceManage.getDistrictTop2VList(TextUtils.isEmpty(this.districtTag) ? AreaSelectPopUtil.this.getClass().getSimpleName() : this.districtTag, false, new HttpResultSubscriber<HttpResult<List<TownInfo>>>() {
            @Override
            public void onSucceed(HttpResult<List<TownInfo>> listHttpResult) {
                ServiceDataManage.get().getAreaDataUtil().deleteAll();
                ServiceDataManage.get().getAreaDataUtil().insertList(listHttpResult.getData());
                AreaSelectPopUtil.this.loadCurrentTown();
                AreaSelectPopUtil.this.rebuildLevels();
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                ((Activity) AreaSelectPopUtil.this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(AreaSelectPopUtil.this.context, "获取区域出错");
                    }
                });
            }
        });
    }

    /**
     * Read by open() each time it shows the popup.
     */
    public void setNoDim(boolean noDim) {
        this.noDim = noDim;
    }

    /**
     * Like setLevelLimits, this is read only when open() first builds the popup.
     */
    public void setMinLevel(Integer minLevel) {
        this.minLevel = minLevel;
    }

    /**
     * onEmpty comes when open() finds no data, onReady just before a deferred open is replayed,
     * and onTownChanged with the resolved or fallback town.
     */
    public interface InitListener {
        void onReady();

        void onEmpty();

        void onTownChanged(TownInfo town);
    }
}
