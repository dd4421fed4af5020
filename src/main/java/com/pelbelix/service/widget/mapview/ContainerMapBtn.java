/*
 * Defines the integer codes that callers pass to ContainerPullMapView.addMapBtn. One group gives
 * the button column (left, right, second right) and the other gives the button kind. The IntDef
 * annotations keep only source retention, so lint checks the arguments while the compiled code
 * sees plain ints. The two groups reuse the same numbers, for example 1 is both BTN_LEFT and
 * BTN_LOCATE, so a value means something only through the parameter it is passed in.
 */
package com.pelbelix.service.widget.mapview;

import androidx.annotation.IntDef;

import com.pelbelix.service.utils.annotation.NotProguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@NotProguard
public class ContainerMapBtn {

    @IntDef({BTN_LEFT, BTN_RIGHT, BTN_RIGHT2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapBtnPosition {
    }

    /**
     * 左边按钮区域
     */
    public static final int BTN_LEFT = 1;
    /**
     * 右边按钮区域
     */
    public static final int BTN_RIGHT = 2;
    /**
     * 右边按钮区域
     */
    public static final int BTN_RIGHT2 = 3;


    @IntDef({BTN_LOCATE, BTN_ZOOM, BTN_FILTER, BTN_SATELLITE, BTN_REFRESH, BTN_BACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapBtnType {
    }

    /**
     * 定位
     */
    public static final int BTN_LOCATE = 1;
    /**
     * 缩放条
     */
    public static final int BTN_ZOOM = 2;
    /**
     * 过滤按钮
     */
    public static final int BTN_FILTER = 3;
    /**
     * 卫星图切换
     */
    public static final int BTN_SATELLITE = 4;
    /**
     * 地图刷新
     */
    public static final int BTN_REFRESH = 5;
    /**
     * ContainerPullMapView hands this kind to addImgBtn under the key "6", and its click does
     * nothing unless a listener is given.
     */
    public static final int BTN_BACK = 6;
}
