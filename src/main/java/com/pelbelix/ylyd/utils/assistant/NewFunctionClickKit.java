/*
 * Debug panel entry that lists feature names and opens the chosen one. For a listed feature it
 * builds a Function from a numeric code, sometimes with child functions from FunctionMenu
 * attached, and passes it to FunctionUtil.functionOnClick with the context cast to Activity. Two
 * more entries open an EditTextDialog where the user types a menu code or an H5 route; the last
 * input of each is stored in MMKV and offered as the default next time. The listener picks a
 * branch by comparing the selected text, so a list entry and its branch must hold exactly the same
 * string.
 */
package com.pelbelix.ylyd.utils.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.menu.FunctionMenu;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.utils.FunctionUtil;
import com.pelbelix.ylyd.widget.dialog.EditTextDialog;

import org.jetbrains.annotations.Nullable;

public class NewFunctionClickKit extends AbstractKit {

    /**
     * Kept in a field so the anonymous listener can index it with the tapped position; stays null
     * until the first click, and each click builds a new array.
     */
    private String[] names = null;


    @Override
    public int getIcon() {
        return R.mipmap.function_bhcj;
    }

    @Override
    public int getName() {
        return R.string.open_new_function;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        // With no context there is nothing to build a dialog on, so only a toast on the
        // application context is shown.
        if (context == null) {
            ToastUtil.showStyledToast(Utils.getApp(), "~~ context null ~~");
            return;
        }
        // 17 entries; the listener does nothing for an entry whose text matches no branch.
        names = new String[]{"投诉建议", "点位事件", "重点巡查", "专项任务", "国省干线养护记录", "国省干线巡查", "边坡管理",
                "海南区域考核", "海南统计报表", "设备管理", "海南巡查", "采集", "建设项目", "公路信息", "桥隧管理", "手动输入菜单", "手动输入h5路由"};
        // Item 0 starts checked, and tapping it still fires the listener, so the first entry can
        // be opened right away.
        new AlertDialog.Builder(context).setSingleChoiceItems(names, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (names[which].equals("投诉建议")) {
                            // Entries without setChild pass a Function holding only the code,
                            // while others attach a submenu list from FunctionMenu before
                            // dispatch.
                            Function function = new Function(1106);
                            // The cast requires the panel context to be an Activity; any other
                            // context throws ClassCastException here and in every branch below.
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("点位事件")) {
                            Function function = new Function(1105);
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("重点巡查")) {
                            Function function = new Function(1100);
                            function.setChild(FunctionMenu.getKeyPatrolFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("专项任务")) {
                            Function function = new Function(1065);
                            function.setChild(FunctionMenu.getSpecialTaskFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("电子手环")) {
                            Function function = new Function(1096);
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("养护人员")) {
                            Function function = new Function(1095);
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("国省干线巡查")) {
                            Function function = new Function(1093);
                            function.setChild(FunctionMenu.getCpPatrolFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("国省干线养护记录")) {
                            Function function = new Function(1094);
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("边坡管理")) {
                            Function function = new Function(1092);
                            function.setChild(FunctionMenu.getSlopeManageFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("海南区域考核")) {
                            Function function = new Function(1090);
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("海南统计报表")) {
                            Function function = new Function(1091);
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("设备管理")) {
                            Function function = new Function(1089);
                            function.setChild(FunctionMenu.getDeviceManageFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("海南巡查")) {
                            Function function = new Function(1088);
                            function.setChild(FunctionMenu.getHnPatrolFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("建设项目")) {
                            Function function = new Function(1030);
                            function.setChild(FunctionMenu.getConstructionProjectFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("公路信息")) {
                            Function function = new Function(1029);
                            function.setChild(FunctionMenu.getHighwayInfoFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("桥隧管理")) {
                            Function function = new Function(1047);
                            function.setChild(FunctionMenu.getBridgeTunnelFunctions());
                            FunctionUtil.functionOnClick((Activity) context, null, 0, function, false);
                        } else if (names[which].equals("手动输入菜单")) {

                            // The dialog is prefilled with the last saved code, or empty the first
                            // time.
                            new EditTextDialog.Builder(context)
                                    .setTitle("菜单编码")
                                    .setDefaultText(MMKVUtils.getInstance().getString("lastIptMenuCode", ""))
                                    .setHint("请输入菜单编码")
                                    .setOnOkListener(new EditTextDialog.Builder.OnOkListener() {
                                        @Override
                                        public void onOk(View v, String text) {
                                            // The text is saved only after it parses, so only a
                                            // number becomes the next default.
                                            int code;
                                            try {
                                                // Parses plain decimal text: "1106" gives 1106,
                                                // while "11a", " 1106" with a leading space, or an
                                                // empty string throw NumberFormatException.
                                                code = Integer.valueOf(text).intValue();
                                            } catch (NumberFormatException e) {
                                                ToastUtil.showStyledToast(context, "菜单编码无效");
                                                return;
                                            }
                                            MMKVUtils.getInstance().putValue("lastIptMenuCode", text);
                                            Function function = new Function(code);
                                            // Unlike the list branches, which pass null, this
                                            // passes the view v handed to onOk.
                                            FunctionUtil.functionOnClick((Activity) context, v, 0, function, false);
                                        }
                                    }).show();

                        } else if (names[which].equals("手动输入h5路由")) {
                            // The dialog is prefilled with the last saved route, or empty the
                            // first time.
                            new EditTextDialog.Builder(context)
                                    .setTitle("h5路由")
                                    .setDefaultText(MMKVUtils.getInstance().getString("lastIptH5Router", ""))
                                    .setHint("请输入h5路由")
                                    .setOnOkListener(new EditTextDialog.Builder.OnOkListener() {
                                        @Override
                                        public void onOk(View v, String text) {
                                            // The route is stored before launching and with no
                                            // check, so even an empty entry becomes the next
                                            // default.
                                            MMKVUtils.getInstance().putValue("lastIptH5Router", text);
                                            // The typed text goes straight to
                                            // JsRouterPath.startLzH5, with null for both other
                                            // arguments.
                                            JsRouterPath.startLzH5(context, text, null, null);
                                        }
                                    }).show();
                        }
                    }
                }).show();
    }
}
