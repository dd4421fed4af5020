/*
 * Search screen for location tips. Each search key from the search view sends an asynchronous
 * input-tips request, limited to the "city" extra when one is given. The results replace the list.
 * Tapping a tip returns it under "tip" with result code 101 and closes the screen. A blank key
 * clears the list instead of searching.
 */
package com.pelbelix.service.ui.locate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.ui.locate.adapter.EventUploadLocateInputTipsAdapter;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.search.RoadSearchView;

import java.util.ArrayList;
import java.util.List;

public class EventUploadLocateSearchInputTipsActivity extends BaseActivity implements
        Inputtips.InputtipsListener, View.OnClickListener, RoadSearchView.EditTextChangeListener{
    private Toolbar toolbar;
    private TextView titleView;

    private RoadSearchView searchView;

    private RecyclerView resultList;
    private EventUploadLocateInputTipsAdapter tipsAdapter;
    /**
     * Replaced by the list from each successful tips result, so clearing it empties whichever list
     * the adapter last received.
     */
    private List<Tip> tips  = new ArrayList<Tip>();
    private String city;

    @Override
    public int setContentViewId() {
        return R.layout.activity_eventupload_locate_searchresult;
    }

    private void initAdapter() {
        tipsAdapter = new EventUploadLocateInputTipsAdapter(instance, R.layout.road_recycle_item_locate_info, tips);
        resultList.setLayoutManager(new LinearLayoutManager(instance));
        resultList.setItemAnimator(new DefaultItemAnimator());//设置默认动画
        resultList.setAdapter(tipsAdapter);

        // Returns the tapped tip to the caller, which handles result code 101.
        tipsAdapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object t) {
               Tip tip = (Tip) t;
                Intent intent = new Intent();
                intent.putExtra("tip", tip);
                setResult(101, intent);
                baseFinish();
            }
        });
    }

    private void initView() {
        initToolbar(toolbar, titleView,"");
        // A missing city is sent as an empty string in the query.
        city = getIntent().getStringExtra("city");
        searchView.setEditTextChangeListener(this);
        searchView.setFilter(false);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initAdapter();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_activity);
        resultList = (RecyclerView) findViewById(R.id.rv_result);
        searchView = (RoadSearchView) findViewById(R.id.searchView);
        titleView = (TextView) findView(R.id.toolbar_title);
    }


    @Override
    public void onFilterClick() {

    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public void onSearch(String key) {
        // Only null, empty or non-breaking-space-only keys count as blank. A key of one ordinary
        // space is still sent as a query.
        if (!isBlankText(key)) {
            InputtipsQuery inputquery = new InputtipsQuery(key, city != null ? city : "");
            Inputtips inputTips = new Inputtips(instance.getApplicationContext(),
                    inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        } else {
            if (tipsAdapter != null && tips != null) {
                tips.clear();
                tipsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 输入提示结果的回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On failure, a toast is shown and the current list stays as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            tips = tipList;
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
            }
            tipsAdapter.setData(tips);
        } else{
            ToastUtil.showToast(this, CommonUtils.getString(R.string.search_failed));
        }
    }

    public static boolean isBlankText(String string) {
        return string == null || string.replace("\u00A0", "").length() == 0;
    }

}
