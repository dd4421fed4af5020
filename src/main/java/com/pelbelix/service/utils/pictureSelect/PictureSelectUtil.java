/*
 * Wraps PictureSelector and XXPermissions to open image, video and mixed galleries, the camera,
 * and a full-screen previewer. The gallery entry points call requestStoragePermission first. Once
 * both read-media permissions are granted, they build a shared model in buildGalleryModel, add a
 * MIME filter and single or multiple mode, then deliver results either to onActivityResult under a
 * request code or to an OnResultCallbackListener. Three public static fields hold default
 * recording and duration limits that the wrapper methods pass down. The galleries and the
 * previewer share the style from createSelectorStyle.
 */
package com.pelbelix.service.utils.pictureSelect;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.pictureSelect.engine.GlideEngine;
import com.pelbelix.service.utils.pictureSelect.engine.IjkPlayerEngine;
import com.pelbelix.service.utils.pictureSelect.engine.ImageFileCompressEngine;
import com.pelbelix.service.utils.pictureSelect.engine.MeSandboxFileEngine;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.VideoQuality;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc： 相册选择
 */

public class PictureSelectUtil {
    /**
     * 录制视频的最大秒数。
     */
    public static int maxSelectNum = 30;

    /**
     * 录制视频的最小秒数。
     */
    public static int maxRecordSeconds = 5;

    /**
     * 选择视频的最大时长。
     */
    public static int maxDurationSeconds = 60;

    /**
     * 从文件路径创建一个本地媒体对象。
     *
     * @param filePath 文件路径。
     * @return 创建的本地媒体对象。
     */
    @NonNull
    public static LocalMedia createLocalMedia(@NonNull String filePath) {
        // Points every path variant at the same file, so code reading any of them (compressed,
        // sandbox, watermark and so on) gets the given path.
        LocalMedia media = new LocalMedia();
        media.setPath(filePath);
        media.setCompressPath(filePath);
        media.setRealPath(filePath);
        media.setOriginalPath(filePath);
        media.setSandboxPath(filePath);
        media.setWatermarkPath(filePath);
        return media;
    }

