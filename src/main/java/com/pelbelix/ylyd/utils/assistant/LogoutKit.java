/*
 * Debug panel entry with the shared icon and a logout label; a click hands the panel's context,
 * unchecked and possibly null, to MainActivity.performLogout with false.
 */
package com.pelbelix.ylyd.utils.assistant;

import android.content.Context;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.MainActivity;

import org.jetbrains.annotations.Nullable;

public class LogoutKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.function_bhcj;
    }

    @Override
    public int getName() {
        return R.string.setting_logout;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        MainActivity.performLogout(context, false);
    }
}
