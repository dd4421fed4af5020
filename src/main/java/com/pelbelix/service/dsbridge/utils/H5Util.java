package com.pelbelix.service.dsbridge.utils;

import com.blankj.utilcode.util.Utils;

public class H5Util
{
    /**
     * Divides by screen density; for example, 300 px at density 3.0 gives 100 dp.
     */
    public static double pxToDp(double pxValue)
    {
        if(pxValue == 0){
            return 0;
        }
        final float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        double dpValue = pxValue / scale;
        return dpValue;
    }
}
