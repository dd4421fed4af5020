/*
 * Registers a callback with ServiceDataManage that creates the DatabaseManage singleton when
 * roomModuleDaoInit is invoked. init() must run before that invocation, or no callback is
 * registered to respond.
 */
package com.pelbelix.ylyd.database.room;

import com.pelbelix.service.database.room.DataGetDaoCallback;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;

public class RoomModuleSetting {
    private static DataGetDaoCallback callback = new DataGetDaoCallback() {
        @Override
        public void roomModuleDaoInit() {
            DatabaseManage.getInstance();
        }
    };

    public static void init(){
        ServiceDataManage.setDataGetDaoCallback(callback);
    }
}
