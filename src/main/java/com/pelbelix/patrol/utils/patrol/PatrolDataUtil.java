/*
 * Holds the roads and routes chosen for the current patrol as a process-wide singleton, and keeps
 * one map data object that is loaded or created per user under the key userid + "patrol".
 * Selections come in through setRoadDatalist and setRoadLineList. The start* methods pass each
 * selected code to PatrolCacheData and write the selection into the Room-backed locate stores
 * through ServiceDataManage. The getLocate* methods later rebuild routes and roads from those
 * stores. The report and axis setters change the shared map data in place, so that data must be
 * loaded before they are called.
 */
package com.pelbelix.patrol.utils.patrol;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.model.DemoCache;
import com.pelbelix.service.model.patrol.PatrolLineLocateBean;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.PatrolRoadLocateBean;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc   : 保存设置巡检预检所需选择的数据
 */
public class PatrolDataUtil {

    /**
     * Volatile so the double-checked locking in get() never hands out a reference to an object
     * that is only partly built.
     */
    private volatile static PatrolDataUtil instance;

    public static PatrolDataUtil get() {
        if (null == instance)
            synchronized (PatrolDataUtil.class) {
                if (null == instance) {
                    // clean() sets this field back to null, so the next get() builds a new object
                    // with empty lists; callers that kept the old reference still see the old
                    // object.
                    instance = new PatrolDataUtil();
                }
            }
        return instance;
    }

    //选择的当前巡检的路段
    private List<PatrolRoad> roadDatalist = new ArrayList<>();
    //选择的巡检路线
    private List<PatrolRoadLine> roadLineList = new ArrayList<>();
    //巡检地图缓存数据类
    private PatrolMapData patrolLineMapData;
    //每条路段的一个起点
    private List<PatrolRoad> roadStartPointList = new ArrayList<>();
    //每条路段的一个终点
    private List<PatrolRoad> roadEndPointList = new ArrayList<>();

    /**
     * Fills only the fields that are currently null, so a selection already in memory is never
     * replaced. The map data is read from the cache key without creating a default, so it can stay
     * null here.
     */
    public void againGetData(List<PatrolRoad> roadDatalist, List<PatrolRoadLine> roadLineList) {
        if (this.roadDatalist == null) {
            this.roadDatalist = roadDatalist;
        }
        if (this.roadLineList == null) {
            this.roadLineList = roadLineList;
        }
        if (patrolLineMapData == null) {
            patrolLineMapData = PatrolCacheData.getMapDataByCode(DemoCache.getUserid() + "patrol");
        }
    }

    /**
     * The two lists are cleared in place, so any caller holding a list returned by the getters
     * sees it become empty. The start and end point lists are left unchanged.
     */
    public void clean() {
        roadDatalist.clear();
        roadLineList.clear();
        patrolLineMapData = null;
        instance = null;
    }

    //清除选中的该线路下的所有定位数据
    public void cleanRoadDatalist() {
        // Uses each selected road's code, so this must run while roadDatalist still holds the
        // selection, that is, before clean().
        for (PatrolRoad patrolRoad : roadDatalist) {
            PatrolCacheData.updateRoadStatus(patrolRoad.getCode(), "2");
        }
    }

    //清除选中的线路下的所有定位路段数据
    public void cleanRoadLineList() {
        // Both calls take the route code, so every selected route is processed the same way.
        for (PatrolRoadLine patrolLine : roadLineList) {//清除线路数据
            PatrolCacheData.deleteLineStatus(patrolLine.getCode());
            PatrolCacheData.saveLineUnfinished(patrolLine.getCode());
        }
    }

