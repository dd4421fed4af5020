/*
 * Reports privacy consent to the AMap map, navigation and location SDKs through each SDK's own
 * updatePrivacyShow and updatePrivacyAgree calls, using the application from Utils.getApp(). Every
 * flag is passed as true, and updateAllPrivacy runs the three in map, navigation, location order.
 */
package com.pelbelix.service.amap;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.NaviSetting;
import com.blankj.utilcode.util.Utils;

public class MapPrivacyUtils {
    /**
     * 一次性更新隐私协议可见
     */
    public static void updateAllPrivacy() {
        updateMapPrivacy();
        updateNaviPrivacy();
        updateLocationPrivacy();
    }

    /**
     * 更新定位隐私协议可见
     */
    public static void updateLocationPrivacy() {
        // For each SDK the show state is reported before the agreement.
        AMapLocationClient.updatePrivacyShow(Utils.getApp(), true, true);
        AMapLocationClient.updatePrivacyAgree(Utils.getApp(), true);
    }

    /**
     * 更新地图隐私协议可见
     */
    public static void updateMapPrivacy() {
        MapsInitializer.updatePrivacyShow(Utils.getApp(), true, true);
        MapsInitializer.updatePrivacyAgree(Utils.getApp(), true);
    }

    /**
     * 更新导航协议可见
     */
    public static void updateNaviPrivacy() {
        NaviSetting.updatePrivacyShow(Utils.getApp(), true, true);
        NaviSetting.updatePrivacyAgree(Utils.getApp(), true);
    }
}
