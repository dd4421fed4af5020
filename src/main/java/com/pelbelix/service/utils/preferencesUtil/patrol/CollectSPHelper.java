/*
 * Opens a private SharedPreferences file named "collect" plus the current user id, so each user id
 * gets a separate store. release runs the base release and then clears the static instance field.
 */
package com.pelbelix.service.utils.preferencesUtil.patrol;

import android.content.Context;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.preferencesUtil.BasePreferences;

public class CollectSPHelper extends BasePreferences {
    private static volatile CollectSPHelper instance;

    @Override
    public void release() {
        super.release();
        if (null != instance) instance = null;
    }

    @Override
    public void init(Context context) {
        prefs = context.getSharedPreferences("collect" + UserHelper.getUserid(), Context.MODE_PRIVATE);
    }
}
