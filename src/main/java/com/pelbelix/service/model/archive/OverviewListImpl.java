/*
 * Defines the contract for overview list rows: three plain strings and two styled status texts.
 */
package com.pelbelix.service.model.archive;

import android.text.SpannableStringBuilder;

public interface OverviewListImpl {
    SpannableStringBuilder getOverviewInfoStatus();

    String getOverviewListName();

    String getOverviewListCode();

    SpannableStringBuilder getOverviewListStatus();

    String getOverviewListValue();
}
