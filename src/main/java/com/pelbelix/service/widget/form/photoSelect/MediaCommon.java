/*
 * Holds FormMediaType, a memberless annotation kept only in source and dropped from class files.
 */
package com.pelbelix.service.widget.form.photoSelect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaCommon {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FormMediaType {

    }

}
