/*
 * Defines the message type strings exchanged with web pages over the bridge, plus the JS handler
 * names and two menu numbers. Native code compares a received JSMessage type with these values, as
 * BaseH5Activity.handle does for LOGIN_DATA and CLOSE_WEBVIEW, and stamps outgoing messages with
 * them, as for LOGIN_DATA and GO_BACK. The pages see the string values, not the constant names.
 * Most values equal their names, but EVENT_SUCCEED_ID is EVENT_PUSH and NCGL_SUCCEED_ID is
 * NCGL_PUSH. Renaming a constant therefore leaves pages unaffected, while changing a value breaks
 * matching. JS_MONTH_NAME is the page function that callHandler invokes.
 */
package com.pelbelix.service.dsbridge;

import com.pelbelix.service.utils.annotation.NotProguard;

/**
 * 这块不要混淆
 */
@NotProguard
public class JsTypeCommont {
    /**
     * 设置 状态栏 颜色
     */
    public static final String SET_APP_H5_STATUSBAR_COLOR = "SET_APP_H5_STATUSBAR_COLOR";
    /**
     * android 登录数据
     */
    public static final String LOGIN_DATA = "LOGIN_DATA";

    /**
     * 权限
     */
    public static final String LOCATION_DATA = "LOCATION_DATA";

    /**
     * 停止   三方登录
     */
    public static final String APP_LOGOUT = "APP_LOGOUT";

    /**
     * 用于H5处理 系统 公共方法
     */
    public static final String JS_MONTH_NAME = "handlerFunc";
    /**
     * Asynchronous counterpart to JS_MONTH_NAME; like it, the value handlerFuncAsync must equal
     * the name the page registers for a call to reach it.
     */
    public static final String JS_MONTH_ASYN_NAME = "handlerFuncAsync";

    /**
     * 关闭
     */
    public static final String CLOSE_WEBVIEW = "CLOSE_WEBVIEW";


    /**
     * 刷新数据
     */
    public static final String REFRESH_DATA = "REFRESH_DATA";

    /**
     * 调用语音通知
     */
    public static final String VOICE_CALL = "VOICE_CALL";

    /**
     * 调用视频通话
     */
    public static final String VIDEO_CALL = "VIDEO_CALL";
    /**
     * 调用微信微信扫码
     */
    public static final String QRCODE_SACN = "QRCODE_SACN";

    /**
     * 开始录音
     */
    public static final String START_RECORDING = "START_RECORDING";

    /**
     * 结束录音
     */
    public static final String END_RECORDING = "END_RECORDING";

    /**
     * 文件选择
     */
    public static final String CHOOSE_FILE_COUNT = "CHOOSE_FILE_COUNT";

    /**
     * 文件下载
     */
    public static final String DOWNLOAD_FILE = "DOWNLOAD_FILE";

    /**
     * 文件预览（并移除操作）
     */
    public static final String PREVIEW_FILE = "PREVIEW_FILE";

    /**
     * 文件打开
     */
    public static final String OPEN_FILE_BASE64 = "OPEN_FILE_BASE64";

    /**
     * 文件打开
     */
    public static final String OPEN_FILE = "OPEN_FILE";

    /**
     * 返回上一个web
     */
    public static final String WEB_BACKWARD = "WEB_BACKWARD";

    /**
     * 指定导航栏
     */
    public static final String WEB_NAVTYPE = "WEB_NAVTYPE";

    /**
     * 获取app版本信息
     */
    public static final String GET_APP_VERSION = "GET_APP_VERSION";

    /**
     * 获取app信息
     */
    public static final String GET_APP_INFO = "GET_APP_INFO";

