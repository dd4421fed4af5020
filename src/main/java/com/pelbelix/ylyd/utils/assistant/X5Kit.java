/*
 * Debug panel entry whose click opens WebInfoActivity on a fixed host string, passing false and an
 * empty string as its other arguments; the panel context is cast to Activity, so any other context
 * throws ClassCastException.
 */
package com.pelbelix.ylyd.utils.assistant;

import android.app.Activity;
import android.content.Context;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.activity.WebInfoActivity;

import org.jetbrains.annotations.Nullable;

public class X5Kit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.function_bhcj;
    }

    @Override
    public int getName() {
        return R.string.setting_x5;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        WebInfoActivity.start((Activity) context, false, "", "debugtbs.qq.com");
    }
}
