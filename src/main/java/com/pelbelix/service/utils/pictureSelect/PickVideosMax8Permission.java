/*
 * Permission-granted action that opens the video picker for up to 8 videos, using requestCode and
 * PictureSelectUtil's static limits. Set the fields before it runs.
 */
package com.pelbelix.service.utils.pictureSelect;

import android.app.Activity;

import java.util.List;

class PickVideosMax8Permission implements PictureSelectUtil.OnPermissionOk {
    Activity activity;
    int requestCode;
    List mediaList;

    @Override
    public void onPermissionGranted() {
        PictureSelectUtil.pickVideos(activity, requestCode, mediaList, 8, PictureSelectUtil.maxSelectNum, PictureSelectUtil.maxRecordSeconds, PictureSelectUtil.maxDurationSeconds);
    }
}