    /**
     * 点击首页通知消息
     * deviceid 'HOME_NEWS_NOTICE_CLICK'
     */
    public static final String HOME_NEWS_NOTICE_CLICK = "HOME_NEWS_NOTICE_CLICK";
    /**
     * 点击工作台首页编辑功能
     */
    public static final String WORKBRANCH_EDIT_CLICK = "WORKBRANCH_EDIT_CLICK";
    /**
     * 点击首页区域菜单 更多功能
     * deviceid 'H5_HOME_MENU_CLICK'  menuName   menuNo
     */
    public static final String H5_HOME_MENU_CLICK = "H5_HOME_MENU_CLICK";

    /**
     * 添加事件推送监听， 不用了
     */
    public static final String EVENT_SUCCEED_ID = "EVENT_PUSH";
    /**
     * 桥梁管理。 安全巡查推送
     */
    public static final String NCGL_SUCCEED_ID = "NCGL_PUSH";

    /**
     * 首页更多功能入口 menuNo 100000000001
     */
    public static final Long H5_MENU_MORE_MENUNO = 100000000001L;

    /**
     * 首页更多编辑入口 menuNo 100000000002
     */
    public static final Long H5_MENU_EDIT_MENUNO = 100000000002L;

    /**
     * 获取状态栏高度
     */
    public static final String GET_APP_STATUSBAR_HEIGHT = "GET_APP_STATUSBAR_HEIGHT";

    /**
     * 异步获取状态栏高度
     */
    public static final String GET_APP_STATUSBAR_HEIGHT_ASYNC = "GET_APP_STATUSBAR_HEIGHT_ASYNC";

    /**
     * 全屏
     */
    public static final String FULLSCREEN = "FULLSCREEN";

    /**
     * 获取h5版本
     */
    public static final String GET_APP_LOCAL_H5_VERSION = "GET_APP_LOCAL_H5_VERSION";

    /**
     * h5 检查更新
     */
    public static final String H5_CHECK_UPDATE = "H5_CHECK_UPDATE";
    /**
     * app 检查更新
     */
    public static final String APP_CHECK_UPDATE = "APP_CHECK_UPDATE";

    /**
     * 发送webview 高度信息
     */
    public static final String SEND_VIEW_HEIGHT = "SEND_VIEW_HEIGHT";

    /**
     * 结束巡查
     */
    public static final String END_PATROL = "END_PATROL";

    /**
     * 跳转导航
     */
    public static final String TO_NAVIGATION = "TO_NAVIGATION";

    /**
     * 计算 单行，双行H5高度
     */
    public static final String GET_APP_WEBVIEW_HEIGHT = "GET_APP_WEBVIEW_HEIGHT";

    /**
     * 拨打电话
     */
    public static final String TO_CALLPHONE = "TO_CALLPHONE";

    /**
     * 返回
     */
    public static final String GO_BACK = "GO_BACK";

    /**
     * 开始录音上传
     */
    public static final String REC_DATA_START = "REC_DATA_START";
    /**
     * 停止录音上传
     */
    public static final String  REC_DATA_END="REC_DATA_END";
    /**
     * 获取未提交数据
     */
    public static final String GET_NO_SUBMIT_TOTAL="GET_NO_SUBMIT_TOTAL";
    /**
     * 打开无网络提交页面
     */
    public static final String START_NOSUBMIT_PAGE="START_NOSUBMIT_PAGE";

    /**
     * 获取天气预报
     */
    public static final String GET_WEATHER_FORECAST="GET_WEATHER_FORECAST";

    /**
     * 查看气象预警信息
     */
    public static final String SHOW_WEATHER_FORECAST="SHOW_WEATHER_FORECAST";
    /**
     * 读取对象数据
     */
    public static final String READ_OBJECT="READ_OBJECT";

    /**
     * 写入对象数据
     */
    public static final String WRITE_OBJECT="WRITE_OBJECT";
    /**
     * 打开app页面
     */
    public static final String OPEN_APP_PAGE="OPEN_APP_PAGE";
    /**
     * 打开h5页面
     */
    public static final String OPEN_WEB="OPEN_WEB";

    /**
     * 考核打分评分
     */
    public static final String KaoHeoFenShu="KaoHeoFenShu";

}