    public static void requestStoragePermission(Activity activity, OnPermissionOk callback) {
        // Asks for read-media images and read-media video together. The callback fires only if
        // both are granted.
        XXPermissions.with(activity)
                .permissions(new IPermission[]{PermissionLists.getReadMediaImagesPermission(), PermissionLists.getReadMediaVideoPermission()})
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                        // allGranted is false when only part of the list was granted, for example
                        // images but not video. The user then gets only a toast and the picker
                        // never opens.
                        if (allGranted) {
                            callback.onPermissionGranted();
                        } else {
                            ToastUtil.showToast(activity, "请打开权限");
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                        // Denial, whether permanent (doNotAskAgain) or not, ends with the same
                        // toast and no callback.
                        ToastUtil.showToast(activity, "请打开权限");
                    }
                });
    }


    /**
     * Builds a fresh style on each call. Colors and strings come through CommonUtils, and dp sizes
     * are converted with the application context from Utils.getApp(), so no activity is needed.
     */
    public static PictureSelectorStyle createSelectorStyle() {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        // The grid shows each item's pick order as a number, while the preview check box shows no
        // number.
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(CommonUtils.getColor(R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText(CommonUtils.getString(R.string.ps_send));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        // 52 dp converted to pixels for the thumbnails in the preview's gallery strip; at density
        // 3.0 that is 156 px.
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(Utils.getApp(), 52));
        selectMainStyle.setPreviewSelectText(CommonUtils.getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(CommonUtils.getColor(R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(Utils.getApp(), 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setSelectText(CommonUtils.getString(R.string.ps_send_num));
        selectMainStyle.setSelectTextColor(CommonUtils.getColor(R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(CommonUtils.getColor(R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);


        // 头部TitleBar 风格
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);

        // 底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(CommonUtils.getColor(R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(CommonUtils.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(CommonUtils.getColor(R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(CommonUtils.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(CommonUtils.getColor(R.color.ps_color_white));

        // 设置样式
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
        return selectorStyle;
    }

    private static PictureSelectionModel buildGalleryModel(Activity activity, int selectType, List<LocalMedia> selectedList, int selectNum, int maxSelectNum, int maxRecordSeconds, int maxDurationSeconds, boolean isDisplayCamera) {
         // Returned unstarted, so callers can add a MIME filter and selection mode before
         // forResult. selectNum caps both total picks and video picks. maxSelectNum becomes the
         // maximum recording length in seconds, maxRecordSeconds the minimum, and
         // maxDurationSeconds limits which existing videos can be selected by length. selectedList
         // pre-checks earlier picks, and isEmptyResultReturn lets a confirm with nothing selected
         // still return.
         return PictureSelector.create(activity)
                .openGallery(selectType)
                .setImageEngine(GlideEngine.getInstance())
                .setSelectorUIStyle(createSelectorStyle())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isPageStrategy(true)
                .setMaxSelectNum(selectNum)
                .setMinSelectNum(0)
                .setImageSpanCount(4)
                .isEmptyResultReturn(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isDirectReturnSingle(true) // 单选图片视频直接返回
                .isPreviewImage(true)
                .isDisplayCamera(isDisplayCamera)
                .isSelectZoomAnim(true)  // 图片列表点击 缩放效果
                .setCompressEngine(new ImageFileCompressEngine())
                .isGif(false)// 是否支持gif
                .isOpenClickSound(false)
                .isCameraRotateImage(false)
                .isAutomaticTitleRecyclerTop(true)
                .isMaxSelectEnabledMask(true)
                .setSelectedData(selectedList)
                .isWebp(false)
                .isBmp(false)
                .isWithSelectVideoImage(true)
                .setMaxVideoSelectNum(selectNum)
                .setMinVideoSelectNum(0)
                .setRecordVideoMaxSecond(maxSelectNum)
                .setRecordVideoMinSecond(maxRecordSeconds)
                .setSelectMaxDurationSecond(maxDurationSeconds)
                .setVideoQuality(VideoQuality.VIDEO_QUALITY_LOW)
                .isVideoPauseResumePlay(true)
                .isPreviewVideo(true)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                ;
    }

    /**
     * Called from the previewer's delete action with the index of the removed item in the list
     * passed to startPreview.
     */
    public interface OnPreviewDeleteListener {
        void onPreviewDelete(int position);
    }

    /**
     * Continuation that requestStoragePermission runs only after every requested permission is
     * granted.
     */
    public interface OnPermissionOk {
        void onPermissionGranted();
    }

    /**
     * 用压缩后的路径替换原路径，并删除原文件
     */
    public static void replaceWithCompressedPaths(Context context, List<LocalMedia> medias) {
        // Only entries whose path is a content URI and that have a non-empty compressed path are
        // changed. File paths and uncompressed items keep their path, and for changed entries the
        // source behind the old URI is deleted.
        for (LocalMedia media : medias) {
            if (FileUtil.isContentUri(media.getPath())) {
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    // Saved before the overwrite, because the old URI is still needed to delete
                    // the source afterwards.
                    String oldPath = media.getPath();
                    media.setPath(media.getCompressPath());
                    //操作完成后，删除原图片
                    FileUtil.deleteUri(context, Uri.parse(oldPath));
                }
            }
        }
    }


    public static void startPreview(Activity activity, int position, List<LocalMedia> medias, boolean showDeleteBtn, OnPreviewDeleteListener deleteListener) {
        // deleteListener may be null, in which case deletions made in the preview are not reported
        // back.
        OnExternalPreviewEventListener previewEventListener = new OnExternalPreviewEventListener() {

            @Override
            public void onPreviewDelete(int position) {
                if (deleteListener != null) {
                    deleteListener.onPreviewDelete(position);
                }
            }

            @Override
            public boolean onLongPressDownload(Context context, LocalMedia media) {
                return false;
            }
        };
        // medias must really be an ArrayList, since it is cast for startActivityPreview. position
        // is the item shown first, and showDeleteBtn toggles the delete control.
        PictureSelector.create(activity)
                .openPreview()
                .setSelectorUIStyle(createSelectorStyle())
                .setImageEngine(GlideEngine.getInstance())
                .setVideoPlayerEngine(new IjkPlayerEngine())
                .isAutoVideoPlay(true)
                .isLoopAutoVideoPlay(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(true)
                .setExternalPreviewEventListener(previewEventListener)
                .startActivityPreview(position, showDeleteBtn, (ArrayList<LocalMedia>) medias);
    }


    /**
     * 打开系统相机。
     *
     * @param context                 上下文信息。
     * @param isForActivityResult     是否使用 forResultActivity 方式。
     * @param type                    媒体类型。
     * @param maxRecordDuration       录制视频的最大时长（秒）。
     * @param maxFileSize             录制视频的最小时长（秒）。
     * @param cameraResultCallbackListener 相机结果回调。
     */
    public static void openCamera(@NonNull Context context, boolean isForActivityResult, int type, int maxRecordDuration, int maxFileSize, @Nullable OnResultCallbackListener<LocalMedia> cameraResultCallbackListener) {
        // Opens the camera with no storage-permission step and no selector style. maxFileSize is
        // applied as the minimum recording length in seconds.
        PictureSelectionCameraModel cameraModel = PictureSelector.create(context).openCamera(type);
        cameraModel.setCompressEngine(new ImageFileCompressEngine())
                .isCameraRotateImage(true)
                .setRecordVideoMaxSecond(maxRecordDuration)                   // 视频最大时长
                .setRecordVideoMinSecond(maxFileSize)                    // 视频最小时长
                .setVideoQuality(VideoQuality.VIDEO_QUALITY_LOW);
        // The flag picks between the library's forResultActivity and forResult delivery, and both
        // hand results to the same listener.
        if (isForActivityResult) {
            cameraModel.forResultActivity(cameraResultCallbackListener);
        } else {
            cameraModel.forResult(cameraResultCallbackListener);
        }
    }


    /**
     * 选择图片的最多 8 张
     */
    public static void pickImagesMax8(Activity activity, int requestCode, List mediaList) {
        // Goes through requestStoragePermission, and pickImages then runs its own request before
        // opening the gallery with a cap of 8.
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                pickImages(activity, requestCode, mediaList, 8);
            }
        });
    }


    /**
     * 选择图片。
     *
     * @param activity            当前活动的 Activity。
     * @param requestCode         请求码。
     * @param mediaList           已选择的本地媒体文件列表。
     * @param maxSelectCount      最大的图片数量。
     */
    public static void pickImages(Activity activity, int requestCode, List mediaList, int maxSelectCount) {
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                // Results arrive in onActivityResult under requestCode, and only JPEG and PNG are
                // queried. A cap of 1 or less, including 0, selects SINGLE mode.
                buildGalleryModel(activity, SelectMimeType.ofImage(), mediaList, maxSelectCount, maxSelectNum, maxRecordSeconds, maxDurationSeconds, true)
                        .setQueryOnlyMimeType("image/jpeg", "image/png", "image/jpg")
                        .setSelectionMode(maxSelectCount > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                        .forResult(requestCode);

            }
        });
    }


    /**
     * 选择图片（callback）。
     *
     * @param activity            当前活动的 Activity。
     * @param mediaList           已选择的本地媒体文件列表。
     * @param maxSelectCount      最大的图片数量。
     * @param resultCallback      选择结果的回调。
     */
    public static void pickImagesCallback(Activity activity, List mediaList, int maxSelectCount, OnResultCallbackListener resultCallback) {
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                // Same gallery as pickImages, but the selection goes to resultCallback instead of
                // onActivityResult.
                buildGalleryModel(activity, SelectMimeType.ofImage(), mediaList, maxSelectCount, maxSelectNum, maxRecordSeconds, maxDurationSeconds, true)
                        .setQueryOnlyMimeType("image/jpeg", "image/png", "image/jpg")
                        .setSelectionMode(maxSelectCount > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                        .forResult(resultCallback);
            }
        });
    }


    public static void pickImagesDisplayCamera(Activity activity, List mediaList, int maxSelectCount, boolean isDisplayCamera, OnResultCallbackListener resultCallback) {
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                // Same as pickImagesCallback, except that isDisplayCamera decides whether the
                // camera tile appears in the grid.
                buildGalleryModel(activity, SelectMimeType.ofImage(), mediaList, maxSelectCount, maxSelectNum, maxRecordSeconds, maxDurationSeconds, isDisplayCamera)
                        .setQueryOnlyMimeType("image/jpeg", "image/png", "image/jpg")
                        .setSelectionMode(maxSelectCount > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                        .forResult(resultCallback);
            }
        });
    }


    /**
     * 选择图片，包含已选择的列表，最多8张。
     *
     * @param activity      当前上下文
     * @param requestCode   请求码
     * @param selectedList  已选择的本地媒体列表
     */
    public static void pickImagesMax8Selected(Activity activity, int requestCode, List<LocalMedia> selectedList) {
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                // Calls pickImages with a cap of 8, and selectedList marks earlier picks as
                // already checked.
                pickImages(activity, requestCode, selectedList, 8);
            }
        });
    }


    /**
     * 选择所有媒体文件（包括全部媒体）
     *
     * @param activity    上下文
     * @param selectedList  已选列表
     * @param maxNum    最大选择数量
     * @param resultCallback 结果回调
     */
    public static void pickAllMedia(Activity activity,  List selectedList,int maxNum, OnResultCallbackListener resultCallback) {
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                // ofAll lists images and videos together with no MIME filter, so only
                // buildGalleryModel's GIF, WebP and BMP switches narrow it. maxNum caps both
                // kinds.
                buildGalleryModel(activity, SelectMimeType.ofAll(), selectedList, maxNum, maxSelectNum, maxRecordSeconds, maxDurationSeconds, true)
                        .setSelectionMode(maxNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE) // 选择模式（单选/多选）
                        .forResult(resultCallback);
            }
        });
    }



    /**
     * 打开相机以拍摄图片。
     *
     * @param context             上下文信息。
     * @param useActivityResult   是否使用 forResultActivity 方式。
     * @param resultCallback      选择结果的回调。
     */
    public static void openCameraForImage( @NonNull Context context, boolean useActivityResult, @Nullable OnResultCallbackListener<LocalMedia> resultCallback) {
        // Passes the static limits as recording bounds: maxSelectNum (30) as the maximum seconds
        // and maxRecordSeconds (5) as the minimum.
        openCamera(context, useActivityResult, SelectMimeType.ofImage(),maxSelectNum, maxRecordSeconds, resultCallback);
    }


    /**
     * 预览媒体（图片、视频等）。
     *
     * @param activity            当前活动的 Activity。
     * @param position            预览的媒体所在位置。
     * @param medias              媒体文件列表。
     */
    public static void previewMedia(Activity activity, int position, List<LocalMedia> medias) {
        // Read-only preview with no delete button and no delete listener.
        startPreview(activity, position, medias, false, null);
    }


    public static void openCameraForAllMedia( @NonNull Context context, boolean useActivityResult, int maxDuration, int maxFileSize, @Nullable OnResultCallbackListener<LocalMedia> resultCallback) {
        // Camera in mixed mode, where maxDuration and maxFileSize become the recording maximum and
        // minimum in seconds.
        openCamera(context, useActivityResult, SelectMimeType.ofAll(), maxDuration, maxFileSize, resultCallback);
    }


    /**
     * 申请权限后选择视频。
     *
     * @param activity          当前活动的 Activity。
     * @param maxDuration       最大选择数量。
     * @param mediaList         当前已选择的媒体列表。
     * @param maxVideoDuration  录制视频的最大时长（单位：秒）。
     * @param minVideoDuration  录制视频的最小时长（单位：秒）。
     * @param maxFileSize       可选视频的最大时长（单位：秒）。
     * @param resultCallback    选择结果的回调。
     */
    public static void recordVideo(Activity activity, int maxDuration, List mediaList, int maxVideoDuration, int minVideoDuration, int maxFileSize, OnResultCallbackListener resultCallback) {
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                // Opens the video gallery rather than the camera. maxDuration is the number of
                // videos, maxVideoDuration and minVideoDuration are the recording bounds, and
                // maxFileSize is the longest selectable video in seconds. pickVideosCallback then
                // runs its own permission request.
                pickVideosCallback(activity, mediaList, maxDuration, maxVideoDuration, minVideoDuration, maxFileSize, resultCallback);
            }
        });
    }


    /**
     * 选择视频。
     *
     * @param activity          当前活动的 Activity。
     * @param selectType        请求码。
     * @param mediaList         当前已选择的媒体列表。
     * @param selectNum         视频的最大数量。
     * @param maxSelectNum      录制视频的最大时长。
     * @param maxRecordSeconds  录制视频的最小时长。
     * @param maxDurationSeconds 可选视频的最大时长。
     */
    public static void pickVideos(Activity activity, int selectType, List mediaList, int selectNum, int maxSelectNum, int maxRecordSeconds, int maxDurationSeconds) {
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                // selectType is used as the onActivityResult request code, not as a MIME type, and
                // the gallery here is always video-only.
                buildGalleryModel(activity, SelectMimeType.ofVideo(), mediaList, selectNum, maxSelectNum, maxRecordSeconds, maxDurationSeconds, true)
                        .setSelectionMode(selectNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                        .forResult(selectType);
            }
        });
    }


    /**
     * 选择视频。
     *
     * @param activity          当前活动的 Activity。
     * @param mediaList         当前已选择的媒体列表。
     * @param selectNum         视频的最大数量。
     * @param maxSelectNum      录制视频的最大时长。
     * @param maxRecordSeconds  录制视频的最小时长。
     * @param maxDurationSeconds 可选视频的最大时长。
     * @param resultCallback    选择结果的回调。
     */
    public static void pickVideosCallback(Activity activity, List mediaList, int selectNum, int maxSelectNum, int maxRecordSeconds, int maxDurationSeconds, OnResultCallbackListener resultCallback) {
        requestStoragePermission(activity, new OnPermissionOk() {
            @Override
            public void onPermissionGranted() {
                // Callback form of pickVideos with the same parameter roles; the selection goes to
                // resultCallback.
                buildGalleryModel(activity, SelectMimeType.ofVideo(), mediaList, selectNum, maxSelectNum, maxRecordSeconds, maxDurationSeconds, true)
                        .setSelectionMode(selectNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                        .forResult(resultCallback);
            }
        });
    }


    public static void openCameraForVideo(@NonNull Context context, boolean useActivityResult, int maxDuration, int maxFileSize, @Nullable OnResultCallbackListener<LocalMedia> resultCallback) {
        // Camera in video mode, where maxFileSize is the minimum recording length in seconds.
        openCamera(context, useActivityResult, SelectMimeType.ofVideo(), maxDuration, maxFileSize, resultCallback);
    }


}
