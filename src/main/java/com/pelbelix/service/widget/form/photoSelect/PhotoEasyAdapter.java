/*
 * Grid adapter over image path strings that can append one extra add cell after the real items.
 * getItemCount and onBindViewHolder agree on that cell, binding it with an empty item, and convert
 * recognises it by a position equal to the data size. mediaType picks the add icon and decides
 * when the overlay view bg is shown.
 */
package com.pelbelix.service.widget.form.photoSelect;

import android.content.Context;
import android.view.View;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.file.FileUtil;

import java.util.List;

/**
 * 拍照界面的显示图片Adapter
 *
 */
public class PhotoEasyAdapter extends BaseRecycleViewAdapter_T<String> {

    private OnItemClickListner photoItemClickListener;
    private boolean addable = true;
    private int limit = 5;
    private int maxItems = 8;//默认最多8个
    private int mediaType;

    public PhotoEasyAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    @Override
    public int getItemCount() {
        // Example: with addable true and maxItems 8, three paths give four cells and eight paths
        // give eight.
        if (getData().size() == maxItems || !addable) {//最大数量
             return getData().size();
        }else {
            return getData().size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getData().size() == maxItems || !addable) {//数量到达最大，不再显示添加
            convert(holder, position, getData().get(position));
        } else {
            if (position < getData().size()) {
                convert(holder, position, getData().get(position));
            } else if (position == getData().size()) {//最后一个添加添加图片按钮
                convert(holder, position, "");
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, String item) {
        // The add cell shows the icon_sp image when mediaType is 1 and the photo icon otherwise.
        if (position == getData().size()) {
            if(mediaType != 1){
                holder.setImageResource(R.id.iv_photo, R.mipmap.icon_photo);
            }else {
                holder.setImageResource(R.id.iv_photo, R.mipmap.icon_sp);
            }
        } else {
            holder.loadImageCenterCropRound(R.id.iv_photo, item);
        }
        if (mediaType == 2){
            // For mediaType 2 the overlay shows only on items FileUtil reports as video files, and
            // stays hidden on the add cell while addable.
            holder.setVisibility(R.id.bg, !FileUtil.isVideoFile(item) || (position == getData().size() && addable) ? View.GONE : View.VISIBLE);
        }else {
            // For mediaType 1 every item gets the overlay except the add cell while addable; any
            // other mediaType hides it.
            holder.setVisibility(R.id.bg, mediaType != 1 || (position == getData().size() && addable) ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoItemClickListener != null) {
                    // The tag is set before the callback so the receiver can tell the click came
                    // from this adapter.
                    v.setTag("SitePhotoAdapter");
                    photoItemClickListener.onItemClick(v, position, item);
                }
            }
        });


    }

    @Override
    public void setOnItemClickListener(OnItemClickListner itemClickListener) {
        this.photoItemClickListener = itemClickListener;
    }


    public boolean isAddable() {
        return addable;
    }

    public void setAddable(boolean addable) {
        this.addable = addable;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

}
