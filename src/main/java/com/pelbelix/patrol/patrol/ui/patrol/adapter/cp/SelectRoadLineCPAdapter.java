/*
 * Renders patrol route rows with the distance to the user, today's completion tag, the earliest
 * deadline, the task state from the patrol cache, section coverage, total length, and the route
 * name and code with keyword highlighting. Selection lives on each PatrolRoadLine's isCheck flag.
 * A row click only flips the checkbox view, enforces a limit of 10 checked routes and reports
 * through onItemSelect, while getCheckedLines and hasCheckedLine read the flags. When the cache
 * shows any line status, clicks go to onItemClick instead and selection is skipped. patrolType
 * picks the 巡查 or 巡检 wording and keyword drives highlighting, so both affect the next bind.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.cp;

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
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.utils.spannableString.custom.RoundBackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线列表适配器：负责渲染 RecyclerView 每一条路线 + 响应点击
 */
public class SelectRoadLineCPAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {
    /**
     * Single listener for row clicks, row selections and the update-scope button; each call is
     * null-checked.
     */
    private onItemClickListener itemClickListener;
    private int patrolType;
    /**
     * Set to true when a bound route has an in-progress or paused task; nothing in this adapter
     * resets it.
     */
    private boolean hasRunningTask = false;
    /**
     * Empty by default; matched against the route name and code for highlighting.
     */
    private String keyword = "";

    /**
     * 构造器：创建适配器并传入数据与布局
     *
     * @param context      Context：上下文对象，用于加载资源、启动组件和系统服务访问
     * @param layoutResId  int：layoutRes 的资源 ID，用于设置列表项的布局
     * @param data         List<PatrolRoadLine>：数据列表，初始化适配器显示内容
     */
    public SelectRoadLineCPAdapter(Context context, int layoutResId, List<PatrolRoadLine> data) {
        super(context, layoutResId, data);
    }

