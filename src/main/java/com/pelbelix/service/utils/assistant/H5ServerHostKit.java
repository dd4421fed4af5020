/*
 * Debug-panel kit that picks the H5 base URL from a fixed list built on the first click. Later
 * clicks reuse the list and preselect the entry equal to BaseHostConfig.getBaseH5Host. A choice is
 * stored through BaseHostConfig and copied into JsUrl.H5_SERVER.
 */
package com.pelbelix.service.utils.assistant;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.dsbridge.JsUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class H5ServerHostKit extends AbstractKit {

    private Map<String, String> hostMap = new HashMap<>();
    /**
     * Runs parallel to names: the label at index i is shown for the URL at index i.
     */
    private ArrayList<String> hosts = new ArrayList<>();
    private String[] names = null;

    @Override
    public void onAppInit(@Nullable Context context) {
    }

    @Override
    public void onClick(@Nullable Context context) {
        if (hosts == null || hosts.size() == 0) {
            hosts = new ArrayList<>();
            hosts.add("https://prod.example/harmony/");
            hosts.add("http://test.example/harmony/");
            hosts.add("file:///android_asset/h5/index.html#/");
            hosts.add(JsUrl.H5_APP_LOCAL_URL);
            hosts.add("http://192.168.1.146:5173/harmony/");
            hosts.add("http://192.168.1.130:5174/harmony/");

            names = new String[]{"线上", "测试服", "本地-assets","本地-沙盒","张三","钱七"};
            hostMap = new HashMap<>();
            // The loop runs over names.length and indexes into hosts, so every added label needs a
            // URL at the same position.
            for (int i = 0; i < names.length; i++) {
                hostMap.put(names[i], hosts.get(i));
            }
        }
        // A stored URL missing from the list gives indexOf -1, and -1 % size stays -1, so the
        // dialog opens with nothing checked.
        int index = hosts.indexOf(BaseHostConfig.getBaseH5Host()) % hosts.size();
        if (context == null) {
            ToastUtil.showStyledToast(Utils.getApp(), "~~ context null ~~");
            return;
        }
        new AlertDialog.Builder(context).setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both the stored preference and the static field are set, so the choice holds for
                // code that reads either one.
                BaseHostConfig.setBaseH5Host(hosts.get(which));
                JsUrl.H5_SERVER = hosts.get(which);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_server_host;
    }

    @Override
    public int getName() {
        return R.string.str_server_h5_host_dokit;
    }
}
