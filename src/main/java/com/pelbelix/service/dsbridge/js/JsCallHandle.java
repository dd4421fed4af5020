/*
 * Bridges a web page's calls into native features: page navigation, device and app info, key-value
 * storage, file opening and download, navigation, phone and group calls, audio recording, and
 * media or file picking for the WebView file chooser. handleMessage answers synchronous calls by
 * returning a JSMessage, while handleEventMessage and downloadFile reply later through a DSBridge
 * CompletionHandler, sometimes several times for streamed audio. All members are static, so the
 * pick limits, recorder, audio stream, loading listener and RxJava subscriber are shared by every
 * page in the process. A CHOOSE_FILE_COUNT message is expected before onShowFileChooser so that
 * the next local pick can subtract already chosen files from the limit. Picked media is turned
 * into Uris off the caller and handed to the chooser's ValueCallback.
 */
package com.pelbelix.service.dsbridge.js;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolDataHelper;
import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.amap.navi.NaviUtils;
import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.service.dsbridge.model.LocalVersionInfo;
import com.pelbelix.service.dsbridge.utils.AudioStreamManager;
import com.pelbelix.service.dsbridge.utils.H5Util;
import com.pelbelix.service.dsbridge.utils.RecordUtil;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.dsbridge.utils.file.JsFileUtil;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.user.UserRecord;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.OpenPermissionUiUtils;
import com.pelbelix.service.utils.VideoCompressUtil;
import com.pelbelix.service.utils.download.DownLoadManager;
import com.pelbelix.service.utils.file.FileManagerUtil;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.form.photoSelect.MediaPopupwindow;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import wendu.dsbridge.CompletionHandler;

/**
 * Every method is static and the fields below are process-wide, so two pages using this class at
 * once share the same recorder, stream, limits and loading listener.
 */
public class JsCallHandle {

    /**
     * Upper bound on the number of files a page may hold, written by CHOOSE_FILE_COUNT and put
     * back to 8 (images, mixed) or 1 (video) after each local pick finishes or is cancelled.
     */
    private static Integer maxSelectCount = 8;
    /**
     * Paths the page already holds, sent with CHOOSE_FILE_COUNT; its size is subtracted from
     * maxSelectCount to get the remaining pick limit, and it is cleared to null after each local
     * pick.
     */
    private static List<String> selectedFilePaths;
    /**
     * Created on the first openFileManager call and reused; onFileManagerResult reads the
     * selection through the same instance.
     */
    private static FileManagerUtil fileManager;
    private static DownLoadManager downloadManager;
    /**
     * Created lazily once the record permission is granted, reused across recordings, and released
     * and cleared by release().
     */
    static RecordUtil recordUtil;
    /**
     * Holds the audio stream started by REC_DATA_START; endAudioStream and release stop it and set
     * it to null so the next start builds a fresh one bound to the new handler.
     */
    private static AudioStreamManager audioStreamManager;
    /**
     * Reset to false when each chooser opens and set to true once the user picks the camera or
     * album entry, so the popup's cancel listener only answers the callback with an empty array
     * when nothing else will answer it.
     */
    private static boolean fileChooserHandled = false;
    /**
     * Taken from the latest onShowFileChooser call; deliverFileResult uses it to show and hide the
     * loading state while picked media is converted.
     */
    private static JsLoadingListener loadingListener;
    /**
     * The in-flight conversion of a picked result; a newer result unsubscribes the older one so
     * only one conversion updates the loading state at a time.
     */
    private static Subscriber subscriber = null;

    public static JSMessage createMessage(String type, String mesg) {
        return new JSMessage(type, mesg, null);
    }

    /**
     * Wraps a location fix as a LOCATION_DATA message whose data is the map built by
     * MapUtils.locationToMap, and completes the handler with its JSON form.
     */
    public static void sendLocationData(JSMessage jsMessage, AMapLocation aMapLocation, CompletionHandler<String> handler) {
        JSMessage message = new JSMessage("LOCATION_DATA", "定位信息", null);
        message.setData(MapUtils.locationToMap(aMapLocation));
        handler.complete(GsonUtil.toJson(message));
    }

