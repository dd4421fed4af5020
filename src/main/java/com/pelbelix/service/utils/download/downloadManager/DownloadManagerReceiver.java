/*
 * Handles the system DownloadManager's broadcasts for one download, looking it up by the id
 * carried in the intent and reading its status and local URI. On success it unregisters itself and
 * hands the file URI to CommonUtils.installApkChecked. On failure it unregisters itself and shows
 * a toast. Paused, pending and running states do nothing, so the receiver stays registered until a
 * final state arrives. Because it unregisters through the context it is given, it must be
 * registered at runtime on that context.
 */
package com.pelbelix.service.utils.download.downloadManager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;

public class DownloadManagerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager.Query query = new DownloadManager.Query();
        // The extra defaults to -1 when the intent carries no download id, so the check below
        // returns early for such broadcasts.
        Long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id < 0) {
            return;
        }
        query.setFilterById(id);
        // The DownloadManager comes from the application context held by ApplicationManage, not
        // from the context passed to onReceive.
        DownloadManager downloadManager = (DownloadManager) ApplicationManage.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = downloadManager.query(query);
        // moveToFirst is false when no row matches the id, for example after the download was
        // removed, and then only the cursor is closed.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            // 下载失败时本地路径可能为空
            Uri fileUri = localUri == null ? null : Uri.parse(localUri);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    c.close();
                    // Unregistering here means one registration handles only one final outcome; a
                    // receiver that was never registered on this context would make
                    // unregisterReceiver throw.
                    context.unregisterReceiver(this);
                    CommonUtils.installApkChecked(ApplicationManage.getContext(), fileUri);
                    break;
                case DownloadManager.STATUS_FAILED:
                    c.close();
                    context.unregisterReceiver(this);
                    ToastUtil.showToast(context,"app更新下载失败");
                    break;
            }

        }
        c.close();
    }

}
