/*
 * Picks one brand-specific PermissionManager the first time the shared instance is requested, then
 * forwards every interface call to it unchanged. getInstance creates the object and calls
 * selectManager to test the device brand through PhoneModelUtil in a fixed order. Only after that
 * does it publish the object, so callers never see an instance whose delegate is unset. The
 * delegate chosen then is kept for the life of the process.
 */
package com.lz.permissionmanager.manager;

import com.lz.permissionmanager.PmAppManage;
import com.lz.permissionmanager.util.PhoneModelUtil;

/**
 * 手机权限管理接口
 *
 */
public class PhonePermissionManager implements PermissionManager {

    /**
     * Volatile so that other threads see this write together with the manager field set before it,
     * which the unlocked first null check relies on.
     */
    private static volatile PhonePermissionManager instance;

    private PermissionManager manager;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two objects. The first call
     * needs PmAppManage to already hold a context, because the delegate is built here.
     */
    public static PhonePermissionManager getInstance() {
        if (instance == null) {
            synchronized (PhonePermissionManager.class) {
                if (instance == null) {
                    PhonePermissionManager created = new PhonePermissionManager();
                    // Selected before assignment to instance, so no thread can reach a forwarding
                    // method while manager is still null.
                    created.selectManager();
                    instance = created;
                }
            }
        }
        return instance;
    }


    /**
     * Brands are tested top to bottom and the first match wins. Any device matching none of them
     * gets OtherPermissionManager, so manager is never left null.
     */
    private void selectManager() {
        if (PhoneModelUtil.isHuawei()) {
            manager = new HuaWeiPermissionManager(PmAppManage.getInstance().getContext());

        } else if (PhoneModelUtil.isXiaomi()) {
            manager = new XiaoMiPermissionManager(PmAppManage.getInstance().getContext());

        } else if (PhoneModelUtil.isOppo()) {
            manager = new OppoPermissionManager(PmAppManage.getInstance().getContext());

        } else if (PhoneModelUtil.isVivo()) {
            manager = new VivoPermissionManager(PmAppManage.getInstance().getContext());

        } else if (PhoneModelUtil.isSamsung()) {
            manager = new SamsungPermissionManager(PmAppManage.getInstance().getContext());

        } else if (PhoneModelUtil.isMeizu()) {
            manager = new MeiZuPermissionManager(PmAppManage.getInstance().getContext());

        } else if (PhoneModelUtil.isSmartisan()) {
            manager = new SmartisanPermissionManager(PmAppManage.getInstance().getContext());

        } else {
            manager = new OtherPermissionManager(PmAppManage.getInstance().getContext());
        }
    }

    /**
     * This and every method below forward to the delegate chosen in selectManager, with no
     * fallback of their own.
     */
    @Override
    public String getAutoStartPath() {
        return manager.getAutoStartPath();
    }

    @Override
    public void openPermissionSettings() {
        manager.openPermissionSettings();
    }

    @Override
    public void openAppDetailSettings() {
        manager.openAppDetailSettings();
    }

    @Override
    public String getBatteryOptimizationPath() {
        return manager.getBatteryOptimizationPath();
    }

    @Override
    public String getBackgroundPopupPath() {
        return manager.getBackgroundPopupPath();
    }

    @Override
    public String getLockScreenDisplayPath() {
        return manager.getLockScreenDisplayPath();
    }

    @Override
    public String getDataUsagePath() {
        return manager.getDataUsagePath();
    }

    @Override
    public void openHighPowerSettings() {
        manager.openHighPowerSettings();
    }

    @Override
    public void openStartupSettings() {
        manager.openStartupSettings();
    }

    @Override
    public void openAppSettings() {
        manager.openAppSettings();
    }

}
