/*
 * Supplies map icons for collection points in four variants; each method returns the same mipmap
 * whatever childType is passed.
 */
package com.pelbelix.service.utils.poi;

import com.pelbelix.service.R;

/**
 * 采集点（collect_child + 路线等级，collect_child_year + 路线等级 为年度采集）的图标
 */
public class CollectTypeUtil {

    public static int getCollectSmallIcon(String childType) {
        return R.mipmap.xinxidiancaiji;
    }

    public static int getCollectNbSmallIcon(String childType) {
        return R.mipmap.xinxidiancaiji;
    }

    public static int getCollectClickIcon(String childType) {
        return R.mipmap.xinxidiancaiji;
    }

    public static int getCollectNbIcon(String childType) {
        return R.mipmap.xinxidiancaiji;
    }
}
