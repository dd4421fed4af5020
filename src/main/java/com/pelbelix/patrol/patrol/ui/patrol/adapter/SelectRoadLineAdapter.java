/*
 * Renders road lines for selection. Each row shows the distance from the user, a completed-today
 * badge, the cached patrol status, how many child sections are chosen and their summed length. The
 * search keyword's first match in the name and code is emphasised. Taps are routed by patrol
 * state: while the cache reports any line status, a tap goes to onLineClick. Otherwise the tap
 * flips the row's select view, enforces a ten-line cap and reports onLineSelect. The adapter never
 * changes a line's check flag itself, so the listener must update it before getCheckedLines and
 * the cap can see the change.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;

import java.util.ArrayList;
import java.util.List;

public class SelectRoadLineAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {

    //回调接口
    private onItemClickListener onItemClickListener;
    /**
     * Passed with each line code to the cache's completed-today check.
     */
    private int patrolType;
    //是否存在任务
    private boolean hasTask = false;
    //关键字
    private String keyword = "";

    public SelectRoadLineAdapter(Context context, int layoutId, List<PatrolRoadLine> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoadLine item) {
        if (item == null) {
            return;
        }
        String name = item.getName();
        String code = item.getCode();
        // Rewriting the text on every bind also drops any highlight spans left by an earlier
        // keyword or row.
        TextView tv_road_name = holder.setTextString(R.id.tv_road_name, name);
        TextView tv_id = holder.setTextString(R.id.tv_id, item.getCode());

        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        TextView tv_state_value = (TextView) holder.getView(R.id.tv_state_value);
        //距离
        TextView tv_distance = (TextView) holder.getView(R.id.tv_distance);
        //已选路段
        TextView tv_scope = (TextView) holder.getView(R.id.tv_scope);
        //修改巡检范围
        TextView tv_update_scope = (TextView) holder.getView(R.id.tv_update_scope);

        // A distance of zero or less hides the label, so lines without a known user distance show
        // nothing.
        TextView tv_valuate_distance = (TextView) holder.getView(R.id.tv_user_distance);
        float distanceFromUser = item.getDistanceFromUser();
        if (distanceFromUser <= 0) {
            tv_valuate_distance.setVisibility(View.GONE);
        } else {
            tv_valuate_distance.setVisibility(View.VISIBLE);
            tv_valuate_distance.setText(CommonUtils.getString(R.string.from_current_location) + " " + StringUtil.formatKilometersWithUnit(item.getDistanceFromUser()));
        }

        // Both branches set the badge so a recycled row doesn't keep it.
        if (PatrolCacheData.isLineCompletedToday(item.getCode(), patrolType)) {
            holder.setVisibility(R.id.tv_today_complete, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_today_complete, View.GONE);
        }

        // The in-progress check runs first, so a line with both cache states shows the in-progress
        // text.
        if (PatrolCacheData.hasLineInProgress(item.getCode())) {
            tv_state_value.setText(CommonUtils.getString(R.string.inspection_task));
            tv_state.setText(CommonUtils.getString(R.string.the_current_line_has));
            hasTask = true;
        } else if (PatrolCacheData.hasLineUnfinished(item.getCode())) {
            tv_state_value.setText(CommonUtils.getString(R.string.suspended_inspection_tasks));
            tv_state.setText(CommonUtils.getString(R.string.the_current_line_has));
            hasTask = true;
        } else {
            tv_state_value.setText("");
            tv_state.setText(CommonUtils.getString(R.string.there_is_no_inspection_task_in_the_current_road_line));
        }

        // The row's select view mirrors the line's own flag, independent of its sections.
        if (item.isCheck()) {
            holder.setChecked(R.id.iv_select, true);
        } else {
            holder.setChecked(R.id.iv_select, false);
        }
        //判断item是否全选和个数
        boolean isCheckedAll = true;
        // Counts checked child sections. isCheckedAll stays true for an empty list, so a line with
        // no sections reads as the full route. With 2 of 5 checked, the text joins
        // selected_section, 2, article, "/", all_sections, 5 and article.
        int selected = 0;
        for (PatrolRoad section : item.getChildSection()) {
            if (!section.isCheckbox()) {
                isCheckedAll = false;
            } else {
                selected += 1;
            }
        }
        if (!isCheckedAll) {
            tv_scope.setText(CommonUtils.getString(R.string.selected_section) + selected + CommonUtils.getString(R.string.article) + "/" + CommonUtils.getString(R.string.all_sections) + item.getChildSection().size() + CommonUtils.getString(R.string.article));
        } else {
            tv_scope.setText(CommonUtils.getString(R.string.full_route));
        }
        // Sums every child section's distance, checked or not, then truncates to three decimals of
        // kilometres. For example, 12345.6 becomes 12.3456 km, times 1000 is 12345.6, cut to
        // 12345, shown as 12.345.
        float distance = 0f;
        for (PatrolRoad section : item.getChildSection()) {
            distance += (float) section.getDistance();
        }
        // 距离保留三位小数（截断）
        tv_distance.setText((int) (distance / 1000f * 1000f) / 1000f + CommonUtils.getString(R.string.kilometers));

        // 高亮关键字首个匹配位置
        if (!keyword.isEmpty()) {
            // Matching is case-sensitive and only the first occurrence is styled. Keyword "12" in
            // "G12 to G120" styles characters 1 up to 3.
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            if (name.contains(keyword)) {
                int start = name.indexOf(keyword);
                int end = start + keyword.length();
                builder.setSpan(
                        new ForegroundColorSpan(
                                ApplicationManage.getContext().getResources().getColor(R.color.color_search_highlighted)
                        ),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                // 加粗
                builder.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                // 增大字号
                float originalSize = tv_road_name.getTextSize();
                // An int AbsoluteSizeSpan is in pixels, as is getTextSize, so the match is drawn
                // two pixels larger than the rest.
                builder.setSpan(
                        new AbsoluteSizeSpan((int) (originalSize + 2)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                tv_road_name.setText(builder);
            }

            // The code is tested separately from the name, so the keyword can be highlighted in
            // both, either or neither.
            if (code.contains(keyword)) {
                builder = new SpannableStringBuilder(code);
                int start = code.indexOf(keyword);
                int end = start + keyword.length();
                builder.setSpan(
                        new ForegroundColorSpan(
                                ApplicationManage.getContext().getResources().getColor(R.color.color_search_highlighted)
                        ),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                // 加粗
                builder.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                // 增大字号
                float originalSize = tv_id.getTextSize();
                builder.setSpan(
                        new AbsoluteSizeSpan((int) (originalSize + 2)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                tv_id.setText(builder);
            }


        }
        // Rebound on every bind so the captured position and item belong to this row.
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                //有进行中的巡检屏蔽所有点击事件 有按钮的点击例外
                if (PatrolCacheData.hasAnyLineStatus()) {
                    // While any line has a cached patrol status, taps never toggle selection. They
                    // only go to onLineClick.
                    if (onItemClickListener != null) {
                        onItemClickListener.onLineClick(view, position, item);
                    }
                } else {//没有进行中的任务可以点击
                    if (item.isCheck()) {
                        // Only the view is unchecked here. The line's check flag is left for the
                        // onLineSelect handler.
                        holder.setChecked(R.id.iv_select, false);

                    } else {
                        //选择路线达到十条要提示
                        if (getCheckedLines().size() >= 10) {
                            // With ten lines already flagged, an eleventh tap is refused before
                            // the view changes, and onLineSelect is not called.
                            ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.most_choices) + "10" + CommonUtils.getString(R.string.article) + CommonUtils.getString(R.string.route));
                            return;
                        }
                        holder.setChecked(R.id.iv_select, true);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onLineSelect(view, position, item);
                    }
                }


            }
        }));
        // The scope button forwards to the listener whatever the patrol status.
        tv_update_scope.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUpdateScopeClick(view, position, item);
                }
            }
        }));

    }

    public List<PatrolRoadLine> getCheckedLines() {
        // Scans all data and builds a new list, in list order, on every call.
        List<PatrolRoadLine> checkedLines = new ArrayList<>();
        for (PatrolRoadLine line : getData()) {
            if (line.isCheck()) {
                checkedLines.add(line);
            }
        }
        return checkedLines;
    }

    /**
     * Returns at the first checked line without building a list.
     */
    public boolean hasCheckedLine() {
        for (PatrolRoadLine line : getData()) {
            if (line.isCheck()) {
                return true;
            }
        }
        return false;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setPatrolType(int patroType) {
        this.patrolType = patroType;
    }

    public void setOnItemClickListener(onItemClickListener onItemListener) {
        this.onItemClickListener = onItemListener;
    }

    public void setKeyword(String keyword) {
        // No redraw happens here, so the caller must refresh the rows for the new highlighting to
        // appear. An empty keyword turns highlighting off.
        this.keyword = keyword;
    }


    /**
     * The item passed as Object is the PatrolRoadLine of the tapped row.
     */
    public interface onItemClickListener {
        void onUpdateScopeClick(View view, int position, Object item);

        void onLineClick(View view, int position, Object item);

        void onLineSelect(View view, int position, Object item);
    }
}
