/*
 * Keeps one process-wide hub that receives push messages, hands each one to every registered
 * listener, and turns the push SDK on and off. Both receivers call onPushMessage on the singleton,
 * which forwards non-null messages to the listeners in the order they were added. startPush stores
 * the open flag in MMKV, initialises and resumes JPush, then sets the tag and alias from the
 * logged-in user after a 700 ms timer. showFirstPushDialog asks the user once, guarded by a MMKV
 * flag, and on later calls only restarts push when the open flag is set; release stops push and
 * drops all listeners.
 */
package com.pelbelix.service.push.message;

import android.view.View;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.push.OnePushMsg;
import com.pelbelix.service.push.TagAliasOperatorHelper;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PushMessageHelp implements PushMessage {
    private static volatile PushMessageHelp instance;

    /**
     * Double-checked locking: the volatile field lets threads that already see an instance skip
     * the lock, and the second null check inside the lock keeps two threads from each creating
     * one.
     */
    public static PushMessageHelp getInstance() {
        if (instance == null) {
            synchronized (PushMessageHelp.class) {
                if (instance == null) {
                    instance = new PushMessageHelp();
                }
            }
        }
        return instance;
    }

    /**
     * Created on first registration; release (at logout) removes them all.
     */
    private List<PushMessage> listeners;

    /**
     * Reads the current user's info three times: the tag is the area id text followed by the auth
     * type, and the alias is the account.
     */
    private static void setupTagAlias(Long i) {
        TagAliasOperatorHelper.getInstance().init(Utils.getApp());
        // Example: area id 12 and auth type 3 give the tag "123", because the two parts are joined
        // with no separator.
        TagAliasOperatorHelper.getInstance().setTagAndAlias(String.valueOf(UserHelper.get().getUserInfo().getAreaid()) + UserHelper.get().getUserInfo().getUserAuthType(), UserHelper.get().getUserInfo().getAccount());
    }

    /**
     * Runs setupTagAlias once after 700 ms on the threads chosen by TransformUtils.io_main, so the
     * call in startPush returns before the tag and alias are set.
     */
    private static void delayTagAlias() {
        Observable.timer(700, TimeUnit.MILLISECONDS).compose(TransformUtils.<Long>io_main()).
                subscribe(i -> {
                    setupTagAlias(i);
                });
    }

    @Override
    public void onPushMessage(OnePushMsg pushMsg) {
        // A null message is dropped. With no listener registered, as before the first
        // addPushMessage or after release, messages are dropped as well.
        if (pushMsg != null) {
            if (listeners != null) {
                // Listeners run in the order they were added, on the caller's thread, and an
                // exception from one ends the loop for the rest.
                for (PushMessage message : listeners) {
                    message.onPushMessage(pushMsg);
                }
            }
        }
    }

    /**
     * The list is created on first use; a listener added twice is kept twice and receives each
     * message twice.
     */
    public void addPushMessage(PushMessage message) {
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(message);
    }

    public void showFirstPushDialog() {
        // The key FIRST_JPUSH_INIT defaults to true, so only a call made before the flag is stored
        // builds the dialog, and either button then stores false.
        if (MMKVUtils.getInstance().getBoolean("FIRST_JPUSH_INIT",true)) {
            new PatrolDialog.Builder(ActivityUtils.getTopActivity()).setImageUrl("").setEditValue("是否开启应用推送功能").setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts("开启", "拒绝").
                    setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onConfirm(View view) {
                            // The notification permission is requested against the top activity,
                            // and the flag is cleared and push started right away, without waiting
                            // for the permission result.
                            XXPermissions.with(ActivityUtils.getTopActivity())
                                    .permission(PermissionLists.getNotificationServicePermission())
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(@NonNull List<IPermission> permissions, boolean all) {

                                        }

                                        @Override
                                        public void onDenied(@NonNull List<IPermission> permissions, boolean never) {

                                        }
                                    });
                            MMKVUtils.getInstance().putValue("FIRST_JPUSH_INIT",false);
                            startPush(null);
                        }

                        @Override
                        public void onCancel(View view) {
                            // Refusing clears the first-run flag but leaves JPUSH_OPEN as it was,
                            // which is false unless it was set earlier, so later calls do not
                            // start push.
                            MMKVUtils.getInstance().putValue("FIRST_JPUSH_INIT",false);
                        }
                    }).
                    build();
        } else {
            // After the first run, push restarts only if an earlier startPush stored JPUSH_OPEN as
            // true.
            if (isPushOpen()){
                startPush(null);
            }
        }
    }

    /**
     * 开启推送功能
     */
    public void startPush(OnRegisterCallBack callBack) {
        // Any exception is printed and swallowed; if one is thrown after onLoading(true),
        // onLoading(false) is never reported.
        try {
            // The open flag is stored first, so it stays true even if the SDK calls below fail.
            setPushOpen(true);
            JPushInterface.setDebugMode(false);   // 关闭调试日志
            if (callBack != null) {
                callBack.onLoading(true);
            }
            JPushInterface.init(Utils.getApp());             // 初始化 JPush
            JPushInterface.resumePush(Utils.getApp());   // 恢复推送
            // Tag and alias are set 700 ms later, after onLoading(false) has already been
            // reported.
            delayTagAlias();
            if (callBack != null) {
                callBack.onLoading(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止推送功能
     */
    public void stopPush(OnRegisterCallBack callBack) {
        // Reports loading around the SDK stop call. JPUSH_OPEN is left unchanged, so if it was
        // true, showFirstPushDialog starts push again.
        try {
            if (callBack != null) {
                callBack.onLoading(true);
            }
            if (callBack != null) {
                callBack.onLoading(true);
            }
            JPushInterface.stopPush(Utils.getApp());
            if (callBack != null) {
                callBack.onLoading(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录时释放：停止推送，移除消息监听（重新登录后由主页重新注册）
     */
    public void release(OnRegisterCallBack callBack) {
        stopPush(callBack);
        // Setting the list to null means the next addPushMessage creates a new list, and messages
        // that arrive in between are dropped by onPushMessage.
        listeners = null;
    }

    /**
     * @return 极光推送是否打开
     */
    public boolean isPushOpen() {
        // Defaults to false when nothing has been stored yet.
        return  MMKVUtils.getInstance().getBoolean("JPUSH_OPEN",false);
    }

    /**
     * @param open 设置推送状态
     */
    public void setPushOpen(boolean open) {
        MMKVUtils.getInstance().putValue("JPUSH_OPEN",open);
    }

    /**
     * startPush and stopPush report onLoading(true) before the SDK work and onLoading(false) after
     * it, on the caller's thread.
     */
    public interface OnRegisterCallBack {
        void onLoading(boolean show);
    }
}
