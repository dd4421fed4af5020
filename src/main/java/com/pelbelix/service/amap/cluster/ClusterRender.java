package com.pelbelix.service.amap.cluster;

import android.graphics.drawable.Drawable;

/**
 * 自定义ClusterItem渲染接口
 */
public interface ClusterRender {

	/**
	 * 根据Cluster中Item的数量来更改图标
	 * @param clusterNum
	 * @param cluster
	 * @return
	 */
	Drawable getClusterDrawable(int clusterNum, Cluster cluster);
}
