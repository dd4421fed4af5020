/*
 * Hosts the main screen, where four bottom tabs switch through FragmentUtil by index 0 to 3
 * between three H5 pages and a native "mine" page. init relies on initFindView having already
 * filled the tab fields, then wires clicks, builds the fragments and starts startup work: map
 * privacy and key, push setup, app and H5 update checks, town boundary caching, area, role and
 * auth-type fetches, and patrol keep-alive. Logout goes through the static logoutOnce and
 * performLogout, which relaunch this activity with KEY_APP_QUIT and tear down session state;
 * onNewIntent then clears the user and opens LoginActivity. The static allowLogout flag, shared by
 * every instance, lets only one logout run until init resets it.
 */
package com.pelbelix.ylyd.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.patrol.utils.PermissionHintUtil;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.AMapSDKUtil;
import com.pelbelix.service.amap.MapPrivacyUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.dsbridge.JsUrl;
import com.pelbelix.service.dsbridge.LzH5Fragment;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.model.UserAuthTypeBean;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.push.message.PushMessageHelp;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.utils.UserDayOnlineTimeUtil;
import com.pelbelix.service.utils.badge.BadgeManage;
import com.pelbelix.service.utils.checkUpdate.AppUpdateHelper;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.permission.PermissionDescription;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.common.notifyutil.NotifyUtil;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.login.LogoutHelper;
import com.pelbelix.ylyd.push.message.PushMessage;
import com.pelbelix.ylyd.main.fragment.HomeH5Fragment;
import com.pelbelix.ylyd.main.fragment.MineFragment;
import com.pelbelix.ylyd.main.fragment.WorkbanchH5Fragment;
import com.pelbelix.ylyd.serverkeep.KeepManager;
import com.pelbelix.ylyd.utils.FragmentUtil;
import com.pelbelix.ylyd.widget.BottomToolBarView;
import com.hjq.permissions.XXPermissions;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the no-double-click callback so the activity itself handles the wrapped tab clicks in
 * onClick.
 */
public class MainActivity extends BaseActivity implements OnNoDoubleClickLisetener {

    // 主页
    private BottomToolBarView homeTab;
    private HomeH5Fragment homeFragment;
    // 工作台
    private BottomToolBarView workbenchTab;
    private WorkbanchH5Fragment workbenchFragment;
    // 通讯录
    private BottomToolBarView contactTab;
    private LzH5Fragment contactFragment;
    // 我的
    private BottomToolBarView mineTab;
    private MineFragment mineFragment;

    private FragmentUtil fragmentUtil;
    /**
     * List order is the tab index used everywhere: 0 home, 1 workbench, 2 contacts, 3 mine,
     * matching onClick, onMoreClick and the replace calls in the reset methods.
     */
    private List<BaseSingleLodingFragment> fragments = new ArrayList<>();

    // 是否允许执行退出操作，防止重复退出
    public static boolean allowLogout = true;

    @Override
    public void init(Bundle savedInstanceState) {
        // Re-armed on every init, so a fresh session can log out again after an earlier logoutOnce
        // left it false.
        allowLogout = true;

        // 地图隐私协议
        MapPrivacyUtils.updateAllPrivacy();
        // 获取地图 key
        AMapSDKUtil.getInstance().fetchApiKey(null);
        // 初始化推送服务
        PushMessageHelp.getInstance().showFirstPushDialog();
        // 公告、应用更新、音视频来电推送交给 app 处理
        PushMessageHelp.getInstance().addPushMessage(new PushMessage());
        // 绑定底部标签
        bindTabClicks();
        // 创建标签
        createTabs();
        // 权限说明
        requestPermissions();
        // 预留操作
        initReserved();
        // 配置初始化相关
        runStartupTasks();
        // 巡检保活：注册巡检开始/结束监听，巡查中则继续保活
        KeepManager.getInstance();
        KeepManager.keepAliveIfPatrolling();
    }

