/*
 * Keeps region (town) selection data in a SharedPreferences file named per user, opened by a
 * lazily created singleton that registers itself with SPHelper so a global reset or release
 * reaches it. Town lists are written as a Gson JSON string under the key ALL, while setTowns only
 * swaps an in-memory list and persists nothing.
 */
package com.pelbelix.service.utils.preferencesUtil;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域选择
 */
public class AreaSPHelper extends BasePreferences {
    private static volatile AreaSPHelper instance;

    /**
     * Marker annotation with no members, kept only in source and dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AreaTownType {
    }

    private Map<String, List<TownInfo>> townsByName = new HashMap<>();
    private Map<String, List<TownInfo>> townsById = new HashMap<>();
    private List<TownInfo> towns = new ArrayList<>();


    private AreaSPHelper(Context context) {
        init(context);
    }

    @Override
    public void init(Context context) {
        // The file name is fixed at construction with the user id of that moment, so a different
        // user only gets their own file after release() and a fresh getInstance().
        prefs = context.getSharedPreferences("allArea" + UserHelper.getUserid(), Context.MODE_PRIVATE);
    }

    public static AreaSPHelper getInstance() {
        if (instance == null) {
            synchronized (AreaSPHelper.class) {
                if (instance == null) {
                    instance = new AreaSPHelper(Utils.getApp());
                    // Registering lets SPHelper.reset() clear this store and SPHelper.releaseAll()
                    // drop it.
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

    public void setTowns(List<TownInfo> towns) {
        this.towns = towns;
    }

    public void saveAllTowns(List<TownInfo> towns) {
        String value = GsonUtil.toJson(towns);
        // An empty or null serialization leaves the stored value unchanged instead of overwriting
        // it.
        if (value != null && !value.isEmpty()) {
            putValue("ALL", value);
        }
    }

}
