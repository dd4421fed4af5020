/*
 * Lets the user arrange which menu functions are shown and which are hidden, in two three-column
 * grids. Both grids are filled from FunctionSPHelper, and every move between the grids or drag
 * within one is written straight back through FunctionSPHelper, so there is no separate save step.
 * One Boolean tag on the toolbar button holds the edit state. Toggling that tag flips the edit
 * buttons on both adapters and shows or hides the shown-functions section. init must run
 * setupToolbar, then setupAdapters, then loadFunctions, because each step reads what the previous
 * one built.
 */
package com.pelbelix.ylyd.main.activity.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.service.widget.recycle.touchhelper.CustomItemTouchHelper;
import com.pelbelix.service.widget.recycle.touchhelper.CustomItemTouchHelperCallback;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.function.FunctionEditAdapter;
import com.pelbelix.ylyd.utils.FunctionUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Des: function edit screen for reordering functions and toggling their visibility.
 */
public class FunctionEditActivity extends BaseActivity implements OnNoDoubleClickLisetener {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView moreButton;

    private RecyclerView showRecycler;
    private RecyclerView hiddenRecycler;

    private PercentRelativeLayout showLayout;
    private ImageView lineView;
    private ImageView dividerView;

    private FunctionEditAdapter showAdapter;
    private FunctionEditAdapter hiddenAdapter;

    /**
     * Both lists are cleared and refilled in place rather than reassigned, and each change is
     * followed by a notify call on the adapter built over that list.
     */
    private List<Function> showList = new ArrayList<>();
    private List<Function> hiddenList = new ArrayList<>();

    /**
     * Handles the shown grid: item taps do nothing, while the edit button moves the function into
     * the hidden grid.
     */
    FunctionEditAdapter.OnClickListener showItemListener = new FunctionEditAdapter.OnClickListener() {
        @Override
        public void onItemClick(View view, int position, Object bean) {
        }

        @Override
        public void onEditClick(View view, int position, Object bean) {

            Function f = (Function) bean;
            if (showList.size() == 1) {
                //判断首页listdata是否只有一条数据 且 点击移除最后显示的这个应用
                ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.must_keep_a_display_app));
                return;
            }

            // The code marks a function with 2 when it moves to the hidden list and with 1 when it
            // moves back, and updateHidden then stores that flag.
            f.setIsHidden(2);
            // The function was captured in f before removal, so it can still be appended to
            // hiddenList below.
            showList.remove(position);

            showAdapter.notifyDataSetChanged();
            // When the hidden list was empty, the adapter is handed the list through setData
            // instead of only being notified.
            if (hiddenList.isEmpty()) {
                hiddenList.add(f);
                hiddenAdapter.setData(hiddenList);
            } else {
                hiddenList.add(f);
                hiddenAdapter.notifyDataSetChanged();
            }

