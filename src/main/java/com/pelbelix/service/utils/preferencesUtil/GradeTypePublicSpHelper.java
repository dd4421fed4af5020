/*
 * Loads grade types for a section either from an MMKV cache or from the network, reporting through
 * OnGradeListener. A network success replaces the cache, a network error falls back to whatever
 * the cache holds, and the cache keeps one list under a single key whatever the sectionId.
 */
package com.pelbelix.service.utils.preferencesUtil;

import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GradeTypePublicSpHelper {
    public static String cacheKey = "SP_GRADE_TYPE_PUBLIC";

    /**
     * 加载级别类型
     *
     * @param sectionId sectionId
     * @param fromCache 是否从缓存中获取
     * @param listener  加载数据
     */
    public static void loadGradeTypes(String sectionId, boolean fromCache, @NotNull OnGradeListener listener) {
        List<GradeTypeInfo> list = getCachedGradeTypes();
        // A cache hit calls only onLoaded, never onLoading; an empty cached list counts as a miss
        // and goes to the network.
        if (fromCache && list != null && !list.isEmpty()) {
            listener.onLoaded(list);
            return;
        }
        listener.onLoading(true);
        OtherServiceManage.getSectionType(sectionId, new HttpResultSubscriber<UploadHttpResult<List<GradeTypeInfo>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                listener.onLoading(false);
                List<GradeTypeInfo> gradeTypeInfos = getCachedGradeTypes();
                listener.onLoaded(gradeTypeInfos == null ? new ArrayList<>() : gradeTypeInfos);
            }

            @Override
            public void onSucceed(UploadHttpResult<List<GradeTypeInfo>> response) {
                listener.onLoading(false);
                List<GradeTypeInfo> gradeTypeBeans = response.getData();
                gradeTypeBeans = gradeTypeBeans == null ? new ArrayList<>() : gradeTypeBeans;
                // The listener is told before the cache is written; a null payload becomes an
                // empty list, which is cached and so sends the next cached load to the network.
                listener.onLoaded(gradeTypeBeans);
                cacheGradeTypes(gradeTypeBeans);
            }
        });
    }

    /**
     * 获取缓存中的级别类型
     *
     * @return 级别
     */
    public static List<GradeTypeInfo> getCachedGradeTypes() {
        String json = MMKVUtils.getInstance().getString(cacheKey, "");
        List<GradeTypeInfo> list = GsonUtil.fromJsonArray(json, GradeTypeInfo.class);
        // Never returns null, because a null parse result becomes an empty list.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 将级别类型缓存到本地
     *
     * @param list 缓存列表
     */
    public static void cacheGradeTypes(List<GradeTypeInfo> list) {
        if (list == null) {
            return;
        }
        String json = GsonUtil.toJson(list);
        // A null serialization is stored as an empty string.
        json = json == null ? "" : json;
        MMKVUtils.getInstance().putValue(cacheKey, json);
    }

    /**
     * onLoading(true) and onLoading(false) bracket a network request, and onLoaded fires once per
     * load call.
     */
    public interface OnGradeListener {
        void onLoading(boolean isLoading);

        void onLoaded(List<GradeTypeInfo> gradeTypeBeans);
    }
}
