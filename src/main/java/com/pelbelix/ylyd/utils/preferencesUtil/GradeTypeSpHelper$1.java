package com.pelbelix.ylyd.utils.preferencesUtil;

import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener field must be set before a response arrives, because both callbacks dereference it.
 */
class GradeTypeSpHelper$1 extends HttpResultSubscriber<UploadHttpResult<List<GradeTypeInfo>>> {
    GradeTypeSpHelper.OnGradeListener listener;

    @Override
    public void onSucceed(UploadHttpResult<List<GradeTypeInfo>> listUploadHttpResult) {
        listener.onLoading(false);
        List<GradeTypeInfo> gradeTypesInfos = listUploadHttpResult.getData();
        // Missing data becomes an empty list, so the listener never receives null and the cache is
        // overwritten with an empty list.
        if (gradeTypesInfos == null) {
            gradeTypesInfos = new ArrayList<>();
        }
        listener.onGradeTypesLoaded(gradeTypesInfos);
        GradeTypeSpHelper.saveGradeTypes(gradeTypesInfos);
    }

    @Override
    public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
        super.error(responeThrowable);
        listener.onLoading(false);
    }
}
