/*
 * Shows name and value rows where an item may also carry a unit and an image. The value uses the
 * item's colour when it has one, and the unit and image views are hidden when their text is empty.
 * Tapping the image reads the row position from the view's tag and opens a one-item preview of
 * that item's image through PictureSelectUtil, using the adapter's context as the Activity.
 */
package com.pelbelix.service.widget.form.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.pelbelix.service.widget.form.model.InfoItemBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class InfoListImgItemAdapter extends BaseRecycleViewAdapter_T<InfoItemBean> {
    /**
     * Protected and passing nulls to the base, so only subclasses or classes in this package can
     * create it.
     */
    protected InfoListImgItemAdapter() {
        super(null, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, InfoItemBean item) {
        holder.setTextString(R.id.tv_name, item.getName());
        if (item.getValueColor() != null) {
            // The colour is applied only when the item has one; otherwise plain setTextString is
            // used.
            holder.setTextWithColor(R.id.tv_value, item.getValue(), item.getValueColor());
        } else {
            holder.setTextString(R.id.tv_value, item.getValue());
        }
        if (!TextUtils.isEmpty(item.getUnit())) {
            TextView tvUnit=holder.setTextString(R.id.tv_unit, item.getUnit());
            // setTextString returns the view; it is set visible again because a recycled row may
            // have hidden it.
            if (tvUnit!=null) {
                tvUnit.setVisibility(View.VISIBLE);
            }
        } else {
            holder.setVisibility(R.id.tv_unit,View.GONE);
        }

        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageView ivImg=holder.loadImage(R.id.iv_img, item.getImgUrl());
            if (ivImg!=null) {
                // The position is stored on the view and read back in onClick, so the tap uses the
                // latest bind.
                ivImg.setTag(position);
                ivImg.setVisibility(View.VISIBLE);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position= (int) v.getTag();
                        List<LocalMedia> medias=new ArrayList<>();
                        medias.add(PictureSelectUtil.createLocalMedia(getData().get(position).getImgUrl()));
                        // The cast requires the adapter's context to be an Activity; the preview
                        // opens at index 0 of the single-item list.
                        PictureSelectUtil.previewMedia((Activity) context,0,medias);
                    }
                });
            }

        } else {
            holder.setVisibility(R.id.iv_img,View.GONE);
        }
    }
}
