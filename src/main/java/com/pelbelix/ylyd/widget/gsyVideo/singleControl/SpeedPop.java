/*
 * Popup list of speed labels that opens above an anchor view. Builder creates the popup and calls
 * init, which inflates the layout, builds the PopupWindow and wires the RecyclerView; show and the
 * selection listener depend on that setup. Picking an item passes its position to the
 * OnSelectListener and closes the popup, and tapping the outer layout also closes it. The static
 * selectedSpeed holds the label last chosen and is shared by every caller.
 */
package com.pelbelix.ylyd.widget.gsyVideo.singleControl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.recycle.LinearLayoutDivider;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.PopupMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpeedPop implements View.OnClickListener {
    private Context                          context;
    private PopupWindow                      popupWindow;
    private View                             contentView;
    private RecyclerView                     recyclerView;
    /**
     * Replaced by whatever list init is given, including null.
     */
    private List<String>                     speedNames    = new ArrayList<>();
    private List<Integer>                    speedValues   = new ArrayList<>();
    /**
     * Index 0 becomes the list background, and the whole array goes to the adapter; when null,
     * neither is set.
     */
    private int[]                            backgroundColors;
    private PopupMenuAdapter adapter;
    private OnSelectListener                 selectListener;

    private void setupRecycler(){
        // The adapter receives the list references given to init; the item layout shows the names.
        adapter = new PopupMenuAdapter(context, R.layout.road_recycle_item_video_speed,speedNames,speedValues);
        if(backgroundColors!=null) {
            recyclerView.setBackgroundResource(backgroundColors[0]);
            adapter.setColors(backgroundColors);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new LinearLayoutDivider(context, LinearLayout.HORIZONTAL, 1, CommonUtils.getColor(R.color.road_line_color), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_2), 0));
        recyclerView.setAdapter(adapter);
        recyclerView.setEnabled(false) ;
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                // The listener runs first with the item position, then the popup closes.
                if(selectListener!=null)selectListener.onSelect(view,pos);
                dismiss();
            }
        });

    }

    private void bindViews(){
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_more);
        // ll_outside is the outer layout; its clicks reach onClick, which dismisses the popup.
        contentView.findViewById(R.id.ll_outside).setOnClickListener(this);
    }
    public void dismiss(){
        // Calling this while the popup is hidden does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * context must be an Activity, because the layout is inflated through it and show casts it
     * again to hide the keyboard.
     */
    public void init(final Context context, List<String> speedNames, List<Integer> speedValues, int[] backgroundColors){
        this.context = context;
        this.speedNames = speedNames;
        this.speedValues = speedValues;
        this.backgroundColors = backgroundColors;
        // 布局文件
        contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwinds_video_speed, null);
        // 声明PopupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置其背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // bindViews must run before setupRecycler, which uses the recyclerView it looks up.
        bindViews();
        setupRecycler();
    }

    public void show(View parentView){
        CommonUtils.hideKeyboard(((Activity)context));
        // show acts as a toggle: if the popup is already showing, it is closed and nothing else
        // happens.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else{
            // 更新弹窗状态
            popupWindow.update();
            // 计算内容view
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED lets the content take its natural size, so it can be measured for
            // positioning before it is ever laid out.
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // 内容view大小
            contentView.measure(w, h);
            // 位置
            int[] location = new int[2];
            // Example: an anchor at (100, 500) that is 80 wide, with content 60 wide and 120 tall,
            // puts the popup at x = 100 + 40 - 30 = 110 and y = 500 - 120 = 380, centred above the
            // anchor.
            parentView.getLocationInWindow(location);
            // 弹出位置水平居中，显示在view上方
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0] + parentView.getWidth()/2-contentView.getMeasuredWidth()/2, location[1] - contentView.getMeasuredHeight());

        }
    }

    @Override
    public void onClick(View view) {
        // Only ll_outside is handled; clicks from other ids are ignored.
        switch (view.getId()) {
            case R.id.ll_outside:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnSelectListener{
        /**
         * position is the adapter index of the chosen label.
         */
        void onSelect(View view, int position);
    }

    public static class Builder {
        private SpeedPop         pop;

        public Builder(Context context, List<String> speedNames, List<Integer> speedValues, int[] backgroundColors) {
            pop = new SpeedPop();
            // The popup is fully built in the constructor; setOnSelectListener and show then act
            // on it.
            pop.init(context,speedNames,speedValues,backgroundColors);
        }


        public Builder setOnSelectListener(OnSelectListener listener) {
            pop.setOnSelectListener(listener);
            return this;
        }


        public Builder show(View view) {
            // Each call toggles the popup: it opens when hidden and closes when showing.
            pop.show(  view);
            return this;
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }
    /**
     * Static, so one value is shared by all popups and players; it is null until a speed is chosen
     * or set.
     */
    public static String selectedSpeed;
}
