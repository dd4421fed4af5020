/*
 * Performs startup setup through init in a fixed order: storage paths, the locale from the saved
 * language preference, ARouter, the TRTC manager's context, and then Aria downloads.
 */
package com.pelbelix.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.utils.language.LanguageUtil;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;

//服务、工具等的初始化工作
public class ServiceApp {

    //设置语言环境
    private static void initLanguage(Context context){
        // Applies the language stored in user preferences to the given context.
        LanguageUtil.updateLocale(context, UserSPHelper.getInstance().getLanguage());
    }

    public static void init(Context context){
        Constant.initPaths(context);
        initLanguage(context);
        initRouter(context);
        initTrtc(context);
        //离线下载
        Aria.init(context);
    }

    //ARouter初始化
    private static void initRouter(Context context){
        // Initialises ARouter with the application held by the utilcode Utils, not with the passed
        // context.
        ARouter.init(Utils.getApp());
    }

    //初始化腾讯TRTC
    private static void initTrtc(Context context){
        TrtcManager.getInstance().setContext(context);
    }

}
