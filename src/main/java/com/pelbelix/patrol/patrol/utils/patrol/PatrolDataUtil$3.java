package com.pelbelix.patrol.patrol.utils.patrol;

import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;

import wendu.dsbridge.CompletionHandler;

//结束巡查请求的回调，结果以END_PATROL消息返回给网页
class EndPatrolSubscriber extends HttpResultSubscriber<UploadHttpResult<Long>> {
    /**
     * When this is null, results are dropped.
     */
    CompletionHandler callback;

    @Override
    public void error(ExceptionHandle.ResponeThrowable e) {
        try {
            if (callback != null) {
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
            // Lines must be marked before clearPatrolState, which empties roadLines and drops the
            // map data.
            for (PatrolRoadLine line : PatrolDataUtil.getInstance().getRoadLines()) {
                PatrolCacheData.markLineCompletedToday(line.getCode(), PatrolDataUtil.getInstance().getMapData().getMenuId());
            }

            PatrolDataUtil.clearPatrolState();

            if (callback != null) {
                JSMessage commonData = new JSMessage("END_PATROL", "结束巡查成功", data.getData());
                callback.complete(GsonUtil.toJson(commonData));
            }
        } catch (Exception ex) {
            // The server accepted the end, so success is still reported, without data, even if
            // marking or clearing threw part way.
            if (callback != null) {
                JSMessage commonData = new JSMessage("END_PATROL", "结束巡查成功", null);
                callback.complete(GsonUtil.toJson(commonData));
            }
        }
    }
}
