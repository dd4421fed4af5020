/*
 * Accumulates online time per date from paired start and end calls, keyed by the calling context's
 * simple class name. recordStartTime stores a start timestamp in the map held by the singleton.
 * accumulateOnlineTime later removes that timestamp and adds the elapsed milliseconds to the
 * per-date store in DayOnlineTimeSPHelper. A session that crosses midnight is split between the
 * two dates, and uploadOnlineTime is then called; on success it drops every stored date except
 * today.
 */
package com.pelbelix.service.utils;

import android.content.Context;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.preferencesUtil.DayOnlineTimeSPHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 累加用户每天在线时长
 *
 * 1. 单例
 * 2. 用一个Map用于记录 "进其他activity" -- "从其他activity返回" 之间的时长
 */
public class UserDayOnlineTimeUtil {

    /**
     * Double-checked locking reads this field twice, so volatile keeps another thread from seeing
     * a partly built instance.
     */
    private static volatile UserDayOnlineTimeUtil instance;
    public static String logTag = "UserDayOnlineTimeUtil";

    // 记录每个页面的进入时间，key为页面类名
    private Map<Object, Long> sessionStartTimes = new HashMap<>();

    public static UserDayOnlineTimeUtil getInstance() {
        if (instance == null) {
            synchronized (UserDayOnlineTimeUtil.class) {
                if (instance == null) {
                    instance = new UserDayOnlineTimeUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 记录时长，统计一天内在线时长
     */
    public void accumulateOnlineTime(Context activity) {
        String className = activity.getClass().getSimpleName();

        // 没有起始时间或未登录时不统计
        if(sessionStartTimes.get(className) == null || UserHelper.getUserid() == 0) {
            return;
        }
        //时间戳  日期
        String date = DateTimeUtil.formatCurrentTime("yyyy-MM-dd");
        long startTime = sessionStartTimes.get(className);
        long endTime = DateTimeUtil.getCurrentTimeMillis();
        Long sessionDuration = endTime - startTime;

        // 判断是否跨天，如果跨天，这天凌晨零点时间减去开始时间就是前一天的在线时长
        long zeroClockMillis = DateTimeUtil.parseDefaultMillis(date + " 00:00:00");
        // The entry is removed before any branch, so each start time is counted once. A repeated
        // call with no new recordStartTime returns early at the null check.
        sessionStartTimes.remove(className);
        // Example: start 23:50, end 00:10 gives 600000 ms added to the previous date and the ten
        // minutes after midnight added to today.
        if (startTime < zeroClockMillis && endTime >= zeroClockMillis) { // 跨天，累加到前一天并上传
            sessionDuration = zeroClockMillis - startTime;
            // Subtracting one day of milliseconds from today's midnight lands on the previous
            // date, which becomes that date's key.
            String yesterday = DateTimeUtil.formatTime(zeroClockMillis - 86400000l, "yyyy-MM-dd");
            long yesterdayOnlineTime = (long) DayOnlineTimeSPHelper.getInstance().getValue(yesterday, 0l) + sessionDuration;
            DayOnlineTimeSPHelper.getInstance().putValue(yesterday, yesterdayOnlineTime);
            long todayOnlineTime = (long) DayOnlineTimeSPHelper.getInstance().getValue(date, 0l) + (endTime - zeroClockMillis);
            DayOnlineTimeSPHelper.getInstance().putValue(date, todayOnlineTime);
            // Upload runs only on this cross-day path, and its success clears every stored date
            // but today's.
            uploadOnlineTime();
            return;
        }

        // On the same-day path, a stored 3600000 plus a 600000 session makes the date's value
        // 4200000.
        long time = (long) DayOnlineTimeSPHelper.getInstance().getValue(date, 0l) + sessionDuration;
        DayOnlineTimeSPHelper.getInstance().putValue(date, time);
    }

    /**
     * 记录开始时间
     */
    public void recordStartTime(Context activity) {
        String className = activity.getClass().getSimpleName();
        if (!UserHelper.get().isLogin()) {
            return; // 未登录不统计
        }
        if ("WelcomeActivity".equals(className) || "LoginActivity".equals(className) || "PatrolMapActivity".equals(className))
            return; // 欢迎页、登录页、巡查地图页不计入在线时长
        if (sessionStartTimes.get(className) == null) { // 已有起始时间时不覆盖
            sessionStartTimes.put(className, DateTimeUtil.getCurrentTimeMillis());
        }
    }


    public void uploadOnlineTime() {
        OtherServiceManage.addDailyHours(new HttpResultSubscriber<UploadHttpResult>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                // On failure nothing in the local store changes.
                super.error(e);
            }

            @Override
            public void onSucceed(UploadHttpResult uploadHttpResult) {
                // 上传成功后清空本地记录，未上传的当天时长保留
                String today = DateTimeUtil.formatCurrentTime("yyyy-MM-dd");
                // Today's total is read before clearAll, which would otherwise erase it, and is
                // written back only when it is positive.
                long todayOnlineTime = (long) DayOnlineTimeSPHelper.getInstance().getValue(today, 0l);
                DayOnlineTimeSPHelper.getInstance().clearAll();
                if (todayOnlineTime > 0) DayOnlineTimeSPHelper.getInstance().putValue(today, todayOnlineTime);
            }
        });
    }
}
