/*
 * Lists patrol records with end time, type badge, inspector, duration and distance. The title is a
 * comma-joined list of "(code)name" pairs built from 、-separated fields. The title may gain a
 * no-track prefix, and the first case-insensitive match of the search keyword is highlighted. Taps
 * on the row and on the ncg label are forwarded to the listener set with setOnItemClickListener3.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.hn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRecordInfo;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.custom.RoundBackgroundColorSpan;

import java.util.List;

public class MyPatrolHNRecordListAdapter extends BaseRecycleViewAdapter_T<PatrolRecordInfo> {
    private OnItemClickListner listener;

    public MyPatrolHNRecordListAdapter(Context context, int layoutId, List<PatrolRecordInfo> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRecordInfo item) {
        holder.setTextString(R.id.tv_time, DateTimeUtil.formatNullableMillis(item.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        TextView type = holder.setTextWithBackground(R.id.tv_patrol_type, PatrolConstant.getIconRes(item.getDetailType()), PatrolConstant.getTypeColor(item.getDetailType()), PatrolConstant.getTypeText(item.getDetailType()));
        // The type badge is hidden for the other type, and the title then gets no leading spaces
        // below.
        type.setVisibility(PatrolConstant.isOtherType(item.getDetailType()) ? View.GONE : View.VISIBLE);
        TextView tvName = holder.setTextString(R.id.tv_title, StringUtil.emptyToDash(item.getRdPathName()));
        holder.setTextString(R.id.tv_value, item.getDisplayName());
        holder.setTextString(R.id.tv_value2, DateTimeUtil.formatDurationText(item.getDuration(),true));
        holder.setTextString(R.id.tv_value3, StringUtil.formatKilometers(item.getDistance()) + CommonUtils.getString(R.string.kilometers));


        // Codes and names are paired by position. Names beyond the last code are shown without a
        // code, and empty names are skipped without breaking the pairing.
        String[] rdPathCode = item.getRdPathCode().split("、");
        String[] rdPathName = item.getRdPathName().split("、");
        StringBuffer sb = new StringBuffer();
        // Fourteen leading spaces are added for records that are not the other type and not in
        // no-track mode.
        if (!PatrolConstant.isOtherType(item.getDetailType()) && !item.inspectModeIsNoTrack()) {
            sb.append("              ");
        }
        if (rdPathName.length > 0) {
            for (int i = 0; i < rdPathName.length; i++) {
                if (TextUtils.isEmpty(rdPathName[i])) continue;
                if (i > rdPathCode.length - 1) {
                    // Spaces are stripped before the emptiness test, so the first real entry gets
                    // no comma even after the leading spaces. Example: codes "A1、B2" and names
                    // "R1、R2、R3" give "(A1)R1,(B2)R2,R3".
                    sb.append((sb.toString().replace(" ", "").isEmpty() ? "" : ",") + rdPathName[i]);
                } else {
                    sb.append((sb.toString().replace(" ", "").isEmpty() ? "" : ",") + "(" + rdPathCode[i] + ")" + rdPathName[i]);
                }
            }
        }
        SpannableStringBuilder span = new SpannableStringBuilder(sb);
        if (item.inspectModeIsNoTrack()) {
            // In no-track mode the title is rebuilt with the localized prefix and a space. The
            // rounded background covers the first five characters.
            span = new SpannableStringBuilder(CommonUtils.getString(R.string.no_track_inspection) + " " + sb);
            span.setSpan(new RoundBackgroundColorSpan(
                    Color.parseColor("#ffffffff") ,  // 文字色
                    CommonUtils.getColor(context, R.color.colorPrimary),  // 背景色
                    CommonUtils.getColor(context,R.color.colorPrimary),  // 边框颜色
                    CommonUtils.getDimension(context, R.dimen.qb_px_1)// 边框宽度
            ), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Only the first match is highlighted. An empty keyword matches at index 0, which gives
        // zero-length spans.
        if (sb.toString().toLowerCase().contains(searchKeyword.toLowerCase())) {
            // 无轨迹巡检时文字前有前缀，高亮位置需后移
            int offset = span.length() - sb.length();
            int start = offset + sb.toString().toLowerCase().indexOf(searchKeyword.toLowerCase()); // 起始位置（闭区间）
            int end = start + searchKeyword.length(); // 结束位置
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ApplicationManage.getContext().getResources().getColor(R.color.color_search_highlighted));
            span.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            span.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // 增大字体大小
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (tvName.getTextSize() + 2));
            span.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        tvName.setText(span);

        // INVISIBLE keeps the label's space for types that are not often. The click listener is
        // attached whatever the visibility.
        holder.setVisibility(R.id.tv_ncg, PatrolConstant.isOftenType(item.getDetailType()) ? View.VISIBLE : View.INVISIBLE)
                .setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onNcgClick(v, position, item);
                        }
                    }
                }));
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, item);
                }
            }
        }));


    }

    /**
     * Replaces any previous listener; passing null silences both callbacks.
     */
    public void setOnItemClickListener3(OnItemClickListner listener) {
        this.listener = listener;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Starts empty, so the highlight step runs with zero-length spans until a keyword is set.
     */
    private String searchKeyword = "";

    public interface OnItemClickListner {
        void onItemClick(View view, int position, PatrolRecordInfo o);

        void onNcgClick(View view, int position, PatrolRecordInfo o);


    }
}
