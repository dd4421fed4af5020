/*
 * Handles the server reply to the end-patrol request and reports the outcome to the web page
 * through the stored CompletionHandler as an END_PATROL message. On success it first clears the
 * local patrol state. On failure it only reports the server message and leaves that state
 * untouched.
 */
package com.pelbelix.patrol.newPatrol.utils.patrol;

import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.utils.patrol.LogUtil;

import wendu.dsbridge.CompletionHandler;

class EndPatrolSubscriber extends HttpResultSubscriber<HttpResult<Object>> {

    /**
     * Set by PatrolDataHelper.endPatrolRequest before the request is sent, and may be null, in
     * which case sendEndMessage sends nothing.
     */
    CompletionHandler handler;

    @Override
    public void error(ExceptionHandle.ResponeThrowable e) {
        try {
            PatrolDataHelper.sendEndMessage(handler, "结束巡查失败" + e.message, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onSucceed(HttpResult<Object> result) {
        try {
            LogUtil.uploadLogFile(1);
            // Local state is cleared only after the server accepted the end, so a failed request
            // leaves the track available for a retry.
            PatrolDataHelper.endPatrol();
            PatrolDataHelper.sendEndMessage(handler, "结束巡查成功", result == null ? null : result.getData());
        }catch (Exception e){
            // If uploading the log or clearing state throws, the page is still told the end
            // succeeded, but without the response data.
            PatrolDataHelper.sendEndMessage(handler, "结束巡查成功", null);
        }
    }
}