    //查询选中的所有定位巡检线路集合的数据
    public List<PatrolRoadLine> getLocatePatrolLine() {
        // A null result from the store gives an empty list. Each stored route is read back from
        // its JSON, and its child sections are rebuilt from the road store using the route code as
        // the road path code.
        List<PatrolLineLocateBean> lineLocateBeanList = ServiceDataManage.get().getPatrolLineLocateDataUtil().questAll();
        List<PatrolRoadLine> lineList = new ArrayList<>();
        if (lineLocateBeanList == null) {
            return lineList;
        }
        for (PatrolLineLocateBean beanLine : lineLocateBeanList) {
            PatrolRoadLine line = GsonUtil.fromJson(beanLine.getJson(), PatrolRoadLine.class);
            List<PatrolRoadLocateBean> patrolRoadLocateBeanList = ServiceDataManage.get().getPatrolRoadLocateDataUtil().questByRdPathCode(line.getCode());
            List<PatrolRoad> roadList = new ArrayList<>();
            // The loop assumes questByRdPathCode returns a list and not null. A route with no
            // stored roads gets an empty child list.
            for (PatrolRoadLocateBean bean : patrolRoadLocateBeanList) {
                PatrolRoad road = GsonUtil.fromJson(bean.getJson(), PatrolRoad.class);
                roadList.add(road);
            }
            line.setChildSection(roadList);
            lineList.add(line);
        }
        return lineList;
    }

    //查询选中的所有定位路段集合的数据
    public List<PatrolRoad> getLocatePatrolRoad() {
        List<PatrolRoadLocateBean> locateBeanList = ServiceDataManage.get().getPatrolRoadLocateDataUtil().questAll();
        List<PatrolRoad> roadList = new ArrayList<>();
        if (locateBeanList == null) {
            return roadList;
        }
        for (PatrolRoadLocateBean bean : locateBeanList) {
            PatrolRoad road = GsonUtil.fromJson(bean.getJson(), PatrolRoad.class);
            roadList.add(road);
        }
        return roadList;
    }

    //解除上报用(线路名和路段名称相加)
    public String getNcgLineNameAndRoadPile() {
        // For routes A (two roads) and B (one road) the result is "A（p1-p2、p3-p4），B（p5-p6）", where
        // each p is a pile value passed through MapUtils.formatPile. No routes gives an empty string.
        StringBuilder ncenter = new StringBuilder();
        List<PatrolRoadLine> locatePatrolLine = getLocatePatrolLine();
        for (int i = 0; i < locatePatrolLine.size(); i++) {
            PatrolRoadLine line = locatePatrolLine.get(i);
            if (i > 0) {
                ncenter.append("，");
            }
            ncenter.append(line.getName() + "（");
            for (int m = 0; m < line.getChildSection().size(); m++) {
                PatrolRoad patrolRoad = line.getChildSection().get(m);
                if (m > 0) {
                    ncenter.append("、");
                }
                ncenter.append(MapUtils.formatPile(patrolRoad.getStartPile()) + "-" + MapUtils.formatPile(patrolRoad.getEndPile()));
            }
            ncenter.append("）");
        }
        return ncenter.toString();
    }

    /**
     * Loads the map data lazily, so this never returns null. The field setters below do not load
     * it and need it set first.
     */
    public PatrolMapData getPatrolLineMapData() {
        if (patrolLineMapData == null) {
            getPatrolMapDataToLocate();
        }
        return patrolLineMapData;
    }

    //读取地图缓存数据，缓存中没有时新建
    public void getPatrolMapDataToLocate() {
        // Gives the cache copy priority over a new object. A new object uses the same userid +
        // "patrol" key as its code, the menu id from PatrolSPHelper, and road section id 0.
        if (patrolLineMapData == null) {
            patrolLineMapData = PatrolCacheData.getMapDataByCode(DemoCache.getUserid() + "patrol");
            if (patrolLineMapData == null) {
                patrolLineMapData = new PatrolMapData();
                patrolLineMapData.setCode(DemoCache.getUserid() + "patrol");
                patrolLineMapData.setMenuId(PatrolSPHelper.getInstance().getMenuId());
                patrolLineMapData.setRdSectionId(0);
            }
        }
    }

    //获取当前默认巡检要做的路段距离长度和
    public int getRoadTotalDistance() {
        int distance = 0;
        // Reads the list through the singleton and not through this object. For roads of 1200 and
        // 800 the result is 2000. An empty list gives 0.
        for (PatrolRoad patrolRoad : PatrolDataUtil.get().getRoadDatalist()){
            distance += patrolRoad.getDistance();
        }
        return distance;
    }

