package com.pelbelix.service.dsbridge.utils.check;

class H5FileHelper$5$1 implements CheckH5UpdatelDialog.onDismissListener {

   final H5FileHelper$5 subscriber;
   
   H5FileHelper$5$1(H5FileHelper$5 subscriber) {
      this.subscriber = subscriber;
   }

   @Override
   public void onDismiss() {
      this.subscriber.helper.checkUpdatelDialog = null;
   }
   
}
