/*
 * Routes taps on menu Function items and fills in their badge counts. functionOnClick and
 * childFunctionOnClick each try a direct H5 page, then the function's app router, then a fixed set
 * of menu ids, and hand off to each other once when no branch matches. settingMenuOnClick handles
 * settings-page items. addFunctionNum writes counts from BadgeManage into each Function, and the
 * startWeiChat methods open WeChat mini programs through the WeChat open SDK.
 */
package com.pelbelix.ylyd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.cp.PatrolCPRecordActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.hn.PatrolHNRecordActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.hn.daiNight.PatrolHNDayNightRecordActivity;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolCollectUtil;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolNoTrackEndUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.badge.BadgeManage;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.activity.ChildFunctionEasyActivity;
import com.pelbelix.ylyd.main.activity.function.FunctionEditActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能菜单相关工具类
 */

@NotProguard
public class FunctionUtil {

    public static Function nowClickFunction;

    public static final String function = "function";

    /**
     * 获取功能菜单的未读数量
     */
    public static List<Function> addFunctionNum(List<Function> functions) {
        // Counts are written into the given Function objects in place and the same list is
        // returned; an empty list comes back unchanged.
        Context context = ApplicationManage.getContext();
        for (Function function : functions){
            addFunctionNum(context, function);
        }
        return functions;
    }



    /**
     * Picks the badge by menu id, checked in order, and falls back to comparing the raw menu name
     * with the localized more label. Id 1012 sums two badges: for example, 3 STUDY_NOTICE plus 2
     * FALVFAGUI_NOTICE gives 5. Any other function keeps its current num, which is also what is
     * returned.
     */
    public static int addFunctionNum(Context context, Function function) {
        if (1022 == function.getMenuUrlId()) {
            function.setNum(BadgeManage.getInstance().getBadgeNum("UPCOMING_NOTICE"));//待办事项
        } else if (1007 == function.getMenuUrlId()) {
            function.setNum(BadgeManage.getInstance().getBadgeNum("INSTANCE_NOTICE"));
        } else if (1013 == function.getMenuUrlId()) {
            function.setNum(BadgeManage.getInstance().getBadgeNum("AnnouncementNotice"));//通知公告
        } else if (1012 == function.getMenuUrlId()) {
            function.setNum(BadgeManage.getInstance().getBadgeNum("STUDY_NOTICE") + BadgeManage.getInstance().getBadgeNum("FALVFAGUI_NOTICE"));//个人学习和法律法规
        } else if (1015 == function.getMenuUrlId()) {
            function.setNum(BadgeManage.getInstance().getBadgeNum("IM_NOTICE"));//即时通信
        } else if (CommonUtils.getString(R.string.more).equals(function.getMenuName())) {
            // For the more entry the count is the number of hidden functions stored by
            // FunctionSPHelper, not a badge.
            function.setNum(FunctionSPHelper.getInstance().getHiddenFunctions().size());//更多中菜单的数量
        }
        return function.getNum();
    }

    /**
     * 菜单点击事件
     */
    public static void functionOnClick(Activity activity, View view, int position, Function function, boolean isChindJump) {
        int id = function.getMenuUrlId();
        // Spaces are stripped only for matching the more and edit labels; the map title keeps the
        // original name.
        String menuName = function.getMenuName().replace(" ", "");
        Map<String, Object> map = new HashMap<>();
        map.put("function", function);
        map.put("title", function.getMenuName());//标题
        //直接打h5
        if (function.isJumpH5() && Constant.enableH5) {
            JsRouterPath.startLzH5(activity, function, null);
            return;
        }
        if (!TextUtils.isEmpty(function.getAppRouter())) {
            // Only a successful router navigation ends the method here; otherwise the id checks
            // below still run.
            if (ArouterHelp.navigateByFunction(activity, function, map, null)) {
                return;
            }
        }
        if (1001 == id) {
            ((BaseActivity) activity).baseStartActivity(activity, function, PatrolRecordActivity.class);
        } else if (1086 == id) {
            // For id 1086 paths are loaded first; when the user chooses to continue,
            // PatrolNoTrackEndUtil opens the patrol map from the same activity.
            PatrolCollectUtil patrolCollectUtil = new PatrolCollectUtil((BaseActivity) activity);
            patrolCollectUtil.setListener(new PatrolCollectUtil.CustomListener() {
                @Override
                public void onContinue() {
                    //设置拐点，并结束巡查
                    PatrolNoTrackEndUtil patrolBreakPointUtil = new PatrolNoTrackEndUtil((BaseActivity) activity);
                    patrolBreakPointUtil.openPatrolMap((BaseActivity) activity);
                }

                @Override
                public void onRefresh() {
                }
            });
            patrolCollectUtil.loadPathsToLocate(1001);
        } else if (CommonUtils.getString(R.string.more).equals(menuName)) {
            FunctionEditActivity.start(activity, menuName);//更多跳转
        } else if (CommonUtils.getString(R.string.edit).equals(menuName)) {
            FunctionEditActivity.start(activity, menuName);//编辑跳转
        } else if (1023 == id) {
            startWeiChat(activity);
        } else {
            // Unmatched items go to childFunctionOnClick with isFunctionJump true, which keeps
            // that method from calling back here. A call that came from there (isChindJump true)
            // ends with no action, so an unknown id makes at most one hop between the two methods.
            if (!isChindJump) {
                childFunctionOnClick(activity, view, position, function, true);
            }
        }

    }