    //获取巡检当前选中路面巡查所有巡检线路名称
    public String getTotalLineNames() {
        String endMessage = "";
        for (PatrolRoadLine line : roadLineList) {
            // A separator is added only before the second and later names, so routes A and B give
            // "A,B".
            endMessage += (endMessage.isEmpty() ? "" : ",") + line.getName();
        }
        return endMessage;
    }

    //移除传入路段对应的终点
    public void removeRoadEndPoint(List<PatrolRoad> list) {
        // Removes at most one match per passed road. The break is needed because removing from
        // roadEndPointList while a for-each loop is still iterating it would throw on the next
        // step.
        for (PatrolRoad road : list) {
            for (PatrolRoad pRoad : roadEndPointList) {
                if (pRoad.getCode().equals(road.getCode())) {
                    roadEndPointList.remove(pRoad);
                    break;
                }
            }
        }
    }

    //移除传入路段对应的起点
    public void removeRoadStartPoint(List<PatrolRoad> list) {
        // Same matching as removeRoadEndPoint, by road code, applied to the start point list.
        for (PatrolRoad road : list) {
            for (PatrolRoad pRoad : roadStartPointList) {
                if (pRoad.getCode().equals(road.getCode())) {
                    roadStartPointList.remove(pRoad);
                    break;
                }
            }
        }
    }

    //存入保存的巡检线路数据（线路定位数据）
    public void savePatrolLine(List<PatrolRoadLine> list) {
        for (PatrolRoadLine line : list) {
            // The child sections are set to null on lineLocate before its value is built for
            // storing. getLocatePatrolLine attaches them again from the road store.
            PatrolRoadLine lineLocate = GsonUtil.fromJson(GsonUtil.toJson(line), PatrolRoadLine.class);
            lineLocate.setChildSection(null);
            ServiceDataManage.get().getPatrolLineLocateDataUtil().insert(new PatrolLineLocateBean(lineLocate.getCode(), GsonUtil.toJson(lineLocate)));
        }
    }

    //存入保存的巡检路段数据（路段定位数据）
    public void savePatrolRoad(List<PatrolRoad> list) {
        for (PatrolRoad road : list) {
            GsonUtil.toJson(road);
            // Stores the road path code next to the road code, which is what lets
            // getLocatePatrolLine find the roads of each route.
            PatrolRoadLocateBean bean = new PatrolRoadLocateBean(road.getCode(), road.getRdPathCode(), GsonUtil.toJson(road));
            ServiceDataManage.get().getPatrolRoadLocateDataUtil().insert(bean);
        }
    }

    //设置当前路段定位数据的结束时间
    public void setPatrolLineMapDataEndTime(long time) {
        // Does nothing when the map data has not been loaded.
        if (patrolLineMapData != null) {
            patrolLineMapData.setEndTime(time);
        }
    }

    //设置巡检上报事件id缓存
    public void setReportEventId(Object[] keyAndId) {
        // Element 0 must be an Integer id and element 1 a String code, or the casts throw. An
        // empty code or a null id leaves the map unchanged.
        String code = (String) keyAndId[1];
        Integer id = (Integer) keyAndId[0];
        if (!TextUtils.isEmpty(code) && id != null) {
            LogUtil.writeLog("巡检过程中上报事件id返回成功 id=" + keyAndId[1] + "code:" + keyAndId[0]);
            Map<String, List<Integer>> eventIdsMap = patrolLineMapData.getEventIdsMap();
            // The first id for a code creates its list. Later ids for the same code are appended,
            // so duplicate ids are kept.
            if (eventIdsMap.get(code) == null) {
                List<Integer> ids = new ArrayList<>();
                ids.add((Integer) keyAndId[0]);
                eventIdsMap.put(code, ids);
            } else {
                eventIdsMap.get(code).add(id);
            }
            patrolLineMapData.setEventIdsMap(eventIdsMap);
        }
    }

