/*
 * Sets up a demo screen around a RoadSearchFilterView. init relies on initFindView having already
 * assigned searchView. It registers a filter callback and starts the area picker from the
 * logged-in user's area id and level. It then hands the view a list of two filters: a tag group of
 * three road kinds and one date-range filter.
 */
package com.pelbelix.ylyd.widget.filtrate;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.widget.search.RoadSearchFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagChildBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TimeFilterBean;
import com.pelbelix.ylyd.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSearchDemoActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private RoadSearchFilterView searchView;

    @Override
    public void init(Bundle savedInstanceState) {
        // The callback receives the whole filter list and inspects only the bean named "time1",
        // matched by name rather than by type.
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> filterBeans) {
                for (FilterBean filterBean : filterBeans) {
                    if (!filterBean.getName().equals("time1")) {
                        continue;
                    }
                    // The cast holds because the only bean named "time1" in this screen is the
                    // TimeFilterBean built at the end of init; a non-time bean given that name
                    // would throw ClassCastException here.
                    TimeFilterBean timeFilterBean = (TimeFilterBean) filterBean;
                    // Start and end are null-checked separately, since either side of the range
                    // can be left unset.
                    if (timeFilterBean.getStartDate() != null) {
                        DateTimeUtil.formatTime(timeFilterBean.getStartDate(), "yyyy-MM-dd");
                    }
                    if (timeFilterBean.getEndDate() != null) {
                        DateTimeUtil.formatTime(timeFilterBean.getEndDate(), "yyyy-MM-dd");
                    }
                    // Stops at the first "time1" match, so any later beans are never visited.
                    break;
                }
            }
        });

        // getUserInfo is dereferenced directly for the area id and level, so this screen needs a
        // logged-in user before init runs.
        searchView.showAreaSelect(2, 0,
                UserHelper.get().getUserInfo().getAreaid(), UserHelper.get().getUserInfo().getLevel(),
                new RoadSearchFilterView.OnAreaListener() {
                    @Override
                    public void onAreaSelected(List<List<TownInfo>> areaListOptions2Items, List<TownInfo> areaListOptions3Items) {

                    }

                    @Override
                    public void onTownSelected(TownInfo tInfo) {

                    }

                    // Ties the view's area loading state to the activity's dialog: shown while
                    // loading, dismissed when loading ends.
                    @Override
                    public void onLoading(boolean isLoading) {
                        if (isLoading) {
                            showLoadingDialog();
                        } else {
                            dismissDialog();
                        }
                    }
                });

        List<FilterBean> datas = new ArrayList<>();
        // Tag group keyed "type"; its options are the three road kinds added below, each with a
        // numeric id from 1 to 3 and the same label passed twice.
        TagFilterBean listFilterBean = new TagFilterBean(
                "type",
                "道路类型",
                null,
                null,
                null,
                null,
                false);
        List<TagChildBean> tagChildBeans = new ArrayList<>();
        tagChildBeans.add(new TagChildBean(
                1,
                null,
                "县道",
                "县道"
        ));
        tagChildBeans.add(new TagChildBean(
                2,
                null,
                "乡道",
                "乡道"
        ));
        tagChildBeans.add(new TagChildBean(
                3,
                null,
                "村道",
                "村道"
        ));
        listFilterBean.setOptions(tagChildBeans);
        datas.add(listFilterBean);

        // The key "time1" must match the name the filter callback looks for, or that callback's
        // date handling never runs.
        TimeFilterBean timeFilterBean1 = new TimeFilterBean(
                "time1",
                "时间1",
                null,
                null
        );
        datas.add(timeFilterBean1);

        // The view receives the list in the order it was built: road type first, then the date
        // filter.
        searchView.setFilterBeans(datas);
    }

    @Override
    public void initFindView() {
        // searchView must be bound here, before init uses it to register listeners and filters.
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        titleView = (TextView) findView(R.id.toolbar_title);
        searchView = (RoadSearchFilterView) findView(R.id.searchView);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_demo_search;
    }

}
