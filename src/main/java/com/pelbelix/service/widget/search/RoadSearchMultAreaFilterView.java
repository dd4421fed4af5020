/*
 * Makes the area field of the road search filter bar open a multi-select area popup, show the
 * chosen town names joined by "、", and report choices to an OnAreaListener. A tap on tv_area
 * reaches onClick, which calls areaMultiplePopUtil.show with multiAreaSelectListener. That
 * callback rebuilds the area text from getSelectedTowns and forwards the raw item and subitem
 * lists. The three getters read the same selected-town list, so they return null together when
 * nothing is selected and otherwise stay in matching order and length. areaMultiplePopUtil has to
 * be assigned before the area text is tapped, and AreaInitListener needs its view field set before
 * onAreaChanged runs.
 */
package com.pelbelix.service.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelix.service.R;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.widget.pop.area.AreaMultipleSelectPopUtil;
import com.pelbelix.service.widget.pop.area.AreaMultipleSelectPopupwindow;

import java.util.ArrayList;
import java.util.List;

public class RoadSearchMultAreaFilterView extends RoadSearchFilterView {


	/**
	 * Callbacks for the owner: onLoading(true) while the popup's data is empty, onLoading(false)
	 * once it is ready, onInitData when the area data changes, and onAreaSelected after each user
	 * selection.
	 */
	public interface OnAreaListener {
		void onInitData(List<TownInfo> ldata);

		/**
		 * 选中值返回
		 */
		void onAreaSelected(List<List<TownInfo>> item, List<List<TownInfo>> subitem);

		void onLoading(boolean load);
	}


	public RoadSearchMultAreaFilterView(Context context) {
		super(context);
	}

	public RoadSearchMultAreaFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoadSearchMultAreaFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	protected OnAreaListener multiAreaListener;


	protected AreaMultipleSelectPopUtil areaMultiplePopUtil;

	AreaMultipleSelectPopupwindow.AreaSelectListner multiAreaSelectListener = new AreaMultipleSelectPopupwindow.AreaSelectListner() {
		@Override
		public void onAreaSelect(List<List<TownInfo>> item, List<List<TownInfo>> subitem) {
			// Example: selected towns A, B and C give "A、B、C"; the separator is added only once
			// the builder is non-empty, so the text never starts with "、".
			StringBuilder selectedAreaString = new StringBuilder();

			for (TownInfo town : areaMultiplePopUtil.getSelectedTowns()) {
				selectedAreaString.append(selectedAreaString.length() == 0 ? "" : "、").append(town.getName());

			}
			areaText.setText(selectedAreaString.toString());
			if (multiAreaListener != null) {
				multiAreaListener.onAreaSelected(item, subitem);
			}
		}
	};

	public AreaMultipleSelectPopUtil getAreaMultiplePopUtil() {
		return areaMultiplePopUtil;
	}

	@Override
	public void setAreaClickable(boolean clickable) {
		// A null listener removes click handling, and the down-arrow drawable is dropped with it,
		// so the field looks and acts inert when not clickable.
		areaText.setOnClickListener(clickable ? new NoDoubleClickLisetener(this) : null);
		areaText.setCompoundDrawablesWithIntrinsicBounds(null, null, clickable ? CommonUtils.getDrawable(R.mipmap.down__arrow) : null, null);
	}

	/**
	 * Returns null, not an empty list, when nothing is selected; towns with areaid 0 or below are
	 * skipped, so a selection made only of such towns gives an empty list.
	 */
	public List<Integer> getSelectAreaIds() {
		List<Integer> areaids = new ArrayList<>();
		if (getAreaMultiplePopUtil() == null || getAreaMultiplePopUtil().getSelectedTowns() == null
				|| getAreaMultiplePopUtil().getSelectedTowns().isEmpty()) {
			return null;
		}
		for (TownInfo item : getAreaMultiplePopUtil().getSelectedTowns()) {
			if (item.getAreaid() > 0) {
				areaids.add(item.getAreaid());
			}
		}
		return areaids;
	}

	/**
	 * Filters on areaid > 0 exactly like getSelectAreaIds, so index i here is the level of the id
	 * at index i there.
	 */
	public List<Integer> getSelectAreaLevels() {
		List<Integer> areaids = new ArrayList<>();
		if (getAreaMultiplePopUtil() == null || getAreaMultiplePopUtil().getSelectedTowns() == null
				|| getAreaMultiplePopUtil().getSelectedTowns().isEmpty()) {
			return null;
		}
		for (TownInfo item : getAreaMultiplePopUtil().getSelectedTowns()) {
			if (item.getAreaid() > 0) {
				areaids.add(item.getLevel());
			}
		}
		return areaids;
	}

	/**
	 * Same filter as the id and level getters, so names line up index for index with the ids.
	 */
	public List<String> getSelectAreaNames() {
		List<String> areaids = new ArrayList<>();
		if (getAreaMultiplePopUtil() == null || getAreaMultiplePopUtil().getSelectedTowns() == null
				|| getAreaMultiplePopUtil().getSelectedTowns().isEmpty()) {
			return null;
		}
		for (TownInfo item : getAreaMultiplePopUtil().getSelectedTowns()) {
			if (item.getAreaid() > 0) {
				areaids.add(item.getName());
			}
		}
		return areaids;
	}

	@Override
	public void onClick(View view) {


		// Only tv_area is handled here; every other view id falls through to the parent's handler.
		if (view.getId() == R.id.tv_area) {
			areaMultiplePopUtil.show(multiAreaSelectListener);


		} else {
			super.onClick(view);
		}
	}


	@Override
	public void setAreaVisible(boolean visible) {
		areaText.setVisibility(visible ? VISIBLE : GONE);
	}


    static class AreaInitListener implements AreaMultipleSelectPopUtil.InitListener {
        RoadSearchMultAreaFilterView view;
        RoadSearchMultAreaFilterView.OnAreaListener listener;
        AreaInitListener() {
        }

        @Override
        public void onEmpty() {
            if (listener != null) {
                listener.onLoading(true);
            }
        }

        @Override
        public void onReady() {
            if (listener != null) {
                listener.onLoading(false);
            }

        }

        /**
         * Shows only the first selected town's name, unlike the joined text written after a user
         * selection.
         */
        @Override
        public void onAreaChanged(List<TownInfo> ldata) {
            view.areaText.setText(view.areaMultiplePopUtil.getSelectedTowns().get(0).getName());

            if (listener != null) {
                listener.onInitData(ldata);
            }

        }
    }
}
