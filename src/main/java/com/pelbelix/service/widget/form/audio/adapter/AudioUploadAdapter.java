/*
 * Binds AudioInfo rows that show only a time label, chosen from the shared progress value and the
 * selected audio, and forwards row clicks to a listener. setSelected and setProgress only store
 * values, so the labels change on the next bind. clearSelection drops the selection and calls
 * notifyDataSetChanged.
 */
package com.pelbelix.service.widget.form.audio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.widget.form.audio.AudioInfo;

import java.util.List;

public class AudioUploadAdapter extends BaseRecycleViewAdapter_T<AudioInfo>
{
    /**
     * Playback position for the selected row, or a status code. -100 shows loading and -101 a load
     * error, and both replace every row's label.
     */
    private int progress = 0;
    private AudioInfo selectedAudio;
    /**
     * -1 means nothing is selected, and clearSelection restores it.
     */
    private int selectedPosition = -1;
    private OnItemClickListner itemClickListener;

    public AudioUploadAdapter(Context context, int layoutResId, List data)
    {
        super(context, layoutResId, data);
    }

    public void clearSelection()
    {
        this.selectedAudio = null;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, int pos, AudioInfo item)
    {
        TextView time = viewHolder.getView(R.id.tv_time);
        if (progress == -100)
        {
            time.setText(CommonUtils.getString(R.string.now_loading));
        } else if (progress == -101)
        {
            time.setText(CommonUtils.getString(R.string.loading_error));
        } else if (selectedAudio != null)
        {
            // The match uses the remote path, so every bound row needs a non-null path while a
            // selection exists.
            if (item.getRemotePath().equals(selectedAudio.getRemotePath()))
            {
                time.setText(DateTimeUtil.formatDurationText(progress, false) + "/" + DateTimeUtil.formatDurationText((int) item.getDuration(), false));
            } else
            {
                // Unselected rows with a duration of zero or less show an empty label.
                time.setText(item.getDuration() > 0 ? DateTimeUtil.formatDurationText((int) item.getDuration(), false) : "");
            }
        } else
        {
            time.setText(item.getDuration() == 0 ? "" : DateTimeUtil.formatDurationText((int) item.getDuration(), false));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null)
                {
                    // The same tag string as AudioAdapter, so one listener can handle both
                    // adapters.
                    v.setTag("AudioAdapter");
                    itemClickListener.onItemClick(v, pos, item);
                }
            }
        });
    }

    /**
     * Stores the selection without refreshing any row. A caller wanting immediate change must also
     * trigger a rebind.
     */
    public void setSelected(AudioInfo selectedAudio, int selectedPosition)
    {
        this.selectedAudio = selectedAudio;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListner itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public AudioInfo getSelectedAudio()
    {
        return selectedAudio;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }


    public interface ContentOnLongListener
    {

    }
}