    private void bindTabClicks() {
        // Each tab gets its own wrapper and all of them route to onClick; the tab fields must
        // already be set by initFindView, or these calls throw NullPointerException.
        homeTab.setOnClickListener(new NoDoubleClickLisetener(this));
        workbenchTab.setOnClickListener(new NoDoubleClickLisetener(this));
        contactTab.setOnClickListener(new NoDoubleClickLisetener(this));
        mineTab.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void createTabs() {
        List<BottomToolBarView> buttons = new ArrayList<>();
        // 主页
        homeFragment = HomeH5Fragment.newInstance(JsUrl.getH5Server(), "pages/home/HomeApp/HomeApp", 0);
        // Sets the home page listener so that "more" switches to the workbench tab.
        bindHomePageListener(homeFragment);
        fragments.add(homeFragment);
        buttons.add(homeTab);
        // Posts the switch to the UI thread; the null check covers a callback that arrives after
        // onDestroy has released and nulled fragmentUtil.
        homeFragment.setPageListener(new HomeH5Fragment.OnHomeH5PageListener() {
            @Override
            public void onMoreClick() {
                // 切到工作台
                runOnUiThread(() -> { if (fragmentUtil != null) fragmentUtil.selectFragment(1); });
            }
        });
        // 工作台
        workbenchFragment = WorkbanchH5Fragment.newInstance(JsUrl.getH5Server(), "pages/workbench/WorkbenchApp", 0);
        fragments.add(workbenchFragment);
        buttons.add(workbenchTab);
        // 通讯录
        contactFragment = LzH5Fragment.newInstance(JsUrl.getH5Server(), "pages/contact/ContactApp", 0);
        fragments.add(contactFragment);
        buttons.add(contactTab);
        // 我的
        mineFragment = MineFragment.newInstance();
        fragments.add(mineFragment);
        buttons.add(mineTab);
        // 切换内容
        fragmentUtil = new FragmentUtil(instance, R.id.content, fragments, buttons);
        fragmentUtil.selectFragment(0); // 默认显示第一个Fragment
    }

    /**
     * Each of these calls starts its own work and returns; results come back later through
     * callbacks, and only syncAreaData and loadUserRoles show loading dialogs.
     */
    private void runStartupTasks() {
        // 检查应用更新
        checkAppUpdate();
        // 检查H5更新
        checkH5Update();
        // 缓存乡镇行政区域边界数据
        cacheTownBoundary();
        // 提醒设置手机自启动
        PermissionHintUtil.showAutoStartHintDialog(instance);
        // 同步区域表数据
        syncAreaData();
        // 查询用户角色信息
        loadUserRoles();
        // 查询用户认证 接口
        fetchUserAuthTypes();
    }

    /**
     * The cache key is "user_towm_bound" plus the user's area name, and the map search runs only
     * when nothing is stored under that key yet. The search term is the county name for level
     * above 2 and the area name otherwise, so a level 3 user searches by county name.
     */
    private void cacheTownBoundary() {
        //  缓存乡镇级别边界--首次进入  地区为空
        if (((String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.get().getUserInfo().getAreaName(), "")).isEmpty()) {
            new AMapControlt(instance, null).searchDistrict(UserHelper.get().getUserInfo().getLevel() > 2 ? UserHelper.get().getUserInfo().getCountyName() : UserHelper.get().getUserInfo().getAreaName(), new DistrictSearch.OnDistrictSearchListener() {
                @Override
                public void onDistrictSearched(DistrictResult districtResult) {
                    // A null or empty result stores nothing, so the next launch searches again.
                    if (districtResult.getDistrict() != null && districtResult.getDistrict().size() != 0) {
                        try {
                            // With several results, index becomes the first item whose adcode
                            // equals areaid (as a string) or countyId; if none matches it stays 0,
                            // the first result.
                            int index = 0;
                            if (districtResult.getDistrict().size() > 1) {
                                for (int i = 0; i < districtResult.getDistrict().size(); i++) {
                                    if (districtResult.getDistrict().get(i).getAdcode().equals(UserHelper.get().getUserInfo().getAreaid() + "") || districtResult.getDistrict().get(i).getAdcode().equals(UserHelper.get().getUserInfo().getCountyId())) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            String[] point = districtResult.getDistrict().get(index).districtBoundary();
                            // This second pass overrides with the last item whose adcode equals
                            // areaid, so an areaid match beats a countyId match: for results [A
                            // matching countyId, B matching areaid], the first loop picks A and
                            // this loop switches to B.
                            if (districtResult.getDistrict().size() > 1) {
                                for (DistrictItem item : districtResult.getDistrict()) {
                                    if (item.getAdcode().equals(UserHelper.get().getUserInfo().getAreaid() + "")) {
                                        point = item.districtBoundary();
                                    }
                                }
                            }
                            // Boundary strings are joined with "/": ["p1", "p2"] gives "p1/p2".
                            // Nothing is stored when the array is null or empty or its first
                            // string is empty.
                            if (point != null && point.length > 0 && !point[0].isEmpty()) {
                                String result = "";
                                for (int i = 0; i < point.length; i++) {
                                    result += (result.isEmpty() ? "" : "/") + point[i];
                                }
                                SPHelper.getInstance().putValue("user_towm_bound" + UserHelper.get().getUserInfo().getAreaName(), result);
                            }
                        } catch (Exception e) {
                            // Any exception during selection or joining is only printed, and
                            // nothing is cached.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_main;
    }

    @Override
    public void initFindView() {
        // These fields are used by bindTabClicks, refreshBadge and FragmentUtil.
        homeTab = (BottomToolBarView) findView(R.id.btn_sy);
        workbenchTab = (BottomToolBarView) findView(R.id.btn_gzt);
        contactTab = (BottomToolBarView) findView(R.id.btn_txl);
        mineTab = (BottomToolBarView) findView(R.id.btn_wd);
    }

    /**
     * 将结果分发给各个Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to all four fragments whatever started the request, so each
        // fragment has to filter on requestCode itself.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // View ids map to the tab indexes given to FragmentUtil in createTabs.
        int id = v.getId();
        if (id == R.id.btn_sy) {
            fragmentUtil.selectFragment(0);
        } else if (id == R.id.btn_gzt) {
            fragmentUtil.selectFragment(1);
        } else if (id == R.id.btn_txl) {
            fragmentUtil.selectFragment(2);
        } else if (id == R.id.btn_wd) {
            fragmentUtil.selectFragment(3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled and their records removed before the fragments are
        // released.
        RxApiManager.get().cancelAll();
        RxApiManager.get().removeAll();
        // 释放切换工具
        fragmentUtil.release();
        // Nulled so the posted home-page callbacks and the reset methods skip switching once the
        // activity is gone.
        fragmentUtil = null;
        // 清理相关的Fragment
        fragments.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first launch intent, and
        // handleQuitIntent would miss the quit flag.
        setIntent(intent);
        handleQuitIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground.
        UserDayOnlineTimeUtil.getInstance().uploadOnlineTime();
    }

    private void bindHomePageListener(HomeH5Fragment fragment) {
        // Used both when the tabs are created and when the home fragment is rebuilt, so the new
        // instance can also switch to the workbench.
        fragment.setPageListener(new HomeH5Fragment.OnHomeH5PageListener() {
            @Override
            public void onMoreClick() {
                // 切到工作台
                runOnUiThread(() -> {
                    // The switch is posted to the UI thread and skipped if fragmentUtil has been
                    // released.
                    if (fragmentUtil != null) {
                        fragmentUtil.selectFragment(1);
                    }
                });
            }
        });
    }

    // 开始执行退出操作，只执行一次
    public static void logoutOnce(Context context, boolean isQuitApp) {
        // Only the first call while allowLogout is true logs out; later calls, such as repeated
        // "logout" bus events, do nothing until init runs again.
        if (allowLogout) {
            performLogout(context, isQuitApp);
            // 标记为已执行退出操作
            allowLogout = false;
        }
    }

    /**
     * Builds a new home fragment with its listener and swaps it in at index 0, only when the tabs
     * have been created.
     */
    public void resetHomeFragment() {
        // 主页
        homeFragment = HomeH5Fragment.newInstance(JsUrl.getH5Server(), "pages/home/HomeApp/HomeApp", 0);
        bindHomePageListener(homeFragment);
        if (fragmentUtil != null && fragments.size() > 0) {
            fragmentUtil.replaceFragment(0, homeFragment); // 主页
        }
    }

    @Subscribe(tags = {@Tag("logout")}, thread = EventThread.MAIN_THREAD)
    public void busLogout(String msg) {
        // Shows the bus message as a toast, then logs out without the quit-app flag.
        ToastUtil.showStyledToast(Utils.getApp(), msg);
        logoutOnce(Utils.getApp(), false);
    }

    public void resetWorkbenchFragment() {
        // 工作台
        workbenchFragment = WorkbanchH5Fragment.newInstance(JsUrl.getH5Server(), "pages/workbench/WorkbenchApp", 0);
        // Swaps in at index 1 only when at least two tabs exist and fragmentUtil is still set.
        if (fragmentUtil != null && fragments.size() > 1) {
            fragmentUtil.replaceFragment(1, workbenchFragment); // 工作台
        }
    }

    private void logoutToLogin() {
        // 从旧账号退出并回到登录页
        LogoutHelper.logout();
        LoginActivity.start(this);
        baseFinish();
    }

    private void handleQuitIntent() {
        // Only the presence of the key is checked, so isQuitApp true and false both lead to the
        // login page.
        if (getIntent().hasExtra(KEY_APP_QUIT)) {
            logoutToLogin();
        }
    }

    // 检查H5更新
    private void checkH5Update() {
        // Only a successful patch does visible work: it shows a toast and restarts the app after
        // 1000 ms on the main looper, leaving time for the toast to show. The other callbacks only
        // log.
        H5FileHelper.get(instance).checkUpdate(getClass().getSimpleName(), false, new H5FileHelper.UpdateCallback() {
            @Override
            public void onStart() {
                LogUtils.i("h5更新开始");
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.i("h5更新进度");
            }

            @Override
            public void onSuccess() {
                LogUtils.i("h5更新成功");
                // 提示已完成补丁更新
                ToastUtil.showStyledToast(instance, "补丁更新成功，准备重启应用...");
                // 延迟1秒后执行重启操作，确保Toast有足够时间显示
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 重启应用，使用新版本文件
                        H5FileHelper.get(instance).restartApp();
                    }
                }, 1000); // 1秒延迟

            }

            @Override
            public void onFinish() {
                LogUtils.i("h5无需更新");
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.i("h5更新失败");
            }
        });
    }

    // 自动更新
    private void checkAppUpdate() {
        AppUpdateHelper.get().checkUpdate(instance, false, null);
    }

    // 权限
    private void requestPermissions() {
        // Registers PermissionDescription with XXPermissions so that later permission requests use
        // it.
        XXPermissions.setPermissionDescription(PermissionDescription.class);
    }

    // 预留初始化
    private void initReserved() {
    }

    // 查询 用户认证类型
    private void fetchUserAuthTypes() {
        // On success the list is stored through saveAuthTypes; errors go only to the base
        // subscriber.
        OtherServiceManage.getUserAuthTypeAll(getClass().getSimpleName(), new HttpResultSubscriber<UploadHttpResult<List<UserAuthTypeBean>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
            }

            @Override
            public void onSucceed(UploadHttpResult<List<UserAuthTypeBean>> result) {
                UserSPHelper.getInstance().saveAuthTypes(result.getData());
            }
        });
    }

    private void syncAreaData() {
        // The blocking dialog appears only when the local area table is empty; with existing rows
        // the refresh runs without it.
        if (DatabaseManage.getInstance().getAreaDataUtil().queryCount() == 0) {
            showLoadingDialogTag("area");
        }
        OtherServiceManage.getDistrictTop2VList(this.getClass().getSimpleName(), false, new HttpResultSubscriber<HttpResult<List<TownInfo>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                // Both callbacks dismiss the "area" dialog on the UI thread, so a failed request
                // does not leave it showing.
                runOnUiThread(() -> dismissDialogTag("area"));
            }

            @Override
            public void onSucceed(HttpResult<List<TownInfo>> result) {
                // The whole table is replaced: every row is deleted, then the server list is
                // inserted.
                DatabaseManage.getInstance().getAreaDataUtil().deleteAll();
                DatabaseManage.getInstance().getAreaDataUtil().insertList(result.getData());
                runOnUiThread(() -> dismissDialogTag("area"));
            }
        });
    }

    private void loadUserRoles() {
        // The request carries a single id, the current user's.
        List<Integer> ids = new ArrayList<>();
        ids.add(UserHelper.get().getUserInfo().getUserId());
        showLoadingDialogTag("user");
        OtherServiceManage.getUserByIds(ids, new HttpResultSubscriber<HttpResult<List<AdminUserVOS>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                // Both callbacks dismiss the "user" dialog; a failure also shows the error
                // message.
                dismissDialogTag("user");
                ToastUtil.showToast(instance, "获取角色信息失败，" + ex.message);
            }

            @Override
            public void onSucceed(HttpResult<List<AdminUserVOS>> result) {
                dismissDialogTag("user");
                // Only the first returned entry is used, and an empty list leaves the user's role
                // info unchanged.
                if (!result.getData().isEmpty()) {
                    UserHelper.get().setUserVOS(result.getData().get(0)); // 设置用户角色信息
                }
            }
        });
    }

