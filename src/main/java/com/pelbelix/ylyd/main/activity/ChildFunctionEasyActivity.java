/*
 * Shows a parent function's children as a plain three-column grid under a toolbar titled with the
 * parent's menu name. start packs the parent as a Parcelable and the child list as a Serializable
 * under the "finction"/"finctionList" keys and launches this screen for a result. readExtras reads
 * the same keys back before the toolbar and grid are built. Grid taps are forwarded to
 * FunctionUtil.childFunctionOnClick with the tapped Function.
 */
package com.pelbelix.ylyd.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.OnItemClickListener;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.function.FunctionAdapter;
import com.pelbelix.ylyd.utils.FunctionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildFunctionEasyActivity extends BaseActivity implements OnNoDoubleClickLisetener, OnItemClickListener {

    private Toolbar toolbar;
    private TextView titleText;
    private RecyclerView functionRecycler;
    private FunctionAdapter functionAdapter;
    private List<Function> functions = new ArrayList<>();
    private Function function;
    private ImageView topImage;

    /**
     * Preferred way to open this screen, since it writes exactly the extras that readExtras
     * expects.
     */
    public static void start(Activity activity, Function function, List<Function> functions) {
        Intent intent = new Intent(activity, ChildFunctionEasyActivity.class);
        intent.putExtra("finction", function);
        // Intent has no List overload, so the list is cast. The list passed in must itself
        // implement Serializable, such as an ArrayList, or this cast throws ClassCastException.
        intent.putExtra("finctionList", (Serializable) functions);
        // Request code 1100 lets the caller's onActivityResult recognise a return from this
        // screen.
        activity.startActivityForResult(intent, 1100);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_childfunction_easy;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Extras are read first because setupToolbar needs function and initRecycler needs
        // functions.
        readExtras();
        setupToolbar();
        initRecycler();
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        titleText = findView(R.id.toolbar_title);
        functionRecycler = findView(R.id.rv_function);
        topImage = findView(R.id.iv_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void readExtras() {
        function = getIntent().getParcelableExtra("finction");
        // Replaces the default empty list with the one sent by start; the adapter then shows
        // whatever was sent.
        functions = (List<Function>) getIntent().getSerializableExtra("finctionList");
    }

    private void initRecycler() {
        functionAdapter = new FunctionAdapter(instance, R.layout.road_recycle_item_homefragment_function, functions);
        functionRecycler.setLayoutManager(new GridLayoutManager(instance, 3));
        functionRecycler.setItemAnimator(new DefaultItemAnimator());
        functionRecycler.setAdapter(functionAdapter);
        functionAdapter.setItemClickListener(this);
    }

    private void setupToolbar() {
        // The title comes from the parent function, so a caller must always supply "finction".
        initToolbar(toolbar, titleText, function.getMenuName());
    }


    @Override
    public void onItemClick(View view, int position, Object o) {
        // The clicked item is cast to Function, matching the list given to FunctionAdapter.
        FunctionUtil.childFunctionOnClick(instance, view, position, (Function) o, false);
    }
}
