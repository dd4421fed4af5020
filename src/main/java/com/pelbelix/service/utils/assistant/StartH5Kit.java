/*
 * Debug-panel kit with a three-way choice: native page, H5, or H5 without the menu domain. The
 * choice is stored in the static Constant.enableH5 and Constant.isH5WithoutMenuDomain flags.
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

public class StartH5Kit extends AbstractKit {
    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        // Only a toast is shown when there is no context to build the dialog on.
        if (context == null) {
            ToastUtil.showStyledToast(Utils.getApp(), "~~ context null ~~");
            return;
        }
        // Only items 0 and 1 can be preselected. Item 2 also sets enableH5, so after choosing
        // it the dialog shows item 1 checked.
        new AlertDialog.Builder(context).setSingleChoiceItems(new String[]{"跳原生","跳h5"
                ,"跳h5且不使用菜单域名地址"},Constant.enableH5 ? 1 : 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 leaves isH5WithoutMenuDomain as it was; items 1 and 2 differ only in that flag.
                if (which == 0){
                    Constant.enableH5 = false;
                }else if (which == 1){
                    Constant.enableH5 = true;
                    // Clearing this flag stops an earlier item-2 choice from carrying over into
                    // plain H5.
                    Constant.isH5WithoutMenuDomain = false;
                }else if (which == 2){
                    Constant.enableH5 = true;
                    Constant.isH5WithoutMenuDomain = true;
                }
                // Any tap dismisses the dialog right after the flags are set.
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
        return R.string.is_strart_h5;
    }
}
