/*
 * Adds a debug panel entry with a two-item choice dialog: the first item opens
 * LocateSelectActivity, the second sets a fixed string as the AMap API key through AMapSDKUtil.
 * The item checked at first follows JsUrl.isZtLocate.
 */
package com.pelbelix.ylyd.utils.assistant;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.amap.AMapSDKUtil;
import com.pelbelix.service.dsbridge.JsUrl;
import com.pelbelix.service.ui.locate.LocateSelectActivity;
import com.pelbelix.ylyd.R;

import org.jetbrains.annotations.Nullable;

public class GDKeyTestKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.function_bhcj;
    }

    @Override
    public int getName() {
        return R.string.ht_zt_locate;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        // A dialog can't be built without a context, so only a toast on the application context is
        // shown.
        if (context == null) {
            ToastUtil.showStyledToast(Utils.getApp(), "~~ context null ~~");
            return;
        }
        // Checked item is 0 when JsUrl.isZtLocate is true and 1 otherwise; this only marks the
        // starting selection, and tapping either item runs its action.
        new AlertDialog.Builder(context).setSingleChoiceItems(new String[]{"测试页面", "替换key"}, JsUrl.isZtLocate ? 0 : 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The screen starts from ActivityUtils' top activity rather than from the
                    // dialog's context, with false and four nulls as its other arguments.
                    LocateSelectActivity.start(ActivityUtils.getTopActivity(), false, null, null, null, null);
                } else {
                    AMapSDKUtil.getInstance().setApiKey("YOUR_AMAP_API_KEY");
                }
                // Runs after either branch, so one tap both acts and closes the picker.
                dialog.dismiss();
            }
        }).show();
    }
}
