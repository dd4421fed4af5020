/*
 * Lists child functions grouped by FunctionType under a toolbar titled with the parent function's
 * menu name. init takes the parent from the "fath" extra and the groups from the "functionList"
 * parcelable list, then builds the toolbar and the FunctionTypeAdapter. The adapter reports taps
 * on individual functions through onFunctionClick, which forwards them to
 * FunctionUtil.childFunctionOnClick.
 */
package com.pelbelix.ylyd.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.menu.FunctionType;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.function.FunctionTypeAdapter;
import com.pelbelix.ylyd.utils.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用子模块类，只需要将功能模块的类型全部传过来即可
 */
public class ChildFunctionTypeActivity extends BaseActivity implements FunctionTypeAdapter.OnFunctionItemListener {


    private RecyclerView typeRecycler;
    private FunctionTypeAdapter typeAdapter;
    private List<FunctionType> functionTypes = new ArrayList<>();
    private Function fatherFunction;
    private Toolbar toolbar;
    private TextView titleText;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_child_function_type;
    }

    private void initAdapter() {
        typeAdapter = new FunctionTypeAdapter(instance, R.layout.road_recycle_item_function_child2, functionTypes);
        typeRecycler.setAdapter(typeAdapter);
        typeAdapter.setFunctionItemListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        fatherFunction = getIntent().getParcelableExtra("fath");
        // Overwrites the initial empty list, so the adapter receives exactly the groups the caller
        // sent.
        functionTypes = getIntent().getParcelableArrayListExtra("functionList");
        setupToolbar();
        initAdapter();
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        titleText = findView(R.id.toolbar_title);
        typeRecycler = findView(R.id.rv_function);
    }


    private void setupToolbar() {
        // Needs "fath" to be present; the toolbar title is the parent function's menu name.
        initToolbar(toolbar, titleText, fatherFunction.getMenuName());
    }

    @Override
    public void onFunctionClick(View view, int position, Function function) {
        // The adapter has already resolved the tapped Function, so no cast is needed here, unlike
        // the grid screens.
        FunctionUtil.childFunctionOnClick(instance, view, position, function, false);
    }
}
