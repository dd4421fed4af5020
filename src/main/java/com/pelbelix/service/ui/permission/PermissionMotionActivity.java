/*
 * Builds a screen that walks the user through the phone's permission and background settings. Five
 * vendor settings (auto-start, power saving, background networking, background pop-up, lock-screen
 * display) each get a button, a hint naming the settings path and a horizontal strip of
 * screenshots; further buttons cover accessibility, notifications, push and battery-optimization
 * whitelisting. init wires the views found in initFindView, builds one image adapter per strip,
 * then fetches screenshots for the detected phone brand and hands them to the adapters. onClick
 * opens the matching system or vendor screen, and onResume refreshes the status labels when the
 * user comes back.
 */
package com.pelbelix.service.ui.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.permission.PmImgBean;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.push.message.PushMessageHelp;
import com.pelbelix.service.ui.permission.adapter.PermissionImgAdapter;
import com.pelbelix.service.utils.AccessibilityServiceUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.google.android.material.button.MaterialButton;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.lz.permissionmanager.manager.PhonePermissionManager;
import com.lz.permissionmanager.util.PhoneModelUtil;
import com.lz.permissionmanager.util.SettingStartManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The router path lets other modules open this screen by path instead of referring to the class.
 */
@Route(path = "/service/permission/PermissionMotionActivity")
public class PermissionMotionActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private MaterialButton backstageButton;
    private MaterialButton powerSavingButton;
    private MaterialButton powerOptimizationButton;
    private MaterialButton backstageNetButton;

    private MaterialButton accessibilityButton;
    private MaterialButton pushButton;
    private MaterialButton notifyButton;

    private MaterialButton backstageWindowsButton;
    private MaterialButton overlayLockButton;


    private RecyclerView bgRecycler;
    private RecyclerView powerSavingRecycler;
    private RecyclerView backstageNetRecycler;
    private RecyclerView bgWindowRecycler;
    private RecyclerView lockScreenRecycler;

    private TextView backstageHint;
    private TextView powerSavingHint;
    private TextView backstageNetHint;
    private TextView backstageWindowsHint;
    private TextView overlayLockHint;

    private PermissionImgAdapter bgPermissionAdapter;
    private PermissionImgAdapter powerSavingAdapter;
    private PermissionImgAdapter backstageNetAdapter;
    private PermissionImgAdapter bgWindowAdapter;
    private PermissionImgAdapter lockScreenAdapter;


    /**
     * Collects every entry from the screenshot response; it is filled only in loadFirmImages and
     * then sorted into the five lists below.
     */
    private List<PmImgBean> pmImgBeans = new ArrayList<>();

    /**
     * The five URL lists start empty and are given to the adapters in init; loadFirmImages
     * replaces them with the lists from the server.
     */
    private List<String> bgImgUrls = new ArrayList<>();
    private List<String> powerSavingImgUrls = new ArrayList<>();
    private List<String> backstageNetImgUrls = new ArrayList<>();
    private List<String> bgWindowImgUrls = new ArrayList<>();
    private List<String> lockScreenImgUrls = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_setting_permission;
    }
    /**
     * Requests the screenshots for the current phone brand and routes each returned category to
     * the strip that shows it.
     */
    private void loadFirmImages() {

        // The first brand check that matches picks the name sent to the server; on any other brand
        // the method returns before the request, so all five strips stay empty.
        String firm = "";
        if (PhoneModelUtil.isHuawei()) {
            firm = "huawei";
        } else if (PhoneModelUtil.isXiaomi()) {
            firm = "xiaomi";
        } else if (PhoneModelUtil.isOppo()) {
            firm = "oppo";
        } else if (PhoneModelUtil.isVivo()) {
            firm = "vivo";
        } else if (PhoneModelUtil.isSamsung()) {
            firm = "samsung";
        } else if (PhoneModelUtil.isMeizu()) {
            firm = "meizu";
        } else if (PhoneModelUtil.isSmartisan()){
            firm = "smartisan";
        } else {
            return;
        }

        // The request is tagged with the activity's simple class name.
        OtherServiceManage.getFirmImg(getClass().getSimpleName(), firm, new HttpResultSubscriber<HttpResult<List<PmImgBean>>>() {
            @Override
            public void onSucceed(HttpResult<List<PmImgBean>> bean) {
                // A response without data changes nothing, and the strips keep their empty lists.
                if (bean.getData() != null){
                    pmImgBeans.addAll(bean.getData());
                    // Each entry is matched by comparing its resName with the app's string
                    // resources. For example, an entry whose resName equals the
                    // background_permissions string becomes bgImgUrls. An entry that matches none
                    // is ignored, and if two entries match the same category, the later one wins.
                    for (PmImgBean pmImgBean : pmImgBeans){
                        if (CommonUtils.getString(R.string.background_permissions).equals(pmImgBean.getResName())){
                            bgImgUrls = pmImgBean.getImgsUrls();
                        }else if (CommonUtils.getString(R.string.power_saving_mode).equals(pmImgBean.getResName())){
                            powerSavingImgUrls = pmImgBean.getImgsUrls();
                        }else if (CommonUtils.getString(R.string.background_networking).equals(pmImgBean.getResName())){
                            backstageNetImgUrls = pmImgBean.getImgsUrls();
                        }else if (CommonUtils.getString(R.string.background_pop_up_interface).equals(pmImgBean.getResName())){
                            bgWindowImgUrls = pmImgBean.getImgsUrls();
                        }else if (CommonUtils.getString(R.string.override_the_lock_screen_display).equals(pmImgBean.getResName())){
                            lockScreenImgUrls = pmImgBean.getImgsUrls();
                        }
                    }
                    // The adapters were built with the original list objects, so reassigning the
                    // fields alone would not reach them; setData hands over the new lists,
                    // including any that stayed empty.
                    bgPermissionAdapter.setData(bgImgUrls);
                    powerSavingAdapter.setData(powerSavingImgUrls);
                    backstageNetAdapter.setData(backstageNetImgUrls);
                    bgWindowAdapter.setData(bgWindowImgUrls);
                    lockScreenAdapter.setData(lockScreenImgUrls);

                }
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                // Errors are only passed to the base subscriber, and the strips stay as they were.
                super.error(e);
            }
        });

    }

    /**
     * The parameter is whichever recycler is passed in, not the field with the same name. A fresh
     * layout manager is made on each call, because one layout manager cannot be attached to two
     * RecyclerViews.
     */
    private void setupHorizontalRecycler(PermissionImgAdapter adapter, RecyclerView bgRecycler) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(instance);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        bgRecycler.setLayoutManager(linearLayoutManager);
        bgRecycler.setItemAnimator(new DefaultItemAnimator());
        bgRecycler.setAdapter(adapter);

    }

    /**
     * Relies on initFindView having assigned every view; any field still null here would throw a
     * NullPointerException.
     */
    private void initView() {

        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.fragment_profile_perimission));
        backstageButton.setOnClickListener(this);
        powerSavingButton.setOnClickListener(this);
        backstageNetButton.setOnClickListener(this);
        backstageWindowsButton.setOnClickListener(this);
        overlayLockButton.setOnClickListener(this);
        accessibilityButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        pushButton.setOnClickListener(this);


        // The trailing space separates the prefix from the settings path that
        // PhonePermissionManager reports for this device.
        String setPathString = CommonUtils.getString(R.string.setting_method_please_go_to)+" ";
        backstageHint.setText(setPathString+ PhonePermissionManager.getInstance().getAutoStartPath());
        powerSavingHint.setText(setPathString+PhonePermissionManager.getInstance().getBatteryOptimizationPath());
        backstageNetHint.setText(setPathString+PhonePermissionManager.getInstance().getDataUsagePath());
        backstageWindowsHint.setText(setPathString+PhonePermissionManager.getInstance().getBackgroundPopupPath());
        overlayLockHint.setText(setPathString+PhonePermissionManager.getInstance().getLockScreenDisplayPath());

        // The whitelist state is read only here, when the screen is set up. Only the
        // not-whitelisted branch registers the click listener, so a whitelisted button does
        // nothing when tapped.
        if (SettingStartManager.isIgnoringBatteryOptimizations(getApplicationContext())){
            powerOptimizationButton.setText(CommonUtils.getString(R.string.whitelisted));
        }else {
            powerOptimizationButton.setText(CommonUtils.getString(R.string.not_added_to_the_whitelist_please_open));
            powerOptimizationButton.setOnClickListener(this);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // initView does not touch the adapters, so it can run before they are created.
        initView();

        // All five strips share one horizontal row layout and start with the empty lists declared
        // above.
        bgPermissionAdapter = new PermissionImgAdapter(instance, R.layout.road_recycle_item_pmimg_h, bgImgUrls);
        powerSavingAdapter = new PermissionImgAdapter(instance, R.layout.road_recycle_item_pmimg_h, powerSavingImgUrls);
        backstageNetAdapter = new PermissionImgAdapter(instance, R.layout.road_recycle_item_pmimg_h, backstageNetImgUrls);
        bgWindowAdapter = new PermissionImgAdapter(instance, R.layout.road_recycle_item_pmimg_h, bgWindowImgUrls);
        lockScreenAdapter = new PermissionImgAdapter(instance, R.layout.road_recycle_item_pmimg_h, lockScreenImgUrls);

        setupHorizontalRecycler(bgPermissionAdapter,bgRecycler);
        setupHorizontalRecycler(powerSavingAdapter,powerSavingRecycler);
        setupHorizontalRecycler(backstageNetAdapter,backstageNetRecycler);
        setupHorizontalRecycler(bgWindowAdapter,bgWindowRecycler);
        setupHorizontalRecycler(lockScreenAdapter,lockScreenRecycler);



        // The request comes last because its success callback calls setData on all five adapters,
        // which must exist by then.
        loadFirmImages();




    }

    @Override
    public void initFindView() {

        toolbar = findViewById(R.id.toolbar_activity);
        toolbarTitle = findViewById(R.id.toolbar_title);

        backstageButton = findViewById(R.id.btn_permission_backstage);
        powerSavingButton = findViewById(R.id.btn_permission_power_saving);
        powerOptimizationButton = findViewById(R.id.btn_permission_power_optimization);
        backstageNetButton = findViewById(R.id.btn_permission_backstage_net);

        accessibilityButton = findViewById(R.id.btn_accessibility);
        pushButton = findViewById(R.id.btn_push);
        notifyButton = findViewById(R.id.btn_notify);

        backstageWindowsButton = findViewById(R.id.btn_permission_backstage_windows);
        overlayLockButton = findViewById(R.id.btn_permission_overlay_lock);

        bgRecycler = findViewById(R.id.rv_bg);
        powerSavingRecycler = findViewById(R.id.rv_power);
        backstageNetRecycler = findViewById(R.id.rv_net);
        bgWindowRecycler = findViewById(R.id.rv_bg_window);
        lockScreenRecycler = findViewById(R.id.rv_lock);


        backstageHint = findViewById(R.id.tv_backstage_hint);
        powerSavingHint = findViewById(R.id.tv_power_saving_hint);
        backstageNetHint = findViewById(R.id.tv_backstage_net);
        backstageWindowsHint = findViewById(R.id.tv_backstage_windows_hint);
        overlayLockHint = findViewById(R.id.tv_overlay_lock_hint);

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids not listed here are ignored.
        int i = v.getId();
        if (i == R.id.btn_push) {
            // The push button toggles: if push is on it stops it, and otherwise it starts it; both
            // paths report progress through onLoading.
            if (PushMessageHelp.getInstance().isPushOpen()) {
                PushMessageHelp.getInstance().stopPush(new PushMessageHelp.OnRegisterCallBack() {
                    @Override
                    public void onLoading(boolean isStart) {
                        // onLoading(true) marks the start of the operation and shows the loading
                        // dialog; onLoading(false) marks its end, closes the dialog and updates
                        // the label.
                        if (isStart) showLoadingDialog();
                        else {
                            dismissDialog();
                            pushButton.setText("未开启");
                            // After stopping, the stored push flag is cleared so that isPushOpen,
                            // which onResume and the next tap read, reports push as off.
                            PushMessageHelp.getInstance().setPushOpen(false);
                        }
                    }
                });
            } else {
                // 回调并开启推送
                PushMessageHelp.getInstance().startPush(new PushMessageHelp.OnRegisterCallBack() {
                    @Override
                    public void onLoading(boolean isStart) {
                        if (isStart) showLoadingDialog();
                        else {
                            dismissDialog();
                            pushButton.setText("已开启");
                        }
                    }
                });
            }
        } else if (i == R.id.btn_notify) {
            // 申请通知栏权限
            XXPermissions.startPermissionActivity(instance, PermissionLists.getNotificationServicePermission());
        } else if (i == R.id.btn_accessibility) {
            // 跳转到开启界面
            AccessibilityServiceUtils.openAccessibilitySettings(instance);
        } else if (i == R.id.btn_permission_backstage) {// 后台自启动
            // Each of the next buttons opens the vendor settings screen through
            // PhonePermissionManager; the hints set in initView name the same paths.
            PhonePermissionManager.getInstance().openStartupSettings();
        } else if (i == R.id.btn_permission_power_saving) {// 省电策略
            PhonePermissionManager.getInstance().openHighPowerSettings();
        } else if (i == R.id.btn_permission_backstage_net) {// 后台联网
            PhonePermissionManager.getInstance().openPermissionSettings();

        } else if (i == R.id.btn_permission_power_optimization) {// 电池优化
            // Requests the exemption from battery optimization through the application context;
            // the result shows on the button only after initView runs again.
            SettingStartManager.requestIgnoreBatteryOptimizations(getApplicationContext());

        } else if (i == R.id.btn_permission_backstage_windows) {// 后台弹出
            PhonePermissionManager.getInstance().openAppDetailSettings();
        } else if (i == R.id.btn_permission_overlay_lock) {// 锁屏显示
            PhonePermissionManager.getInstance().openAppSettings();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the labels reflect changes the user made in the settings
        // screens opened from onClick. The accessibility service is identified by its fully
        // qualified class name.
        if (AccessibilityServiceUtils.isAccessibilityServiceEnabled(Utils.getApp(),
                "com.pelbelix.ylyd.serverkeep.KeepAccessibilityService"))
            accessibilityButton.setText("已开启");
        else accessibilityButton.setText("打开无障碍服务");

        // The notification label follows whether XXPermissions reports the notification permission
        // as granted.
        if (XXPermissions.isGrantedPermission(instance, PermissionLists.getNotificationServicePermission())) {
            notifyButton.setText("已开启");
        } else
            notifyButton.setText("未开启");

        // The push label is rebuilt from the stored flag, so it matches the state set by the
        // toggle in onClick.
        if (PushMessageHelp.getInstance().isPushOpen()) {
            pushButton.setText("已开启");
        } else pushButton.setText("未开启");





    }
}
