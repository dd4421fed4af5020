/*
 * Holds a source-retained annotation, areaType, that has no members.
 */
package com.pelbelix.service.utils.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class statisticalUserType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface areaType {
    }
}
