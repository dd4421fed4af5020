/*
 * Keeps one shared patrol session (the roads, road lines and map data being patrolled) and copies
 * it to the local database, to PatrolCacheData status entries and to the map-data cache, so that
 * it can be reloaded later. Callers reach it through getInstance(). When sections are saved, each
 * one keeps its rdPathCode, and each line is saved without its sections, so that loadRoadLines can
 * group sections back under their line. clearPatrolState ends the session by dropping the
 * instance. The nested listener and subscriber classes serve the end-patrol request and send its
 * result back to the web page as an END_PATROL JSMessage.
 */
package com.pelbelix.patrol.patrol.utils.patrol;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolLineLocateBean;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.PatrolRoadLocateBean;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.StateUpdateListener;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * 巡查数据管理工具类
 * 统一管理巡查过程中的地图数据、路线数据、路段数据等
 * 提供数据缓存、状态管理、业务逻辑封装的通用方法
 */
public class PatrolDataUtil {

    /**
     * Filled on demand by init, getMapData or initMapData from the cache keyed by user id plus
     * "patrol". recordEventId, recordEventLocateKey and addMapAxis read this field directly, so it
     * must be loaded before they are called.
     */
    private PatrolMapData mapData;
    private List<PatrolRoad> roads = new ArrayList<>();//参与巡查的路段数据
    private List<PatrolRoadLine> roadLines = new ArrayList<>();//参与巡查的路线数据
    private List<PatrolRoad> sectionCache = new ArrayList<>();
    private List<PatrolRoad> sectionBackup = new ArrayList<>();
    //单例模式
    private static volatile PatrolDataUtil instance;

    public void setRoads(List<PatrolRoad> roads) {
        // Keeps the caller's list itself, so a later reset() also empties that list, while the two
        // lists below receive copies of its entries.
        this.roads = roads;

        sectionCache.clear();
        sectionCache.addAll(roads);
        sectionBackup.clear();
        sectionBackup.addAll(roads);
    }

    //保存未完成的路段的信息
    public void saveUnfinishedRoads(){
        // An empty roads list writes nothing and only logs a count of 0.
        for(PatrolRoad road : roads){
            PatrolCacheData.saveRoadUnfinished(road.getCode());
            PatrolCacheData.saveRoadInProgress(road.getCode());
            // The database check runs on every pass, but once the first pass has inserted the
            // whole list the count is non-zero, so the list is inserted at most once per call and
            // only when the road table was empty.
            if(!hasSavedRoads()){
                saveRoads(roads);
            }
            LogUtil.writeLog("保存路段未完成的信息；巡检路段为---"+road.getRoadName());
        }

        LogUtil.writeLog("保存路段未完成的信息；巡检路段数量---"+roads.size());
    }

    /**
     * Marks each line unfinished and in progress, and inserts all lines into the database only
     * when the line table is empty. The returned text starts with a comma: lines A with 3 sections
     * and B with 1 give ",A(size:3),B(size:1)", and no lines give "".
     */
    public String buildLineSummary (){
        String logMsg = "";
        for (PatrolRoadLine line : roadLines) {
            PatrolCacheData.saveLineUnfinished(line.getCode());
            PatrolCacheData.saveLineInProgress(line.getCode());
            if (!hasSavedRoadLines()) {
                saveRoadLines(roadLines);
            }
            logMsg += "," + line.getName() + "(size:" + line.getChildSection().size() + ")";
        }
        return logMsg;
    }//构建线路汇总信息

    public void init(List<PatrolRoad> mRoads, List<PatrolRoadLine> mRoadLines) {
        // Both fields start as empty lists, so the lists passed in take effect only when a setter
        // has set the field to null.
        if (roads == null) {
            roads = mRoads;
        }

        if (roadLines == null) {
            roadLines = mRoadLines;
        }

        if(mapData == null){
            mapData = PatrolCacheData.getMapDataByCode(UserHelper.getUserid() + "patrol");
        }
    }//将传入的数据和本地缓存的地图数据赋值给为空的变量

    public void reset(){
        // Clears the lists in place, which also empties any list handed to setRoads or
        // setRoadLines.
        roads.clear();
        roadLines.clear();
        mapData = null;
        // The next getInstance() builds a fresh object, and any code still holding this one keeps
        // the emptied state.
        instance = null;
    }//重置

