/*
 * Binds each meeting invitation to a list row and forwards taps on the row's join button to a
 * listener set by the caller. The base adapter calls convert for each row, which passes to
 * setText, and that fills the invite text, the formatted time and the avatar before wiring the
 * join button.
 */
package com.pelbelix.service.trtc.meet.adapter;

import android.content.Context;
import android.view.View;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.contactheadview.ContactHeadView;

import java.util.List;

public class MeetAdapter extends BaseRecycleViewAdapter_T<VideoMeetInfo> {

    public MeetAdapter(Context context, int layoutId, List<VideoMeetInfo> values) {
        super(context, layoutId, values);

    }

    private OnJoinListener joinListener;


    /**
     * The avatar shows the first character of the user name, with the name itself as its colour
     * key; an empty name shows the placeholder text for both. The position and item are captured
     * per bound row, so each button reports its own row.
     */
    private void setText(BaseViewHolder helper, int posion, final VideoMeetInfo item) {
        helper.setTextString(R.id.tv_invite_user, item.getRoleName() + "：" + item.getUserName());

        helper.setTextString(R.id.tv_time, DateTimeUtil.formatDateTime(Long.valueOf(item.getDate())));
        ((ContactHeadView) helper.getView(R.id.iv_head)).setTextWithColorKey(item.getUserName().equals("") ? "未知" : item.getUserName().substring(0, 1), item.getUserName().equals("") ? "未知" : item.getUserName());

        helper.setOnClickListener(R.id.tv_join, new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, not when the row is bound, so it
                // can be set or replaced after the list is shown.
                if (joinListener != null) {
                    joinListener.onJoin(view, posion, item);
                }
            }
        }));
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, VideoMeetInfo item) {
        setText(holder, position, item);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public MeetAdapter setOnJoinListener(OnJoinListener joinListener) {
        this.joinListener = joinListener;
        return this;
    }

    public interface OnJoinListener {
        void onJoin(View view, int position, VideoMeetInfo meetInfo);
    }
}
