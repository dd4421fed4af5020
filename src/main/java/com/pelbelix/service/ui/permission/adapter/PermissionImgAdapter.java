/*
 * Shows a list of image paths as tall thumbnails and opens a full preview when one is tapped. The
 * constructor and setData each build one LocalMedia entry per path, in the same order as the
 * adapter's data. That way the tapped row's position indexes straight into the list handed to the
 * previewer.
 */
package com.pelbelix.service.ui.permission.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PermissionImgAdapter extends BaseRecycleViewAdapter_T<String> {
    /**
     * Parallel to the adapter's string list, with one entry per path at the same index.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();

    public PermissionImgAdapter(Context context, int item_id, List<String> list) {
        super(context, item_id, list);
        for (String s : list) {
            LocalMedia localMedia = PictureSelectUtil.createLocalMedia(s);
            this.localMedia.add(localMedia);
        }
    }

    @Override
    public void setData(List<String> data) {
        // Rebuilt before the base data is replaced, so both lists keep the same length and order.
        this.localMedia.clear();
        for (String s : data) {
            LocalMedia localMedia = PictureSelectUtil.createLocalMedia(s);
            this.localMedia.add(localMedia);
        }
        super.setData(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, String item) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        Point screenSize = CommonUtils.getScreenSize();
        // Uses the shorter screen side so the thumbnail size does not change with orientation. On
        // a 1080x2340 screen the width is 270 and the height is (int)(270 / 0.56) = 482.
        int screenWidth = screenSize.x > screenSize.y ? screenSize.y : screenSize.x;

        layoutParams.width = screenWidth / 4;
        final int width = layoutParams.width;
        layoutParams.height = (int) (width / 0.56);
        holder.itemView.setLayoutParams(layoutParams);
        holder.loadImageCenterCrop(R.id.img, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts the stored context to Activity, so the adapter must be built with an
                // Activity context.
                PictureSelectUtil.previewMedia((Activity) context, position, localMedia);
            }
        });
    }
}
