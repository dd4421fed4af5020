/*
 * Caches grade types as a JSON string in MMKV under one key. It also provides a request subscriber
 * that reports loading state and results to an OnGradeListener and then caches the list that
 * arrived.
 */
package com.pelbelix.ylyd.utils.preferencesUtil;

import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

public class GradeTypeSpHelper {

    public static String spGradeTypeKey = "SP_GRADE_TYPE";

    /**
     * A null list is ignored and leaves the stored value as it was. If serialization yields null,
     * an empty string is stored instead.
     */
    public static void saveGradeTypes(List<GradeTypeInfo> gradeTypes) {
        if (gradeTypes != null) {
            String strJson = GsonUtil.toJson(gradeTypes);
            if (strJson == null) {
                strJson = "";
            }
            MMKVUtils.getInstance().putValue(spGradeTypeKey, strJson);
        }
    }

    public interface OnGradeListener {
        void onLoading(boolean show);

        void onGradeTypesLoaded(List<GradeTypeInfo> gradeTypes);
    }

    static class GradeTypesSubscriber extends HttpResultSubscriber<UploadHttpResult<List<GradeTypeInfo>>> {
        /**
         * This field is never set in this class. It must be assigned before the request reports
         * back, because both callbacks call it without a null check.
         */
        GradeTypeSpHelper.OnGradeListener listener;

        @Override
        public void onSucceed(UploadHttpResult<List<GradeTypeInfo>> listUploadHttpResult) {
            listener.onLoading(false);
            // Missing data becomes an empty list, which is both delivered and cached, replacing
            // any earlier cache.
            List<GradeTypeInfo> gradeTypesInfos = listUploadHttpResult.getData();
            if (gradeTypesInfos == null) {
                gradeTypesInfos = new ArrayList<>();
            }
            listener.onGradeTypesLoaded(gradeTypesInfos);
            GradeTypeSpHelper.saveGradeTypes(gradeTypesInfos);
        }

        @Override
        public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
            // On failure nothing is saved, so the previously cached list stays in place.
            super.error(responeThrowable);
            listener.onLoading(false);
        }
    }
}
