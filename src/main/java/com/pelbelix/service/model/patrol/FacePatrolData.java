/*
 * Holds three face-recognition flags as raw ints. The getters return them unchanged and there is
 * no boolean helper, so callers compare them with 0 or 1 themselves. A new instance has all three
 * flags at 0.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;

public class FacePatrolData implements Serializable {


    /**
     * 是否已开启人脸识别功能0 不可登陆 1可以登陆
     * int
     */
    private int isLogined;
    /**
     * 是否已开启人脸识别服务0 弹框询问 1 启动服务
     * int
     */
    private int isOpenFace;
    /**
     * 是否已授权0 无权限 1 拥有权限
     * int
     */
    private int isEnableFace;

    public int getIsEnableFace() {
        return isEnableFace;
    }

    public int getIsLogined() {
        return isLogined;
    }

    public int getIsOpenFace() {
        return isOpenFace;
    }

    public void setIsEnableFace(int isEnableFace) {
        this.isEnableFace = isEnableFace;
    }

    public void setIsLogined(int isLogined) {
        this.isLogined = isLogined;
    }

    public void setIsOpenFace(int isOpenFace) {
        this.isOpenFace = isOpenFace;
    }
}
