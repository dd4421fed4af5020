/*
 * Static entry points that request location permissions through XXPermissions and, once they are
 * granted, hand a destination to NaviComponent.startNavi, which skips NaviComponent's own
 * permission check. naviMyLocate first obtains a location fix from the project's AMapLocation
 * helper and uses that fix as the destination. The denial callbacks are empty, so nothing happens
 * when permissions are refused.
 */
package com.pelbelix.service.amap.navi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelbelix.common.utils.ToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public class NaviUtils {
    public static void naviMyLocate(final Activity instance){
        com.pelbelix.service.amap.AMapLocation.create()
                .setupListener(instance, new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Only a successful fix navigates; any other error code shows a toast
                        // instead. The fix becomes the destination, labelled 路线规划.
                        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
                            startNavi(instance, new LatLng(aMapLocation.getLatitude(),
                                    aMapLocation.getLongitude()),
                                    "路线规划");
                        }
                        else{
                            ToastUtil.showToast(instance, "未获取到位置信息");
                        }
                    }
                }).resetLocationMode().start(0).self();
    }

    public static void startNavi(Context context, final Marker marker) {
        // A null marker returns before any permission prompt appears.
        if (marker == null) return;
        // Fine, coarse and background location are requested together. The callback runs
        // asynchronously, so this method returns before navigation starts.
        XXPermissions.with(context)
                .permissions(new IPermission[]{PermissionLists.getAccessFineLocationPermission(),PermissionLists.getAccessCoarseLocationPermission(),PermissionLists.getAccessBackgroundLocationPermission()})
                .request(new OnPermissionCallback() {
                    // Proceeds whenever onGranted is called; the all flag is not checked.
                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                        NaviComponent component = new NaviComponent(context, marker);
                        component.startNavi();
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                        //申请拒绝
                    }
                });
    }

    /**
     * Same flow as the Marker overload, but it takes an Activity and builds the component from
     * latLng and des. A null latLng returns early, and a null or empty des falls back to the
     * default name inside NaviComponent.
     */
    public static void startNavi(final Activity context, final LatLng latLng, final String des) {
        if (latLng == null) return;
        XXPermissions.with(context)
                .permissions(new IPermission[]{PermissionLists.getAccessFineLocationPermission(),PermissionLists.getAccessCoarseLocationPermission(),PermissionLists.getAccessBackgroundLocationPermission()})
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                        NaviComponent component = new NaviComponent(context, latLng, des);
                        component.startNavi();
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                        //申请拒绝
                    }
                });
    }
}
