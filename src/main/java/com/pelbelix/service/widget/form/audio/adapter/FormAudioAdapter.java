/*
 * Binds AudioInfo rows in a form list. The selected audio's label shows remaining playback time,
 * the other rows show total duration, and a missing duration is read in the background. Each bind
 * records the row's view and time label in two maps keyed by position, which loadDuration and
 * updateProgress use to change one row in place without rebinding. Callers set the selection with
 * setSelected and the position with setProgress, then call updateProgress. Item views carry their
 * position as a tag so the one shared click listener can find the item.
 */
package com.pelbelix.service.widget.form.audio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.widget.form.audio.AudioInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FormAudioAdapter extends BaseRecycleViewAdapter_T<AudioInfo>
{
    private AudioInfo selectedAudio;
    private int selectedPosition = -1;
    private int progress = 0;
    private BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener;
    /**
     * Maps a position to the label last bound there. Entries are overwritten on rebind but never
     * removed, so a recycled view can still be stored under an older position.
     */
    private Map<Integer, TextView> timeViews = new HashMap<>();
    /**
     * Same keying as timeViews. The view's own tag tells which position it currently shows.
     */
    private Map<Integer, View> itemViews = new HashMap<>();

    public FormAudioAdapter(Context context, int layoutResId, List data)
    {
        super(context, layoutResId, data);
    }

    /**
     * Shared by all rows. It reads the position from the view tag set in convert and looks the
     * item up in the current data.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Integer pos = (Integer) v.getTag();
            if (pos == null) return;
            if (itemClickListener != null)
            {
                itemClickListener.onItemClick(v, pos, getData().get(pos));
            }
        }
    };

    // Reads the duration in the background, then shows it and re-enables clicks on the item
    private void loadDuration(int pos)
    {
        // Runs in three steps. On the main thread the row's click is removed and a loading text is
        // shown. On an io thread the media duration is read and stored on the AudioInfo. Back on
        // the main thread the label is filled in. Success and error both put clickListener back,
        // so the row does not stay unclickable.
        Observable.just(pos)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Integer, Integer>()
                {
                    @Override
                    public Integer call(Integer position)
                    {
                        itemViews.get(position).setOnClickListener(null);
                        timeViews.get(position).setText("加载中");
                        return position;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Integer>()
                {
                    @Override
                    public Integer call(Integer position)
                    {
                        AudioInfo audio = getData().get(position);
                        long duration = StringUtil.getMediaDuration(audio.getRemotePath());
                        // Milliseconds become whole seconds, so 83500 gives 83. A zero result
                        // stays zero, and an unselected rebind of that row will fetch again.
                        audio.setDuration(duration == 0 ? 0 : duration / 1000);
                        return position;
                    }
                })
                .compose(TransformUtils.<Integer>io_main())
                .subscribe(new Action1<Integer>()
                {
                    @Override
                    public void call(Integer position)
                    {
                        timeViews.get(position).setText(DateTimeUtil.formatDurationText((int) getData().get(position).getDuration(), false));
                        itemViews.get(position).setOnClickListener(clickListener);
                    }
                }, e -> {
                    logError(e);
                    // Uses the captured pos because the error may come before any position is
                    // emitted.
                    timeViews.get(pos).setText("");
                    itemViews.get(pos).setOnClickListener(clickListener);
                });
    }

    public void updateProgress()
    {
        int res = com.pelbelix.service.R.mipmap.icon_ly3;
        View itemView = itemViews.get(selectedPosition);
        // Skips when the selected row has no stored view or its view now holds another position's
        // tag. That stops a recycled view from showing the wrong row's time.
        if (itemView == null || !Integer.valueOf(selectedPosition).equals(itemView.getTag())) return;
        setPlayIcon(timeViews.get(getSelectedPosition()), res, true);
        long duration = getData().get(selectedPosition).getDuration();
        long diff = duration - progress;
        // Remaining time: the full duration until progress reaches 1, then duration minus
        // progress, floored at 0. For a duration of 90, progress 30 gives 60 and progress 95 gives
        // 0.
        timeViews.get(selectedPosition).setText(DateTimeUtil.formatDurationText((int) (progress < 1 ? duration : diff < 0 ? 0 : diff), false));
    }

    public void setSelected(AudioInfo selectedAudio, int selectedPosition)
    {
        this.selectedAudio = selectedAudio;
        this.selectedPosition = selectedPosition;
    }

    /**
     * The label's Boolean tag remembers the last isPlay state, so the drawable is replaced only
     * when the state flips. A different res with the same state is ignored. The drawable is 26 dp
     * square and sits left of the text.
     */
    public void setPlayIcon(TextView view, int res, boolean isPlay)
    {
        Boolean tag = (Boolean) view.getTag();
        if (tag != null && tag.equals(isPlay))
            return;
        view.setTag(isPlay);

        Drawable drawable = CommonUtils.getDrawable(res);
        drawable.setBounds(0, 0, ConvertUtils.dp2px(26), ConvertUtils.dp2px(26));
        view.setCompoundDrawables(drawable, null, null, null);
    }

    public void clearSelection()
    {
        this.selectedAudio = null;
        this.selectedPosition = -1;
        // Hands the current list back to setData so the rows refresh without the play state.
        setData(getData());
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, int pos, AudioInfo item)
    {
        // The position tag is read by clickListener and checked by updateProgress.
        viewHolder.itemView.setTag(pos);
        viewHolder.itemView.setOnClickListener(clickListener);
        itemViews.put(pos, viewHolder.itemView);

        TextView time = viewHolder.getView(R.id.tv_time);
        timeViews.put(pos, time);
        int res = R.mipmap.icon_ly3_n;
        // Resets to the idle icon first, because a recycled view may still carry the playing state
        // in its tag.
        setPlayIcon(time, res, false);
        if (progress == -100)
        {
            setPlayIcon(time, res, false);
            time.setText(CommonUtils.getString(R.string.load));
        } else if (progress == -101)
        {
            setPlayIcon(time, res, false);
            time.setText("获取失败");
        } else if (selectedAudio != null)
        {
            if (item.getRemotePath().equals(selectedAudio.getRemotePath()))
            {
                setPlayIcon(time, R.mipmap.icon_ly3, true);
                // Same remaining-time rule as updateProgress, with a negative difference clamped
                // to 0.
                long duration = progress < 1 ? item.getDuration() : item.getDuration() - progress >= 0 ? item.getDuration() - progress : 0;
                time.setText(DateTimeUtil.formatDurationText((int) duration, false));
            } else
            {
                setPlayIcon(time, res, false);
                time.setText(item.getDuration() > 0 ? DateTimeUtil.formatDurationText((int) item.getDuration(), false) : "");
            }
        } else
        {
            setPlayIcon(time, res, false);
            time.setText(item.getDuration() == 0 ? "" : DateTimeUtil.formatDurationText((int) item.getDuration(), false));
            // A row with no duration, bound while nothing is selected, starts a background read. A
            // zero result makes it read again on a later bind.
            if (item.getDuration() == 0)
            {
                loadDuration(pos);
            }
        }
    }

    private static void logError(Throwable throwable)
    {
        throwable.printStackTrace();
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    @Override
    public void setOnItemClickListener(BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public AudioInfo getSelectedAudio()
    {
        return selectedAudio;
    }

    public interface ContentOnLongListener
    {

    }
}
