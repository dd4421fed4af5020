package com.pelbelix.service.dsbridge.utils.check;

import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.pelbelix.service.dsbridge.model.LocalVersionInfo;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;

class H5FileHelper$5 extends HttpResultSubscriber<UploadHttpResult<CheckUpdate>> {

   final H5FileHelper helper;
   final H5FileHelper.UpdateCallback callback;
   final boolean manual;
   
   H5FileHelper$5(H5FileHelper helper, H5FileHelper.UpdateCallback callback, boolean checkH5Update) {
      super();
      this.helper = helper;
      this.callback = callback;
      this.manual = checkH5Update;
   }

   private void notifyNoUpdateData(H5FileHelper.UpdateCallback callback) {
      callback.onFinish();
      if (this.helper.checkUpdatelDialog != null) {
         this.helper.checkUpdatelDialog.dismissDialog();
      }
   }

   private void notifyAlreadyLatest(H5FileHelper.UpdateCallback callback) {
      callback.onFinish();
      if (this.helper.checkUpdatelDialog != null) {
         this.helper.checkUpdatelDialog.dismissDialog();
      }
   }

   private void showUpdateDialog(CheckUpdate checkUpdate, H5FileHelper.UpdateCallback callback) {
      if (this.helper.checkUpdatelDialog == null) {
         this.helper.checkUpdatelDialog = new CheckH5UpdatelDialog.Builder(ActivityUtils.getTopActivity(), checkUpdate, callback)
               .setHideNext(checkUpdate.isCheckForce())
               .setOnDismissListener(new H5FileHelper$5$1(this))
               .show();
      }
   }

   private void notifyUpdateSkipped(H5FileHelper.UpdateCallback callback) {
      callback.onFinish();
      if (this.helper.checkUpdatelDialog != null) {
         this.helper.checkUpdatelDialog.dismissDialog();
      }
   }

   @Override
   public void onSucceed(UploadHttpResult<CheckUpdate> baseResponse) {
      CheckUpdate data = baseResponse.getData();
      if (data != null && !TextUtils.isEmpty(data.getCompleteFilePath())) {
         StringBuilder sb = new StringBuilder();
         sb.append("获取到远程 H5 版本: ");
         sb.append(data.getVersionNum());
         LocalVersionInfo localVersionInfo = H5FileHelper.readVersionInfo(this.helper.h5Dir);
         sb = new StringBuilder();
         sb.append("当前本地 H5 版本: ");
         sb.append(localVersionInfo.version);
         if (Integer.valueOf(data.getVersionNum()) <= localVersionInfo.version) {
            ViewUtils.runOnUiThread(() -> {
               this.notifyAlreadyLatest(this.callback);
            });
         } else if (!this.manual && !data.isRemind()) {
            ViewUtils.runOnUiThread(() -> {
               this.notifyUpdateSkipped(this.callback);
            });
         } else {
            ViewUtils.runOnUiThread(() -> {
               this.showUpdateDialog(data, this.callback);
            });
         }
      } else {
         ViewUtils.runOnUiThread(() -> {
            this.notifyNoUpdateData(this.callback);
         });
      }
   }

   @Override
   public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
      super.error(responeThrowable);
      LogUtils.i("检查h5更新失败", responeThrowable.message);
      this.callback.onError("检查更新失败");
      if (this.helper.checkUpdatelDialog != null) {
         this.helper.checkUpdatelDialog.dismissDialog();
      }
   }
   
}