    public void setRoadsStatus(){
        for(PatrolRoad road :roads){
            PatrolCacheData.updateRoadStatus(road.getCode(),"2");
        }
    }//将路段状态设置为"2"

    /**
     * Removes each line's stored status and then marks the line unfinished again, so the line
     * stays known but loses its progress.
     */
    public void clearLineCache(){
        for (PatrolRoadLine line : roadLines) {
            PatrolCacheData.deleteLineStatus(line.getCode());
            PatrolCacheData.saveLineUnfinished(line.getCode());
        }
    }//清除线路的状态，并设置线路为未完成

    public List<PatrolRoadLine> loadRoadLines(){
        List<PatrolLineLocateBean> lines = ServiceDataManage.get().getPatrolLineLocateDataUtil().questAll();
        List<PatrolRoadLine> arrayList = new ArrayList<>();
        if (lines == null) {
            return arrayList;
        }

        for (PatrolLineLocateBean patrolLine : lines) {
            PatrolRoadLine roadLine = GsonUtil.fromJson(patrolLine.getJson(), PatrolRoadLine.class);

            // Rebuilds the child sections from the road rows whose rdPathCode matches this line's
            // code, because saveRoadLines stores each line with its sections set to null.
            List<PatrolRoadLocateBean> roadLocates = ServiceDataManage.get().getPatrolRoadLocateDataUtil().questByRdPathCode(roadLine.getCode());

            List<PatrolRoad> mRoads = new ArrayList<>();
            for (PatrolRoadLocateBean road : roadLocates) {
                PatrolRoad child = GsonUtil.fromJson(road.getJson(), PatrolRoad.class);
                mRoads.add(child);
            }

            roadLine.setChildSection(mRoads);
            arrayList.add(roadLine);
        }

        return arrayList;
    }//从数据库获取路线数据

    public List<PatrolRoad> loadRoads(){
        List<PatrolRoadLocateBean> roads = ServiceDataManage.get().getPatrolRoadLocateDataUtil().questAll();
        List<PatrolRoad> arrayList = new ArrayList<>();
        if (roads == null) {
            return arrayList;
        }

        for (PatrolRoadLocateBean road : roads) {
            PatrolRoad child = GsonUtil.fromJson(road.getJson(), PatrolRoad.class);
            arrayList.add(child);
        }

        return arrayList;
    }//从数据库获取路段数据

    /**
     * Reads lines from the database, not from the roadLines field. A line A with two sections
     * gives "A（start-end、start-end）", with start and end shown through MapUtils.formatPile, and
     * separate lines are joined by "，".
     */
    public String buildLineDisplayText() {
        StringBuilder builder = new StringBuilder();
        List<PatrolRoadLine> cacheLines = loadRoadLines();
        for (int i = 0; i < cacheLines.size(); i++) {
            PatrolRoadLine line = cacheLines.get(i);
            if (i > 0) {
                builder.append("，");
            }
            builder.append(line.getName()).append("（");

            for (int j = 0; j < line.getChildSection().size(); j++) {
                PatrolRoad child = line.getChildSection().get(j);
                if (j > 0) {
                    builder.append("、");
                }
                builder.append(MapUtils.formatPile(child.getStartPile()))
                        .append("-")
                        .append(MapUtils.formatPile(child.getEndPile()));
            }

            builder.append("）");
        }

        return builder.toString();
    }

    public PatrolMapData getMapData(){
        if (mapData == null) {
            initMapData();
        }
        return mapData;
    }//获取地图数据，如果地图数据为null，则尝试重新初始化

    public void initMapData() {
        // When nothing is cached, a new object is built with the same code, the stored menu id and
        // section id 0. This new object is only kept in memory until saveMapData is called.
        if (mapData == null) {
            mapData = PatrolCacheData.getMapDataByCode(UserHelper.getUserid() + "patrol");
            if (mapData == null) {
                mapData = new PatrolMapData();
                mapData.setCode(UserHelper.getUserid() + "patrol");
                mapData.setMenuId(PatrolSPHelper.getInstance().getMenuId());
                mapData.setRdSectionId(0);
            }
        }
    }//初始化巡查数据

