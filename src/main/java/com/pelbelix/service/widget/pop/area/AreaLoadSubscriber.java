/*
 * Handles the response of the area-list request. On success it replaces every stored area record
 * with the returned list, then calls loadCurrentArea before loadAreaHierarchy, because the second
 * reads the selectedTowns list that the first fills. On error it shows a toast, posted through
 * runOnUiThread, which needs util.context to be an Activity.
 */
package com.pelbelix.service.widget.pop.area;

import android.app.Activity;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;

import java.util.List;

class AreaLoadSubscriber extends HttpResultSubscriber<HttpResult<List<TownInfo>>> {
    AreaMultipleSelectPopUtil util;

    AreaLoadSubscriber(AreaMultipleSelectPopUtil util) {
        this.util = util;
    }

    @Override
    public void error(ExceptionHandle.ResponeThrowable e) {
        super.error(e);
        ((Activity) this.util.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(util.context, "获取区域出错");
            }
        });
    }

    @Override
    public void onSucceed(HttpResult<List<TownInfo>> townInfoResultResult) {
        // The delete comes before the insert, so old records do not mix with the new list.
        ServiceDataManage.get().getAreaDataUtil().deleteAll();
        ServiceDataManage.get().getAreaDataUtil().insertList(townInfoResultResult.getData());
        this.util.loadCurrentArea();
        this.util.loadAreaHierarchy();
    }
}
