/*
 * Adds a DoraemonKit entry that flips the shared static flag JsUrl.isZtLocate at runtime. It
 * supplies an icon and label and does nothing on app init. On click it shows a yes/no
 * single-choice dialog preselected from the current flag, and picking an option writes the flag
 * and closes the dialog.
 */
package com.pelbelix.ylyd.utils.assistant;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.dsbridge.JsUrl;
import com.pelbelix.ylyd.R;

import org.jetbrains.annotations.Nullable;

/**
 * Description: 切换 JsUrl.isZtLocate 的开关~
 */
public class H5ZtLocateKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return R.mipmap.function_bhcj;
    }

    @Override
    public int getName() {
        return R.string.ht_zt_locate;
    }

    @Override
    public void onClick(@Nullable Context context) {
        if (context != null) {
            new AlertDialog.Builder(context).setSingleChoiceItems(new String[]{"是", "否"},
                    JsUrl.isZtLocate ? 0 : 1, (dialogInterface, i) -> {
                        // Index 0 is "是" (yes), so choosing it sets the flag true and index 1 sets
                        // it false.
                        JsUrl.isZtLocate = i == 0;
                        dialogInterface.dismiss();
                    }).show();
        } else {
            // Without a context no dialog can be built, so a toast is shown instead.
            ToastUtil.showToast(Utils.getApp(), "~~ context null ~~");
        }
    }
}
