/*
 * Binds a patrol record row: end time, a type badge, display name, duration, distance in
 * kilometres, and a title that joins the record's route codes and names, optionally prefixed by a
 * no-track label and with the search keyword styled. Clicks on the row and on the tv_ncg view go
 * through a double-click guard to a single OnItemClickListner, which may be null, in which case
 * clicks are ignored. The keyword is shared state read at bind time, so a new keyword shows only
 * after rows are bound again.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.cp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class MyPatrolCPRecordListAdapter extends BaseRecycleViewAdapter_T<PatrolRecordInfo> {
    private OnItemClickListner itemClickListener;
    /**
     * Must not be null, because convert lower-cases it; an empty keyword matches at index 0 and
     * yields zero-length spans.
     */
    private String searchKeyword = "";
    public MyPatrolCPRecordListAdapter(Context context, int layoutId, List<PatrolRecordInfo> data){
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRecordInfo item) {

        holder.setTextString(R.id.tv_time, DateTimeUtil.formatNullableMillis(item.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        // The badge is hidden for the other type; the same check decides below whether the title
        // gets leading spaces.
        holder.setTextWithBackground(R.id.tv_patrol_type, PatrolConstant.getIconRes(item.getDetailType()), PatrolConstant.getTypeColor(item.getDetailType()), PatrolConstant.getTypeText(item.getDetailType())).setVisibility(PatrolConstant.isOtherType(item.getDetailType()) ? View.GONE : View.VISIBLE);
        TextView  patrolPath = holder.setTextString(R.id.tv_title, StringUtil.emptyToDash(item.getRdPathName()));
        holder.setTextString(R.id.tv_value, item.getDisplayName());
        holder.setTextString(R.id.tv_value2, DateTimeUtil.formatDurationText(item.getDuration(), true));
        holder.setTextString(R.id.tv_value3, StringUtil.formatKilometers(item.getDistance()) + CommonUtils.getString(R.string.kilometers));
        // 巡检路线
        String[] rdPathCode = item.getRdPathCode().split("、");
        String[] rdPathName = item.getRdPathName().split("、");

        StringBuffer rdPathNameBuffer = new StringBuffer();
        // Spaces are prepended in exactly the case where the type badge above is made visible.
        if(!PatrolConstant.isOtherType(item.getDetailType())){
            rdPathNameBuffer.append("              ");
        }
        if (rdPathName.length > 0) {
            for (int i = 0; i < rdPathName.length; i++) {
                // Empty pieces, such as the middle one from "a、、b", are skipped without adding a
                // separator.
                if (!TextUtils.isEmpty(rdPathName[i])) {
                    if(i > rdPathCode.length-1){
                        // Stripping spaces before the empty check ignores the leading padding, so
                        // the first name gets no comma, and names past the last code get no code;
                        // codes "A1、A2" with names "East、West、North" give
                        // "(A1)East,(A2)West,North".
                        rdPathNameBuffer.append((rdPathNameBuffer.toString().replace(" ", "").isEmpty() ? "" : ",") + rdPathName[i]);
                    }else{
                        rdPathNameBuffer.append((rdPathNameBuffer.toString().replace(" ", "").isEmpty() ? "" : ",") +"(" + rdPathCode[i] + ")" +rdPathName[i]);
                    }
                }
            }
        }


        //富文本-------------------------

        SpannableStringBuilder csb;
        if(item.inspectModeIsNoTrack()){
            csb =  new SpannableStringBuilder(CommonUtils.getString(R.string.no_track_inspection) + " " +rdPathNameBuffer);
            RoundBackgroundColorSpan fullSpan = new RoundBackgroundColorSpan(
                    Color.parseColor("#ffffffff"), CommonUtils.getColor(context, R.color.colorPrimary), CommonUtils.getColor(context, R.color.colorPrimary), CommonUtils.getDimension(context, R.dimen.qb_px_1)
            );
            // The span covers characters 0 to 5 whatever the label's length, so it fits the label
            // only when that string has five characters.
            csb.setSpan(fullSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            csb = new SpannableStringBuilder(rdPathNameBuffer);
        }
        if (rdPathNameBuffer.toString().toLowerCase().contains(searchKeyword.toLowerCase())) {
            // csb.length() minus the buffer length is the prefix length, which is 0 without the
            // label; a 6-character prefix and keyword "east" at index 4 of "(A1)East" give start
            // 10 and end 14, and only the first match is styled.
            int start = csb.length() - rdPathNameBuffer.length() + rdPathNameBuffer.toString().toLowerCase().indexOf(searchKeyword.toLowerCase());
            int end = start + searchKeyword.length();

            csb.setSpan(new ForegroundColorSpan(ApplicationManage.getContext().getResources().getColor(R.color.color_search_highlighted)), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);  // 颜色
            csb.setSpan(new StyleSpan(Typeface.BOLD),  start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE); // 加粗
            csb.setSpan(new AbsoluteSizeSpan((int)(patrolPath.getTextSize() + 2)),  start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE); // 字体大小
        }
        patrolPath.setText(csb);

        // INVISIBLE keeps the view's space for types that are not the often type; both listeners
        // capture position and item from this bind.
        holder.setVisibility(R.id.tv_ncg, PatrolConstant.isOftenType(item.getDetailType())?View.VISIBLE:View.INVISIBLE).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onActionClick(v, position, item);
                }
            }
        }));
        holder.itemView.setOnClickListener((new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        })));

    }

    public void setItemClickListener(OnItemClickListner listener) {
        itemClickListener = listener;
    }

    /**
     * Does not refresh the list; the new keyword applies when rows are bound again.
     */
    public  void setSearchKeyword(String key){
        this.searchKeyword = key;
    }

    /**
     * onItemClick serves the whole row, and onActionClick serves the tv_ncg view.
     */
    public interface OnItemClickListner {
        void onItemClick(View view, int position, PatrolRecordInfo info);

        void onActionClick(View view, int position, PatrolRecordInfo info);
    }
}
