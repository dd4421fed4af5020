/*
 * Binds each AudioInfo into a square grid cell that shows its position, a fixed picture, a play or
 * stop icon and a time label. The icon and label come from two shared fields. progress can hold a
 * playback position or a status code, and selectedAudio is the selected item, matched by remote
 * path. Clicks go to the listener stored through setOnItemClickListener.
 */
package com.pelbelix.service.widget.form.audio.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.widget.form.audio.AudioInfo;

public class AudioAdapter extends BaseRecycleViewAdapter_T<AudioInfo>
{
    private BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener;
    /**
     * Playback position for the selected item, or a status code. -100 shows a loading text and
     * -101 a load-error text on every cell, whatever the selection.
     */
    private int progress;
    /**
     * Rows are matched to this by remote path, not by reference or position.
     */
    private AudioInfo selectedAudio;

    protected AudioAdapter()
    {
        super(null, null);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, int pos, AudioInfo item)
    {
        // Width and height are both a fifth of the screen width, so a 1080 px wide screen gives
        // 216 px cells. The cast assumes the item view's layout params are
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.height = params.width = CommonUtils.getScreenSize().x / 5;
        viewHolder.itemView.setLayoutParams(params);
        // Every bind shows the item's 1-based position as text (pos 0 gives "1") as the name.
        viewHolder.setTextString(R.id.tv_name, pos + 1 + "");
        viewHolder.setImageResource(R.id.iv_photo, R.mipmap.luyintuxiang);

        TextView time = viewHolder.getView(R.id.tv_time);
        if (progress == -100)
        {
            time.setText(CommonUtils.getString(R.string.now_loading));
            viewHolder.setImageResource(R.id.iv_playstate, R.mipmap.road_upload_audio_stop);
        } else if (progress == -101)
        {
            time.setText(CommonUtils.getString(R.string.loading_error));
            viewHolder.setImageResource(R.id.iv_playstate, R.mipmap.road_upload_audio_play);
        } else if (selectedAudio != null)
        {
            // Comparing paths means another AudioInfo instance with the same remote path also
            // counts as selected. Every row bound while something is selected needs a non-null
            // remote path here.
            if (item.getRemotePath().equals(selectedAudio.getRemotePath()))
            {
                viewHolder.setImageResource(R.id.iv_playstate, R.mipmap.road_upload_audio_stop);
                // The selected cell shows elapsed and total time, joined by a slash.
                time.setText(DateTimeUtil.formatDurationText(progress, false) + "/" + DateTimeUtil.formatDurationText((int) item.getDuration(), false));
            } else
            {
                time.setText(DateTimeUtil.formatDurationText((int) item.getDuration(), false));
                viewHolder.setImageResource(R.id.iv_playstate, R.mipmap.road_upload_audio_play);
            }
        } else
        {
            // A zero duration leaves the label empty rather than formatting 0.
            time.setText(item.getDuration() == 0 ? "" : DateTimeUtil.formatDurationText((int) item.getDuration(), false));
            viewHolder.setImageResource(R.id.iv_playstate, R.mipmap.road_upload_audio_play);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null)
                {
                    // The tag lets a shared listener tell that the click came from an audio cell.
                    v.setTag("AudioAdapter");
                    itemClickListener.onItemClick(v, pos, item);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListner itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }


    public interface ContentOnLongListener
    {

    }
}
