/*
 * Binds PatrolRoadLine rows for choosing patrol routes and handles the selection clicks. Each row
 * shows several things: the distance from the user, a badge when the line was completed today, and
 * whether the line has an in-progress or paused task (read from PatrolCacheData). It also shows a
 * summary of how many sections are chosen, the total length, and the name and code with the search
 * keyword highlighted. A row click is sent to onStatusClick while any line status is cached.
 * Otherwise it flips the check icon, capped at ten selected lines, and then reports onSelectClick.
 * setVersion should be called before binding, because version picks the wording and is passed to
 * the completed-today lookup.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.cp;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class SelectRoadLineCPAllAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {


    /**
     * Callback contract for row events; item is passed as Object, so receivers must cast it to
     * PatrolRoadLine.
     */
    public interface onItemClickListener {


        void onStatusClick(View view, int position, Object item);

        void onSelectClick(View view, int position, Object item);

        void onScopeClick(View view, int position, Object item);


    }

    /**
     * May stay null; every click path checks it before calling out.
     */
    private onItemClickListener listener;
    private boolean hasProgress = false;

    public SelectRoadLineCPAllAdapter(Context context, int layoutId, List<PatrolRoadLine> dataList) {
        super(context, layoutId, dataList);
    }

    /**
     * Starts empty and is used as-is for highlighting both the name and the code.
     */
    private String searchKeyword = "";

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoadLine item) {
        // A null entry leaves the recycled view showing whatever it last bound.
        if (item == null) return;
        TextView tv5 = holder.getView(R.id.tv_state); // 是否有正在巡查任务
        TextView tv6 = holder.getView(R.id.tv_state_value);
        TextView tv1 = holder.getView(R.id.tv_distance);
        TextView tv2 = holder.getView(R.id.tv_scope);
        TextView tv3 = holder.getView(R.id.tv_update_scope);

        TextView tv9 = holder.getView(R.id.tv_user_distance);
        // A zero or negative distance is treated as unknown and hides the label entirely rather
        // than showing 0 km.
        if (item.getDistanceFromUser() <= 0) {
            tv9.setVisibility(View.GONE);
        } else {
            tv9.setVisibility(View.VISIBLE);
            tv9.setText(CommonUtils.getString(R.string.from_current_location)+" "+StringUtil.formatKilometersWithUnit(item.getDistanceFromUser())  );
        }
        //是否今日完成巡检
        if (PatrolCacheData.isLineCompletedToday(item.getCode(), version)) {
            holder.setVisibility(R.id.tv_today_complete, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_today_complete, View.GONE);
        }

        //是否有正在巡查任务
        if (PatrolCacheData.hasLineInProgress(item.getCode())) {
            // Only the task phrase is highlighted in red at the current text size; the wording
            // switches between 巡查 and 巡检 by version.
            String needChange = "";
            if (PatrolConstant.isNewVersion(version)) {
                needChange = "正在巡查任务";
            } else {
                needChange = "正在巡检任务";
            }
            String s = CommonUtils.getString(R.string.the_current_line_has) + needChange;
            SpannableStringUtils.highlightTextStyled(
                    s,
                    needChange,                // 要高亮的文字
                    tv5,                // TextView
                    R.color.color_FF3434, // 前景色
                    (int) tv5.getTextSize(),              // 字体大小
                    false);
            hasProgress = true;
        } else if (PatrolCacheData.hasLineUnfinished(item.getCode())) {
            //是否有暂停任务
            String needChange = "";
            if (PatrolConstant.isNewVersion(version)) {
                needChange = "暂停的巡查任务";
            } else {
                needChange = "暂停的巡检任务";
            }
            String s = CommonUtils.getString(R.string.the_current_line_has) + needChange;
            SpannableStringUtils.highlightTextStyled(
                    s,
                    needChange,                // 要高亮的文字
                    tv5,                // TextView
                    R.color.color_FF3434, // 前景色
                    (int) tv5.getTextSize(),              // 字体大小
                    false);
            hasProgress = true;
        } else {
            // No highlight here, so any earlier span from a recycled row is replaced by plain
            // text.
            CharSequence needChange = "";
            if (PatrolConstant.isNewVersion(version)) {
                needChange = "当前路线无正在巡查任务";
            } else {
                needChange = "当前路线无正在巡检任务";
            }
            tv5.setText(needChange);
        }

        if (item.isCheck()) {
            holder.setChecked(R.id.iv_select, true);
        } else {
            holder.setChecked(R.id.iv_select, false);
        }

        // Counts checked sections; isAll stays true for an empty section list, which then shows
        // the full-route text.
        int checkNum = 0;
        boolean isAll = true;
        List<PatrolRoad> children = item.getChildSection();
        for (PatrolRoad road : children) {
            if (road.isCheckbox()) {
                checkNum++;
            } else {
                isAll = false;
            }
        }
        if (!isAll) {
            // Example: 2 of 5 sections checked gives selected_section + "2" + article + "/" +
            // all_sections + "5" + article.
            tv2.setText(CommonUtils.getString(R.string.selected_section)+checkNum + CommonUtils.getString(R.string.article) + "/"+CommonUtils.getString(R.string.all_sections) + children.size() + CommonUtils.getString(R.string.article));
        } else {
            tv2.setText(CommonUtils.getString(R.string.full_route));
        }

        float disanceSum = 0f;
        for (PatrolRoad road : children) {
            disanceSum += road.getDistance();
        }

        // Multiplying and dividing by 1000f leaves the sum unchanged, so this truncates it to a
        // whole number and divides by 1000. Example: 12345.6 becomes 12345, then 12.345, followed
        // by the kilometers string.
        tv1.setText(((int) (disanceSum / 1000f * 1000f)) / 1000f + CommonUtils.getString(R.string.kilometers));
        TextView tv4 = (TextView) holder.getView(R.id.tv_road_name);

        // 构建基础文字
        SpannableStringBuilder ssb = SpannableStringUtils.applyHighlight(
                new SpannableStringBuilder(StringUtil.emptyToDash(item.getName())),
                StringUtil.emptyToDash(item.getName()),
                searchKeyword,
                (int) tv4.getTextSize() + 2,
                R.color.color_search_highlighted);

        // The tag is only added when the inspected flag is known; a null value shows just the
        // name.
        if (item.getHadInspect() != null) {
            // 再加 "(还没有巡查)" 样式文字
            ssb.append("(");
            // 前部分
            int start = ssb.length() - 1;
            // The "(" just appended is painted transparent, so it only adds spacing before the
            // tag.
            int end = ssb.length();
            ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.transparent)), start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            CharSequence charSequence = (item.isHadInspect() ? "已" : "未") + (PatrolConstant.isNewVersion(version) ? "巡查" : "巡检");
            ssb.append(charSequence);


            // Minus 3 covers the "(" plus the two characters just appended. This relies on the tag
            // text always being exactly two characters.
            start = ssb.length() - 3;
            end = ssb.length();

            // The tag text is drawn 6 px smaller than the name, inside a rounded background using
            // the item's tag colors.
            ssb.setSpan(new AbsoluteSizeSpan((int) (tv4.getTextSize() - 6)), start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            ssb.setSpan(new RoundBackgroundColorSpan(CommonUtils.getColor(item.getHadInspectBgColor()), CommonUtils.getColor(item.getHadInspectTextColor()), CommonUtils.getColor(R.color.transparent), 0), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        }

        tv4.setText(ssb);

        TextView tv5_ = (TextView) holder.getView(R.id.tv_id);
        SpannableStringUtils.highlightSearchText(StringUtil.emptyToDash(item.getCode()), searchKeyword, tv5_);

        //代码选择
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {

                // While any line status is cached, selection is blocked and the tap goes only to
                // onStatusClick.
                if (PatrolCacheData.hasAnyLineStatus()) {
                    if (listener != null) {
                        listener.onStatusClick(v, position, item);
                    }
                    return;
                }

                // Only the icon is flipped here; item.isCheck() is not changed in this method.
                if (item.isCheck()) {
                    holder.setChecked(R.id.iv_select, false);
                } else {
                    List<PatrolRoadLine> lines = getSelectedLines();
                    // The count is taken before this row is added, so with ten already checked an
                    // eleventh is rejected with a toast and no callback.
                    if (lines.size() >= 10) {
                        ToastUtil.showStyledToast(context,CommonUtils.getString(R.string.most_choices) + "10" + CommonUtils.getString(R.string.article) + CommonUtils.getString(R.string.route));
                        return;
                    }
                    holder.setChecked(R.id.iv_select, true);

                }
                if (listener != null) {
                    listener.onSelectClick(v, position, item);
                }
            }
        }));

        //修改区间
        tv3.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScopeClick(v, position, item);
                }
            }
        }));

    }

    /**
     * Returns a new list of checked lines in adapter order; it is empty when none are checked.
     */
    public List<PatrolRoadLine> getSelectedLines() {
        List<PatrolRoadLine> lines = new ArrayList<>();
        for (PatrolRoadLine datum : getData()) {
            if (datum.isCheck()) {
                lines.add(datum);
            }
        }
        return lines;
    }

    /**
     * Stops at the first checked line; cheaper than getSelectedLines().size() > 0.
     */
    public boolean hasSelected() {
        for (PatrolRoadLine datum : getData()) {
            if (datum.isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stays 0 until setVersion is called.
     */
    private int version;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }
}
