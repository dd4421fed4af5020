/*
 * A full-screen popup lets the user tick which patrol road lines are selected. initPopup must run
 * first, since it inflates the layout, builds the PopupWindow, wires the views and creates the
 * adapter; setLines then hands over the list, and the check flags of its items are flipped in
 * place. Each row tap flips one flag, rebinds that row, recounts the label and reports the line
 * through onLineSelect, and every dismissal reports the whole list through onSelectDone. While
 * PatrolCacheData.hasAnyLineStatus() is true, row taps and clearing are refused with a toast.
 */
package com.pelbelix.patrol.patrol.ui.patrol.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.widget.textview.DrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class SelectLinePop implements View.OnClickListener{

    private Context context;
    private View popupView;
    private RecyclerView recyclerView;
    private TextView tv_select_line_count;
    private DrawableTextView tv_clean;
    private SelectLinePopAdapter adapter;
    private PopupWindow popupWindow;
    private View v_line_bottom;
    /**
     * Starts as an empty list so the adapter built in initPopup has data before setLines; setLines
     * swaps in the caller's list, so the flags flipped here show up in the caller's objects.
     */
    private List<PatrolRoadLine> lines = new ArrayList<>();

    /**
     * Needs initPopup to have run, because popupWindow is only created there.
     */
    public void dismissPopup() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public SelectLinePop initPopup(Context context) {
        this.context = context;
        // The context is cast to Activity, so initPopup must be given an Activity or the cast
        // throws ClassCastException.
        LayoutInflater mLayoutInflater = ((Activity) context).getLayoutInflater();
        popupView = mLayoutInflater.inflate(R.layout.popupwinds_patrol_select_line,null);
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setOutsideTouchable only takes effect when the window has a background, so an empty
        // BitmapDrawable is supplied.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // initViews must come before initAdapter, because the adapter is attached to the
        // recyclerView that initViews looks up.
        initViews();
        initAdapter();
        return this;
    }

    /**
     * Unchecks every line and closes the popup, so the dismiss listener reports an all-unchecked
     * list through onSelectDone.
     */
    private void clean(){
        // the selection is locked while a patrol is still unfinished
        if(PatrolCacheData.hasAnyLineStatus()){
            ToastUtil.showToast(context,"当前有未完成巡检的路线");
            return;
        }
        for (PatrolRoadLine roadLine : lines) {
            roadLine.setCheck(false);
        }
        dismissPopup();
    }

    private void initAdapter() {
        adapter = new SelectLinePopAdapter(context,R.layout.road_recycle_item_patrol_selectpop_select_line,lines);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if(PatrolCacheData.hasAnyLineStatus()){
                    ToastUtil.showToast(context,"当前有未完成巡检的路线");
                    return;
                }
                // Example: with 2 of 5 lines checked, tapping an unchecked row checks it, rebinds
                // that row and sets the count label to 3.
                lines.get(position).setCheck(!lines.get(position).isCheck());
                adapter.refreshItem(position);
                changeCheckBoxCount();
                if(listener != null){
                    // The listener gets the line after its flag was flipped, so isCheck() already
                    // shows the new state.
                    listener.onLineSelect(lines.get(position));
                }
            }
        });
    }

    private void initViews() {
        recyclerView = popupView.findViewById(R.id.rv_list);
        tv_clean = popupView.findViewById(R.id.tv_clean);
        v_line_bottom = popupView.findViewById(R.id.v_line_bottom);
        tv_select_line_count = popupView.findViewById(R.id.tv_select_line_count);
        // The window fills the screen, so taps on ll_outside close it.
        popupView.findViewById(R.id.ll_outside).setOnClickListener(this);
        tv_clean.setOnClickListener(this);
        // Tapping the count label also closes the popup, which confirms the choice through
        // onSelectDone.
        tv_select_line_count.setOnClickListener(this);
        // Fires for every way the window closes, including the outside area, the count label,
        // clean, togglePopup and dismissPopup, so onSelectDone is where the final selection is
        // reported.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onSelectDone(lines);
                }
            }
        });
    }

    /**
     * Must follow initPopup, since adapter is created there; the count label is recomputed at
     * once, e.g. 1 checked line out of 3 shows a count of 1.
     */
    public SelectLinePop setLines(List<PatrolRoadLine> lines){
        this.lines = lines;
        adapter.setData(lines);
        changeCheckBoxCount();
        return this;
    }

    /**
     * Recounts the whole list on each call rather than keeping a running total.
     */
    private void changeCheckBoxCount(){
        int tempCount = 0;
        for (PatrolRoadLine roadLine : lines) {
            if(roadLine.isCheck()){
                tempCount ++;
            }
        }
        tv_select_line_count.setText("已选择"+tempCount+"条路线");
    }

    /**
     * Hides the soft keyboard first, then closes the window if it is showing or shows it at the
     * bottom with zero offsets otherwise.
     */
    public SelectLinePop togglePopup() {
        CommonUtils.hideSoftInput((Activity) context);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.update();
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_outside){
            popupWindow.dismiss();
        }else if(id == R.id.tv_select_line_count){
            popupWindow.dismiss();
        }else if(id == R.id.tv_clean){
            clean();
        }
    }

    public SelectLinePop setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * May stay null; every call site checks it before use.
     */
    private OnSelectListener listener;

    /**
     * onLineSelect is called once per row toggle, onSelectDone once per dismissal.
     */
    public interface OnSelectListener{

        void onLineSelect(PatrolRoadLine line);

        void onSelectDone(List<PatrolRoadLine> lines);

    }
}
