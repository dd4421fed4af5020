/*
 * Binds each PatrolRoadLine to a row for choosing road lines to patrol, and sends taps on the row
 * to listener callbacks. convert fills the row from the item and from PatrolCacheData with the
 * user distance, a done-today mark, a task-status line, the section scope, the total length, and
 * the name with a highlight and a badge. Unlike a row with an end date, this row shows no end
 * date, and it decides the badge from getHadInspect()/isHadInspect(). Row taps are refused while
 * any cached line status exists, and checking is capped at 10 lines.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.hn;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.utils.spannableString.custom.RoundBackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class SelectRoadLineHNAllAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {
    /**
     * convert only ever sets this field to true, when the line has an in-progress or paused task.
     */
    private boolean hasRunningPatrol = false; // 是否存在进行中或暂停的任务
    private onItemClickListener itemClickListener;
    private String keyword = ""; // 搜索关键字
    /**
     * Starts at 0 until setPatrolType is called. It chooses the cache lookup for today's
     * completion and the 巡查 or 巡检 wording.
     */
    private int patrolType;// 当前巡查类型

    public SelectRoadLineHNAllAdapter(Context context, int layout, List<PatrolRoadLine> mDatas) {
        super(context, layout, mDatas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final PatrolRoadLine item) {
        // For a null item the bind stops at once, and the reused row keeps its earlier content.
        if (item == null) return;
        TextView tvStateValue = holder.getView(R.id.tv_state);
        TextView tvState = holder.getView(R.id.tv_state_value);

        TextView tvDistance = holder.getView(R.id.tv_distance);
        TextView tvScope = holder.getView(R.id.tv_scope);

        TextView tvUpdateScope = holder.getView(R.id.tv_update_scope);
        TextView tvUserDistance = holder.getView(R.id.tv_user_distance);
        float distanceFromUser = item.getDistanceFromUser();
        // A distance of zero or below hides the label. A positive distance shows
        // from_current_location and the formatted kilometres.
        if (distanceFromUser <= 0) {
            tvUserDistance.setVisibility(View.GONE);
        } else {
            tvUserDistance.setVisibility(View.VISIBLE);
            String distanceStr = StringUtil.formatKilometersWithUnit(item.getDistanceFromUser());

            tvUserDistance.setText(CommonUtils.getString(R.string.from_current_location) + " " + distanceStr);
        }

        // 当日巡查完成样式
        if (PatrolCacheData.isLineCompletedToday(item.getCode(), patrolType)) {
            holder.setVisibility(R.id.tv_today_complete, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_today_complete, View.GONE);
        }

        // 根据当前路线的任务状态显示提示
        if (PatrolCacheData.hasLineInProgress(item.getCode())) {
            String text = PatrolConstant.isNewVersion(patrolType) ? "正在巡查任务" : "正在巡检任务";
            SpannableStringUtils.highlightTextStyled(CommonUtils.getString(R.string.the_current_line_has) + text, text,
                    tvStateValue, R.color.color_FF3434, (int) tvStateValue.getTextSize(), false);
            hasRunningPatrol = true;
        } else if (PatrolCacheData.hasLineUnfinished(item.getCode())) {
            String text = PatrolConstant.isNewVersion(patrolType) ? "暂停的巡查任务" : "暂停的巡检任务";
            SpannableStringUtils.highlightTextStyled(CommonUtils.getString(R.string.the_current_line_has) + text, text,
                    tvStateValue, R.color.color_FF3434, (int) tvStateValue.getTextSize(), false);
            hasRunningPatrol = true;
        } else {
            // 当前路线无正在巡查任务
            tvStateValue.setText(PatrolConstant.isNewVersion(patrolType) ? "当前路线无正在巡查任务" : "当前路线无正在巡检任务");
        }

        if (item.isCheck()) {
            //选中
            holder.setChecked(R.id.iv_select, true);
        } else {
            //未选中
            holder.setChecked(R.id.iv_select, false);
        }
        //获取子项中所有选中的路段
        int selectCount = 0;
        boolean isAllSelect = true;
        // An empty child list leaves isAllSelect true, so the row shows full_route. With 3 of 4
        // sections checked it shows the count 3 over the total 4.
        for (PatrolRoad patrolRoad : item.getChildSection()) {
            if (!patrolRoad.isCheckbox()) {
                isAllSelect = false;
            } else {
                selectCount++;
            }
        }
        if (!isAllSelect) {
            //部分选中
            tvScope.setText(CommonUtils.getString(R.string.selected_section) + selectCount + CommonUtils.getString(R.string.article) + "/" + CommonUtils.getString(R.string.all_sections) + item.getChildSection().size() + CommonUtils.getString(R.string.article));
        } else {
            //全选中
            tvScope.setText(CommonUtils.getString(R.string.full_route));
        }
        //获取里程数 单位 m，显示单位 km
        float distans = 0.0f;
        // The sections' metre values are added up as a float.
        for (PatrolRoad PatrolRoad : item.getChildSection()) {
            distans += (float) PatrolRoad.getDistance();
        }
        // Drops any part of a metre and shows kilometres to three decimals. For example, 5008.9 m
        // becomes 5.0089, then 5008.9, then 5008, then 5.008 km.
        float size = ((int) ((distans / 1000) * 1000)) / 1000.0f;
        tvDistance.setText(size + CommonUtils.getString(R.string.kilometers));

        // 创建 SpannableStringBuilder
        TextView tvRoadName = holder.getView(R.id.tv_road_name);
        // Shows a dash for an empty name. Matches of keyword are drawn 2 px larger in
        // color_search_highlighted.
        SpannableStringBuilder builder = SpannableStringUtils.applyHighlight(new SpannableStringBuilder(StringUtil.emptyToDash(item.getName())), StringUtil.emptyToDash(item.getName()), keyword, (int) tvRoadName.getTextSize() + 2, R.color.color_search_highlighted);

        // 有巡查数据时，添加已/未巡查标签
        if (item.getHadInspect() != null) {
            String roadId = "(";
            // The transparent "(" adds a gap before the badge without showing any glyph.
            builder.append(roadId);
            builder.setSpan(
                    new ForegroundColorSpan(CommonUtils.getColor(R.color.transparent)), // 设置文字颜色
                    builder.length() - 1, // 开始位置
                    builder.length(), // 结束位置
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE // 扩展标志
            );
            // 添加巡查状态标签并设置样式
            builder.append((item.isHadInspect() ? "已" : "未") + (PatrolConstant.isNewVersion(patrolType) ? "巡查" : "巡检"));
            // 已 or 未 plus a two-character word always makes three characters, so length()-3 marks
            // where the label starts. The label is drawn 6 px smaller than the name.
            builder.setSpan(
                    new AbsoluteSizeSpan((int) (tvRoadName.getTextSize() - 6)), // 设置文字大小
                    builder.length() - 3, // 开始位置
                    builder.length(), // 结束位置
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE // 扩展标志
            );

            // The same three characters get the rounded background, with colours from the
            // getHadInspect*Color getters.
            builder.setSpan(
                    new RoundBackgroundColorSpan(
                            CommonUtils.getColor(item.getHadInspectBgColor()), // 背景颜色
                            CommonUtils.getColor(item.getHadInspectTextColor()), // 文字颜色
                            CommonUtils.getColor(R.color.transparent), // 描边颜色
                            0f
                    ),
                    builder.length() - 3, // 开始位置
                    builder.length(), // 结束位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // 给路线名称文本框设置 SpannableStringBuilder
        tvRoadName.setText(builder);

        // 设置路线ID并实现搜索高亮
        TextView tvId = holder.getView(R.id.tv_id);
        String lineCode = StringUtil.emptyToDash(item.getCode());
        // Shows the line code, or a dash for an empty code, with matches of keyword highlighted.
        SpannableStringUtils.highlightSearchText(lineCode, keyword, tvId);

        //点击item处理
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                // 逻辑1：存在进行中或挂起的任务，无法改变选择的线路
                if (PatrolCacheData.hasAnyLineStatus()) {
                    if (itemClickListener != null) {
                        itemClickListener.onLockedItemClick(view, position, item);
                    }
                    return;
                }

                // Only the checkbox view changes here. item.isCheck(), which getCheckedLines
                // counts, is not changed by this handler.
                if (item.isCheck()) {
                    //选中
                    holder.setChecked(R.id.iv_select, false);
                } else {
                    // 逻辑2：如果超出选择数量上限，无法选中线路并弹出警告
                    if (getCheckedLines().size() >= 10) {
                        // 超出选择数量上限，不允许选择
                        ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.most_choices) + "10" + CommonUtils.getString(R.string.article) + CommonUtils.getString(R.string.route));
                        return;
                    }
                    //未选中
                    holder.setChecked(R.id.iv_select, true);
                }
                // This callback runs for both checking and unchecking.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(view, position, item);
                }
            }
        }));
        //选择路段
        tvUpdateScope.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                // The scope tap skips the lock check and is always forwarded when a listener is
                // set.
                if (itemClickListener != null) {
                    itemClickListener.onScopeClick(view, position, item);
                }
            }
        }));
    }

    // 获取已选中的路线列表
    public List<PatrolRoadLine> getCheckedLines() {
        // Returns a new list of the checked lines in data order, or an empty list if none are
        // checked.
        List<PatrolRoadLine> checkedLines = new ArrayList<>();
        for (PatrolRoadLine line : getData()) {
            if (line.isCheck()) {
                checkedLines.add(line);
            }
        }
        return checkedLines;
    }

    // 判断是否有选中的路线
    public boolean hasCheckedLines() {
        // Returns at the first checked line without building a list.
        for (PatrolRoadLine line : getData()) {
            if (line.isCheck()) {
                return true;
            }
        }
        return false;
    }

    // 设置当前巡查类型
    public void setPatrolType(int patrolType) {
        this.patrolType = patrolType;
    }

    //定义item中控件点击接口
    public interface onItemClickListener {
        //点击跳转选择路段
        void onScopeClick(View view, int position, Object item);
        //点击已加锁的item
        void onLockedItemClick(View view, int position, Object item);
        //item被选中或取消选中
        void onItemSelected(View view, int position, Object item);
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        // Replaces any earlier listener. Passing null turns off the callbacks, because each use
        // checks for null.
        this.itemClickListener = itemClickListener;
    }
}