    public int getTotalDistance() {
        int total = 0;

        // Sums the sections of the current singleton rather than this object, which differs only
        // after reset(). Distances of 1200 and 800 give 2000.
        for (PatrolRoad road : getInstance().getRoads()) {
            total += road.getDistance();
        }

        return total;
    }//获取巡查总距离

    public String getLineNames() {
        StringBuilder sb = new StringBuilder();
        for (PatrolRoadLine line : roadLines) {
            // Adds a comma only before later names, so A and B give "A,B" with no leading comma.
            sb.append(sb.length() == 0 ? "" : ",").append(line.getName());
        }
        return sb.toString();
    }//获取线路名称

    public void saveRoadLines(List<PatrolRoadLine> roadLines){
        for(PatrolRoadLine roadLine : roadLines){
            // Works on a JSON copy, so setting the sections to null below does not remove them
            // from the live line. The sections are stored separately through saveRoads.
            PatrolRoadLine lineCopy = GsonUtil.fromJson(GsonUtil.toJson(roadLine),PatrolRoadLine.class);
            lineCopy.setChildSection(null);
            PatrolLineLocateBean patrolLine = new PatrolLineLocateBean(lineCopy.getCode(), GsonUtil.toJson(lineCopy));
            ServiceDataManage.get().getPatrolLineLocateDataUtil().insert(patrolLine);
        }
    }//将线路数据加入本地数据库

    public void saveRoads(List<PatrolRoad> roadList){
        for(PatrolRoad road : roadList) {
            String roadCode = road.getCode();
            String json = GsonUtil.toJson(road);
            // Stores rdPathCode next to the JSON so that loadRoadLines can find the sections that
            // belong to each line.
            PatrolRoadLocateBean roadLocate = new PatrolRoadLocateBean(roadCode, road.getRdPathCode(), json);
            ServiceDataManage.get().getPatrolRoadLocateDataUtil().insert(roadLocate);
        }

    }//将路段数据加入本地数据库

    public void setEndTime(long endTime){
        if(mapData!=null){
            mapData.setEndTime(endTime);
        }
    }//设置巡查结束时间

    public void recordEventId(Object[] args){
        // Expects args[0] to be an Integer id and args[1] a String key. Other types throw
        // ClassCastException, and fewer than two elements throws an index exception.
        String key = (String) args[1];
        Integer value = (Integer) args[0];
        if(TextUtils.isEmpty(key)||value==null){
            return;
        }
        LogUtil.writeLog("巡检过程中上报事件id返回成功 "+"id="+args[1]+"code:"+args[0]);
        Map<String,List<Integer>> eventIdsMap = mapData.getEventIdsMap();
        // Creates the list the first time a key appears. Later ids for the same key are appended,
        // so duplicate ids are kept.
        if(eventIdsMap.get(key) == null){
            List<Integer> eventIds = new ArrayList<>();
            eventIds.add((Integer) args[0]);
            eventIdsMap.put(key,eventIds);
        }else{
            eventIdsMap.get(key).add(value);
        }
        mapData.setEventIdsMap(eventIdsMap);
    }//上报事件id记录

    public void recordEventLocateKey(Object[] args){
        // Expects args[0] to be a Long and args[1] a String key.
        String key = (String) args[1];
        LogUtil.writeLog("service -- 巡检过程中上报事件保存返回成功 "+"key="+args[1]+"code:"+args[0]);
        Map<String,List<Long>> eventLocateKeysMap = mapData.getEventLocateKeysMap();
        for (Map.Entry<String, List<Long>> entry : eventLocateKeysMap.entrySet()) {
            // Appends only under a key that already exists in the map. An unknown key is skipped
            // without any change, unlike recordEventId, which creates the entry.
            if(entry.getKey().equals(key)){
                List<Long> keyList = entry.getValue();
                keyList.add((Long) args[0]);
                eventLocateKeysMap.put(key,keyList);
                mapData.setEventLocateKeysMap(eventLocateKeysMap);
                return;
            }
        }
    }//保存事件key记录

    public void setRoadLines(List<PatrolRoadLine> roadLines){
        this.roadLines=roadLines;
    }//设置线路