    //设置巡检上报事件地址缓存key
    public void setReportEventKey(Object[] objects) {
        // Unlike setReportEventId, a key is appended only when the road code already has an entry
        // in the map. An unknown code is dropped and no entry is created.
        String roadCode = (String) objects[1];
        LogUtil.writeLog("service -- " + "巡检过程中上报事件保存返回成功 key=" + objects[1] + "code:" + objects[0]);
        Map<String, List<Long>> eventLocateKeysMap = patrolLineMapData.getEventLocateKeysMap();
        for (Map.Entry<String, List<Long>> item : eventLocateKeysMap.entrySet()) {
            if (item.getKey().equals(roadCode)) {
                List<Long> keys = item.getValue();
                keys.add((Long) objects[0]);
                eventLocateKeysMap.put(roadCode, keys);
                patrolLineMapData.setEventLocateKeysMap(eventLocateKeysMap);
                break;
            }
        }
    }

    //地图缓存数据里面的线路坐标轴添加点
    public void setLineMapAxis(String lineCode, AMapLocation location) {
        // Needs loaded map data. The key is the value of getTotalMapAxis() with the route code
        // appended to it.
        patrolLineMapData.setMapAxis(patrolLineMapData.getTotalMapAxis() + lineCode, location);
    }

    public void setRoadDatalist(List<PatrolRoad> roadlist) {
        // The passed list itself is kept. The start and end point lists get copies of its
        // contents, so removing points later does not shrink the selection.
        roadDatalist = roadlist;
        roadStartPointList.clear();
        roadStartPointList.addAll(roadDatalist);
        roadEndPointList.clear();
        roadEndPointList.addAll(roadDatalist);
    }

    public void setRoadLineList(List<PatrolRoadLine> roadLines) {
        roadLineList = roadLines;
    }

    public void startSaveRoadData() {
        for (PatrolRoad patrolRoad : roadDatalist) {
            PatrolCacheData.saveRoadUnfinished(patrolRoad.getCode());
            PatrolCacheData.saveRoadInProgress(patrolRoad.getCode());
            // The store count is checked on every pass. The first pass writes the whole list and
            // later passes skip the write, so each road is written once.
            if (!isLocatePatrolRoad()){//没有存储数据才存
                savePatrolRoad(roadDatalist);
            }
            LogUtil.writeLog("保存路段未完成的信息；巡检路段为---" + patrolRoad.getRoadName());
        }
        LogUtil.writeLog("保存路段未完成的信息；巡检路段数量---" + roadDatalist.size());
    }

    public String startSaveRoadLineData() {
        String errorMsg = "";
        for (PatrolRoadLine patrolRoadLine : roadLineList) {
            PatrolCacheData.saveLineUnfinished(patrolRoadLine.getCode());
            PatrolCacheData.saveLineInProgress(patrolRoadLine.getCode());
            if (!isLocatePatrolLine()){//没有存储数据才存
                savePatrolLine(roadLineList);
            }
            // The string starts with a comma, for example ",R1(size:3),R2(size:2)". Each route
            // must have a non-null child section list.
            errorMsg = errorMsg  + "," + patrolRoadLine.getName() + "(size:" + patrolRoadLine.getChildSection().size()+")";
        }
        return errorMsg;
    }

    /**
     * 结束巡检一些清除的数据
     */
    public void endPatrolCleanDate() {
        PatrolCacheData.clearAllStatus();
    }

    public List<PatrolRoad> getRoadDatalist() {
        return roadDatalist;
    }

    public List<PatrolRoad> getRoadEndPointList() {
        return roadEndPointList;
    }

    public List<PatrolRoadLine> getRoadLineList() {
        return roadLineList;
    }

    public List<PatrolRoad> getRoadStartPointList() {
        return roadStartPointList;
    }

    public boolean isLocatePatrolLine() {
        // Any stored route counts, not only routes from the current selection.
        long lineCount = ServiceDataManage.get().getPatrolLineLocateDataUtil().questCount();
        return lineCount != 0;
    }

    public boolean isLocatePatrolRoad() {
        long roadCount = ServiceDataManage.get().getPatrolRoadLocateDataUtil().questCount();
        return roadCount != 0;
    }

    public boolean isNull() {
        // True when any of the three is missing. Any caller that iterates the lists or changes the
        // map data depends on this being false.
        return patrolLineMapData == null || roadDatalist == null || roadLineList == null;
    }

    public void savePatrolData() {
        // Passes whatever object is held now, which is null if the map data was never loaded or
        // clean() has run.
        PatrolCacheData.saveMapDataAsync(patrolLineMapData);
    }
}
