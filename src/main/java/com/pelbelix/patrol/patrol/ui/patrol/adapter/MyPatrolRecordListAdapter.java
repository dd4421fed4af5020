/*
 * Binds each patrol record into a list row: the end time, a type badge, a summary of name,
 * duration and distance, and a title built from the record's road codes and names. The title is
 * assembled in a buffer. For no-track records it gets a label prefix with a rounded background
 * span. The first case-insensitive match of the keyword from setSearchKeyword is then coloured,
 * bolded and enlarged. Every bind reads that keyword, so rows must be re-bound after it changes.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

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
import com.pelbelix.service.utils.spannableString.custom.RoundBackgroundColorSpan;

import java.util.List;

public class MyPatrolRecordListAdapter
        extends BaseRecycleViewAdapter_T<PatrolRecordInfo> {
    /**
     * Starts empty, and contains("") is true at index 0, so until a keyword is set the highlight
     * spans below are zero-length.
     */
    private String searchKeyword = "";

    public MyPatrolRecordListAdapter(Context context,int layoutResId,  List<PatrolRecordInfo> mData) {
        super(context, layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRecordInfo model) {
        holder.setTextString(R.id.tv_time, DateTimeUtil.formatNullableMillis(model.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        // The badge is hidden for the "other" detail type and shown for every other type.
        holder.setTextWithBackground(R.id.tv_patrol_type, PatrolConstant.getIconRes(model.getDetailType()), PatrolConstant.getTypeColor(model.getDetailType()), PatrolConstant.getTypeText(model.getDetailType()))
                .setVisibility(PatrolConstant.isOtherType(model.getDetailType()) ? View.GONE : View.VISIBLE);

        // The returned TextView is kept because its text is replaced at the end by the styled
        // title, and its size sets the highlight size.
        TextView titleText = holder.setTextString(R.id.tv_title, StringUtil.emptyToDash(model.getRdPathName()));
        holder.setTextString(R.id.tv_value, model.getDisplayName() + "    " + DateTimeUtil.formatDurationText(model.getDuration(),true) + "，" + StringUtil.formatKilometers(model.getDistance()) + CommonUtils.getString(R.string.kilometers));
        // Codes and names are split on the Chinese enumeration comma and paired by index; names
        // past the last code are written without a code.
        String[] rdPathCode = model.getRdPathCode().split("、");
        String[] rdPathName = model.getRdPathName().split("、");
        StringBuffer stringBuffer = new StringBuffer();
            // Padding is added only when the badge is visible and the record is not no-track; the
            // comma check below strips spaces, so this padding never triggers a comma.
            if (!PatrolConstant.isOtherType(model.getDetailType())&&!model.inspectModeIsNoTrack()) {
                stringBuffer.append("            "+"  ");
            }
        if (rdPathName.length > 0) {

            for (int i = 0; i < rdPathName.length; i++) {
                // Empty name pieces are skipped so no stray separator is written.
                if(TextUtils.isEmpty(rdPathName[i])){
                    continue;
                }
                if (i > rdPathCode.length - 1) {
                    // A comma is added only once the buffer has non-space text, e.g. names "A、B"
                    // with codes "1、2" give "(1)A,(2)B" after any padding.
                    stringBuffer.append((stringBuffer.toString().replace(" ","").isEmpty()?"":",") + rdPathName[i]);
                }else
                stringBuffer.append((stringBuffer.toString().replace(" ","").isEmpty()?"":",") + "(" + rdPathCode[i] + ")" + rdPathName[i]);
            }
        }
        SpannableStringBuilder spannableString;
        if(model.inspectModeIsNoTrack()){
            spannableString = new SpannableStringBuilder(CommonUtils.getString(R.string.no_track_inspection)+" "+stringBuffer);
            RoundBackgroundColorSpan colorBackgroundSpan = new RoundBackgroundColorSpan(Color.parseColor("#ffffffff"),CommonUtils.getColor(context,R.color.colorPrimary),CommonUtils.getColor(context,R.color.colorPrimary),CommonUtils.getDimension(context,R.dimen.qb_px_1));
            // The rounded background covers characters 0 to 5 of the combined text, whatever the
            // length of the label string.
            spannableString.setSpan(colorBackgroundSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else {
            spannableString = new SpannableStringBuilder(stringBuffer);
        }
        // Only the buffer is searched, so a keyword that appears in the no-track label is not
        // matched.
        if( stringBuffer.toString().toLowerCase().contains(searchKeyword.toLowerCase())){
            // The buffer sits at the end of the spannable, so its offset is total length minus
            // buffer length; e.g. a 6-character label plus a space before a buffer with a match at
            // 3 gives start 10.
            int startposition = spannableString.length() - stringBuffer.length() + stringBuffer.toString().toLowerCase().indexOf(searchKeyword.toLowerCase());
            int endposition= startposition + searchKeyword.length();
            spannableString.setSpan(new ForegroundColorSpan(ApplicationManage.getContext().getResources().getColor(R.color.color_search_highlighted)), startposition, endposition, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),startposition,endposition,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // getTextSize returns pixels, so the match is drawn 2 pixels larger than the rest of
            // the title.
            spannableString.setSpan(new AbsoluteSizeSpan((int) (titleText.getTextSize()+2)),startposition,endposition,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        titleText.setText(spannableString);



    }

    /**
     * Must not be null, since convert calls toLowerCase on it; rows only change on the next bind.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
}
