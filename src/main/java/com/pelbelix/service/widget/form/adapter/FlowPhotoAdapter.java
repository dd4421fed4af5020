/*
 * A photo grid adapter that shows the photo paths followed by one extra add cell while the list is
 * not full and adding is enabled. getItemCount and onBindViewHolder make the same check, and
 * convert recognises the add cell by its position equalling the data size, so the three must stay
 * in step. Each cell is a square sized from the screen, and taps on photos and on the add cell go
 * to the same listener with their position and path.
 */
package com.pelbelix.service.widget.form.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;

import java.util.List;

public class FlowPhotoAdapter extends BaseRecycleViewAdapter_T<String> {
    private OnItemClickListner photoItemClickListener;
    /**
     * Static and public, so a change here affects every FlowPhotoAdapter at once.
     */
    public static int maxPhotoCount = 8;
    /**
     * Divides the shorter screen side to give the cell edge; with 8 and a 1080 x 1920 screen each
     * cell is 135 px.
     */
    private float sizeDivisor = 8f;
    private boolean addEnabled =  true;//是否显示添加图标

    public FlowPhotoAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
    }


    @Override
    public int getItemCount() {
        // one extra slot for the "add photo" item unless full or disabled
        if (getData().size() == maxPhotoCount || !addEnabled) {
            return getData().size();
        } else {
            return getData().size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getData().size() == maxPhotoCount || !addEnabled) {
            // No add cell exists in this case, so every position maps to a photo.
            convert(holder, position, getData().get(position));
        } else {
            if (position < getData().size()) {
                convert(holder, position, getData().get(position));
            } else if (position == getData().size()) {
                // The add cell is bound with an empty path. convert recognises it because its
                // position equals the data size.
                convert(holder, position, "");
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final int position, final String path) {
        // square item sized as a fraction of the shorter screen side
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Takes the smaller of the two screen sides before dividing, and the result is truncated
        // to an int.
        int px=(int) ((CommonUtils.getScreenSize().x > CommonUtils.getScreenSize().y ? CommonUtils.getScreenSize().y : CommonUtils.getScreenSize().x)/ sizeDivisor)  ;
        layoutParams.width=px;
        layoutParams.height=px;
        holder.itemView.setLayoutParams(layoutParams);
        // When the list is full or adding is disabled no bound position equals the size, so only
        // the add cell reaches this branch.
        if (position == getData().size()) {
            holder.setImageResource(R.id.iv_photo,R.mipmap.tianjiazhaopian);
        } else {
            holder.loadImageCenterCrop(R.id.iv_photo, path);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoItemClickListener != null) {
                    // The tag is set on every tap before the callback, so the listener can read it
                    // from v.
                    v.setTag("SitePhotoAdapter");
                    // For the add cell, path is the empty string and position equals the photo
                    // count.
                    photoItemClickListener.onItemClick(v, position,path);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListner listener) {
        this.photoItemClickListener=listener;
    }

    public boolean isAddEnabled() {
        return addEnabled;
    }

    /**
     * No notify call follows, so the item count changes only when the adapter is next refreshed.
     */
    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FlowPhotoAdapter setSizeDivisor(float sizeDivisor) {
        this.sizeDivisor = sizeDivisor;
        return this;
    }
}
