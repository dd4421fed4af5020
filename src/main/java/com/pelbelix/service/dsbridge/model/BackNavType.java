/*
 * Integer constants 0 to 2 for a back navigation mode. The BackNavTypeItf IntDef annotation lets
 * lint flag int values other than Hide, Transparent and Show, and SOURCE retention drops it after
 * compilation.
 */
package com.pelbelix.service.dsbridge.model;

import androidx.annotation.IntDef;

import com.pelbelix.service.utils.annotation.NotProguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@NotProguard
public class BackNavType
{
    public final static int Hide = 0;

    public final static int Transparent = 1;

    public final static int Show = 2;

    @IntDef({Hide, Transparent, Show})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackNavTypeItf
    {
    }
}
