package com.pelbelix.patrol.patrol.utils.patrol;

import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.patrol.LogUtil;

class PatrolEndLogListener implements PatrolServiceManage.PatrolEndDataLintener {
    @Override
    public void onPatrolEndData(SubmitPatrolTotalRequest request) {
        // The request is ignored; ending a patrol only triggers the log upload.
        LogUtil.uploadLogFile(1);
    }
}
