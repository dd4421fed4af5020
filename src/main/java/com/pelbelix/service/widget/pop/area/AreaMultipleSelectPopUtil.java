/*
 * Prepares the level lists for a multi-level area selector and opens AreaMultipleSelectPopupwindow
 * with them. loadCurrentArea turns areaId into a record from the local database. loadAreaHierarchy
 * then walks up the parent ids to build, from the top level down, each level's sibling list
 * (levelTowns) and a copy of the chosen entry (selectedLevelTowns). If show() runs before that
 * data exists, it sets pendingLoad and calls onEmpty; markInitialized later sets initialized on
 * the UI thread and calls show again. The popup's select and dismiss callbacks write the lists
 * back here, so the next show() starts from them.
 */
package com.pelbelix.service.widget.pop.area;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CloneUtils;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaMultipleSelectPopUtil {

	/**
	 * Makes onAreaChanged fire at most once for each instance.
	 */
	private boolean notified = false;

	/**
	 * 数据源
	 */
	protected List<List<TownInfo>> levelTowns = new ArrayList<>();
	/**
	 * 选中项
	 */
	protected List<List<TownInfo>> selectedLevelTowns = new ArrayList<>();

	private boolean initialized = false;
	/**
	 * Set by show() when it had to defer; cleared and acted on in markInitialized.
	 */
	private boolean pendingLoad = false;
	private boolean showAllLevels = false;

	private int initialPosition;

	private int levelCount;

	/**
	 * Level of the current area: taken from its record when found, otherwise the previous value is
	 * kept.
	 */
	private int level;

	private Integer defaultPosition;
	private Integer defaultAreaId;

	/**
	 * An id printed with 10 or more digits is looked up by its string form instead of as an int.
	 */
	private long areaId;

	/**
	 * The selection at the deepest level; loadCurrentArea fills it and the popup callbacks replace
	 * it.
	 */
	protected List<TownInfo> selectedTowns;

	protected AreaMultipleSelectPopupwindow.AreaSelectListner selectListener;
	protected AreaMultipleSelectPopupwindow.Builder popupBuilder;

	Context context;

	private InitListener initListener;

	public AreaMultipleSelectPopUtil(Context context) {
		this.context = context;
	}



	/**
	 * 从当前选中的区域开始，向上逐级加载各层级数据
	 */
	final void loadAreaHierarchy() {
		// Needs selectedTowns filled by loadCurrentArea.
		TownInfo current = selectedTowns.get(0);
		int areaLevel = level;
		// The walk starts one level below the parent when the parent record exists. Example:
		// parent at level 1 gives areaLevel 2, so the loop runs for 2, 1 and 0, and each pass
		// inserts at index 0, which leaves the lists ordered from the top level down.
		if (current.getPAreaid() != 0) {
			TownInfo parent = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaid(current.getPAreaid());
			if (parent != null) {
				areaLevel = parent.getLevel() + 1;
			}
		}
		while (areaLevel >= 0) {
			// If no record was found or a top-level record is reached while passes remain, that
			// level gets a single-entry list holding current; null entries are dropped below.
			if (current == null || (current.getPAreaid() == 0 && areaLevel != 0)) {
				List<TownInfo> towns = new ArrayList<>();
				towns.add(current);
				levelTowns.add(0, towns);
				List<TownInfo> selectedTowns = new ArrayList<>();
				TownInfo cloneSelectTown = CloneUtils.deepClone(current, TownInfo.class);
				selectedTowns.add(cloneSelectTown);
				selectedLevelTowns.add(0, selectedTowns);
			} else {
				// Siblings are all records that share current's parent; the selected one is
				// matched by string id when the sibling has one, otherwise by int id.
				List<TownInfo> towns = ServiceDataManage.get().getAreaDataUtil().selectWherePAreaid(current.getPAreaid());
				for (TownInfo t : towns) {
					if (!TextUtils.isEmpty(t.getAreaidStr())) {
						if (t.getAreaidStr().equals(current.getAreaidStr())) {
							t.setSelect(true);
						} else {
							t.setSelect(false);
						}
					} else {
						if (t.getAreaid() == current.getAreaid()) {
							t.setSelect(true);
						} else {
							t.setSelect(false);
						}
					}
				}
				levelTowns.add(0, towns);
				List<TownInfo> selectedTowns = new ArrayList<>();
				//拷贝
				TownInfo cloneSelectTown = CloneUtils.deepClone(current, TownInfo.class);
				selectedTowns.add(cloneSelectTown);
				selectedLevelTowns.add(0, selectedTowns);
				// Moves up to the parent for the next pass.
				current = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaid(current.getPAreaid());
			}
			areaLevel = areaLevel - 1;
		}
		// Drops null entries and levels left empty.
		List<List<TownInfo>> tempLevelTowns = new ArrayList<>();
		for (List<TownInfo> town : levelTowns) {
			List<TownInfo> newTown = new ArrayList<>();
			if (town != null && town.size() != 0) {
				for (TownInfo t : town) {
					if (t != null) {
						newTown.add(t);
					}
				}
			}
			if (newTown.isEmpty()) {
				continue;
			}
			tempLevelTowns.add(newTown);
		}
		levelTowns = tempLevelTowns;

		List<List<TownInfo>> _selectTowns = new ArrayList<>();
		for (List<TownInfo> town : selectedLevelTowns) {
			if (town != null && !town.isEmpty()) {
				_selectTowns.add(town);
			}
		}
		selectedLevelTowns = _selectTowns;

		// For the first levelCount levels, each sibling list is cut down to its selected entry, or
		// left empty if none is marked. Example: with levelCount 2, levels 0 and 1 keep one entry
		// each and deeper levels keep all their siblings.
		for (int i = 0; i < levelCount; i++) {
			TownInfo selectedTown = null;
			if (levelTowns.size() - 1 >= i) {
				for (TownInfo info : levelTowns.get(i)) {
					if (info != null && info.isSelect()) {
						selectedTown = info;
						break;
					}
				}
				levelTowns.get(i).clear();
				if (selectedTown != null) {
					levelTowns.get(i).add(selectedTown);
				}
			}
		}

		if (initListener != null && selectedTowns != null &&!selectedTowns.isEmpty()) {
			// Reports the resolved area only when it differs from the user's stored area id.
			if (selectedTowns.get(0).getAreaid() != UserHelper.getAreaid() && !notified) {
				notified = true;
				initListener.onAreaChanged(selectedTowns);
			}
		}

		markInitialized();
	}

	/**
	 * Example: an areaId of 1234567890 has 10 digits and is looked up by string; 12345 is looked
	 * up as an int.
	 */
	final void loadCurrentArea() {
		boolean isStr = false;
		if (("" + areaId).length() >= 10) {
			isStr = true;
		}
		TownInfo currentTown;
		selectedTowns = new ArrayList<>();
		if (isStr) {
			currentTown = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaidStr("" + areaId);
		} else {
			currentTown = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaid((int) areaId);
		}
		if (currentTown != null) {
			level = currentTown.getLevel();
		} else {
			// If no record is found, a placeholder is built from the id and the current level. It
			// gets the user's area name only when the id matches the user's id; otherwise the name
			// is empty.
			currentTown = new TownInfo((int) areaId, level, areaId == UserHelper.getAreaid() ? UserHelper.getAreaName() : "");
		}
		selectedTowns.add(currentTown);
	}

	public List<TownInfo> getSelectedTowns() {
		// Falls back to the deepest level of the selected lists.
		if (selectedTowns == null && !selectedLevelTowns.isEmpty()) {
			selectedTowns = selectedLevelTowns.get(selectedLevelTowns.size() - 1);
		}
		return selectedTowns;
	}

	public void show(AreaMultipleSelectPopupwindow.AreaSelectListner listener) {
		this.selectListener = listener;
		// No data yet: show() is deferred, and markInitialized will call it again with the stored
		// listener.
		if (!initialized && (levelTowns == null || levelTowns.isEmpty())) {
			pendingLoad = true;
			if (initListener != null) {
				initListener.onEmpty();
			}
			return;
		}

		// The builder is created once; later calls only refresh the selected level and the data.
		if (popupBuilder == null) {
			this.popupBuilder = new AreaMultipleSelectPopupwindow.Builder(context).setMinLevel(defaultAreaId)
					.setData(levelTowns, selectedLevelTowns).setLevelLimits(initialPosition, levelCount)
					.setAreaSelectListener(innerSelectListener).setDismissListener(innerDismissListener)
					.create();
		}

		popupBuilder.setSelectLevel(defaultPosition);

		popupBuilder.setData(levelTowns, selectedLevelTowns).show(showAllLevels);
	}


	/**
	 * Posted with runOnUiThread, so the flag change and the deferred show() both happen on the UI
	 * thread; the context must be an Activity.
	 */
	private void markInitialized() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initialized = true;
				if (pendingLoad) {
					pendingLoad = false;
					if (initListener != null) {
						initListener.onReady();
					}
					show(selectListener);
				}
			}
		});

	}

	/**
	 * Keeps the popup's lists and forwards them to the caller only when some selection exists; the
	 * deepest level becomes selectedTowns.
	 */
	protected AreaMultipleSelectPopupwindow.AreaSelectListner innerSelectListener = new AreaMultipleSelectPopupwindow.AreaSelectListner() {

		@Override
		public void onAreaSelect(List<List<TownInfo>> areaInfos, List<List<TownInfo>> selectedTowns) {
			levelTowns = areaInfos;
			selectedLevelTowns = selectedTowns;
			if (!selectedTowns.isEmpty()) {
				AreaMultipleSelectPopUtil.this.selectedTowns = selectedTowns.get(selectedTowns.size() - 1);
				if (selectListener != null) {
					selectListener.onAreaSelect(areaInfos, selectedTowns);
				}
			}
		}
	};

	/**
	 * Same bookkeeping as on select, but nothing is forwarded to the caller.
	 */
	protected AreaMultipleSelectPopupwindow.DismissListner innerDismissListener = new AreaMultipleSelectPopupwindow.DismissListner() {
		@Override
		public void onDismiss(List<List<TownInfo>> areaInfos, List<List<TownInfo>> selectedTowns) {
			levelTowns = areaInfos;
			selectedLevelTowns = selectedTowns;
			if (!selectedTowns.isEmpty()) {
				AreaMultipleSelectPopUtil.this.selectedTowns = selectedTowns.get(selectedTowns.size() - 1);
			}
		}
	};


	/**
	 * onEmpty fires when show() is deferred, onReady fires just before the deferred show() runs,
	 * and onAreaChanged fires at most once.
	 */
	public interface InitListener {
		void onReady();

		void onEmpty();

		void onAreaChanged(List<TownInfo> selectedTowns);
	}

}
