/*
 * Lists attachments with a per-row download button whose label follows each Annexs item's download
 * status. convert first marks an item as downloaded when a file of the same name exists in the app
 * download directory, then wires three listeners that move the status and hand the real work to
 * DownLoadListenner: the button starts a download or opens the file, a row tap cancels a running
 * download, and a long press is passed straight on. The status lives on the model, so it persists
 * across rebinding.
 */
package com.pelbelix.service.widget.form.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.annex.Annexs;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.file.OpenFileUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.List;

public class UpdateInfoAnnexAdapter extends BaseRecycleViewAdapter_T<Annexs> {

    private DownLoadListenner downLoadListener;

    public UpdateInfoAnnexAdapter(Context context, int resId, List<Annexs> data) {
        super(context, resId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, Annexs model) {
        holder.setTextString(R.id.tv_name,model.getEnclosureName());
        TextView tv_size = holder.setTextString(R.id.tv_size, model.getEnclosureSize());
        // This check runs on each bind and sets status 2 whatever was stored before, including 1
        // or 3.
        if(FileUtil.isFileExists(Constant.appDownloadDir+"/"+model.getEnclosureName())){
            model.setDownStatus(2);
        }
        // 0: not downloaded, 1: downloading, 2: downloaded, 3: failed
        switch (model.getDownStatus()){
            case 0:
                holder.setTextString(R.id.tv_download, CommonUtils.getString(R.string.download));
                break;
            case 2:
                holder.setTextString(R.id.tv_download, CommonUtils.getString(R.string.open));
                break;
            case 3:
                holder.setTextString(R.id.tv_download, CommonUtils.getString(R.string.failure));
                break;
        }

        final ImageView bg_hui = holder.getView(R.id.bg_hui);
        final TextView tv_download = holder.getView(R.id.tv_download);
        final ProgressBar progressBar=holder.getView(R.id.progressbar);

        tv_download.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // Status becomes 1 before the callback, so a second tap during the download
                // neither restarts it nor opens anything.
                if((model.getDownStatus()==0||3==model.getDownStatus())&&downLoadListener!=null){
                    model.setDownStatus(1);
                    downLoadListener.onDownloadStart(v,tv_download,tv_size,bg_hui,progressBar,position,model);
                }else if(2==model.getDownStatus()){
                    OpenFileUtil.openFile(context,Constant.appDownloadDir+model.getEnclosureName());
                }

            }
        }));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (downLoadListener != null) {
                    downLoadListener.onItemLongClick(v,tv_download,tv_size,bg_hui,progressBar,position,model);

                }
                // Returning false leaves the press unconsumed, so the row's click listener can
                // still run on release.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(final View v) {
                // Only a running download reacts: the row is put back to its idle look, the
                // listener is told, and the status drops to 0 so the button offers a download
                // again.
                if(1==model.getDownStatus()&&downLoadListener!=null){
                        tv_download.setVisibility(View.VISIBLE);
                        bg_hui.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    downLoadListener.onCancel(v,position,model);
                    model.setDownStatus(0);
                }
            }
        }));
    }
    public void setDownLoadListener(DownLoadListenner downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    /**
     * Start and long press receive the row's button, size text, overlay and progress bar along
     * with position and item; cancel gets only the view, position and item.
     */
    public interface DownLoadListenner {
        void onItemLongClick( final View v,final TextView tv_download,final TextView tv_size,final View bg_hui,final ProgressBar progressBar,final int position,final Annexs model);
        void onDownloadStart( final View v,final TextView tv_download,final TextView tv_size,final View bg_hui,final ProgressBar progressBar,final int position,final Annexs model);
        void onCancel( final View v,final int position,final Annexs model);

    }
}
