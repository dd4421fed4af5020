/*
 * Process-wide singleton that holds the road list, road lines and map data of the no-track patrol
 * in memory. prepareMapData, or getMapData on first use, loads the map data saved under the
 * current no-track code, or builds new data from the road lines. It then rebuilds roadLines from
 * that data and adds each line's child sections to roads. The append methods change mapData in
 * memory only, and saveMapData persists it through PatrolCacheData's async write. The status
 * methods store line status rows under the same code, and reset empties the holder and drops the
 * instance so the next getInstance starts fresh.
 */
package com.pelbelix.service.utils.preferencesUtil.patrol;

import com.amap.api.location.AMapLocation;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the no-track patrol. Its map data is persisted under the current user's
 * no-track code.
 */
public class PatrolNoTrackDateUtil {
    private static volatile PatrolNoTrackDateUtil instance;

    /**
     * Evaluated once when the class is initialised, whereas currentNoTrackCode re-reads the user
     * id on every call, so the two can differ after the signed-in user changes.
     */
    public final static String noTrackCode = UserHelper.getUserid() + "noTrack";

    public static String currentNoTrackCode() {
        return UserHelper.getUserid() + "noTrack";
    }

    private List<PatrolRoad> roads = new ArrayList<>();
    private List<PatrolRoadLine> roadLines = new ArrayList<>();
    private PatrolMapData mapData;

    public static PatrolNoTrackDateUtil getInstance() {
        if (instance == null) {
            synchronized (PatrolNoTrackDateUtil.class) {
                if (instance == null) {
                    instance = new PatrolNoTrackDateUtil();
                }
            }
        }
        return instance;
    }

    public void init(List<PatrolRoad> roads, List<PatrolRoadLine> roadLines) {
        // Only fills fields that are still null or empty; non-empty lists already present are kept.
        if (this.roads == null || this.roads.isEmpty()) this.roads = roads;
        if (this.roadLines == null || this.roadLines.isEmpty()) this.roadLines = roadLines;
        // May still be null when nothing is saved under the code; isIncomplete then reports true.
        if (mapData == null) mapData = PatrolCacheData.getMapDataByCode(currentNoTrackCode());
    }

    public List<PatrolRoad> getRoads() {
        return roads;
    }

    public List<PatrolRoadLine> getRoadLines() {
        return roadLines;
    }

    public void setRoads(List<PatrolRoad> roads) {
        this.roads = roads;
    }

    public void setRoadLines(List<PatrolRoadLine> roadLines) {
        this.roadLines = roadLines;
    }

    public boolean isIncomplete() {
        // Empty lists count as present; only a null field makes the holder incomplete.
        return mapData == null || roads == null || roadLines == null;
    }

    public PatrolMapData getMapData() {
        if (mapData == null) {
            prepareMapData();
        }
        return mapData;
    }

    public void appendMapAxis(String mapAxis, AMapLocation location) {
        // mapData is used without a null check, so getMapData or prepareMapData must have filled
        // it before this or the two adders below are called.
        mapData.setMapAxis(mapData.getTotalMapAxis() + mapAxis, location);
    }

    public void addReportEventId(int eventId) {
        mapData.getReportEventIdList().add(eventId);
    }

    public void addEventKey(long eventKey) {
        mapData.getEventKeyList().add(eventKey);
    }

    /**
     * 从缓存读取无轨迹巡检数据，不存在时新建，并收集各路线下的路段
     */
    public void prepareMapData() {
        if (mapData == null) {
            String code = currentNoTrackCode();
            mapData = PatrolCacheData.getMapDataByCode(code);
            if (mapData == null) {
                // New data gets section id 0, inspect mode 2, and names and codes joined from the
                // current roadLines, so those should be set before this runs.
                mapData = new PatrolMapData();
                mapData.setCode(code);
                mapData.setRdSectionId(0);
                mapData.setInspectMode(2);
                mapData.setRdPathName(getRoadNames());
                mapData.setRdPathCode(getRoadCodes());
            }
        }
        // roadLines is replaced by the map data's own lines, and roads is appended to without
        // being cleared first.
        roadLines = mapData.getRoadLines();
        for (PatrolRoadLine roadLine : roadLines) {
            roads.addAll(roadLine.getChildSection());
        }
    }

    public void saveMapData() {
        PatrolCacheData.saveMapDataAsync(mapData);
    }

    public String getRoadCodes() {
        String codes = "";
        for (PatrolRoadLine l : roadLines) {
            // Joins with commas and no leading separator: lines with codes A and B give "A,B", and
            // an empty list gives "".
            codes += (codes.isEmpty() ? "" : ",") + l.getCode();
        }
        return codes;
    }

    public String getRoadNames() {
        String names = "";
        for (PatrolRoadLine l : roadLines) {
            names += (names.isEmpty() ? "" : ",") + l.getName();
        }
        return names;
    }

    public void saveInProgressStatus() {
        String code = currentNoTrackCode();
        PatrolCacheData.saveLineUnfinished(code);
        // Both calls write the same row, so the final status is 1, in progress.
        PatrolCacheData.saveLineInProgress(code);
    }

    public void clearNoTrackStatus() {
        String code = currentNoTrackCode();
        PatrolCacheData.deleteLineStatus(code);
        // After the delete a fresh row with status 2 is inserted, so hasNoTrackLineStatus still
        // returns true afterwards.
        PatrolCacheData.saveLineUnfinished(code);
    }

    public void reset() {
        // The lists are cleared in place, so any list obtained from a getter, or passed in through
        // init or a setter, is emptied too.
        roads.clear();
        roadLines.clear();
        mapData = null;
        instance = null;
    }

    public void clearAllStatus() {
        PatrolCacheData.clearAllStatus();
    }
}
