package com.pelbelix.service.widget.search;

import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.widget.pop.area.AreaMultipleSelectPopUtil;

import java.util.List;

/**
 * Passes the popup util's load events to OnAreaListener. An empty result means loading is still
 * going on, and ready means it has finished.
 */
class RoadSearchMultAreaFilterView$1 implements AreaMultipleSelectPopUtil.InitListener {
    RoadSearchMultAreaFilterView view;
    RoadSearchMultAreaFilterView.OnAreaListener listener;
    RoadSearchMultAreaFilterView$1() {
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

    @Override
    public void onAreaChanged(List<TownInfo> ldata) {
        // Expects at least one selected town, since an empty list would throw here. Shows only the
        // first town's name, not the joined list shown after a user selection.
        view.areaText.setText(view.areaMultiplePopUtil.getSelectedTowns().get(0).getName());

        if (listener != null) {
            listener.onInitData(ldata);
        }

    }
}
