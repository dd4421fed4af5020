/*
 * Only declares the nested chartStatus annotation, which has no elements and is not applied within
 * this class.
 */
package com.pelbelix.service.widget.chart.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PieHollowChartManager {

    //注解仅仅保存在源码中, 不保存在编译后的class文件
    @Retention(RetentionPolicy.SOURCE)
    public @interface chartStatus {
    }
}
