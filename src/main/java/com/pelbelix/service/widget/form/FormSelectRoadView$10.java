package com.pelbelix.service.widget.form;

import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;

/**
 * Handles a road lookup result for owner. owner must be assigned before any callback arrives. On
 * error, the configured hint is restored and any exception from that is swallowed.
 */
class FormSelectRoadView$10 extends HttpResultSubscriber<UploadHttpResult<PatrolRoad>> {
    FormSelectRoadView owner;

    @Override
    public void error(ExceptionHandle.ResponeThrowable throwable) {
        super.error(throwable);
        try {
            owner.valueEditText.setHint(owner.hint);
            owner.valueTextView.setHint(owner.hint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(UploadHttpResult<PatrolRoad> result) {
        owner.onRoadResult(result);
    }
}
