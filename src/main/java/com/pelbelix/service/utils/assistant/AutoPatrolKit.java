/*
 * Debug-panel kit whose click opens a single-choice yes/no dialog bound to the static
 * Constant.isTestMode flag.
 */
package com.pelbelix.service.utils.assistant;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.R;

import org.jetbrains.annotations.Nullable;

public class AutoPatrolKit extends AbstractKit {
    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        // A dialog needs a context, so without one the kit only shows a toast through the
        // application context.
        if (context == null) {
            ToastUtil.showStyledToast(Utils.getApp(), "~~ context null ~~");
            return;
        }
        final String[] items = {"是", "否"};
        // The checked item mirrors the current flag: 0 (yes) when isTestMode is true, 1 (no)
        // otherwise.
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, !Constant.isTestMode ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap writes the flag at once and dismisses the dialog; there is no
                        // confirm button.
                        Constant.isTestMode = (which == 0);
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public int getIcon() {
        return R.mipmap.icon_gl_lx;
    }

    @Override
    public int getName() {
        return R.string.auto_patrol;
    }
}
