/*
 * Groups ClusterItems around a fixed centre point, with an optional map marker. It also records
 * which types the grouped items carry. addItem stores the child type for nine named POI types, and
 * stores the POI type itself for any other type. The stored key always equals the stored value, so
 * the map works as a set. getTypeDescription joins the recorded types in a fixed order, so
 * clusters holding the same recorded types get the same string whatever order their items were
 * added in. Recorded types that appear in none of the checked lists are left out of the string.
 */
package com.pelbelix.service.amap.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelbelix.service.utils.poi.POITypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cluster {
    private LatLng position;// 聚合元素中心点位置
    private List<ClusterItem> items; // 聚合元素
    private Marker marker; //聚合点
    /**
     * Created lazily on the first addItem. A type added twice is stored only once.
     */
    private Map<String, String> typeMap;

    /**
     * Items start empty and typeMap stays null until the first item is added.
     */
    Cluster(LatLng position) {
        this.position = position;
        items = new ArrayList<>();
    }

    /**
     * 添加聚合点
     */
    void addItem(ClusterItem clusterItem) {
        items.add(clusterItem);
        if (typeMap == null) {
            typeMap = new HashMap<>();
        }
        //项目类型为事件
        if (clusterItem.getPOIType().equals("event")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //项目类型为兴趣点
        else if (clusterItem.getPOIType().equals("poi")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //项目类型为桥
        else if (clusterItem.getPOIType().equals("bridge")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //项目类型为防汛桥梁
        else if (clusterItem.getPOIType().equals("bridge_flood")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //项目类型为坡
        else if (clusterItem.getPOIType().equals("slope")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //项目类型为隧道
        else if (clusterItem.getPOIType().equals("tunnel")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //项目类型为拾取点
        else if (clusterItem.getPOIType().equals("collect")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //项目类型为手环
        else if (clusterItem.getPOIType().equals("bracelet")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //项目类型为病害巡查
        else if (clusterItem.getPOIType().equals("disease_patrol")) {
            typeMap.put(clusterItem.getChildType(), clusterItem.getChildType());
        }
        //其他
        else {
            // Unrecognised POI types key on themselves. Example: POI type "eps" adds "eps", which
            // the description later picks up.
            typeMap.put(clusterItem.getPOIType(), clusterItem.getPOIType());
        }
    }

    public Map<String, String> getTypeMap() {
        // With no items added, each call returns a new empty map, so anything written to it is
        // lost.
        Map<String, String> typeMap = this.typeMap;
        return typeMap == null ? new HashMap<>() : typeMap;
    }

    public String getTypeDescription() {
        // Values are joined with no separator. Example: recorded types {"collect",
        // "bridge_signin"}, neither in POI_TYPE_NAMES, give "bridge_signincollect" in either
        // insertion order.
        String descShuoming = "";
        String[] label = POITypeUtil.POI_TYPE_NAMES;
        //一级分类名称
        for (String s : label) {
            descShuoming = getTypeMap().get(s) != null ? descShuoming + getTypeMap().get(s) : descShuoming;
        }
        if (getTypeMap().get("zgy") != null) {
            descShuoming = descShuoming + getTypeMap().get("zgy");
        }
        //二级分类名称
        if (getTypeMap().get("event_completed") != null) {
            descShuoming = descShuoming + getTypeMap().get("event_completed");
        }
        if (getTypeMap().get("event_no_completed") != null) {
            descShuoming = descShuoming + getTypeMap().get("event_no_completed");
        }
        if (getTypeMap().get("bridge_signin") != null) {
            descShuoming = descShuoming + getTypeMap().get("bridge_signin");
        }
        if (getTypeMap().get("bridge_no_signin") != null) {
            descShuoming = descShuoming + getTypeMap().get("bridge_no_signin");
        }
        if (getTypeMap().get("bridge_flood_ms") != null) {
            descShuoming = descShuoming + getTypeMap().get("bridge_flood_ms");
        }
        if (getTypeMap().get("bridge_flood_jjms") != null) {
            descShuoming = descShuoming + getTypeMap().get("bridge_flood_jjms");
        }
        if (getTypeMap().get("bridge_flood_default") != null) {
            descShuoming = descShuoming + getTypeMap().get("bridge_flood_default");
        }
        if (getTypeMap().get("bridge_flood_nobound") != null) {
            descShuoming = descShuoming + getTypeMap().get("bridge_flood_nobound");
        }
        if (getTypeMap().get("bracelet") != null) {
            descShuoming = descShuoming + getTypeMap().get("bracelet");
        }
        if (getTypeMap().get("bracelet_online") != null) {
            descShuoming = descShuoming + getTypeMap().get("bracelet_online");
        }
        if (getTypeMap().get("bracelet_keep") != null) {
            descShuoming = descShuoming + getTypeMap().get("bracelet_keep");
        }
        if (getTypeMap().get("bracelet_stop") != null) {
            descShuoming = descShuoming + getTypeMap().get("bracelet_stop");
        }
        if (getTypeMap().get("bracelet_offline") != null) {
            descShuoming = descShuoming + getTypeMap().get("bracelet_offline");
        }
        if (getTypeMap().get("slope_default") != null) {
            descShuoming = descShuoming + getTypeMap().get("slope_default");
        }
        if (getTypeMap().get("slope_default_zn") != null) {
            descShuoming = descShuoming + getTypeMap().get("slope_default_zn");
        }
        if (getTypeMap().get("slope_zd") != null) {
            descShuoming = descShuoming + getTypeMap().get("slope_zd");
        }
        if (getTypeMap().get("slope_zd_zn") != null) {
            descShuoming = descShuoming + getTypeMap().get("slope_zd_zn");
        }
        if (getTypeMap().get("tunnel_signin") != null) {
            descShuoming = descShuoming + getTypeMap().get("tunnel_signin");
        }
        if (getTypeMap().get("tunnel_no_signin") != null) {
            descShuoming = descShuoming + getTypeMap().get("tunnel_no_signin");
        }
        if (getTypeMap().get("eps") != null) {
            descShuoming = descShuoming + getTypeMap().get("eps");
        }
        if (getTypeMap().get("block") != null) {
            descShuoming = descShuoming + getTypeMap().get("block");
        }
        if (getTypeMap().get("monitor") != null) {
            descShuoming = descShuoming + getTypeMap().get("monitor");
        }
        if (getTypeMap().get("disease_patrol") != null) {
            descShuoming = descShuoming + getTypeMap().get("disease_patrol");
        }
        //拾取点筛选
        for (String s : POITypeUtil.ROAD_TYPE_NAMES) {
            if (getTypeMap().get("collect_child" + s) != null) {
                descShuoming = descShuoming + getTypeMap().get("collect_child" + s);
            }
            if (getTypeMap().get("collect_child_year" + s) != null) {
                descShuoming = descShuoming + getTypeMap().get("collect_child_year" + s);
            }
        }
        // The plain "collect" key always comes last in the string.
        if (getTypeMap().get("collect") != null) {
            descShuoming = descShuoming + getTypeMap().get("collect");
        }
        return descShuoming;
    }

    /**
     * 获取聚合中心点
     */
    LatLng getPosition() {
        return position;
    }

    /**
     * 获取该聚合元素包含的元素数量
     */
    int getItemCount() {
        return items.size();
    }

    /**
     * 获取元素集合
     */
    List<ClusterItem> getItems() {
        return items;
    }

    /**
     * 获取聚合点Marker
     */
    Marker getMarker() {
        return marker;
    }

    void setMarker(Marker marker) {
        this.marker = marker;
    }

}
