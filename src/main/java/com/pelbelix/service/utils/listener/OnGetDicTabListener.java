/*
 * Callback for a dictionary-table load, reporting loading state changes and then a typed result
 * list or an error message.
 */
package com.pelbelix.service.utils.listener;

import com.pelbelix.service.model.DictionaryTableBean;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.util.List;

@NotProguard
public interface OnGetDicTabListener {
    void onLoading(boolean isLoading);

    void onResult(int type, List<DictionaryTableBean> list, String errorMsg);
}
