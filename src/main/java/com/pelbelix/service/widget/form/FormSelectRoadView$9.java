package com.pelbelix.service.widget.form;

import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;

/**
 * Handles a road lookup result for owner, which must be assigned before any callback. An error
 * restores the configured hint.
 */
class FormSelectRoadView$9 extends HttpResultSubscriber<UploadHttpResult<PatrolRoad>> {
    FormSelectRoadView owner;

    @Override
    public void error(ExceptionHandle.ResponeThrowable throwable) {
        super.error(throwable);
        owner.valueEditText.setHint(owner.hint);
        owner.valueTextView.setHint(owner.hint);
    }

    @Override
    public void onSucceed(UploadHttpResult<PatrolRoad> result) {
        owner.onRoadResult(result);
    }
}
