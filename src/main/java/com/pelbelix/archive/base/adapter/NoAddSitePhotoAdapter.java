/*
 * Shows site photos in a grid of square cells, each one fifth of the screen's shorter side, with
 * each image center-cropped from its local path.
 */
package com.pelbelix.archive.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.archive.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 现场照片 适配器
 */
public class NoAddSitePhotoAdapter extends BaseRecycleViewAdapter_T<LocalMedia> {

    @Override
    protected void convert(BaseViewHolder holder, int position, LocalMedia data) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Uses the shorter screen side so the cells keep the same size in both orientations. For
        // example, on a 1080x2340 screen, size is 1080 and each cell is 216 by 216 pixels.
        int size = CommonUtils.getScreenSize().x > CommonUtils.getScreenSize().y ? CommonUtils.getScreenSize().y : CommonUtils.getScreenSize().x;
        params.width = size / 5;
        params.height = size / 5;
        holder.itemView.setLayoutParams(params);
        holder.loadImageCenterCrop(R.id.iv_photo, data.getPath());
        // Tags every bound item view with a fixed string, which other code can check.
        holder.itemView.setTag("SitePhotoAdapter");
    }

    protected NoAddSitePhotoAdapter() {
        super(null, null);
    }
}
