package com.pelbelix.service.amap.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * Cluster条目
 */
public interface ClusterItem {

    /**
     * 返回位置
     */
    LatLng getPositionLatlng();

    /**
     * 返回标题
     */
    String getTitle();

    /**
     * 返回地图层级
     */
    Float getMapZIndex();

    /**
     * 项目类型
     */
    String getPOIType();

    /**
     * 子类型
     */
    String getChildType();

}
