/*
 * Permission-granted action that opens the video picker with selectCount as the video cap and
 * requestCode as the result code. Set the fields before it runs.
 */
package com.pelbelix.service.utils.pictureSelect;

import android.app.Activity;

import java.util.List;

class PickVideosPermission implements PictureSelectUtil.OnPermissionOk {
    Activity activity;
    int requestCode;
    int selectCount;
    List mediaList;

    @Override
    public void onPermissionGranted() {
        PictureSelectUtil.pickVideos(activity, requestCode, mediaList, selectCount, PictureSelectUtil.maxSelectNum, PictureSelectUtil.maxRecordSeconds, PictureSelectUtil.maxDurationSeconds);
    }
}
