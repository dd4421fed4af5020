/*
 * Lists attachments to upload, showing for each row only the last segment of its file path. The
 * name comes from java.io.File's path parsing, so no disk access is involved and the file need not
 * exist.
 */
package com.pelbelix.service.widget.form.adapter;

import android.content.Context;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.annex.AnnexUpdateInfo;

import java.io.File;
import java.util.List;

public class UpdateAnnexAdapter extends BaseRecycleViewAdapter_T<AnnexUpdateInfo> {

    @Override
    protected void convert(BaseViewHolder holder, int position, AnnexUpdateInfo model) {
        File file = new File(model.getFilePath());
        holder.setTextString(R.id.tv_file_name,file.getName());
    }

    public UpdateAnnexAdapter(Context context, int resId, List<AnnexUpdateInfo> data) {
        super(context, resId, data);
    }
}
