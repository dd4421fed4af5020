package com.pelbelix.ylyd.utils.preferencesUtil;

import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;

import java.util.List;

public class GradeTypeSpHelper {

    public static String spGradeTypeKey = "SP_GRADE_TYPE";

    /**
     * A null list is ignored and the stored value is kept. A null JSON result is stored as an
     * empty string.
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
}
