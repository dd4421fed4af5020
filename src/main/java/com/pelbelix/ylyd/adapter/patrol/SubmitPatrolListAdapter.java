/*
 * Renders saved patrol records that are waiting to be submitted in a swipeable list. For each
 * SubmitPatrolTotalRequest it flattens the child line requests into one list of
 * SubmitPatrolRequest to build the title. It then shows the save time, duration and distance, the
 * upload button and a timeout marker. Three tappable areas (content, upload button and slide view)
 * forward to the single OnClickListener set through setClickListener; while none is set, taps are
 * ignored.
 */
package com.pelbelix.ylyd.adapter.patrol;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import com.pelbelix.service.adapter.base.BaseSwipeRecycleViewAdapter;
import com.pelbelix.service.adapter.base.BaseSwipeViewHolder;
import com.pelbelix.service.model.patrol.SubmitPatrolLineRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.custom.RoundBackgroundColorSpan;
import com.pelbelix.ylyd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检页面待提交列表
 *
 */

public class SubmitPatrolListAdapter  extends BaseSwipeRecycleViewAdapter< SubmitPatrolTotalRequest> {

    private String keyword = "";
    public SubmitPatrolListAdapter(Context context, int layoutId, List< SubmitPatrolTotalRequest> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(BaseSwipeViewHolder holder, int position, SubmitPatrolTotalRequest item) {
        // Resetting the horizontal offset makes a reused row start unshifted, even if its previous
        // item had been swiped aside.
        holder.getView(R.id.item_content).setTranslationX(0);



        // Example: two line requests with 2 and 3 inspections give a 5-entry list; only the
        // tracked branch below reads it.
        List<SubmitPatrolRequest> list = new ArrayList<>();
        for (SubmitPatrolLineRequest submitPatrolLineRequest : item.getChildInspectParam()) {
            list.addAll(submitPatrolLineRequest.getInspectVO());
        }
        holder.setText(R.id.tv_time, DateTimeUtil.formatTime(item.getSaveTime(),"yyyy-MM-dd HH:mm:ss"));
        SpannableStringBuilder contentString = new SpannableStringBuilder();
        String roadNames = "";
        // No-track records get a label with a rounded background and take their road names from
        // getRdPathNameStr instead of the inspection list.
        if (item.inspectModeIsNoTrack()) {
            //无轨迹巡检：添加标签并展示路线名称
            contentString.append(CommonUtils.getString(R.string.no_track_inspection));
            // The span covers 0 to the label's length because only the label has been appended so
            // far, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the later appended road names outside it.
            contentString.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#ffffffff"),
                    CommonUtils.getColor(context, R.color.colorPrimary),
                    CommonUtils.getColor(context, R.color.colorPrimary),
                    CommonUtils.getDimension(context, R.dimen.qb_px_1)), 0, contentString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            roadNames = item.getRdPathNameStr();
        } else {
            //合并多个路线名称 并展示
            String lastRoadName = "";
            // Only consecutive repeats are merged: names A, A, B, A become "A，B，A". Each entry
            // needs a non-null road line name because equals is called on it.
            for (SubmitPatrolRequest patrolRequest : list) {
                if (!patrolRequest.getRoadLineName().equals(lastRoadName)) {
                    lastRoadName = patrolRequest.getRoadLineName();
                    if (roadNames.isEmpty()) {
                        roadNames = patrolRequest.getRoadLineName();
                    } else {
                        roadNames = roadNames +  "，"  + patrolRequest.getRoadLineName();
                    }
                }
            }
        }
        // In tracked mode the builder is still empty here, so the title begins with the space.
        contentString.append(" " + roadNames);
        holder.setSpannableText(R.id.tv_title, contentString);
        holder.setText(R.id.tv_texttime, CommonUtils.getString(R.string.save_time_maohao));
        // Duration and formatted distance are joined with a full-width comma.
        holder.setText(R.id.tv_value, DateTimeUtil.formatDurationText(item.getDuration(), true) + "，" + StringUtil.formatDistance(item.getDistance()));

        Button buttonUpload = (Button) holder.getView(R.id.btn_upload);
        // The upload button is forced visible on every bind.
        buttonUpload.setVisibility(View.VISIBLE);

        // 如果超时(48小时)
        if ((DateTimeUtil.getCurrentTimeMillis() - item.getSaveTime()) > 2 * 24 * 60 * 60 * 1000L) {
            // The marker shows when more than 172,800,000 ms (2×24×60×60×1000, i.e. 48 hours) have
            // passed since getSaveTime: a record saved 49 hours ago shows it, one saved 47 hours
            // ago hides it.
            holder.setVisibility(R.id.tv_timeout, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_timeout, View.GONE);
        }


        // The handlers capture the position and item of this bind.
        holder.getView(R.id.item_content).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null)
                    clickListener.onContentClick(view,position,item);
            }
        }));



        buttonUpload.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null)
                    clickListener.onUploadClick(view,position,item);
            }
        }));

        // Unlike the other two callbacks, the slide callback receives the item typed as
        // SubmitPatrolTotalRequest.
        holder.getView(R.id.item_slide).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null)
                    clickListener.onSlideClick(view,position,item);
            }
        }));


    }

    /**
     * Read only when a tap happens, so the listener can be set before or after binding.
     */
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * The upload and content callbacks receive the item as Object, so receivers must cast it to
     * SubmitPatrolTotalRequest.
     */
    public interface OnClickListener{

        void onUploadClick(View view, int position, Object obj);

        void onSlideClick(View view, int position, SubmitPatrolTotalRequest item);

        void onContentClick(View view, int position, Object obj);
    }

}