    public void clearCache() {
        PatrolCacheData.clearAllStatus();
    }//清除缓存

    public List<PatrolRoad> getRoads() {
        return roads;
    }

    public List<PatrolRoadLine> getRoadLines() {
        return roadLines;
    }//获取线路

    public boolean hasSavedRoadLines(){
        long count = ServiceDataManage.get().getPatrolLineLocateDataUtil().questCount();
        return count != 0;
    }//本地已经存在线路数据

    public boolean hasSavedRoads(){
        long count = ServiceDataManage.get().getPatrolRoadLocateDataUtil().questCount();
        return count != 0;
    }//本地已经存在路段数据

    //判断巡检关键数据是不是为null
    public boolean isStateMissing() {
        return mapData == null || roads == null || roadLines == null;
    }

    public void saveMapData() {
        // Passes the current field, which is null after reset().
        PatrolCacheData.saveMapDataAsync(mapData);
    }//保存PatrolMapData地图数据

    public void addMapAxis(String event, AMapLocation loc) {
        // Passes the existing total axis with event appended, together with the location.
        mapData.setMapAxis(mapData.getTotalMapAxis() + event, loc);
    }//添加地图坐标

    public static void clearPatrolState() {
        // Observers are notified first. Cached statuses are then cleared through the current
        // instance, the instance is then dropped, and the stored patrol status is set to 0.
        PatrolServiceListener.getInstance().notifyPatrolStop();
        PatrolDataUtil.getInstance().clearCache();
        PatrolDataUtil.getInstance().reset();
        PatrolSPHelper.getInstance().setPatrolStatus(0);
    }//停止巡查并清除巡查状态

    public static PatrolDataUtil getInstance() {
        // Double-checked locking. The volatile field makes sure that a second thread sees either
        // null or a fully built object.
        if (instance == null) {
            synchronized (PatrolDataUtil.class) {
                if (instance == null) {
                    instance = new PatrolDataUtil();
                }
            }
        }
        return instance;
    }//单例模式获取实例

    static class EmptyStateUpdateListener implements StateUpdateListener {
        @Override
        public void onStateUpdateText(String content) {
        }
    }

    static class PatrolEndLogListener implements PatrolServiceManage.PatrolEndDataLintener {
        @Override
        public void onPatrolEndData(SubmitPatrolTotalRequest request) {
            // Called with the submitted totals, which it ignores, and starts a log file upload.
            LogUtil.uploadLogFile(1);
        }
    }

    //结束巡查请求的回调，结果以END_PATROL消息返回给网页
    static class EndPatrolSubscriber extends HttpResultSubscriber<UploadHttpResult<Long>> {
        /**
         * Set by whoever creates the subscriber. When it is null, the outcome is not reported to
         * the page.
         */
        CompletionHandler callback;

        @Override
        public void error(ExceptionHandle.ResponeThrowable e) {
            try {
                if (callback != null) {
                    // A failed request sends the failure text with e.message and no data, and the
                    // session state is left as it was.
                    JSMessage commonData = new JSMessage("END_PATROL", "结束巡查失败" + e.message, null);
                    callback.complete(GsonUtil.toJson(commonData));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onSucceed(UploadHttpResult<Long> data) {
            try {
                // Has to run before clearPatrolState, because reset() empties roadLines and drops
                // the instance. Each line is marked completed for today under the map data's menu
                // id, and getMapData builds new map data when none is loaded.
                for (PatrolRoadLine line : PatrolDataUtil.getInstance().getRoadLines()) {
                    PatrolCacheData.markLineCompletedToday(line.getCode(), PatrolDataUtil.getInstance().getMapData().getMenuId());
                }

                PatrolDataUtil.clearPatrolState();

                if (callback != null) {
                    JSMessage commonData = new JSMessage("END_PATROL", "结束巡查成功", data.getData());
                    callback.complete(GsonUtil.toJson(commonData));
                }
            } catch (Exception ex) {
                // If marking or clearing throws, the page still receives the success text, but
                // with null data in place of the server result.
                if (callback != null) {
                    JSMessage commonData = new JSMessage("END_PATROL", "结束巡查成功", null);
                    callback.complete(GsonUtil.toJson(commonData));
                }
            }
        }
    }
}
