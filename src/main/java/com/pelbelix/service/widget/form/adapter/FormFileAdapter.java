/*
 * Lists file attachments with their name, size and upload time, and passes taps, long presses and
 * delete taps to a DownLoadListenner. convert keeps a map from position to each row's progress
 * bar, so the download callback receives the bar of the tapped row, and it marks items whose local
 * file already exists as downloaded (status 2). setDeleteVisible rebinds every row to show or hide
 * the delete icon.
 */
package com.pelbelix.service.widget.form.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.annex.Annexs;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormFileAdapter extends BaseRecycleViewAdapter_T<Annexs> {

    private DownLoadListenner downLoadListener;
    private boolean deleteVisible = true ;
    /**
     * Filled in convert, so a position has a bar only once its row has been bound.
     */
    private Map<Integer,ProgressBar> progressBars = new HashMap<>();

    public FormFileAdapter(Context mContext, int layoutRes_item, List<Annexs> data) {
        super(mContext, layoutRes_item, data);
    }

    public interface DownLoadListenner{
        void onDownloadClick(View view, ProgressBar progressBar, int position, Annexs annexs);
        void onLongClick(View view, int position, Annexs annexs);
        void onDeleteClick(View view, int position, Annexs annexs);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final int position, final Annexs item) {
        holder.setTextString(R.id.tv_file_name,item.getEnclosureName());
        // The info line is the size, or a dash when empty, then the creation time formatted as
        // yyyy-MM-dd HH:mm with the 上传 suffix.
        holder.setTextString(R.id.tv_info, StringUtil.emptyToDash(item.getEnclosureSize())+"        "
                + StringUtil.emptyToDash(DateTimeUtil.formatMillis(item.getCreateTime(),"yyyy-MM-dd HH:mm") +" 上传"));

        // already downloaded
        if (FileUtil.isFileExists(item.getFilePath())) item.setDownStatus(2);
        ProgressBar progressBar = holder.getView(R.id.progressbar);
        // The bar starts hidden on every bind; showing it is left to the download callback.
        progressBar.setVisibility(View.GONE);
        progressBars.put(position,progressBar);
        // The position tag is read back in the click handler to find this row's bar in
        // progressBars.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (downLoadListener!=null) {
                    downLoadListener.onDownloadClick(v, progressBars.get((Integer) v.getTag()),position,item);
                }
            }
        }));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (downLoadListener!=null) {
                    downLoadListener.onLongClick(v,position,item);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // Layouts without iv_delete skip this block, so the adapter also works with item layouts
        // that lack a delete icon.
        if (holder.getView(R.id.iv_delete) != null) {
            holder.setVisibility(R.id.iv_delete,deleteVisible ? View.VISIBLE : View.GONE).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
                @Override
                public void onClick(View v) {
                    if (downLoadListener!=null) {
                        downLoadListener.onDeleteClick(v,position,item);
                    }
                }
            }));
        }
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
        // Rebinds every row so the change shows at once.
        notifyDataSetChanged();
    }

    public void setDownLoadListener(DownLoadListenner downLoadListener) {
        this.downLoadListener = downLoadListener;
    }
}
