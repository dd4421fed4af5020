/*
 * Debug-panel kit for choosing the REST base URL from a fixed list built on the first click. The
 * current choice is found by matching BaseHostConfig.getBaseHost against the list. A new choice is
 * saved to preferences and assigned to HttpConfig.SERVER, then ServiceFactory.clean and
 * NetRequest.clean are called.
 */
package com.pelbelix.service.utils.assistant;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.wzt.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ServerHostKit extends AbstractKit {

    private Map<String, String> hostMap = new HashMap<>();
    /**
     * Kept in the same order as names: index i of one labels index i of the other, with seven
     * entries each.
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
            hosts.add("https://gov-cloud.example:8888/api/");
            hosts.add("https://gov-cloud.example:8889/");
            hosts.add("https://prod.example/");
            hosts.add("http://203.0.113.10:1880/");
            hosts.add("http://192.168.1.175:7201/");
            hosts.add("http://192.168.1.122:7201/");
            hosts.add("http://192.168.1.196:7201/");
            names = new String[]{"政务云8888", "政务云8889", "线上","内网测试服","李四","王五","赵六" };
            hostMap = new HashMap<>();
            for (int i = 0; i < names.length; i++) {
                hostMap.put(names[i], hosts.get(i));
            }
        }
        // indexOf gives -1 for a stored URL outside the list, and -1 % 7 is still -1, so no item
        // is checked.
        int index = hosts.indexOf(BaseHostConfig.getBaseHost()) % hosts.size();
        // The list is built and the index computed before this check, so both happen even when the
        // context is null.
        if (context == null) {
            ToastUtil.showStyledToast(Utils.getApp(), "~~ context null ~~");
            return;
        }
        new AlertDialog.Builder(context).setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseHostConfig.setBaseHost(hosts.get(which));
                HttpConfig.SERVER = hosts.get(which);
                // These calls come after the assignment, so they run with HttpConfig.SERVER
                // already holding the new URL.
                ServiceFactory.clean();
                NetRequest.clean();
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
        return R.string.str_server_host_dokit;
    }
}
