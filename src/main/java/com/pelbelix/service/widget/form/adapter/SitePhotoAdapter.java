/*
 * Shows picked media as thumbnails followed, while room remains, by one add tile. getItemCount and
 * onBindViewHolder share one rule: with fewer than maxCount items and showAddButton set, index
 * data size is the add tile, bound through convert with an empty LocalMedia. convert tells that
 * tile apart by position alone, and selectMode picks its icon and the overlay rule.
 */
package com.pelbelix.service.widget.form.adapter;

import android.content.Context;
import android.view.View;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.file.FileUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class SitePhotoAdapter extends BaseRecycleViewAdapter_T<LocalMedia> {

    private OnItemClickListner photoItemClickListener;
    private boolean showAddButton = true;
    private int maxVideoCount = 5;
    private int maxCount = 8;
    private int selectMode;

    public SitePhotoAdapter(Context context, int resId, List<LocalMedia> data) {
        super(context, resId, data);
    }

    /**
     * With maxCount 8, three items and the add button on, this returns 4 and position 3 is the add
     * tile; at eight items it returns 8 and no tile is shown.
     */
    @Override
    public int getItemCount() {
        if (getData().size() < maxCount && showAddButton) {
            return getData().size() + 1;
        } else {
            return getData().size();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getData().size() < maxCount && showAddButton) {
            if (position < getData().size()) {
                convert(holder, position, getData().get(position));
            } else if (position == getData().size()) {
                LocalMedia localMedia = new LocalMedia();
                convert(holder, position, localMedia);
            }
        } else {
            convert(holder, position, getData().get(position));
        }
    }

    /**
     * At maxCount items there is no add tile, so any position is removed; otherwise the position
     * equal to the data size is the add tile and is ignored.
     */
    @Override
    public void removeItem(int position) {
        if(getData().size()==maxCount) {
            super.removeItem(position);
        }else if(position!=getData().size()){
            super.removeItem(position);

        }
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, LocalMedia model) {

        if (position == getData().size()) {
            if(selectMode!= 1) {
                holder.setImageResource(R.id.iv_photo, R.mipmap.icon_photo);
            }else{
                holder.setImageResource(R.id.iv_photo, R.mipmap.icon_sp);
            }
        } else {
            holder.loadImageCenterCrop(R.id.iv_photo, model.getPath());
        }
        // The overlay stays hidden on the add tile while the button is shown; in mode 2 it also
        // hides when the item's file is missing on disk, and in any other mode it shows only when
        // the mode is 1.
        if(selectMode==2){
            holder.setVisibility(R.id.bg, !FileUtil.isFileExists(model.getPath()) || (position == getData().size() && showAddButton) ? View.GONE : View.VISIBLE);
        }else {
            holder.setVisibility(R.id.bg, selectMode!=1 || (position == getData().size() && showAddButton) ? View.GONE : View.VISIBLE);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoItemClickListener != null) {
                    // The tag is set before each callback, and for the add tile the listener gets
                    // the data size as position and a blank LocalMedia.
                    v.setTag("SitePhotoAdapter");
                    photoItemClickListener.onItemClick(v, position, model);
                }
            }
        });


    }


    @Override
    public void setOnItemClickListener(OnItemClickListner itemClickListener) {
        this.photoItemClickListener = itemClickListener;

    }


    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    /**
     * Only stores the limit; the list is not refreshed here.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxVideoCount(int maxVideoCount) {
        this.maxVideoCount = maxVideoCount;
    }

    public void setSelectMode(int selectMode){
        this.selectMode=selectMode;

    }

}