    // 更新未读信息徽章（未读消息数量）
    private void refreshBadge() {
        // Called on each "AnnouncementNotice" bus event to show the current home-page count on the
        // home tab.
        homeTab.setBadgeNum(BadgeManage.getInstance().getHomePageBadgeNum());
    }

    @Subscribe(tags = {@Tag("AnnouncementNotice")}, thread = EventThread.MAIN_THREAD)
    public void getAnnouncementNotice(String msg) {
        // The message content is not used; the event only triggers a badge refresh.
        refreshBadge();
    }

    @Override
    public void onBackPressed() {
        // 返回键不退出，只将应用退到后台
        moveTaskToBack(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to onBackPressed, which moves the task to the background;
        // other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /*
        退出处理=================================================================================
     */
    // 定义一个标识退出的键
    public static final String KEY_APP_QUIT = "APP_QUIT";

    // 启动主页面
    public static void startMainActivity(Context context, Intent extras) {
        // NEW_TASK allows a start from a non-activity context such as Utils.getApp(). CLEAR_TOP
        // together with SINGLE_TOP brings an existing MainActivity forward and delivers the intent
        // to onNewIntent. Failures are only printed.
        try {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startActivity only queues the launch, so this teardown of push, TRTC, notifications,
     * requests, keep-alive, database, SP, user info and MMKV runs before onNewIntent handles the
     * quit flag.
     */
    public static void performLogout(Context context, boolean isQuitApp) {
        // 带退出标识重新拉起MainActivity，由其在onNewIntent中跳转到登录页
        Intent intent = new Intent();
        // 加退出标识
        intent.putExtra(KEY_APP_QUIT, isQuitApp);
        startMainActivity(context, intent);

        // 相关实例释放
        // 释放推送服务
        PushMessageHelp.getInstance().release(null);
        TrtcManager.getInstance().destroy();
        // 取消正在前台展示的消息
        NotifyUtil.cancelAll();

        // 所有网络请求全取消
        RxApiManager.get().cancelAll();

        KeepManager.stopKeepAlive();
        KeepManager.release();
        // 释放数据库
        DatabaseManage.getInstance().close();

        // 清空sp
        SPHelper.getInstance().releaseAll();

        // 释放用户信息
        UserHelper.get().clean();

        // 释放通用 SP (MMKV)
        MMKVUtils.getInstance().release();
    }
}
