/*
 * Debug-panel kit offering two options, calling the API or computing inside the app, and writing
 * the choice straight into the static Constant.isPileFromServer flag.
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

/**
 * Debug panel entry that toggles Constant.isPileFromServer.
 */
public class NewPileKit extends AbstractKit {
    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        // Without a context no dialog can be built, so only a toast is shown.
        if (context == null) {
            ToastUtil.showStyledToast(Utils.getApp(), "~~ context null ~~");
            return;
        }
        final String[] items = {"调接口", "app内部计算"};
        // Item 0 is checked when isPileFromServer is true, and item 1 when it is false.
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, !Constant.isPileFromServer ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only item 0, calling the API, sets the flag true; the tap also dismisses
                        // the dialog.
                        Constant.isPileFromServer = (which == 0);
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public int getIcon() {
        return R.mipmap.function_bhcj;
    }

    @Override
    public int getName() {
        return R.string.switch_pile;
    }
}