            FunctionSPHelper.getInstance().updateHidden(f);
        }
    };

    /**
     * Handles the hidden grid: tapping an item opens that function through FunctionUtil, and the
     * edit button appends it to the end of the shown list with no size check.
     */
    FunctionEditAdapter.OnClickListener hiddenItemListener = new FunctionEditAdapter.OnClickListener() {
        @Override
        public void onItemClick(View view, int position, Object bean) {

            Function f = (Function) bean;
            FunctionUtil.functionOnClick(instance, view, position, f, false);
        }

        @Override
        public void onEditClick(View view, int position, Object bean) {

            Function f = (Function) bean;
            f.setIsHidden(1);
            showList.add(f);
            showAdapter.notifyDataSetChanged();

            hiddenList.remove(position);
            hiddenAdapter.notifyDataSetChanged();

            FunctionSPHelper.getInstance().updateHidden(f);

        }
    };


    /**
     * Shared by both grids' touch helpers; the recycler id picks the list and adapter a drag
     * applies to, so any recycler other than rv_show is treated as the hidden grid.
     */
    CustomItemTouchHelperCallback.OnItemTouchCallbackListener touchListener = new CustomItemTouchHelperCallback.OnItemTouchCallbackListener() {

        @Override
        @SuppressLint("ResourceAsColor")
        public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            List<Function> list = recyclerView.getId() == R.id.rv_show ? showList : hiddenList;
            FunctionEditAdapter adapter = recyclerView.getId() == R.id.rv_show ? showAdapter : hiddenAdapter;
            // moveItem returns false once it has moved the item, so a completed move reports true
            // here; only a null list makes this report false.
            return !moveItem(srcHolder, targetHolder, list, adapter);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder srcHolder, int position) {
            if (showList == null) {
                return;
            }

            showList.remove(srcHolder.getAdapterPosition());
            showAdapter.notifyItemRemoved(srcHolder.getAdapterPosition());
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public void onDragStart(RecyclerView.ViewHolder srcHolder) {
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public void onDragEnd(RecyclerView.ViewHolder srcHolder) {
        }
    };

    private void loadFunctions() {
        loadShowFunctions();
        loadHiddenFunctions();
    }

    /**
     * Edit mode shows the shown-functions section (layout, line, divider and grid); the hidden
     * grid's visibility is not changed here.
     */
    private void setEditVisible(boolean visible) {
        showLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        showRecycler.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setupAdapters() {
        setupShowFunctions();
        setupHiddenFunctions();
    }

    private void setupToolbar() {
        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.more), R.mipmap.fanhui_dark);
        moreButton.setVisibility(View.VISIBLE);

        // The status extra is compared with the localized edit string; a match opens the screen in
        // edit mode with the button offering cancel, and anything else, including a missing extra,
        // starts in view mode.
        if (CommonUtils.getString(R.string.edit).equals(getIntent().getStringExtra("status"))) {
            // The tag must be set before setupAdapters runs, because both adapters and onClick
            // unbox it to boolean.
            moreButton.setTag(true);
            moreButton.setText(CommonUtils.getString(R.string.cancle));
        } else {
            moreButton.setTag(false);
            moreButton.setText(CommonUtils.getString(R.string.edit));
        }
        setEditVisible((boolean) moreButton.getTag());

        moreButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void setupShowFunctions() {

        showAdapter = new FunctionEditAdapter(instance, R.layout.road_recycle_item_homefragment_edit_function, showList);
        // The shown adapter is built with edit mode false and the hidden one with true, while the
        // edit-button visibility of both follows the toolbar tag.
        showAdapter.setEditMode(false);
        showAdapter.setEditButtonVisible((boolean) moreButton.getTag());

        showRecycler.setLayoutManager(new GridLayoutManager(instance, 3));
        showRecycler.setAdapter(showAdapter);
        showAdapter.setActionListener(showItemListener);

        // Each grid gets its own helper, but both helpers report to the same touchListener.
        CustomItemTouchHelper helper = new CustomItemTouchHelper(touchListener);
        helper.attachToRecyclerView(showRecycler);
    }

    private void setupHiddenFunctions() {

        hiddenAdapter = new FunctionEditAdapter(instance, R.layout.road_recycle_item_homefragment_edit_function, hiddenList);
        hiddenAdapter.setEditMode(true);
        hiddenAdapter.setEditButtonVisible((boolean) moreButton.getTag());

        hiddenRecycler.setLayoutManager(new GridLayoutManager(instance, 3));
        hiddenRecycler.setAdapter(hiddenAdapter);
        hiddenAdapter.setActionListener(hiddenItemListener);

        CustomItemTouchHelper helper = new CustomItemTouchHelper(touchListener);
        helper.attachToRecyclerView(hiddenRecycler);
    }

    private void loadShowFunctions() {

        showList.clear();
        showList.addAll(FunctionSPHelper.getInstance().getMenuFunctions(false));

        //--去掉更多
        if (!showList.isEmpty()) {
            // Only the last entry is checked: if its name equals the localized more string it is
            // dropped, so a list ending A, B, more becomes A, B, while a more entry elsewhere
            // stays.
            if (showList.get(showList.size() - 1).getMenuName().equals(CommonUtils.getString(R.string.more))) {
                showList.remove(showList.size() - 1);
            }
        }
        // Needs setupShowFunctions to have run first, since showAdapter is created there.
        showAdapter.notifyDataSetChanged();
    }

    private void loadHiddenFunctions() {

        hiddenList.clear();
        hiddenList.addAll(FunctionSPHelper.getInstance().getHiddenFunctions());

        hiddenAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the dragged item by swapping neighbours one step at a time, so the items in between
     * shift by one; moving index 1 to 3 in A, B, C, D swaps 1 and 2, then 2 and 3, giving A, C, D,
     * B, which matches the single notifyItemMoved(1, 3).
     */
    private boolean moveItem(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder, List<Function> list, FunctionEditAdapter adapter) {

        if (list == null) return true;
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        //更新数据源
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        //刷新列表
        adapter.notifyItemMoved(fromPosition, toPosition);

        // The whole list order is saved after every move step, so the stored order follows the
        // drag as it happens.
        FunctionSPHelper.getInstance().saveOrder(list);

        return false;
    }

    /**
     * Opens the editor with request code 210; the status string selects the starting mode as
     * described in setupToolbar.
     */
    public static void start(Activity mActivity, String status) {
        Intent intent = new Intent(mActivity, FunctionEditActivity.class);
        intent.putExtra("status", status);
        mActivity.startActivityForResult(intent, 210);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_function_edit;
    }


    @Override
    public void init(Bundle savedInstanceState) {

        setupToolbar();
        setupAdapters();
        loadFunctions();
    }

    @Override
    public void initFindView() {

        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        moreButton = (TextView) findView(R.id.toolbar_more);
        showRecycler = (RecyclerView) findView(R.id.rv_show);
        hiddenRecycler = (RecyclerView) findView(R.id.rv_hidden);
        showLayout = (PercentRelativeLayout) findView(R.id.prl_show);
        lineView = (ImageView) findView(R.id.line);
        dividerView = (ImageView) findView(R.id.view);
    }

    @Override
    public void onBackPressed() {
        // Back sets result 211 whether or not anything was changed.
        setResult(211);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.toolbar_more) {

            // The tag holds the current edit state; it is inverted and written back, and the
            // button text then offers the opposite action, cancel while editing and edit
            // otherwise.
            boolean isEdit = !(boolean) moreButton.getTag();
            moreButton.setText(CommonUtils.getString(isEdit ? R.string.cancle : R.string.edit));
            moreButton.setTag(isEdit);

            hiddenAdapter.setEditButtonVisible(isEdit);
            showAdapter.setEditButtonVisible(isEdit);

            setEditVisible(isEdit);
        }
    }
}
