/*
 * Collects route strings for web pages and the helpers that open them. Each start method builds a
 * parameter map with a base url, a routerPath (page path plus query) and optional extras. It then
 * navigates to the /service/h5/LzH5Activity route with request code 508, the value of
 * BaseH5Activity.requestCode. Base urls come from JsUrl: startH5 prefixes HttpConfig.SERVER, while
 * the other helpers use the current H5 server.
 */
package com.pelbelix.service.dsbridge;

import android.content.Context;

import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.patrol.PatrolConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 这块不要混淆
 */
@NotProguard
public class JsRouterPath {
    /**
     * 联系人
     */
    public static final String CONTACT_APP = "pages/contact/ContactApp";
    /**
     * 首页
     */
    public static final String HOME_APP = "pages/home/HomeApp/HomeApp";

    /**
     * 工作台首页
     */
    public static final String WORKBENCH_APP = "pages/workbench/WorkbenchApp";
    /**
     * 工作台首页编辑区域
     */
    public static final String WORKBENCH_EDIT_APP = "pages/workbench/WorkbenchEditApp";

    /**
     * 隐患专养       /packages/maintainManage/pages/mmAdd
     */
    public static final String YHZY_NEW_ADD = "/packages/maintainManage/pages/mmAdd";
    /**
     * 石坊牌        /packages/occasionPhoto/pages/OccasionPhotoAdd
     */
    public static final String SDP_NEW_ADD = "/packages/occasionPhoto/pages/OccasionPhotoAdd";
    /**
     * 沿线设施坐标添加        /packages/points/pages/pointAdd
     */
    public static final String POI_ADD = "/packages/points/pages/pointAdd";

    /**
     * 事件上报      /pages/events/eventAdd/eventAdd
     */
    public static final String EVENT_ADD = "/pages/events/eventAdd/eventAdd";

    /**
     * 事件上报      新
     */
    public static final String EVENT_NEW_ADD = "/packages/eventsNew/pages/EventAdd";


    /**投诉建议*/
    public static final String TouShuJianYi = "/packages/complaint/pages/Complaint";
    /**通知广播*/
    public static final String TongZhiGuangLi = "/packages/occasionPhoto/pages/NoticeManagerList";

    /**
     * 巡查
     */
    public static final String QiaoLianRiChangXunCha = "/packages/bridge/pages/daily/BridgeDailyPatrol";

    /**
     * 考核成绩
     */
    public static final String KaoHeFenShu="KaoHeFenShu";
    /**
     * 区域考核
     */
    public static final String QuYuKaoHe="QuYuKaoHe";

    /**
     * 桥梁隧道检查单（102版）
     */
    public static final String NCGL_102_ADD = "packages/ncgl/pages/ncgl102Add";

    public static final String NCGL_102_DETAIL = "packages/ncgl/pages/ncgl102detail";

    public static void startChat(Context context, Object moduleObject){
        // moduleObject must be an AdminUserVOS, or the cast throws ClassCastException.
        String toid = "toId="+((AdminUserVOS)moduleObject).getAccount();
        String userName = "&userName="+UserHelper.getAccount();
        String sessionId = "&sessionId="+UserHelper.getSessionID();
        String authKey = "&authKey="+UserHelper.getAuthkey();
        Map<String,Object> params=new HashMap<>();
        params.put("url",JsUrl.getLzH5Url(""));
        // Values are joined by plain concatenation, giving for example
        // pages/chat/chat?toId=A&userName=B&productName=road&sessionId=S&authKey=K.
        params.put("routerPath","pages/chat/chat?"+toid+userName+"&productName=road"+sessionId+authKey);
        ArouterHelp.navigateWithParams(context,"/service/h5/LzH5Activity",params,508,null,null);
    }

    /**
     *
     * @param context
     * @param url url地址：   具体到 xx.html  ;xx.htm， 不是一个路由地址
     * @param routerPath 路由地址
     * @param function
     */
    public static void startH5(Context context, String url, String routerPath, Function function) {
        Map<String,Object> params=new HashMap<>();
        // Unlike the LzH5 helpers, the url here is a file path appended to HttpConfig.SERVER,
        // while routerPath travels as its own parameter.
        params.put("url", JsUrl.getH5Url(url));
        params.put("routerPath",routerPath);
        params.put("function",function);
        ArouterHelp.navigateWithParams(context,"/service/h5/LzH5Activity",params,508,null,null);
    }

    public static void startH5EventAdd(Context context, Integer patrolType){
        // A code of zero or below falls back to 1022; for example, getNextCode returning 0 yields
        // the route EVENT_ADD?menuCode=1022.
        int menuCode=PatrolConstant.getNextCode(patrolType);
        startLzH5(context,EVENT_ADD+"?menuCode="+(menuCode<=0?1022:menuCode),null,null);
    }

    public static void startLzH5(Context context, String url, Integer backNavType, Function function) {
        startLzH5(context,url,backNavType,true,function);
    }

    /**
     * @param context
     * @param url
     * @param backNavType
     * @param isShowStatusBarH 是否显示状态栏
     * @param function
     */
    public static void startLzH5(Context context, String url, Integer backNavType, boolean isShowStatusBarH, Function function) {
        // title and menuUrl are joined with & if url already has a query and with ? otherwise; for
        // example, a?x=1 becomes a?x=1&title=T&menuUrl=M.
        if (function!=null){
            if (url.contains("?")){
                url=url+"&title="+function.getMenuName()+"&menuUrl="+function.getMenuUrl();
            }else {
                url=url+"?title="+function.getMenuName()+"&menuUrl="+function.getMenuUrl();
            }
        }
        Map<String,Object> params=new HashMap<>();
        if (function!=null){
            // getLzH5Url returns the current H5 server whatever its argument, so both branches
            // store the same base url; only the function extra differs.
            params.put("url",JsUrl.getLzH5Url(function.getReserve2()));
            params.put("function",function);
        }else {
            params.put("url",JsUrl.getLzH5Url(""));
        }
        params.put("routerPath",url);
        // backNavType may be null and is passed on as is.
        params.put("backNavType",backNavType);
        params.put("isShowStatusBarH",isShowStatusBarH);
        ArouterHelp.navigateWithParams(context,"/service/h5/LzH5Activity",params,508,null,null);
    }


    public static void startLzH5(Context context, Function function, Integer backNavType) {
        // function must be non-null, since its H5 router becomes the url and it is passed on again
        // for the title parameters.
        startLzH5(context,function.getH5Router(),backNavType,function);
    }

    /**
     * 沿线设施坐标添加
     *
     * @param context
     */
    public static void startH5PoiAdd(Context context) {
        startLzH5(context,POI_ADD,null,null);
    }
}
