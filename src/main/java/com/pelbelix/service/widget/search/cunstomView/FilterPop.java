/*
 * Builds a popup that shows one filter view per FilterBean and reports reset and confirm to an
 * OnFilterListener. Callers construct it with the beans, call createPopup to inflate the layout
 * and build the views, then call showPopup to toggle it against an anchor. showPopup,
 * setFilterValue and setFilterBeans all rely on createPopup having run. buildFilterViews turns
 * each bean into a TagFilterView, SelectFilterView or TimeFilterView by type and keeps filterViews
 * in the same order as the container's children. Button and outside taps all go through onClick:
 * reset resets every filter view, while confirm and outside taps notify the listener with
 * filterBeans and dismiss the popup.
 */
package com.pelbelix.service.widget.search.cunstomView;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.SelectFilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TimeFilterBean;
import com.pelbelix.service.widget.search.cunstomView.view.SelectFilterView;
import com.pelbelix.service.widget.search.cunstomView.view.TagFilterView;
import com.pelbelix.service.widget.search.cunstomView.view.TimeFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗
 */
public class FilterPop implements OnNoDoubleClickLisetener {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    //筛选确认的位置
    private Button confirmButton;
    //筛选重置的位置
    private Button resetButton;
    //筛选排布的区域
    private LinearLayout filterContainer;

    /**
     * The same list object is passed to every listener callback.
     */
    private List<FilterBean> filterBeans;
    private OnFilterListener filterListener;
    //总布局
    private ConstraintLayout rootLayout;
    //下面到按钮的位置
    private NestedScrollView scrollView;
    /**
     * Parallel to the container's children, one BaseFilterView per recognised bean; resetFilters
     * and setFilterValue iterate it.
     */
    private List<BaseFilterView> filterViews;
    //扩展下布局的高度
    private Integer popupHeight;


    /**
     * 初始化筛选布局
     */
    private void buildFilterViews(){
        // Clears both the container and filterViews first, so a rebuild from setFilterBeans
        // replaces views instead of appending; for example, beans [Tag, Time, other] give two
        // views, Tag then Time, and the unknown type is skipped.
        filterContainer.removeAllViews();
        if (filterViews==null){
            filterViews = new ArrayList<>();
        }
        filterViews.clear();
        for (FilterBean item : filterBeans) {
            if (item instanceof TagFilterBean) {
                TagFilterView tagFilterView = new TagFilterView(context);
                tagFilterView.setFilterBean((TagFilterBean) item);
                filterViews.add(tagFilterView);
                filterContainer.addView(tagFilterView);
                continue;
            }
            if (item instanceof SelectFilterBean) {
                SelectFilterView selectFilterView = new SelectFilterView(context);
                selectFilterView.setFilterBean((SelectFilterBean) item);
                filterViews.add(selectFilterView);
                filterContainer.addView(selectFilterView);
                continue;
            }
            if (item instanceof TimeFilterBean) {
                TimeFilterView timeFilterView = new TimeFilterView(context);
                timeFilterView.setFilterBean((TimeFilterBean) item);
                filterViews.add(timeFilterView);
                filterContainer.addView(timeFilterView);
                continue;
            }
        }
    }

    /**
     * No-op OnFilterListener; as a non-static inner class it needs a FilterPop instance to be
     * created.
     */
    public class OnFilterListenerImp implements OnFilterListener {

        @Override
        public void onReset(View v, List<FilterBean> filterInfo) {

        }

        @Override
        public void onConfirm(View v, List<FilterBean> filterInfo) {
        }
    }

