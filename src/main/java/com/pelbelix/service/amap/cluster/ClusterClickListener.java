/*
 * Callback for a clicked cluster marker, given the marker and the items it groups.
 */
package com.pelbelix.service.amap.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 点击聚合元素监听事件
 */

public interface ClusterClickListener {
    void onClusterClick(Marker marker, List<ClusterItem> clusterItems);
}
