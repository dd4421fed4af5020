/*
 * Chooses camera picture and preview sizes from the sizes a legacy Camera reports. A lazily
 * created shared instance exposes getPictureSize and getPreviewSize, and each wraps a private
 * finder that turns any exception into a printed stack trace and a null result. Both finders rank
 * sizes by how close their width/height ratio is to a reference ratio, then take the closest size
 * whose width falls in a fixed band, falling back to a fixed list position when none does. Both
 * reorder the list that the camera parameters returned.
 */
package com.pelbelix.service.widget.camera;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CamParaUtil{
    private static CamParaUtil myCamPara = null;

    private CameraSizeComparator sizeComparator = new CameraSizeComparator();

    /**
     * 按与 referenceSize 宽高比的接近程度排序后，取宽度在900到2000之间的第一个拍照尺寸，找不到则取最接近的尺寸
     */
    private Camera.Size findBestPictureSize(Camera camera, float referenceSize, int screenWidth, int screenHeight) throws Exception {
        Camera.Parameters p = camera.getParameters();
        List<Camera.Size> supportedPictureSizes = p.getSupportedPictureSizes();

        for (Camera.Size size : supportedPictureSizes) {
        }
        // Width-descending order first matters because Collections.sort is stable: sizes whose
        // ratios are equally close keep this order, so the wider one comes first. For reference
        // 1.777 with 4000x2250, 1920x1080 and 1280x960, the order becomes 4000x2250, 1920x1080,
        // 1280x960, and 1920x1080 is returned because 4000 is outside the band.
        sortByWidthDescending(supportedPictureSizes);

        Collections.sort(supportedPictureSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                float lhsScale = (float) lhs.width / lhs.height;
                float rhsScale = (float) rhs.width / rhs.height;
                float leftValue = Math.abs(lhsScale - referenceSize);
                float rightValue = Math.abs(rhsScale - referenceSize);
                return Float.compare(leftValue, rightValue);
            }
        });
        for (Camera.Size size : supportedPictureSizes) {
            int size_width = size.width;
            if (size_width <= 2000 && size_width >= 900) {
                return size;
            }
        }

        // When no size is in the band, the one with the closest ratio is returned; an empty list
        // throws here, which getPictureSize turns into null.
        return supportedPictureSizes.get(0);
    }


    /**
     * 按与屏幕宽高比的接近程度排序后，从最接近的一端找宽度在500到2000之间的预览尺寸，找不到则取第一个
     */
    private Camera.Size findBestPreviewSize(Camera camera, int screenWidth, int screenHeight) throws Exception {
        Camera.Parameters parameters = camera.getParameters();
        // Reference ratio is long side over short side, so it is at least 1 for any non-square
        // screen; a square screen leaves it 0. A 1080x2340 screen gives 2.1667.
        float reference_prew_scale = 0;
        if (screenHeight > screenWidth) { //竖屏拍摄
            reference_prew_scale = ((float) screenHeight) / screenWidth;
        } else if (screenWidth > screenHeight) {
            reference_prew_scale = ((float) screenWidth) / screenHeight;
        }


        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        sortBySizeRatio(supportedPreviewSizes, reference_prew_scale);

        // Scans from the closest-ratio end and takes the first width strictly between 500 and
        // 2000.
        for (int i = supportedPreviewSizes.size() - 1; i >= 0; i--) {
            if (supportedPreviewSizes.get(i).width > 500
                    && supportedPreviewSizes.get(i).width < 2000) {
                return supportedPreviewSizes.get(i);
            }
        }
        // Fallback is index 0, the size whose ratio is farthest from the reference after
        // sortBySizeRatio.
        return supportedPreviewSizes.get(0);
    }

    // 按比例差从大到小排序，最接近 diff_scale 的尺寸排在最后
    private List<Camera.Size> sortBySizeRatio(List<Camera.Size> sizes, float diff_scale) {
        int length = sizes.size();
        for (int i = 0; i < length - 1; i++) {
            int diff = i + 1;
            for (int j = diff; j < length; j++) {
                Camera.Size size1 = sizes.get(i);
                Camera.Size size2 = sizes.get(j);
                //比例差
                if (Math.abs(((float) size1.width / size1.height - diff_scale)) < Math.abs(((float) size2.width / size2.height - diff_scale))) {
                    // Each pass over j leaves the largest remaining distance at position i, so
                    // distances shrink toward the end of the list. The list is sorted in place and
                    // the same list object is returned.
                    sizes.set(i, sizes.get(j));
                    sizes.set(j, size1);
                }
            }
        }
        return sizes;
    }

    /**
     * Orders sizes by ascending width; sizes of equal width compare as equal regardless of height.
     */
    public class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    private CamParaUtil() {
    }

    public static CamParaUtil getInstance() {
        // Created on the first call with no locking; later calls return the same instance.
        if (myCamPara == null) {
            myCamPara = new CamParaUtil();
            return myCamPara;
        } else {
            return myCamPara;
        }
    }

    /**
     * 用于拍摄图片
     */
    public Camera.Size getPictureSize(Camera camera, float referenceScreenSize, int screenWidth, int screenHeight) {
        Camera.Size result = null;
        try {
            result = findBestPictureSize(camera, referenceScreenSize, screenWidth, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用于预览
     */
    public Camera.Size getPreviewSize(Camera camera, int screenWidth, int screenHeight) {
        Camera.Size result = null;
        try {
            result = findBestPreviewSize(camera, screenWidth, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按宽度从大到小排序
     */
    private void sortByWidthDescending(List<Camera.Size> supported) {
        Collections.sort(supported, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                if (o1.width > o2.width) {
                    return -1;
                } else if (o1.width < o2.width) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

}
