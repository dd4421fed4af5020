/*
 * Callback interface that ServiceDataManage invokes when it first creates its singleton.
 */
package com.pelbelix.service.database.room;

/**
 * 获取Dao的接口
 */
public interface DataGetDaoCallback {
    void roomModuleDaoInit();
}
