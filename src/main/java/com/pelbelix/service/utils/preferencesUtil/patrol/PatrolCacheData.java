/*
 * Keeps patrol progress in the Room tables reached through ServiceDataManage: one status row per
 * line or road code, plus saved map data for each patrol code. Status 1 is written by the
 * in-progress savers and status 2 by the unfinished savers, and every query reads only the first
 * row returned for a code. The save methods insert a row when none exists and otherwise overwrite
 * the first row's status, while the update methods change only rows that already exist. The file
 * also rebuilds a submit request from cached JSON whose date strings must become milliseconds, and
 * it records in MMKV when a line was last completed.
 */
package com.pelbelix.service.utils.preferencesUtil.patrol;

import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.model.patrol.PatrolLineStatus;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRoadStatus;
import com.pelbelix.service.model.patrol.SubmitPatrolLineRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PatrolCacheData {
    // ===== 缓存状态保存与查询 =====

    /**
     * 判断是否存在巡检路线状态缓存
     */
    public static boolean hasAnyLineStatus() {
        // True as soon as any line status row exists, whatever its status value or code.
        List<PatrolLineStatus> list = ServiceDataManage.get().getPatrolLineStatusDataUtil().questAll();
        if (list == null || list.isEmpty()) return false;
        return true;
    }

    /**
     * 判断是否有正在巡检的巡检路线
     */
    public static boolean hasLineInProgress() {
        List<PatrolLineStatus> list = ServiceDataManage.get().getPatrolLineStatusDataUtil().questAll();
        if (list == null || list.isEmpty()) return false;
        // Checks every cached row, whatever its code.
        for (PatrolLineStatus status : list) {
            // Only status 1 counts here, so a table that holds only status 2 rows gives false.
            if (status.getStatus() == 1) return true;
        }
        return false;
    }

    /**
     * 判断是否有正在巡检的巡检路线
     */
    public static boolean hasLineInProgress(String code) {
        // Unlike the save methods, this has no null or empty guard, so the code goes straight to
        // the lookup; if several rows share a code, only the first is checked.
        List<PatrolLineStatus> list = ServiceDataManage.get().getPatrolLineStatusDataUtil().questListToCode(code);
        if (list == null || list.isEmpty()) return false;
        return list.get(0).getStatus() == 1;
    }

    /**
     * 判断是否有未完成的巡检路线
     */
    public static boolean hasLineUnfinished(String code) {
        List<PatrolLineStatus> list = ServiceDataManage.get().getPatrolLineStatusDataUtil().questListToCode(code);
        if (list == null || list.isEmpty()) return false;
        // Only status 2 counts, so a line that is currently in progress (status 1) gives false
        // here.
        return list.get(0).getStatus() == 2;
    }

    /**
     * 判断无轨迹巡检缓存是否存在（巡检、暂停巡检 两种状态）
     */
    public static boolean hasNoTrackLineStatus() {
        // The code is rebuilt from the current user id on each call, so the answer follows the
        // signed-in user; it is true for status 1 or status 2.
        String code = PatrolNoTrackDateUtil.currentNoTrackCode();
        return hasLineInProgress(code) || hasLineUnfinished(code);
    }

    /**
     * 清除所有缓存状态
     */
    public static void clearAllStatus() {
        // Empties all five patrol tables for every code, not just one patrol: line status, road
        // status, map data, line locations and road locations.
        ServiceDataManage.get().getPatrolLineStatusDataUtil().deleteAll();
        ServiceDataManage.get().getPatrolRoadStatusDataUtil().deleteAll();
        ServiceDataManage.get().getPatrolMapDataUtil().deleteAll();
        ServiceDataManage.get().getPatrolLineLocateDataUtil().deleteAll();
        ServiceDataManage.get().getPatrolRoadLocateDataUtil().deleteAll();
    }

    /**
     * 删除巡检状态
     */
    public static void deleteLineStatus(String code) {
        // A null or empty code is ignored, so no table call is made.
        if (code == null || code.isEmpty()) return;
        ServiceDataManage.get().getPatrolLineStatusDataUtil().deleteToCode(code);
    }

    /**
     * 异步更新巡检地图数据（code 为空时不保存）
     */
    public static synchronized void saveMapDataAsync(PatrolMapData data) {
        // The database write sits inside the map step, so it runs when the subscription executes
        // that step, on whatever schedulers TransformUtils.io_main sets up.
        Observable.just("").map(
                new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String data1) {
                        // A missing code skips the write but still emits true, so the subscriber
                        // sees a normal completion either way.
                        if (data.getCode() == null || data.getCode().isEmpty()) {
                            return true;
                        }
                        ServiceDataManage.get().getPatrolMapDataUtil().update(data);
                        return true;
                    }
                }).compose(TransformUtils.io_main()).subscribe(
                new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed write is only printed; the caller gets no signal and the
                        // in-memory data is unchanged.
                        e.printStackTrace();
                    }
                }
        );
    }

    /**
     * 保存正在巡检路段 参数为路段code
     */
    public static void saveRoadInProgress(String code) {
        // Upsert: with no row for this road code a new row with status 1 is inserted; otherwise
        // the first row is switched to 1 and written back.
        if (code == null || code.isEmpty()) return;
        List<PatrolRoadStatus> list = ServiceDataManage.get().getPatrolRoadStatusDataUtil().questListToCode(code);
        if (list == null || list.isEmpty()) {
            PatrolRoadStatus patrolLineStatus = new PatrolRoadStatus(code, 1);
            ServiceDataManage.get().getPatrolRoadStatusDataUtil().insert(patrolLineStatus);
        } else {
            list.get(0).setStatus(1);
            ServiceDataManage.get().getPatrolRoadStatusDataUtil().update(list.get(0));
        }
    }

    /**
     * 保存正在巡检路线 参数为路线code
     */
    public static void saveLineInProgress(String code) {
        // Same upsert as the road version but on the line status table. Calling it after
        // saveLineUnfinished leaves the row at 1, because both methods write the same row.
        if (code == null || code.isEmpty()) return;
        List<PatrolLineStatus> list = ServiceDataManage.get().getPatrolLineStatusDataUtil().questListToCode(code);
        if (list == null || list.isEmpty()) {
            PatrolLineStatus patrolLineStatus = new PatrolLineStatus(code, 1);
            ServiceDataManage.get().getPatrolLineStatusDataUtil().insert(patrolLineStatus);
        } else {
            list.get(0).setStatus(1);
            ServiceDataManage.get().getPatrolLineStatusDataUtil().update(list.get(0));
        }
    }

    /**
     * 保存未完成巡检路段 参数为路段code
     */
    public static void saveRoadUnfinished(String code) {
        // Upsert with status 2; an existing in-progress row is overwritten, so a road cannot be
        // stored as both 1 and 2.
        if (code == null || code.isEmpty()) return;
        List<PatrolRoadStatus> list = ServiceDataManage.get().getPatrolRoadStatusDataUtil().questListToCode(code);
        if (list == null || list.isEmpty()) {
            PatrolRoadStatus patrolLineStatus = new PatrolRoadStatus(code, 2);
            ServiceDataManage.get().getPatrolRoadStatusDataUtil().insert(patrolLineStatus);
        } else {
            list.get(0).setStatus(2);
            ServiceDataManage.get().getPatrolRoadStatusDataUtil().update(list.get(0));
        }
    }

    /**
     * 保存未完成巡检路线 参数为路线code
     */
    public static void saveLineUnfinished(String code) {
        // Upsert with status 2 on the line table; isLineCompletedToday treats a row in this state
        // as blocking completion.
        if (code == null || code.isEmpty()) return;
        List<PatrolLineStatus> list = ServiceDataManage.get().getPatrolLineStatusDataUtil().questListToCode(code);
        if (list == null || list.isEmpty()) {
            PatrolLineStatus patrolLineStatus = new PatrolLineStatus(code, 2);
            ServiceDataManage.get().getPatrolLineStatusDataUtil().insert(patrolLineStatus);
        } else {
            list.get(0).setStatus(2);
            ServiceDataManage.get().getPatrolLineStatusDataUtil().update(list.get(0));
        }
    }

    /**
     * 更新巡检路线状态 参数为路线code
     */
    public static void updateLineStatus(String code, String status) {
        // Only updates an existing row; with no row for the code nothing is saved.
        if (code == null || code.isEmpty()) return;
        List<PatrolLineStatus> list = ServiceDataManage.get().getPatrolLineStatusDataUtil().questListToCode(code);
        if (list != null && !list.isEmpty()) {
            // The status text is parsed with Integer.valueOf, so "2" stores 2, while null or
            // non-numeric text throws NumberFormatException to the caller.
            list.get(0).setStatus(Integer.valueOf(status));
            ServiceDataManage.get().getPatrolLineStatusDataUtil().update(list.get(0));
        }
    }

    /**
     * 更新巡检路段状态 参数为路段code
     */
    public static void updateRoadStatus(String code, String status) {
        // Road counterpart of updateLineStatus: rows are never created here, and a status string
        // that is not numeric throws.
        if (code == null || code.isEmpty()) return;
        List<PatrolRoadStatus> list = ServiceDataManage.get().getPatrolRoadStatusDataUtil().questListToCode(code);
        if (list != null && !list.isEmpty()) {
            list.get(0).setStatus(Integer.valueOf(status));
            ServiceDataManage.get().getPatrolRoadStatusDataUtil().update(list.get(0));
        }
    }

    /**
     * 判断该路段是否正在巡检
     */
    public static boolean hasRoadInProgress(String code) {
        // No guard on the code; only the first row's status is compared with 1.
        List<PatrolRoadStatus> list = ServiceDataManage.get().getPatrolRoadStatusDataUtil().questListToCode(code);
        if (list == null || list.isEmpty()) return false;
        return list.get(0).getStatus() == 1;
    }

    /**
     * 判断该路段是否有未完成的巡检
     */
    public static boolean hasRoadUnfinished(String code) {
        List<PatrolRoadStatus> list = ServiceDataManage.get().getPatrolRoadStatusDataUtil().questListToCode(code);
        if (list == null || list.isEmpty()) return false;
        // True only when the first row for the road code holds status 2.
        return list.get(0).getStatus() == 2;
    }

    /**
     * 根据巡检code 查找gps数据
     */
    public static PatrolMapData getMapDataByCode(String code) {
        // Returns whatever the map data util yields; PatrolNoTrackDateUtil treats a null result as
        // "nothing saved yet" and builds new data.
        return ServiceDataManage.get().getPatrolMapDataUtil().questToCode(code);
    }

    /**
     * 解析提交请求缓存，直接解析失败时逐层手动解析
     */
    public static SubmitPatrolTotalRequest parseTotalRequest(String json) {
        SubmitPatrolTotalRequest patrolTotalRequest;
        try {
            // A direct Gson parse is tried first; the fallback below handles cached text where
            // nested objects are themselves stored as JSON strings.
            patrolTotalRequest = GsonUtil.fromJson(json, SubmitPatrolTotalRequest.class);
        } catch (Exception e) {
            e.printStackTrace();
            patrolTotalRequest = new SubmitPatrolTotalRequest();

            List<SubmitPatrolLineRequest> childInspectParam = new ArrayList<>();
            // The fallback expects childInspectParam to be a JSON string, each of its values to be
            // a line JSON string holding an inspectVO JSON string, and each inspectVO value to be
            // one request's JSON string.
            Map<String, Object> request = GsonUtil.jsonToNestedMap(json, false);

            Map<String, Object> childInspectParamMap = GsonUtil.jsonToNestedMap(
                    (String) request.get("childInspectParam")
            , false);
            for (Map.Entry<String, Object> entry : childInspectParamMap.entrySet()) {
                Map<String, Object> lineRequest = GsonUtil.jsonToNestedMap((String) entry.getValue(), false);
                Map<String, Object> inspectVO = GsonUtil.jsonToNestedMap((String) lineRequest.get("inspectVO"), false);

                List<SubmitPatrolRequest> inspectVOList = new ArrayList<>();

                for (Map.Entry<String, Object> inspectEntry : inspectVO.entrySet()) {
                    // Type 2 means the latLngHitTime array in each request is directly followed by
                    // the "mapAxis" key; the dates in it are turned into milliseconds before Gson
                    // sees them.
                    String inspectVOJson = convertLatLngHitTime((String) inspectEntry.getValue(), 2);

                    SubmitPatrolRequest patrolRequest = null;
                    try {
                        patrolRequest = GsonUtil.fromJson(inspectVOJson, SubmitPatrolRequest.class);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // A request that still fails to parse is dropped, and a line left with no
                    // requests is not added at all.
                    if (patrolRequest != null) {
                        inspectVOList.add(patrolRequest);
                    }
                }

                if (!inspectVOList.isEmpty()) {
                    childInspectParam.add(new SubmitPatrolLineRequest(inspectVOList));
                }
            }
            patrolTotalRequest.setChildInspectParam(childInspectParam);
            patrolTotalRequest.setRdPathNameStr((String) request.get("rdPathNameStr"));
            // The top-level numbers are expected as strings; a missing key or non-numeric text
            // throws from inside this catch block, so the exception reaches the caller.
            patrolTotalRequest.setDistance(Integer.valueOf((String) request.get("distance")));
            patrolTotalRequest.setDuration(Integer.valueOf((String) request.get("duration")));
            patrolTotalRequest.setMapAxis((String) request.get("mapAxis"));
            patrolTotalRequest.setRdPathCodeStr((String) request.get("rdPathCodeStr"));
            patrolTotalRequest.setRemark((String) request.get("remark"));
            patrolTotalRequest.setStartTime(Long.valueOf((String) request.get("startTime")));
            patrolTotalRequest.setWeather((String) request.get("weather"));
        }
        return patrolTotalRequest;
    }

    /**
     * 为解析提交请求中的 latLngHitTime 字符串，将日期格式转换为毫秒数
     */
    public static String convertLatLngHitTime(String json, int type) {
        String nextKey;

        // nextKey is the key that follows latLngHitTime in the JSON text: "latLngHitTimeS" for
        // type 1, "mapAxis" for type 2, and an empty key for anything else.
        if (type == 1) {
            nextKey = "latLngHitTimeS";
        } else if (type == 2) {
            nextKey = "mapAxis";
        } else {
            nextKey = "";
        }
        // Cuts from the "latLngHitTime" key up to the comma before nextKey and strips the key
        // prefix. For example, the text "latLngHitTime":["a","b"],"mapAxis" gives ["a","b"]. If
        // either key is missing, indexOf returns -1 and subSequence throws.
        String latLngHitTime = json.subSequence(json.indexOf("\"latLngHitTime\""), json.indexOf(",\"" + nextKey + "\"")).toString().replace("\"latLngHitTime\":", "");
        List<String> latLngHitTimeList = GsonUtil.fromJsonArray(latLngHitTime, String.class);
        List<Long> latLngHitTimeMillis = new ArrayList<>();
        for (String s : latLngHitTimeList) {
            // Empty entries become 0 so the output array keeps the same length and positions as
            // the input.
            if (s.isEmpty()) {
                latLngHitTimeMillis.add(0L);
                continue;
            }
            long hitTimeMillis;
            try {
                // Only a NumberFormatException from the parse is mapped to 0; other exceptions
                // leave this method.
                hitTimeMillis = DateTimeUtil.parseToMillis(s, "yyyy-MM-dd HH:mm:ss");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                hitTimeMillis = 0L;
            }
            latLngHitTimeMillis.add(hitTimeMillis);
        }
        // Every occurrence of the original array text is swapped for the JSON array of longs. For
        // example, ["","x"] becomes [0, millis of x].
        return json.replace(latLngHitTime, GsonUtil.toJson(latLngHitTimeMillis).replace("\"latLngHitTime\":", ""));
    }

    /**
     * 记录路线今日完成巡检的时间
     */
    public static void markLineCompletedToday(String code, int index) {
        // The key is the prefix plus the code, with the index appended only when it is above 0.
        // For example, code L1 with index 2 gives ...COMPLETEDL12, and index 0 gives
        // ...COMPLETEDL1.
        MMKVUtils.getInstance().putValue("TODAY_PATROL_LINE_COMPLETED" + code + (index > 0 ? index : ""), DateTimeUtil.getCurrentTimeMillis());
    }

    /**
     * 判断路线今日是否已完成巡检且没有未完成的缓存
     */
    public static boolean isLineCompletedToday(String code, int index) {
        boolean isComplete = false;
        long lastTime = MMKVUtils.getInstance().getLong("TODAY_PATROL_LINE_COMPLETED" + code + (index > 0 ? index : ""), 0L);
        // A stored 0, which is also the default for a missing key, means no completion was
        // recorded, so the answer stays false without any date check.
        if (lastTime != 0L) {
            try {
                // Both conditions must hold: the recorded time is on the same day as now, and the
                // line code has no status 2 row. The unfinished check uses only the code, not the
                // index.
                isComplete = DateTimeUtil.isSameDay(lastTime, DateTimeUtil.getCurrentTimeMillis())
                        && !hasLineUnfinished(code);
            } catch (ParseException e) {
                isComplete = false;
            }
        }
        return isComplete;
    }
}
