/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it prints the
 * stack trace, shows a toast from a helper thread, waits, finishes all activities and relaunches
 * the app. The previous default handler is kept, and the crash is passed to it only when the toast
 * step reports no handling. init must run before any crash can be caught here.
 */
package com.pelbelix.service.utils.crash;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;

/**
 * 用于异常捕获的处理类
 */
public class CrashCollectHandler implements Thread.UncaughtExceptionHandler {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile CrashCollectHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler; // 异常处理器
    private Context context;

    /**
     * 获取实例
     */
    public static CrashCollectHandler getInstance() {
        if (instance == null) {
            synchronized (CrashCollectHandler.class) {
                if (instance == null) instance = new CrashCollectHandler();
            }
        }
        return instance;
    }

    /**
     * 是否要弹出提示
     */
    private boolean showCrashToast(Throwable t) {

        // 这里是自定义的提示内容
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Toast needs a Looper on the calling thread, so this thread prepares one and
                    // then blocks in loop to keep it running while the toast shows.
                    Looper.prepare();
                    ToastUtil.showToast(Utils.getApp(), "崩溃了，即将重启");
                    Looper.loop();
                } catch (Exception e) {
                }
            }
        }).start();
        // 返回 true 提示接下来的崩溃会弹出提示； 如果不需要提示，返回 false 即可
        return t != null;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Keep the previous default so it can still receive crashes; a second init call would
        // store this handler itself as that fallback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     *
     * @param thread thread
     * @param throwable throwable
     */
    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {

        throwable.printStackTrace();
        // 提示是否处理完成
        boolean isHandle = showCrashToast(throwable);

        // 若没提示的话，系统会自动将崩溃信息显示出来，即弹出系统自带的提示框
        if (!isHandle && defaultHandler != null) {

            // 交给系统自行处理这个异常
            defaultHandler.uncaughtException(thread, throwable);
        } else {

            // 等待弹出提示的过程(可能需要相应的等待时间，建议根据弹窗出现的时间自行预估可以修改数值）
            try {
                // Gives the toast about 2.8 seconds to appear before the activities are finished
                // and the app restarts.
                Thread.sleep(2800);
            } catch (InterruptedException e) {
            }

            new StringBuilder().append("crash----异常---栈表size = ").append(ActivityUtils.getActivityList().size());
            ActivityUtils.finishAllActivities(); // 关闭 所有堆栈中的
            new StringBuilder().append("crash----异常--- finishAll后栈表size = ")
                    .append(ActivityUtils.getActivityList().size());

            // 重启 APP
            AppUtils.relaunchApp(true);
        }
    }
}