    private void initViews() {

        confirmButton = contentView.findViewById(R.id.tv_ok);
        resetButton = contentView.findViewById(R.id.tv_reset);
        filterContainer = contentView.findViewById(R.id.ll_filter);
        scrollView = contentView.findViewById(R.id.scrollView);
        rootLayout = contentView.findViewById(R.id.cl_top);

        // Views are built only after filterContainer has been looked up, since buildFilterViews
        // adds to it.
        buildFilterViews();

        confirmButton.setOnClickListener(new NoDoubleClickLisetener(this));
        resetButton.setOnClickListener(new NoDoubleClickLisetener(this));
        // ll_outside and cl_top share this handler; cl_top clicks fall into the default branch of
        // onClick and do nothing.
        contentView.findViewById(R.id.ll_outside).setOnClickListener(new NoDoubleClickLisetener(this));
        contentView.findViewById(R.id.cl_top).setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 重置
     */
    private void  resetFilters(){
        // Resets the views rather than the beans; what happens to each bean is left to the view's
        // reset.
        for (BaseFilterView item : filterViews) {
            item.reset();
        }

    }

    /**
     * 确认
     */
    private void  confirmFilters(){
        for (FilterBean item : filterBeans) {
           item.reset();
        }

    }

    /**
     * Only stores the arguments; no view exists until createPopup is called.
     */
    public FilterPop(Context context, List<FilterBean> filterBeans) {
        this.context = context;
        this.filterBeans = filterBeans;

    }

    public FilterPop createPopup() {
        // The cast requires the context to be an Activity; the content is inflated without a
        // parent.
        contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwinds_filtre, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        initViews();
        return this;
    }


    public void setFilterBeans(List<FilterBean> filterBeans) {
        this.filterBeans = filterBeans;
        buildFilterViews();
    }

    public FilterPop showPopup(View anchor, Integer height) {
        // Each call toggles the popup: if it is showing it is dismissed, otherwise it is sized
        // (first time only) and shown.
        CommonUtils.hideKeyboard(context);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupHeight == null) {
                // An explicit height wins; otherwise the space below the anchor from
                // getViewBottomSpace is used. Example: height 1200 gives a 1199 px window and a
                // scroll view capped at 1200 minus qb_px_70.
                if (height!=null){
                    popupHeight=height;
                    popupWindow.setHeight(height-1);
                }else if (popupHeight == null) {
                    popupHeight = CommonUtils.getViewBottomSpace(context, anchor);
                    popupWindow.setHeight(popupHeight - 1);
                }
                ConstraintSet set = new ConstraintSet();
                set.clone(rootLayout);
                // The scroll view's maximum height is popupHeight minus qb_px_70, which leaves
                // that much of the popup for the rest of rootLayout.
                set.constrainMaxHeight(scrollView.getId(), popupHeight - CommonUtils.getDimensionPixelSize(R.dimen.qb_px_70));
                set.applyTo(rootLayout);
            }
            // Applies the height set above before the window is shown at the bottom with a 1 px
            // vertical offset.
            popupWindow.update();
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 1);
        }
        return this;
    }

    //设置外部筛选拉起的值
    public void setFilterValue(String key,String value){
        // Every view whose key matches receives the value, so views sharing a key all change.
        for (BaseFilterView item : filterViews) {
            if (item.getFilterKey().equals(key)){
                item.applyValue(value);
            }
        }
    }




    @Override
    public void onClick(View v) {
        // tv_ok and ll_outside take the same path (confirmFilters, onConfirm, dismiss); tv_reset
        // keeps the popup open.
        switch (v.getId()) {
            case R.id.tv_reset:
                resetFilters();
                if (filterListener != null) {
                    filterListener.onReset(v, filterBeans);
                }
                break;
            case R.id.tv_ok:
                confirmFilters();
                if (filterListener != null) {
                    filterListener.onConfirm(v, filterBeans);
                }
                popupWindow.dismiss();
                break;
            case R.id.ll_outside:
                confirmFilters();
                if (filterListener != null) {
                    filterListener.onConfirm(v, filterBeans);
                }
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Returns this so the call can be chained with createPopup and showPopup.
     */
    public FilterPop setOnFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
        return this;
    }


    /**
     * 筛选弹框的确定和重置的回调
     */
    public interface OnFilterListener {

        void onConfirm(View v, List<FilterBean> tagList);
        void onReset(View v, List<FilterBean> tagList);
    }
}