    /**
     * Dispatches a page call on its type string and returns the reply at once; a default new
     * JSMessage() is returned for a null message, an unknown type, or a call whose required field
     * is missing or empty. Values in data are cast directly, so a number must arrive as Double and
     * text as String, otherwise a ClassCastException leaves this method.
     */
    public static JSMessage handleMessage(AppCompatActivity activity, JSMessage jsMessage, JsLoadingListener loadingListener) {
        if (jsMessage == null) {
            return new JSMessage();
        }
        // Starting from an empty map lets every branch call data.get and treat a missing data
        // object the same as missing keys.
        Map data = new HashMap<>();
        if (jsMessage.getData() != null) {
            data = (Map) jsMessage.getData();
        }
        if (jsMessage.getType().equals("OPEN_WEB")) {
            //打开WEB应用
            if (data.get("url") != null) {
                String url = (String) data.get("url");
                // A JSON number reaches the map as Double; for example backNavType 2.0 becomes 2
                // through intValue below, and an absent value stays null so no back mode is
                // passed.
                Double backNavType = null;
                if (data.get("backNavType") != null) {
                    backNavType = (Double) data.get("backNavType");
                }
                Boolean isHiddenStatusBarH = null;
                if (data.get("isHiddenStatusBarH") != null) {
                    isHiddenStatusBarH = (Boolean) data.get("isHiddenStatusBarH");
                }
                if (!TextUtils.isEmpty(url)) {
                    // The status bar flag is inverted: isHiddenStatusBarH true passes false, while
                    // false or absent passes true.
                    JsRouterPath.startLzH5(activity, url, backNavType == null ? null : backNavType.intValue(), !Boolean.TRUE.equals(isHiddenStatusBarH), null);
                    return new JSMessage("OPEN_WEB", "打开网页", data);
                } else {
                    return new JSMessage();
                }
            } else {
                return new JSMessage();
            }
        } else if (jsMessage.getType().equals("OPEN_APP_PAGE")) {
            //打开APP路由
            if (data.get("path") != null) {
                String path = (String) data.get("path");
                if (!TextUtils.isEmpty(path)) {
                    Map params = new HashMap<>();
                    if (data.get("data") != null) {
                        try {
                            // The nested data is serialized back to JSON and re-read as a nested
                            // map; if that fails the error is logged and navigation still happens
                            // with an empty parameter map.
                            params = GsonUtil.jsonToNestedMap(GsonUtil.toJson(data.get("data")), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e("打开APP路由,获取data出错");
                        }
                    }
                    ArouterHelp.navigateByUrl(activity, path, (Map<String, Object>) params, null);
                    // The incoming message is echoed back unchanged as the reply.
                    return jsMessage;
                } else {
                    return new JSMessage();
                }
            } else {
                return new JSMessage();
            }
        } else if (jsMessage.getType().equals("APP_LOGOUT")) {
            //app退出登录
            String msg = "";
            if (data.get("msg") != null) {
                msg = (String) data.get("msg");
            }
            // Only the hosting activity is finished here; the reply is built after that call.
            ActivityUtils.finishActivity(activity);
            return new JSMessage("APP_LOGOUT", "app退出登录", null);
        } else if (jsMessage.getType().equals("GET_APP_STATUSBAR_HEIGHT")) {
            //获取app状态栏高度
            return new JSMessage("GET_APP_STATUSBAR_HEIGHT", "获取app状态栏高度", H5Util.pxToDp(CommonUtils.getStatusBarHeight(activity)));
        } else if (jsMessage.getType().equals("GET_APP_INFO")) {
            //获取app信息
            return new JSMessage("GET_APP_INFO", "获取app信息", getAppInfo());
        } else if (jsMessage.getType().equals("GET_APP_VERSION")) {
            //获取app版本号
            HashMap<String, Object> versionMap = new HashMap<>();
            // Reports the installed app's own version code and name, written into the incoming
            // message's data.
            versionMap.put("versionCode", AppUtils.getAppVersionCode());
            versionMap.put("versionName", AppUtils.getAppVersionName());
            jsMessage.setData(versionMap);
            return jsMessage;
        } else if (jsMessage.getType().equals("GET_APP_LOCAL_H5_VERSION")) {
            //获取本地H5版本号
            HashMap<String, Object> h5VersionMap = new HashMap<>();
            // When no local H5 version info can be read the reply carries an empty map rather than
            // null fields.
            LocalVersionInfo localH5Version = H5FileHelper.getLocalH5Version(Utils.getApp());
            if (localH5Version != null) {
                h5VersionMap.put("versionCode", localH5Version.getVersion());
                h5VersionMap.put("versionName", localH5Version.getVersionName());
            }
            jsMessage.setData(h5VersionMap);
            return jsMessage;
        } else if (jsMessage.getType().equals("PREVIEW_FILE")) {
            //打开文件
            JsFileUtil.getInstance().openFileFromPath(activity, data, loadingListener);
            // PREVIEW_FILE and OPEN_FILE take the same path-based open, OPEN_FILE_BASE64 decodes
            // from base64 data, and all three reply with type OPEN_FILE while the open itself may
            // still be running under the loading listener.
            return new JSMessage("OPEN_FILE", "打开文件", null);
        } else if (jsMessage.getType().equals("OPEN_FILE")) {
            //打开文件
            JsFileUtil.getInstance().openFileFromPath(activity, data, loadingListener);
            return new JSMessage("OPEN_FILE", "打开文件", null);
        } else if (jsMessage.getType().equals("OPEN_FILE_BASE64")) {
            //打开文件
            JsFileUtil.getInstance().openFileFromBase64(activity, data, loadingListener);
            return new JSMessage("OPEN_FILE", "打开文件", null);
        } else if (jsMessage.getType().equals("TO_NAVIGATION")) {
            //导航
            Double lat = null;
            if (data.get("lat") != null) {
                lat = (Double) data.get("lat");
            }
            Double lng = null;
            if (data.get("lng") != null) {
                lng = (Double) data.get("lng");
            }
            String title = "";
            if (data.get("title") != null) {
                title = (String) data.get("title");
            }
            // Both coordinates are required; with either missing no navigation starts and the
            // default message is returned.
            if (lat == null || lng == null) {
                return new JSMessage();
            } else {
                NaviUtils.startNavi(activity, new LatLng(lat, lng), title);
                return new JSMessage("TO_NAVIGATION", "打开导航", null);
            }
        } else if (jsMessage.getType().equals("TO_CALLPHONE")) {
            //拨打电话
            String phoneNumber = "";
            if (data.get("phoneNumber") != null) {
                phoneNumber = (String) data.get("phoneNumber");
            }
            // The phone number and permission handling are passed to OpenPermissionUiUtils, and
            // the reply is sent right away with an empty map.
            OpenPermissionUiUtils.callPhoneWithPermission(activity, "", phoneNumber);
            return new JSMessage("TO_CALLPHONE", "拨打电话", new HashMap());
        } else if (jsMessage.getType().equals("VOICE_CALL")) {
            //语音通话
            startCall(data, TrtcManager.TYPE_GROUP);
            return jsMessage;
        } else if (jsMessage.getType().equals("VIDEO_CALL")) {
            //视频通话
            startCall(data, TrtcManager.TYPE_SINGLE);
            return jsMessage;
        } else if (jsMessage.getType().equals("WRITE_OBJECT")) {
            //保存对象
            String key = "";
            if (data.get("key") != null) {
                key = (String) data.get("key");
            }
            if (!TextUtils.isEmpty(key)) {
                // The value is stored with whatever type the JSON gave it; an empty or missing key
                // stores nothing but still replies success.
                MMKVUtils.getInstance().putValue(key, data.get("value"));
            }
            return new JSMessage("WRITE_OBJECT", "保存对象", new HashMap());
        } else if (jsMessage.getType().equals("READ_OBJECT")) {
            //读取对象
            String key = "";
            if (data.get("key") != null) {
                key = (String) data.get("key");
            }
            Object result = null;
            if (!TextUtils.isEmpty(key)) {
                // The key is read as string, then int, then float, then long, each with its own
                // default; the first read that differs from its default wins. For example a stored
                // int 5 gives "" as string, then 5 as int, and the float and long reads are
                // skipped. A stored number equal to -9999999 reads back as absent.
                String value = MMKVUtils.getInstance().getString(key, "");
                if (!TextUtils.isEmpty(value)) result = value;
                if (TextUtils.isEmpty(value)) {
                    int iValue = MMKVUtils.getInstance().getInt(key, -9999999);
                    if (iValue != -9999999) result = iValue;
                }
                if (result == null) {
                    float fValue = MMKVUtils.getInstance().getFloat(key, -9999999f);
                    if (fValue != -9999999f) result = fValue;
                }
                if (result == null) {
                    long lValue = MMKVUtils.getInstance().getLong(key, -9999999L);
                    if (lValue != -9999999L) result = lValue;
                }
            }
            // An empty key or no matching value replies with value null.
            HashMap<String, Object> response = new HashMap<>();
            response.put("value", result);
            return new JSMessage("READ_OBJECT", "读取对象", response);
        } else if (jsMessage.getType().equals("CHOOSE_FILE_COUNT")) {
            //选择的文件个数
            try {
                if (data.get("selectFilePaths") != null) {
                    // Both casts sit in the try, so a wrongly typed field only prints a stack
                    // trace; the paths may already be stored when the maxCount cast fails.
                    selectedFilePaths = (List<String>) data.get("selectFilePaths");
                }
                if (data.get("maxCount") != null) {
                    maxSelectCount = ((Double) data.get("maxCount")).intValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored limits take effect on the next local pick started from onShowFileChooser.
            return new JSMessage("CHOOSE_FILE_COUNT", "选择最大数量", null);
        }
        return new JSMessage();
    }

    /**
     * Handles calls whose answers come later through the handler; the two push types post to RxBus
     * and never complete the handler, while recording, streaming, status bar height and END_PATROL
     * reply through it.
     */
    public static void handleEventMessage(AppCompatActivity activity, JSMessage jsMessage, CompletionHandler<String> handler) {
        if (jsMessage == null) {
            return;
        }
        Map data = new HashMap<>();
        if (jsMessage.getData() != null) {
            data = (Map) jsMessage.getData();
        }
        if (jsMessage.getType().equals("EVENT_PUSH")) {
            //事件上报待办推送
            Number uId = null;
            if (data.get("uid") != null) {
                uId = (Number) data.get("uid");
            }
            String roadSectionCode = null;
            if (data.get("roadSectionCode") != null) {
                roadSectionCode = (String) data.get("roadSectionCode");
            }
            // The event is posted only when both a uid and a non-empty road section code are
            // present, as an Object array of the uid's int value and the code.
            if (uId != null && !TextUtils.isEmpty(roadSectionCode)) {
                RxBus.get().post("addReportEventId", new Object[]{uId.intValue(), roadSectionCode});
            }
        } else if (jsMessage.getType().equals("NCGL_PUSH")) {
            //NCGL待办推送
            Number uId = null;
            if (data.get("uid") != null) {
                uId = (Number) data.get("uid");
            }
            if (uId != null) {
                // The uid is posted as a long, so a JSON value like 12.0 arrives as 12L.
                RxBus.get().post("setNcg102Id", uId.longValue());
            }
        } else if (jsMessage.getType().equals("START_RECORDING")) {
            //开始录音
            startRecording(jsMessage, handler);
        } else if (jsMessage.getType().equals("END_RECORDING")) {
            //结束录音
            endRecording(jsMessage, handler);
        } else if (jsMessage.getType().equals("REC_DATA_START")) {
            //开始录音
            startAudioStream(jsMessage, handler);
        } else if (jsMessage.getType().equals("REC_DATA_END")) {
            //结束录音
            endAudioStream(jsMessage, handler);
        } else if (jsMessage.getType().equals("GET_APP_STATUSBAR_HEIGHT")) {
            //获取app状态栏高度
            handler.complete(GsonUtil.toJson(new JSMessage("GET_APP_STATUSBAR_HEIGHT", "获取app状态栏高度", H5Util.pxToDp(CommonUtils.getStatusBarHeight(Utils.getApp())))));
        } else if (jsMessage.getType().equals("END_PATROL")) {
            try {
                //结束巡查
                Method endPatrolRequest = PatrolDataHelper.class.getMethod("endPatrolRequest", CompletionHandler.class);
                endPatrolRequest.setAccessible(true);
                endPatrolRequest.invoke(PatrolDataHelper.class, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a call with the users in the map when every user already has an account; otherwise it
     * gathers user ids from the same map, fetches those users from the server and calls with the
     * fetched list. Any exception is printed and no call starts.
     */
    private static void startCall(Map map, String type) {
        try {
            List<AdminUserVOS> usersObjList = parseUsers(map);
            // A null or empty users list also fails this test, so a map with only userId values
            // goes through the fetch path.
            if (allHaveAccount(usersObjList)) {
                startTrtcCall(type, usersObjList);
            } else {
                // With no positive ids to look up nothing happens at all.
                List<Integer> userIds = collectUserIdsFromMap(map);
                if (userIds.size() == 0) return;
                // 用户信息不完整时，按ID重新拉取用户列表
                OtherServiceManage.getUserByIds(userIds, new HttpResultSubscriber<HttpResult<List<AdminUserVOS>>>() {
                    @Override
                    public void onSucceed(HttpResult<List<AdminUserVOS>> httpResult) {
                        // A successful response with a null or empty list starts no call.
                        List<AdminUserVOS> data = httpResult.getData();
                        if (data != null && data.size() > 0) {
                            startTrtcCall(type, data);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-empty list in which each user is non-null and has a non-empty
     * account.
     */
    private static boolean allHaveAccount(List<AdminUserVOS> list) {
        if (list == null || list.size() == 0) return false;
        for (AdminUserVOS user : list) {
            if (user == null || TextUtils.isEmpty(user.getAccount())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the camera for images and video, or the album for both when allowLocal is set; each
     * result or cancellation goes through deliverFileResult so the callback is always answered.
     */
    public static void chooseMixedMedia(AppCompatActivity activity, int count, boolean allowLocal, boolean openCamera, ValueCallback callback) {
        if (openCamera) {
            // The camera branch uses PictureSelectUtil's own limits and leaves the shared pick
            // counters untouched.
            PictureSelectUtil.openCameraForAllMedia(activity, false, PictureSelectUtil.maxSelectNum, PictureSelectUtil.maxRecordSeconds, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    deliverFileResult(result, callback);
                }

                @Override
                public void onCancel() {
                    deliverFileResult(null, callback);
                }
            });
        } else if (allowLocal) {
            // A missing or non-positive limit falls back to 8.
            if (maxSelectCount == null || maxSelectCount <= 0) {
                maxSelectCount = 8;
            }
            // For example maxSelectCount 8 with 3 selected paths gives 5, and 10 selected paths
            // clamp to 0; with no paths sent the limit stays 8 whatever maxSelectCount holds.
            int maxCount = 8;
            if (selectedFilePaths != null) {
                maxCount = maxSelectCount - selectedFilePaths.size();
                if (maxCount < 0) {
                    maxCount = 0;
                }
            }
            PictureSelectUtil.pickAllMedia(activity, new ArrayList<LocalMedia>(), maxCount, new OnResultCallbackListener() {
                @Override
                public void onResult(ArrayList result) {
                    // Both counters are reset before the result is delivered so the next chooser
                    // starts from the defaults unless the page sends CHOOSE_FILE_COUNT again.
                    selectedFilePaths = null;
                    maxSelectCount = 8;
                    deliverFileResult(result, callback);
                }

                @Override
                public void onCancel() {
                    selectedFilePaths = null;
                    maxSelectCount = 8;
                    deliverFileResult(null, callback);
                }
            });
        }
    }

    //获取登录信息
    public static JSMessage getLoginData() {
        UserRecord lastRecord = null;
        List<UserRecord> loginRecords = UserSPHelper.getInstance().getLoginRecords();
        if (loginRecords.size() > 0) {
            lastRecord = loginRecords.get(0);
        }
        Map map = new HashMap<>();
        // Builds the LOGIN_DATA reply from the current user info; when no user is logged in, the
        // name, password and loginData entries are null while baseURL is still filled in.
        LoginModel.DataBean loginData = UserHelper.get().getUserInfo();
        map.put("userName", loginData != null ? loginData.getAccount() : null);
        // The password is read from UserSPHelper's decrypted store using the account as the key,
        // with an empty string as default.
        map.put("userPwd", loginData != null ? UserSPHelper.getInstance().getDecryptedValue(loginData.getAccount(), "") : null);
        map.put("baseURL", HttpConfig.getBaseUrl());
        map.put("routerPath", "");
        if (loginData != null) {
            // Both domain fields of the object returned by UserHelper are overwritten with the
            // current base URL before it is serialized.
            loginData.setSystemDomainPath(HttpConfig.getBaseUrl());
            loginData.setSystemDomain(HttpConfig.getBaseUrl());
        }
        // The user info goes through JSON and back into a nested map so the reply's loginData is
        // plain map data.
        map.put("loginData", GsonUtil.jsonToNestedMap(GsonUtil.toJson(loginData), false));
        return new JSMessage("LOGIN_DATA", "登录信息", map);
    }

    /**
     * Same flow as chooseMixedMedia but for images only: the camera branch uses the image camera,
     * and the album branch applies the shared remaining-count limit and then resets the counters.
     */
    public static void chooseImage(AppCompatActivity activity, int count, boolean allowLocal, boolean openCamera, ValueCallback callback) {
        if (openCamera) {
            PictureSelectUtil.openCameraForImage(activity, false, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    deliverFileResult(result, callback);
                }

                @Override
                public void onCancel() {
                    deliverFileResult(null, callback);
                }
            });
        } else if (allowLocal) {
            // A missing or non-positive limit falls back to 8 for images.
            if (maxSelectCount == null || maxSelectCount <= 0) {
                maxSelectCount = 8;
            }

            int maxCount = 8;
            if (selectedFilePaths != null) {
                maxCount = maxSelectCount - selectedFilePaths.size();
                if (maxCount < 0) {
                    maxCount = 0;
                }
            }
            PictureSelectUtil.pickImagesDisplayCamera(activity, new ArrayList<LocalMedia>(), maxCount, true, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    selectedFilePaths = null;
                    maxSelectCount = 8;
                    deliverFileResult(result, callback);
                }

                @Override
                public void onCancel() {
                    selectedFilePaths = null;
                    maxSelectCount = 8;
                    deliverFileResult(null, callback);
                }
            });
        }
    }

    /**
     * Starts or restarts the shared audio stream; the listener is created only when no manager
     * exists, so it stays tied to the handler of the call that created it until endAudioStream or
     * release clears the manager.
     */
    private static void startAudioStream(JSMessage jsMessage, CompletionHandler handler) {
        if (audioStreamManager == null) {
            audioStreamManager = new AudioStreamManager(new AudioStreamManager.AudioDataListener() {
                @Override
                public void onAudioData(String base64Data) {
                    // Each audio chunk is sent as a progress update with code 200 and the base64
                    // data, which keeps the page's call open for more chunks.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("code", 200);
                        json.put("audioData", base64Data);
                    } catch (JSONException e) {
                        // A JSON error while building a chunk message is rethrown unchecked rather
                        // than dropped.
                        throw new RuntimeException(e);
                    }
                    handler.setProgressData(json.toString());
                }

                @Override
                public void onStatus(int code, String msg) {
                    // Only a non-200 status ends the call, replying with that code and message; a
                    // 200 status sends nothing.
                    if (code != 200) {
                        Map map = new HashMap<>();
                        map.put("code", code);
                        map.put("msg", msg);
                        JSMessage message = new JSMessage("REC_DATA_START", jsMessage.getMesg(), map);
                        handler.complete(GsonUtil.toJson(message));
                        LogUtils.i("开始录音失败--" + msg);
                    }
                }

                @Override
                public void onStop() {
                }
            });
        }
        audioStreamManager.start();
    }

    /**
     * 开始录音
     */
    private static void startRecording(JSMessage jsMessage, CompletionHandler<String> handler) {
        // One message object is shared by every outcome below, which fill in an error map only on
        // failure.
        JSMessage message = new JSMessage("START_RECORDING", "开始录音", null);
        //录音权限
        XXPermissions.with(ActivityUtils.getTopActivity()).permission(PermissionLists.getRecordAudioPermission()).request(new OnPermissionCallback() {

            @Override
            public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                // Recording starts only when every requested permission was granted; a partial
                // grant is treated like a denial.
                if (all) {
                    // The recorder is created once and reused; the handler is completed when
                    // recording starts, or with an error map when it cannot.
                    if (recordUtil == null) recordUtil = new RecordUtil();
                    recordUtil.startRecording(new RecordUtil.OnStartRecordListener() {
                        @Override
                        public void onStart() {
                            handler.complete(GsonUtil.toJson(message));
                        }

                        @Override
                        public void onError(String error) {
                            Map data = new HashMap<>();
                            data.put("error", error);
                            message.setData(data);
                            handler.complete(GsonUtil.toJson(message));
                        }
                    });
                } else {
                    // A partial grant shows a toast and replies with the same error text as a
                    // denial.
                    ToastUtil.showToast(Utils.getApp(), "请开启录音权限");
                    Map data = new HashMap<>();
                    data.put("error", "请开启录音权限");
                    message.setData(data);
                    handler.complete(GsonUtil.toJson(message));
                }
            }

            @Override
            public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                // A denial shows a toast and completes the call with the error in data.
                ToastUtil.showToast(Utils.getApp(), "请开启录音权限");
                Map data = new HashMap<>();
                data.put("error", "请开启录音权限");
                message.setData(data);
                handler.complete(GsonUtil.toJson(message));
            }
        });
    }

    /**
     * 选择视频
     */
    public static void chooseVideo(AppCompatActivity activity, int count, boolean allowLocal, boolean openCamera, ValueCallback callback) {
        // Same flow as chooseImage for video, with defaults of 1 instead of 8 and
        // PictureSelectUtil's record and duration limits.
        if (openCamera) {
            PictureSelectUtil.openCameraForVideo(activity, false, PictureSelectUtil.maxSelectNum, PictureSelectUtil.maxRecordSeconds, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    deliverFileResult(result, callback);
                }

                @Override
                public void onCancel() {
                    deliverFileResult(null, callback);
                }
            });
        } else if (allowLocal) {
            // A missing or non-positive limit falls back to 1 for video.
            if (maxSelectCount == null || maxSelectCount <= 0) {
                maxSelectCount = 1;
            }

            // For example maxSelectCount 3 with 1 selected path gives 2; when the difference is
            // negative the limit becomes 1, and with no paths sent it stays 1.
            int maxCount = 1;
            if (selectedFilePaths != null) {
                maxCount = maxSelectCount - selectedFilePaths.size();
                if (maxCount < 0) {
                    maxCount = 1;
                }
            }
            PictureSelectUtil.recordVideo(activity, maxCount, new ArrayList<LocalMedia>(), PictureSelectUtil.maxSelectNum, PictureSelectUtil.maxRecordSeconds, PictureSelectUtil.maxDurationSeconds, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    selectedFilePaths = null;
                    maxSelectCount = 1;
                    deliverFileResult(result, callback);
                }

                @Override
                public void onCancel() {
                    selectedFilePaths = null;
                    maxSelectCount = 1;
                    deliverFileResult(null, callback);
                }
            });
        }
    }
    /**
     * 结束录音
     */
    private static void endRecording(JSMessage jsMessage, CompletionHandler<String> handler) {
        // Replies with the recording result map on success, or with a plain string in data when
        // stopping fails or nothing was started.
        JSMessage message = new JSMessage("END_RECORDING", "结束录音", null);
        // Without a recorder there is nothing to stop, so the call is answered with a failure text
        // at once.
        if (recordUtil == null) {
            message.setData("录音失败");
            handler.complete(GsonUtil.toJson(message));
            return;
        }
        // The recorder is kept after stopping, so a later START_RECORDING reuses it.
        recordUtil.stopRecording(new RecordUtil.OnStopRecordListener() {
            @Override
            public void onRecordComplete(Map filePath) {
                message.setData(filePath);
                handler.complete(GsonUtil.toJson(message));
            }

            @Override
            public void onError(String error) {
                message.setData(error);
                handler.complete(GsonUtil.toJson(message));
            }
        });
    }

    /**
     * Shows the loading state, then converts the picked media to Uris inside an Rx map step
     * scheduled through TransformUtils.io_main(), and hides the loading state when that step emits
     * or fails. It is synchronized because the static subscriber is swapped here.
     */
    private static synchronized void deliverFileResult(ArrayList<LocalMedia> result, ValueCallback callback) {
        if (loadingListener != null) {
            loadingListener.onLoading(true, "callbackReceive", "加载中");
        }
        // An earlier conversion still running is unsubscribed so its completion cannot hide the
        // loading state of this one.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
            subscriber = null;
        }
        // onCompleted needs no work because onNext already hides the loading state after the
        // single emitted value.
        subscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (loadingListener != null) {
                    loadingListener.onLoading(false, "callbackReceive", "");
                }
            }

            @Override
            public void onNext(Object o) {
                if (loadingListener != null) {
                    loadingListener.onLoading(false, "callbackReceive", "");
                }
            }
        };
        // Observable.just emits the list even when it is null, so a cancellation also reaches
        // convertToUris and answers the callback with an empty array.
        Observable.just(result)
                .map(new Func1<ArrayList<LocalMedia>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<LocalMedia> mediaList) {
                        // The callback is called from inside this map step, on whatever thread the
                        // step runs on, and the mapped Boolean only signals completion.
                        convertToUris(result, callback);
                        return true;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(subscriber);
    }

    /**
     * Turns picked media into one Uri per item in the same order and passes the array to the
     * chooser callback; a null or empty list yields an empty array.
     */
    private static void convertToUris(ArrayList<LocalMedia> result, ValueCallback callback) {
        if (result == null || result.isEmpty()) {
            callback.onReceiveValue(new Uri[0]);
        } else {
            Uri[] uris = new Uri[result.size()];
            for (int index = 0; index < result.size(); index++) {
                LocalMedia media = result.get(index);
                // Video items are moved to a sandbox path and compressed; the compressed file is
                // used when compression gives a path, otherwise the sandbox path itself as a file
                // or content Uri.
                if (media.getMimeType().contains("video")) {
                    // The path is replaced on the LocalMedia object, so the fallback branches
                    // below read the sandbox path rather than the original one.
                    media.setPath(FileUtil.toSandboxPath(Utils.getApp(), media.getPath()));
                    String outputPath = VideoCompressUtil.compressVideo(media.getPath());
                    if (!TextUtils.isEmpty(outputPath)) {
                        uris[index] = Uri.fromFile(new File(outputPath));
                    } else if (!FileUtil.isContentUri(result.get(index).getPath())) {
                        uris[index] = Uri.fromFile(new File(result.get(index).getPath()));
                    } else {
                        uris[index] = Uri.parse(result.get(index).getPath());
                    }
                } else if (!TextUtils.isEmpty(result.get(index).getCompressPath())) {
                    // Images use the compressed copy when the picker produced one, otherwise the
                    // original path as a file or content Uri.
                    uris[index] = Uri.fromFile(new File(result.get(index).getCompressPath()));
                } else if (!FileUtil.isContentUri(result.get(index).getPath())) {
                    uris[index] = Uri.fromFile(new File(result.get(index).getPath()));
                } else {
                    // A content path is parsed as-is, since wrapping it in a File would not point
                    // at the content.
                    uris[index] = Uri.parse(result.get(index).getPath());
                }
            }
            callback.onReceiveValue(uris);
        }
    }

    /**
     * Video calls (TYPE_SINGLE) first need the camera permission and show a toast if it is
     * refused; any other type goes straight to TrtcManager. The call is always opened from the
     * current top activity.
     */
    private static void startTrtcCall(String type, List<AdminUserVOS> usersObjList) {
        if (type.equals(TrtcManager.TYPE_SINGLE)) {
            XXPermissions.with(ActivityUtils.getTopActivity())
                    .permission(PermissionLists.getCameraPermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                            if (all) {
                                //发起通话
                                TrtcManager.getInstance().requestMeetPermissions(ActivityUtils.getTopActivity(), type, usersObjList);
                            } else {
                                ToastUtil.showToast(Utils.getApp(), "请开启摄像头权限");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                            ToastUtil.showToast(Utils.getApp(), "请开启摄像头权限");
                        }
                    });
        } else {
            //发起通话
            TrtcManager.getInstance().requestMeetPermissions(ActivityUtils.getTopActivity(), type, usersObjList);
        }
    }

    /**
     * Stops and drops the recorder and the audio stream so the next recording or stream builds new
     * ones.
     */
    public static void release() {
        if (recordUtil != null) {
            recordUtil.releaseRecorder();
            recordUtil = null;
        }
        if (audioStreamManager != null) {
            audioStreamManager.stop();
            audioStreamManager = null;
        }
    }

    /**
     * Downloads the URL from data into the app download directory and answers the handler once,
     * when the download completes, fails or is cancelled.
     */
    public static void downloadFile(AppCompatActivity activity, JSMessage jsMessage, CompletionHandler<String> handler) {
        Map data = new HashMap<>();
        if (jsMessage.getData() != null) {
            data = (Map) jsMessage.getData();
        }
        String url = null;
        if (data.get("url") != null) {
            url = (String) data.get("url");
        }
        // The file name is guessed from the URL alone, for example a URL ending in /a/report.pdf
        // gives report.pdf.
        String fileName = url == null ? null : URLUtil.guessFileName(url, null, null);

        // The message keeps the incoming type and only its text changes with the final outcome.
        JSMessage message = new JSMessage(jsMessage.getType(), "保存完成", null);

        if (downloadManager == null) {
            downloadManager = new DownLoadManager();
        }
        // The shared download manager holds one listener, so each call replaces the listener set
        // by the previous download.
        downloadManager.setDownloadListener(new DownLoadManager.DownLoadListener() {
            @Override
            public void onTaskStart(long downloadId, Integer statusCode, String absolutePath, long lc, String key) {

            }

            @Override
            public void onTaskResume(long downloadId, Integer statusCode, String absolutePath, long lc, String key) {

            }

            @Override
            public void onTaskRunning(long downloadId, Integer jobType, String result, long lc, String key, String speed, int progress) {

            }

            @Override
            public void onTaskStop(long downloadId, Integer statusCode, String absolutePath, long lc, String key) {

            }

            @Override
            public void onTaskCancel(long downloadId, Integer statusCode, String absolutePath, long lc, String key) {
                message.setMesg("保存取消");
                handler.complete(GsonUtil.toJson(message));
            }

            @Override
            public void onTaskComplete(long downloadId, Integer statusCode, String absolutePath, long lc, String key) {
                message.setMesg("保存完成");
                handler.complete(GsonUtil.toJson(message));
            }

            @Override
            public void onTaskFail(long downloadId, Integer statusCode, String absolutePath, long lc, String key) {
                message.setMesg("保存失败");
                handler.complete(GsonUtil.toJson(message));
            }
        });
        // The target path is the download directory joined with the guessed name; permission and
        // download handling are left to DownLoadManager.
        downloadManager.requestPermissionAndDownload(activity, url, Constant.appDownloadDir + fileName, 0);
    }

    /**
     * Stops and drops the shared audio stream, then answers the call; without a running stream it
     * answers with a failure text instead.
     */
    private static void endAudioStream(JSMessage jsMessage, CompletionHandler handler) {
        JSMessage message = new JSMessage("REC_DATA_END", jsMessage.getMesg(), null);
        if (audioStreamManager == null) {
            message.setData("录音失败");
            handler.complete(GsonUtil.toJson(message));
            return;
        } else {
            audioStreamManager.stop();
            audioStreamManager = null;
        }
        handler.complete(GsonUtil.toJson(message));
    }


    /**
     * Handles the WebView file chooser: the accept types pick images (0), video (1), both (2) or
     * any file (4). Type 4 opens the system file manager and its result arrives later through
     * onFileManagerResult; the other types show a popup with camera and album choices that lead to
     * chooseImage, chooseVideo or chooseMixedMedia.
     */
    public static void onShowFileChooser(AppCompatActivity activity, WebView webView, WebChromeClient.FileChooserParams fileChooserParams, ValueCallback callback, JsLoadingListener loadingListener) {
        LogUtils.i("fileChooser");
        // Each new chooser starts unhandled and takes this call's loading listener, which
        // deliverFileResult will use.
        fileChooserHandled = false;
        JsCallHandle.loadingListener = loadingListener;
        int type = 0;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes.length == 1) {
            if (acceptTypes[0].contains("image")) {
                type = 0;
            } else if (acceptTypes[0].contains("video")) {
                type = 1;
            } else {
                type = 4;//文件
            }
        } else {
            // Multiple entries are scanned together; for example "image/png" and "video/mp4" give
            // type 2, while an empty array matches nothing and falls back to type 4.
            boolean isHaveImage = false;
            boolean isHaveVideo = false;
            for (String acceptType : acceptTypes) {
                if (acceptType.contains("image")) {
                    isHaveImage = true;
                }
                if (acceptType.contains("video")) {
                    isHaveVideo = true;
                }
            }
            if (isHaveImage && isHaveVideo) {
                type = 2;//图片和视频
            } else if (isHaveImage) {
                type = 0;//图片
            } else if (isHaveVideo) {
                type = 1;//视频
            } else {
                type = 4;//文件
            }
        }

        if (type == 4) {
            //打开文件管理器
            openFileManager(activity);
        } else {
            // Copied to a final local so the popup listeners can read it.
            int finalType = type;
            new MediaPopupwindow.Builder(activity)
                    .setTexts("拍 摄", "相 册")
                    .setHint("").setCancelListener(new MediaPopupwindow.Builder.OnCancelListener() {
                        @Override
                        public void onCancel(View v) {
                            LogUtils.i("fileChooser  onCancelClick ==> valueCallback.onReceiveValue(new Uri[0]);");
                            // The empty array ends the page's pending chooser request only when
                            // neither popup button has already taken over the callback.
                            if (!JsCallHandle.fileChooserHandled) {
                                callback.onReceiveValue(new Uri[0]);
                            }
                        }
                    })
                    .setListener(new MediaPopupwindow.Builder.OnClickListener() {
                        @Override
                        public void onFromLocalClick(View v) {
                            // Marking the chooser handled first keeps the cancel listener from
                            // answering the same callback a second time.
                            JsCallHandle.fileChooserHandled = true;
                            switch (finalType) {
                                case 0://图片
                                    chooseImage(activity, 0, true, false, callback);
                                    break;
                                case 1://视频
                                    chooseVideo(activity, 0, true, false, callback);
                                    break;
                                case 2://混合
                                    chooseMixedMedia(activity, 0, true, false, callback);
                                    break;
                            }
                        }

                        @Override
                        public void onPhotographClick(View v) {
                            JsCallHandle.fileChooserHandled = true;
                            switch (finalType) {
                                case 0://图片
                                    chooseImage(activity, 0, true, true, callback);
                                    break;
                                case 1://视频
                                    chooseVideo(activity, 0, true, true, callback);
                                    break;
                                case 2://混合
                                    chooseMixedMedia(activity, 0, true, true, callback);
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * Opens the file manager with request code 10812, which onFileManagerResult checks before
     * reading the selection.
     */
    public static void openFileManager(AppCompatActivity activity) {
        if (fileManager == null) {
            fileManager = new FileManagerUtil();
        }
        fileManager.openFileManager(activity, 10812, null);
    }

    public static void onFileManagerResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data, ValueCallback callback) {
        // Results for other request codes belong to other flows and are ignored without touching
        // the callback.
        if (10812 != requestCode) {
            //Not from file manager,do nothing.
            return;
        }
        // No result intent means nothing was chosen, and the callback gets null.
        if (data == null) {
            callback.onReceiveValue(null);
            return;
        }

        // The file is resolved by the same FileManagerUtil that opened the picker; a null file
        // shows a toast and answers with null.
        File file = fileManager.getSelectedFile(activity, requestCode, resultCode, data);
        if (file == null) {
            ToastUtil.showToast(activity, CommonUtils.getString(R.string.failed_to_select_local_file));
            callback.onReceiveValue(null);
            return;
        }

        // Files over the size limit are refused; the toast names a 5M limit and the callback gets
        // null.
        boolean isSuccess = FileUtil.isFileSizeWithin(file.getAbsolutePath(), 5);
        if (!isSuccess) {
            ToastUtil.showToast(activity, "文件过大，请选择5M以下的文件");
            callback.onReceiveValue(null);
            return;
        }

        // A single accepted file is passed as a one-element Uri array built from its path.
        callback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
    }

    /**
     * Collects the installed app's name, package name, version name and version code for
     * GET_APP_INFO.
     */
    private static Map getAppInfo() {
        Map result = new HashMap<>();
        result.put("appName", AppUtils.getAppName());
        result.put("appPackage", AppUtils.getAppPackageName());
        result.put("appVersion", AppUtils.getAppVersionName());
        result.put("appVersionCode", AppUtils.getAppVersionCode());
        return result;
    }

    /**
     * Accepts users either as a JSON string or as already parsed JSON data, which is serialized
     * back to JSON, and maps them to AdminUserVOS; absent users give null.
     */
    private static List<AdminUserVOS> parseUsers(Map map) {
        Object raw = map.get("users");
        if (raw == null) return null;
        if (raw instanceof String) {
            return GsonUtil.fromJsonArray((String) raw, AdminUserVOS.class);
        }
        return GsonUtil.fromJsonArray(GsonUtil.toJson(raw), AdminUserVOS.class);
    }

    /**
     * Merges ids from the top-level userId field with the userId of each object in users, keeping
     * first-seen order and dropping duplicates and non-positive ids.
     */
    private static List<Integer> collectUserIdsFromMap(Map map) {
        List<Integer> userIds = new ArrayList<>();
        collectUserIds(userIds, map.get("userId"));
        collectUserIdsFromJson(userIds, map.get("users"));
        return userIds;
    }

    /**
     * Accepts a number, a list of values, a JSON array string, a comma-separated string or a
     * single numeric string, and recurses on each part. For example " 3, 5,3 " is trimmed and
     * split into "3", " 5" and "3", giving 3 and 5, with the second 3 skipped.
     */
    private static void collectUserIds(List<Integer> userIds, Object value) {
        if (value == null) return;
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (Object item : list) {
                collectUserIds(userIds, item);
            }
        } else if (value instanceof Number) {
            int userId = ((Number) value).intValue();
            // Numbers are truncated to int, so a JSON value of 7.0 adds 7, while 0 or negative ids
            // are skipped.
            if (userId > 0 && !userIds.contains(userId)) {
                userIds.add(userId);
            }
        } else if (value instanceof String) {
            String text = ((String) value).trim();
            if (TextUtils.isEmpty(text)) return;
            // A bracketed string such as "[4,0]" is parsed as an Integer list, giving 4 while 0 is
            // dropped.
            if (text.startsWith("[") && text.endsWith("]")) {
                List<Integer> parsed = GsonUtil.fromJsonArray(text, Integer.class);
                for (Integer item : parsed) {
                    collectUserIds(userIds, item);
                }
            } else if (text.contains(",")) {
                // Each part is trimmed again by the recursive call, so spaces around commas do not
                // break parsing.
                String[] array = text.split(",");
                for (String item : array) {
                    collectUserIds(userIds, item);
                }
            } else {
                // A non-numeric string is only printed and adds no id.
                try {
                    int userId = Integer.valueOf(text);
                    if (userId > 0 && !userIds.contains(userId)) {
                        userIds.add(userId);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the userId of each object in a users JSON array; entries that are not objects are
     * skipped and invalid JSON is only printed.
     */
    private static void collectUserIdsFromJson(List<Integer> userIds, Object usersRaw) {
        if (usersRaw == null) return;
        // Parsed data is turned back into JSON so a string and a list follow the same JSONArray
        // path.
        String usersJson = usersRaw instanceof String ? (String) usersRaw : GsonUtil.toJson(usersRaw);
        if (TextUtils.isEmpty(usersJson)) return;
        try {
            JSONArray jsonArray = new JSONArray(usersJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    collectUserIds(userIds, jsonObject.opt("userId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
