/*
 * Holds a per-user SharedPreferences file for daily online working time, adding no accessors of
 * its own, so callers use the inherited getValue and putValue. The singleton is created lazily
 * with double-checked locking and registers with SPHelper, so a global reset clears it and
 * releaseAll drops it.
 */
package com.pelbelix.service.utils.preferencesUtil;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.model.UserHelper;

/**
 * 在线上班时间
 */
public class DayOnlineTimeSPHelper extends BasePreferences {

    private DayOnlineTimeSPHelper(Context context) {
        init(context);
    }

    @Override
    public void init(Context context) {
        prefs = context.getSharedPreferences("DayOnlineTimeInfo" + UserHelper.getUserid(), Context.MODE_PRIVATE);
    }

    private static volatile DayOnlineTimeSPHelper instance;

    public static DayOnlineTimeSPHelper getInstance() {
        if (instance == null) {
            synchronized (DayOnlineTimeSPHelper.class) {
                if (instance == null) {
                    instance = new DayOnlineTimeSPHelper(Utils.getApp());
                    SPHelper.getInstance().register(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
        super.release();
        if (instance != null) {
            instance = null;
        }
    }
}
