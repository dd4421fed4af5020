/*
 * Lists notice attachments with their name, type and size, and a download label whose text follows
 * each item's download status. If the file already sits in the app download directory under its
 * attachment name, the item is marked downloaded (status 2) and the label reads open. Taps on the
 * label and long presses on the row pass the label, the size view and the progress bar to the
 * DownLoadListenner so it can update them in place.
 */
package com.pelbelix.service.widget.form.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.annex.Annexs;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

public class NoticeAnnexAdapter extends BaseRecycleViewAdapter_T<Annexs> {

    private DownLoadListenner downLoadListener;

    /**
     * Protected and passing nulls to the base, so only subclasses or classes in this package can
     * create it.
     */
    protected NoticeAnnexAdapter() {
        super(null, null);
    }

    public void setDownLoadListener(DownLoadListenner downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    public interface DownLoadListenner{
        void onDownloadClick(View view, TextView tvDownload, TextView tvSize, ProgressBar progressBar, int position, Annexs annexs);
        void onLongClick(View view, TextView tvDownload, TextView tvSize, ProgressBar progressBar, int position, Annexs annexs);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final int position, Annexs item) {
        Annexs annexs = item;
        holder.setTextString(R.id.tv_name,annexs.getEnclosureName());
        holder.setTextString(R.id.tv_type,annexs.getType());
        TextView sizeView = holder.setTextString(R.id.tv_size,annexs.getEnclosureSize());
        // already downloaded
        if (FileUtil.isFileExists(Constant.appDownloadDir + "/" + annexs.getEnclosureName())) annexs.setDownStatus(2);
        // Status 0 asks to download, 2 offers to open and 3 offers a retry after failure; any
        // other value leaves the label text from the last bind.
        switch (annexs.getDownStatus()){
            case 2:
                holder.setTextString(R.id.tv_download, CommonUtils.getString(R.string.open));
                break;
            case 0:
                holder.setTextString(R.id.tv_download,CommonUtils.getString(R.string.click_to_download));
                break;
            case 3:
                holder.setTextString(R.id.tv_download,CommonUtils.getString(R.string.download_failed_click_to_download_again));
                break;
        }
        TextView textView=holder.getView(R.id.tv_download);
        textView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (downLoadListener!=null) {
                    // The progress bar is looked up through the holder at tap time, not at bind.
                    downLoadListener.onDownloadClick(v,textView, sizeView, holder.getView(R.id.progressbar),position,annexs);
                }
            }
        }));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (downLoadListener!=null) {
                    downLoadListener.onLongClick(v,textView, sizeView, holder.getView(R.id.progressbar),position,annexs);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }
}