    /**
     * 子菜单的跳转
     */
    public static void childFunctionOnClick(Activity activity, View view, int position, Function function, boolean isFunctionJump){
        int id = function.getMenuUrlId();
        // With children and Constant.enableNewMenu on, the child list opens and no routing is tried.
        if (!function.getChild().isEmpty() && Constant.enableNewMenu) {
            ChildFunctionEasyActivity.start(activity, function, function.getChild());
        } else {
            // Without children, or with enableNewMenu off, routing follows the same H5-then-router
            // order as functionOnClick before the child menu ids.
            Map<String, Object> map = new HashMap<>();
            map.put("function", function);
            map.put("title", function.getMenuName());
            //直接打h5
            if (function.isJumpH5() && Constant.enableH5) {
                JsRouterPath.startLzH5(activity, function, null);
                return;
            }
            if (!TextUtils.isEmpty(function.getAppRouter())) {
                if (ArouterHelp.navigateByFunction(activity, function, map, null)) {
                    return;
                }
            }
            // Ids 108811 to 108813 open the same record activity, passing the id and menu name
            // through.
            if (108811 == id) {
                PatrolHNRecordActivity.start(activity, 108811, function.getMenuName(), null);
            } else if (108812 == id) {
                PatrolHNRecordActivity.start(activity, 108812, function.getMenuName(), null);
            } else if (108813 == id) {
                PatrolHNRecordActivity.start(activity, 108813, function.getMenuName(), null);
            } else if (108814 == id) {
                PatrolHNDayNightRecordActivity.launch(activity, function);
            } else if (10885 == id) {
                //考核分数
                JsRouterPath.startH5(activity, "kaohe/", "KaoHeFenShu", function);
            } else if (10886 == id) {
                // The function and title map goes along with the route path.
                ArouterHelp.navigateWithParams(activity, "/patrol/allot/AllotDetailActivity", map, null, null, null);//指令明细
            } else if (109311 == id) {
                PatrolCPRecordActivity.start(activity, 109311, function.getMenuName(), null);
            } else {
                // Mirrors the fallback in functionOnClick: with isFunctionJump false the item gets
                // one try there, flagged so it does not bounce back.
                if (!isFunctionJump) {
                    functionOnClick(activity, view, position, function, true);
                }
            }
        }
    }

    /**
     * 设置页菜单点击事件
     */
    public static void settingMenuOnClick(Activity activity, View view, int position, Function function) {
        Map<String, Object> map = new HashMap<>();
        map.put("function", function);
        map.put("title", function.getMenuName());
        // Opens the child menu page only when the item has children and neither an app router nor
        // an H5 router is configured; any configured route wins over the children.
        if (!function.getChild().isEmpty() && TextUtils.isEmpty(function.getAppRouter()) && TextUtils.isEmpty(function.getH5Router())) {//有二级菜单且没有配置路由
            ArouterHelp.navigateByUrl(activity, "/app/setting/MineMenuChildActivity", map, null);
        } else {
            // Menu url lxdt opens the AMap offline map screen directly, ahead of the H5 and router
            // checks.
            if ("lxdt".equals(function.getMenuUrl())) {
                Intent intent = new Intent(activity, OfflineMapActivity.class);
                activity.startActivity(intent);
                return;
            }
            if (function.isJumpH5() && Constant.enableH5) {//打h5
                String url = function.getH5Router();
                // An H5 router made only of spaces leaves the tap without effect.
                if (!TextUtils.isEmpty(url.replace(" ", ""))) {
                    JsRouterPath.startLzH5(activity, function, null);
                }
            } else {
                // The router result is ignored here; if navigation fails, nothing else is tried.
                ArouterHelp.navigateByFunction(activity, function, map, null);
            }
        }
    }


    /**
     * Builds an IWXAPI for the configured app id and asks WeChat to open the release build of the
     * configured mini program; sendReq's return value is not checked.
     */
    public static void startWeiChat(Context context){
        String appID = "YOUR_WECHAT_APP_ID"; // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(context, appID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Same launch as startWeiChat, with a different mini program user name.
     */
    public static void startWeiChatReport(Context context){
        String appID = "YOUR_WECHAT_APP_ID"; // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(context, appID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_REPORT_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Same launch sequence as startWeiChat, with its own mini program user name.
     */
    public static void startWeiChatVedioPhone(Context context, String phone, String token){
        String appID = "YOUR_WECHAT_APP_ID"; // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(context, appID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_VIDEO_PHONE_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public void onResp(BaseResp resp) {
        if (resp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
        }
    }
}
