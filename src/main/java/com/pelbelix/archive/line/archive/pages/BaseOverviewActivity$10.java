package com.pelbelix.archive.line.archive.pages;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;

//加载绘制区镇边界
class BaseOverviewActivity$10 implements DistrictSearch.OnDistrictSearchListener {
    String areaName;
    BaseOverviewActivity activity;

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Takes only the first district in the result. An empty or missing result is ignored.
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        DistrictItem districtItem = districtResult.getDistrict().get(0);
        String[] boundaries = districtItem.districtBoundary();
        if (boundaries != null && boundaries.length > 0 && !boundaries[0].isEmpty()) {
            //加载边界
            String boundCoords = "";
            // Joins the boundaries with "/" separators, so ["a","b"] becomes "a/b". This is the
            // format that is cached and then drawn.
            for (int i = 0; i < boundaries.length; i++) {
                boundCoords += boundCoords.isEmpty() ? "" : "/";
                boundCoords += boundaries[i];
            }
            //缓存起来
            SPHelper.getInstance().putValue("user_towm_bound" + areaName, boundCoords);
            // 绘制区域边界
            activity.drawBoundPolylines(boundCoords, false, false, -855693257);
        }
    }
}
