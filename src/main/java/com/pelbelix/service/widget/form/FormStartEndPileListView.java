/*
 * Shows a titled, editable list of start/end pile segments in a RecyclerView and converts that
 * list to and from a text form. Construction inflates the layout, reads the FormPileView
 * attributes, then refreshView builds the FormStartEndPileAdapter over the piles list, so an
 * adapter exists before either setPiles overload runs. setPiles(String) parses text into beans in
 * place and redraws through notifyDataSetChanged. getPilesStr and getStartAndEndStr write the
 * beans that have both ends filled back out as text.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.form.adapter.FormStartEndPileAdapter;
import com.pelbelix.service.widget.form.model.StartEndPileBean;

import java.util.ArrayList;
import java.util.List;

public class FormStartEndPileListView extends ConstraintLayout implements OnNoDoubleClickLisetener {

    private View rootView;
    private TextView titleView;
    private RecyclerView recyclerView;

    private String title;
    private boolean required;
    /**
     * 是否显示下划线
     */
    private boolean showUnderscore;

    private FormStartEndPileAdapter adapter;

    /**
     * setPiles(List) replaces this reference with the caller's list, so a later setPiles(String)
     * clears and refills that caller's list.
     */
    private List<StartEndPileBean> piles = new ArrayList<>();
    private boolean showEmptyItem = true;//如果没有数据，是否显示一个空item
    private ImageView lineView;

    public FormStartEndPileListView(Context context) {
        this(context, null);
    }

    public FormStartEndPileListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormStartEndPileListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
    }

    /**
     * 需要空item时至少保留一条空数据，否则去掉唯一的空数据
     */
    private void normalizePiles(){
        // An empty list gets one blank StartEndPileBean so there is still a row to type into. Only
        // setPiles(String) calls this, and only when its text is empty.
        if (showEmptyItem){
            if (piles.isEmpty()){//列表中至少显示一条空的
                piles.add(new StartEndPileBean());
            }
        }else {
            if (piles.size() == 1 && piles.get(0).isEmpty()){
                piles.clear();
            }
        }
    }

    /**
     * 格式：起点公里.米,终点公里.米，多段以;分隔
     */
    public String getPilesStr() {
        StringBuilder pilesStringBuilder = new StringBuilder("");
        for (StartEndPileBean bean : piles){
            // A bean is kept only when its start has a km or m value and its end has a km or m
            // value; a missing half becomes "0". Example: start 12 with empty m, end 13 with m 500
            // gives "12.0,13.500", and a second bean 5 to 6 adds ";5.0,6.0".
            if ((TextUtils.isEmpty(bean.getStartKm()) && TextUtils.isEmpty(bean.getStartM()))
                    || (TextUtils.isEmpty(bean.getEndKm()) && TextUtils.isEmpty(bean.getEndM()))) continue;//起点或终点为空的跳过

            // The separator goes before every segment but the first, so there is never a leading
            // or trailing ";".
            if (pilesStringBuilder.length() != 0) pilesStringBuilder.append(";");
            String startPileStr = ((TextUtils.isEmpty(bean.getStartKm())?"0":bean.getStartKm()) + "."
                    + (TextUtils.isEmpty(bean.getStartM())?"0":bean.getStartM()));
            String endPileStr = ((TextUtils.isEmpty(bean.getEndKm())?"0":bean.getEndKm()) + "."
                    + (TextUtils.isEmpty(bean.getEndM())?"0":bean.getEndM()));
            pilesStringBuilder.append(startPileStr + "," + endPileStr);
        }
        // No kept bean gives null rather than ""; setPiles(String) takes either as empty.
        return pilesStringBuilder.length() == 0 ? null : pilesStringBuilder.toString();
    }

    /**
     * Same filter and "km.m" format as getPilesStr, but starts and ends go into two ";"-joined
     * strings at matching positions. The two-bean example above gives {"12.0;5.0", "13.500;6.0"}.
     */
    public String[] getStartAndEndStr(){
        StringBuilder startPileStringBuilder = new StringBuilder("");
        StringBuilder endPileStringBuilder = new StringBuilder("");
        for (StartEndPileBean bean : piles){
            if ((TextUtils.isEmpty(bean.getStartKm()) && TextUtils.isEmpty(bean.getStartM()))
                    || (TextUtils.isEmpty(bean.getEndKm()) && TextUtils.isEmpty(bean.getEndM()))) continue;//起点或终点为空的跳过
            if (endPileStringBuilder.length() != 0) endPileStringBuilder.append(";");
            if (startPileStringBuilder.length() != 0) startPileStringBuilder.append(";");

            String startPileStr = ((TextUtils.isEmpty(bean.getStartKm())?"0":bean.getStartKm()) + "."
                    + (TextUtils.isEmpty(bean.getStartM())?"0":bean.getStartM()));
            startPileStringBuilder.append(startPileStr);

            String endPileStr = ((TextUtils.isEmpty(bean.getEndKm())?"0":bean.getEndKm()) + "."
                    + (TextUtils.isEmpty(bean.getEndM())?"0":bean.getEndM()));
            endPileStringBuilder.append(endPileStr);
        }
        return (startPileStringBuilder.length() == 0 && endPileStringBuilder.length() == 0) ? null : new String[]{startPileStringBuilder.toString(), endPileStringBuilder.toString()};
    }

    /**
     * normalizePiles is not applied here, so an empty list shows no blank row.
     */
    public void setPiles(List<StartEndPileBean> piles) {
        this.piles = piles;
        adapter.setData(piles);
    }

    public void setPiles(String pilestr) {
        piles.clear();
        if (TextUtils.isEmpty(pilestr)){
            normalizePiles();
            adapter.notifyDataSetChanged();
            return;
        }
        // Text is segments split by ";", each "start,end" with each pile "km.m". Example:
        // "12.300,13.50;5,6" gives beans (12, 300, 13, 50) and (5, "0", 6, "0"). A segment without
        // a comma is skipped, and text after a second comma or second dot is ignored.
        String[] split = pilestr.split(";");
        for (String str : split){
            String[] split1 = str.split(",");
            if (split1.length < 2){
                continue;
            }
            String start = split1[0];
            String end = split1[1];
            String[] startpilestr = start.split("\\.");
            String[] endpilestr = end.split("\\.");
            piles.add(new StartEndPileBean(
                    startpilestr.length < 2?startpilestr[0]:startpilestr[0],
                    startpilestr.length < 2?"0":startpilestr[1],
                    endpilestr.length < 2?endpilestr[0]:endpilestr[0],
                    endpilestr.length < 2?"0":endpilestr[1]
            ));
        }
        // The non-empty branch does not call normalizePiles, so text whose segments all lack a
        // comma leaves the list empty.
        adapter.notifyDataSetChanged();
    }

    private void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        lineView = rootView.findViewById(R.id.line);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as parent attaches the layout to this view; findViews must follow,
        // and refreshView needs the views it finds.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_start_end_pile_list_view, this);
        // The same FormPileView styleable is read by FormStartEndPileView; the underscore defaults
        // to shown and required defaults to off.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormPileView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.FormPileView_fpv_title);
        required = typedArray.getBoolean(R.styleable.FormPileView_fpv_isRequired, false);
        showUnderscore = typedArray.getBoolean(R.styleable.FormPileView_fpv_isShowUnderscore, true);
        typedArray.recycle();
        findViews();
        refreshView();
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);

        if (required){
            // setCompoundDrawables draws with the bounds already set on the drawable, hence the
            // qb_px_5 square first. When not required, all four compound drawables are cleared.
            Drawable drawable= ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            drawable.setBounds(0, 0, CommonUtils.getDimenPx(R.dimen.qb_px_5), CommonUtils.getDimenPx(R.dimen.qb_px_5));
            titleView.setCompoundDrawables(null,null,drawable,null);
        }else titleView.setCompoundDrawables(null,null,null,null);

        lineView.setVisibility(showUnderscore 
                ? View.VISIBLE : View.GONE);

        // 初始化
        adapter = new FormStartEndPileAdapter(getContext(), R.layout.road_recycle_item_form_start_end_pile, piles);
        // This is the only place the adapter is created, so both setPiles overloads depend on
        // construction having run.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
    }
}