    /**
     * 绑定单条Item视图与数据
     *
     * @param holder   BaseViewHolder：Item 视图持有者，封装视图查找与赋值操作
     * @param position int：当前 Item 在数据列表中的索引位置
     * @param item     PatrolRoadLine：当前 Item 对应的路线数据
     */
    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoadLine item) {
        if (item == null) {
            return;
        }

        // 获取各控件
        TextView tvState = holder.getView(R.id.tv_state);                    // 任务状态（未巡查/正巡查）
        TextView tvDistance = holder.getView(R.id.tv_distance);               // 总里程
        TextView tvScope = holder.getView(R.id.tv_scope);                     // 巡查范围（部分/全部路段）
        TextView tvUpdateScope = holder.getView(R.id.tv_update_scope);        // 更新范围按钮
        TextView tvUserDistance = holder.getView(R.id.tv_user_distance);      // 距离用户距离
        // Non-positive distances hide the label instead of showing a zero kilometre value.
        if (item.getDistanceFromUser() <= 0) {
            tvUserDistance.setVisibility(View.GONE);
        } else {
            tvUserDistance.setVisibility(View.VISIBLE);
            tvUserDistance.setText(CommonUtils.getString(R.string.from_current_location) + " " + StringUtil.formatKilometersWithUnit(item.getDistanceFromUser()));
        }
        // 若当天路线已经巡查过了：已完成标签
        if (PatrolCacheData.isLineCompletedToday(item.getCode(), patrolType)) {
            // The tag depends on both the route code and patrolType, so the type must be set
            // before rows bind.
            holder.setVisibility(R.id.tv_today_complete, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_today_complete, View.GONE);
        }

        // 最早截止时间：存在且未巡查时展示
        Long earliestEndTime = item.getEarliestEndTime();
        // The deadline and its title appear only when a deadline exists and the route is not yet
        // patrolled; the text colour comes from PatrolConstant.toIntValue applied to the deadline.
        holder.setTextWithColor(R.id.tv_end_time,
                        earliestEndTime != null ? DateTimeUtil.formatNullableMillis(earliestEndTime, "yyyy-MM-dd") : "",
                        CommonUtils.getColor(PatrolConstant.toIntValue(earliestEndTime)))
                .setVisibility(earliestEndTime != null && !item.isHnPatroled() ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.tv_end_time_title, earliestEndTime != null && !item.isHnPatroled() ? View.VISIBLE : View.GONE);

        // 判断是否有正在进行中的巡查任务
        // 如果有，则标记存在进行中的任务
        if (PatrolCacheData.hasLineInProgress(item.getCode())) {
            // In-progress is checked before paused, so a route in both states shows the
            // in-progress message.
            String str = PatrolConstant.isNewVersion(patrolType) ? "正在巡查任务" : "正在巡检任务";
            SpannableStringUtils.highlightTextStyled(CommonUtils.getString(R.string.the_current_line_has) + str, str, tvState, R.color.color_FF3434, (int) tvState.getTextSize(), false);
            hasRunningTask = true;
        } else if (PatrolCacheData.hasLineUnfinished(item.getCode())) {//有未完成任务的进行提醒
            String str = PatrolConstant.isNewVersion(patrolType) ? "暂停的巡查任务" : "暂停的巡检任务";
            SpannableStringUtils.highlightTextStyled(CommonUtils.getString(R.string.the_current_line_has) + str, str, tvState, R.color.color_FF3434, (int) tvState.getTextSize(), false);
            hasRunningTask = true;
        } else {
            tvState.setText(PatrolConstant.isNewVersion(patrolType) ? "当前路线无正在巡查任务" : "当前路线无正在巡检任务");
        }

        // 恢复勾选状态
        if (item.isCheck()) {
            holder.setChecked(R.id.iv_select, true);
        } else {
            holder.setChecked(R.id.iv_select, false);
        }
        //设置总里程及道路状态
        int roadCount = 0;//已选中的路段数量
        // Starts true, so a route with no sections counts as fully selected and shows the
        // full-route text.
        boolean isAllRoadSelected = true;
        for (PatrolRoad road : item.getChildSection()) {
            if (!road.isCheckbox()) {//未选中的路段
                isAllRoadSelected = false;
            } else {
                roadCount++;
            }
        }
        // 构建 tvScope（路段统计）文本
        if (!isAllRoadSelected) {
            // Example: 5 sections with 2 checked shows the selected count 2 over all 5 sections,
            // each followed by the article unit.
            tvScope.setText(CommonUtils.getString(R.string.selected_section) + roadCount + CommonUtils.getString(R.string.article)
                    + "/" + CommonUtils.getString(R.string.all_sections) + item.getChildSection().size() + CommonUtils.getString(R.string.article));
        } else {
            tvScope.setText(CommonUtils.getString(R.string.full_route));
        }
        // 计算总里程
        float distance = 0;
        for (PatrolRoad road : item.getChildSection()) {
            distance += (float) road.getDistance();
        }
        // Truncates to three decimals without rounding: a sum of 12345.6 gives 12345.6, cast to
        // 12345, then 12.345 shown with the kilometre unit.
        tvDistance.setText((int) (distance / 1000f * 1000) / 1000f + CommonUtils.getString(R.string.kilometers));

        // 渲染路线名称
        TextView tvRoadName = holder.getView(R.id.tv_road_name);
        // Matches of keyword in the name get the highlight colour and a text size 2 larger than
        // the view's.
        SpannableStringBuilder ss = SpannableStringUtils.applyHighlight(new SpannableStringBuilder(StringUtil.emptyToDash(item.getName())),
                StringUtil.emptyToDash(item.getName()), keyword, (int) tvRoadName.getTextSize() + 2, R.color.color_search_highlighted);
        // The status tag is appended only when both counts are present.
        if (item.getHadCount() != null && item.getNeedCount() != null) {
            ss.append("(");
            // The opening bracket is coloured transparent, leaving a gap before the tag.
            ss.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.transparent)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.append((item.isHnPatroled() ? "已" : "未") + (PatrolConstant.isNewVersion(patrolType) ? "巡查" : "巡检"));
            // The last 3 characters are 已 or 未 plus the two-character 巡查 or 巡检 word, so
            // ss.length() - 3 puts the smaller rounded tag exactly over that text.
            ss.setSpan(new AbsoluteSizeSpan((int) (tvRoadName.getTextSize() - 6)), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new RoundBackgroundColorSpan(
                            CommonUtils.getColor(item.getPatroledBgColor()),
                            CommonUtils.getColor(item.getPatroledTextColor()),
                            CommonUtils.getColor(R.color.transparent),
                            0),
                    ss.length() - 3,
                    ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvRoadName.setText(ss);
        // 渲染路线编码
        SpannableStringUtils.highlightSearchText(StringUtil.emptyToDash(item.getCode()), keyword, holder.getView(R.id.tv_id));
        //绑定item点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // 已有路线处于任务状态 → 仅普通点击回调
                if (PatrolCacheData.hasAnyLineStatus()) {
                    // Any line status in the cache disables selection across the list, and the
                    // click is passed on as a plain item click.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, item);
                    }
                    return;
                }

                // 1. 已选中 → 取消勾选
                if (item.isCheck()) {
                    // Only the checkbox view changes here; item.isCheck() is left as is, and
                    // getCheckedLines and the 10-route limit read only that flag.
                    holder.setChecked(R.id.iv_select,false);
                } else {
                    // 2. 已选满 10 条 → 提示不可继续选
                    if (getCheckedLines().size() >= 10) {
                        // Reached when 10 or more routes already have isCheck set, so no further
                        // route can be added.
                        ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.most_choices)+"10"+ CommonUtils.getString(R.string.article)+ CommonUtils.getString(R.string.route));
                        return;
                    }
                    // 3. 未选 → 勾选
                    holder.setChecked(R.id.iv_select, true);
                }
                // 通知外部
                if (itemClickListener != null) {
                    // Called for both checking and unchecking, with the position and route
                    // captured at bind time.
                    itemClickListener.onItemSelect(v, position, item);
                }
            }
        }));
        // 绑定更新范围点击事件
        tvUpdateScope.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // 通知外部：点击了【更新范围】按钮
                if (itemClickListener != null) {
                    // Passes the position and route captured at bind time.
                    itemClickListener.onUpdateScopeClick(v, position, item);
                }
            }
        }));
    }

    // 返回所有已选中的路线
    public List<PatrolRoadLine> getCheckedLines() {
        // Builds a new list on each call by scanning every row in data order.
        List<PatrolRoadLine> list = new ArrayList<>();
        for (PatrolRoadLine item : getData()) {
            if (item.isCheck()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Stops at the first checked route instead of building the full list.
     */
    public boolean hasCheckedLine() {
        for (PatrolRoadLine item : getData()) {
            if (item.isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callbacks for plain clicks, selection clicks and the update-scope button.
     */
    public interface onItemClickListener {
        void onItemClick(View v, int position, Object item);

        void onItemSelect(View v, int position, Object item);

        void onUpdateScopeClick(View v, int position, Object item);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setPatrolType(int patrolType) {
        this.patrolType = patrolType;
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setKeyword(String keyword) {
        // Takes effect on the next bind; this setter does not refresh the list.
        this.keyword = keyword;
    }
}
