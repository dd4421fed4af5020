/*
 * Passes values between screens in the same process through static fields, without an Intent.
 * There is one object slot, one object map and one string map of patrol JSON. Each setter replaces
 * the earlier value, and nothing is cleared on its own, so a reader gets whatever was stored last.
 */
package com.pelbelix.service.utils;

import com.pelbelix.service.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面之间传递大数据（不经过 Intent）
 */
public class DataHolder {

    private static Object data;
    private static Map<String, Object> map = new HashMap<>();
    private static Map<String, String> patrolMap = new HashMap<>();

    public static void setData(Object object) {
        data = object;
    }

    public static Object getData() {
        return data;
    }

    /**
     * 传 null 即清空
     */
    public static void setMap(Map<String, Object> object) {
        // Swapping null for a fresh map means getMap never returns null.
        map = object == null ? new HashMap<>() : object;
    }

    public static Map<String, Object> getMap() {
        return map;
    }

    public static void clearMap() {
        map = new HashMap<>();
    }

    /**
     * 巡查的路段（PatrolRoad）和路线（PatrolRoadLine），以 JSON 保存在 "roadList" 和 "roadLine" 下
     */
    public static void savePatrolMap(List<?> roads, List<?> roadLines) {
        Map<String, String> saved = new HashMap<>();
        saved.put("roadList", GsonUtil.toJson(roads));
        saved.put("roadLine", GsonUtil.toJson(roadLines));
        // The new map is filled completely before the field is replaced, so a reader never sees a
        // half-filled map.
        patrolMap = saved;
    }

    public static Map<String, String> loadPatrolMap() {
        return patrolMap;
    }
}
