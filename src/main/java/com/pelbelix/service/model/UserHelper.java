/*
 * Keeps the logged-in user's record in one shared instance and answers role, level and region
 * questions about it. The record is cached in a field and reloaded from UserSPHelper storage
 * whenever the field is null, so the static queries go through get().getUserInfo(). When there is
 * no record they return a fixed fallback instead: null, 0, "0", -1, false or "". loginSuccees
 * stores the record and a login flag, clean clears the record, the admin VOs and the flag, and
 * logout only shows a toast and broadcasts a "logout" event. Role checks compare the numeric user
 * auth type, region checks compare the leading digits of the area id, and the two name lookups map
 * an auth type to a label by list position.
 */
package com.pelbelix.service.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.login.AutoLoginManager;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class UserHelper {

    /**
     * Declared volatile so that, under the double-checked locking in get(), another thread can't
     * see a reference to an instance that isn't fully built.
     */
    private static volatile UserHelper helper;

    /**
     * In-memory copy of the login record. Null means either not yet loaded or cleared, so read it
     * through getUserInfo(), which reloads it from storage.
     */
    private LoginModel.DataBean userInfo;

    /**
     * Held only in memory. Nothing in this class persists it, and clean() sets it back to null.
     */
    private AdminUserVOS userVOS;

    public static final String LOGIN_TYPE_ACCOUNT = "accountType";
    public static final String LOGIN_TYPE_FACE = "faceType";

    public static UserHelper get() {
        if (helper == null) {
            synchronized (UserHelper.class) {
                // This second check, made inside the lock, stops two threads that both saw null
                // outside from each creating an instance.
                if (helper == null) {
                    helper = new UserHelper();
                }
            }
        }
        return helper;
    }

    public static String getAccount() {
        if (get().getUserInfo() == null) {
            return null;
        }
        return get().getUserInfo().getAccount();
    }

    public static String getAreaName() {
        if (get().getUserInfo() == null) {
            return null;
        }
        return get().getUserInfo().getAreaName();
    }

    public static int getAreaid() {
        if (get().getUserInfo() == null) {
            return 0;
        }
        // Level-4 accounts join the province prefix in front of the area id. For example, prefix
        // "32" and area id 1234 give the text "321234", which is returned as 321234.
        if (get().getUserInfo().getLevel() == 4) {
            try {
                return Integer.valueOf("" + get().getUserInfo().getProvPrefix() + get().getUserInfo().getAreaid());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // If the joined text isn't a valid int, the plain area id is returned. This covers
                // text too long for an int, non-digit characters, or a null prefix, which becomes
                // the text "null".
                return get().getUserInfo().getAreaid();
            }
        } else {
            return get().getUserInfo().getAreaid();
        }
    }

    public static long getCountyIdOrAreaid() {
        if (get().getUserInfo() == null) {
            return 0;
        }
        // A non-empty county id is parsed as a long, so "320114" gives 320114. A null or empty one
        // (TextUtils.isEmpty covers both) falls back to the area id, widened to long.
        return TextUtils.isEmpty(get().getUserInfo().getCountyId()) ? get().getUserInfo().getAreaid() : Long.valueOf(get().getUserInfo().getCountyId());
    }


    public static String getAuthkey() {
        if (get().getUserInfo() == null) {
            return null;
        }
        return get().getUserInfo().getAuthKey();
    }

    public static String getCountyId() {
        if (get().getUserInfo() == null) {
            // Returns the text "0" when there is no user. The stored county id itself may still be
            // null or empty.
            return "0";
        }
        return get().getUserInfo().getCountyId();
    }

    public static String getDisplayName() {
        if (get().getUserInfo() == null) {
            return null;
        }
        return get().getUserInfo().getDisplayName();
    }

    public static String[] getIntellDictIds() {
        try {
            // Reads the userInfo field directly rather than through getUserInfo(), so only a
            // record that is already loaded is seen. A null field throws inside the try, and the
            // result is null.
            if (TextUtils.isEmpty(get().userInfo.getIntellDictIds())) {
                return null;
            }
            // Splits comma-separated ids, so "3,7,12" becomes {"3", "7", "12"}. An empty value
            // gives null rather than an empty array.
            return get().userInfo.getIntellDictIds().split(",");
        } catch (Exception e) {
        }
        return null;
    }

    public static int getLevel() {
        if (get().getUserInfo() == null) {
            return -1;
        }
        return get().getUserInfo().getLevel();
    }

    public boolean isLogin() {
        // Depends only on the saved login flag, not on the cached record. loginSuccees sets the
        // flag to the account, and clean sets it to "".
        return !TextUtils.isEmpty(UserSPHelper.getInstance().getLoginFlag());
    }

    public static String getSessionID() {
        if (get().getUserInfo() == null) {
            return null;
        }
        return get().getUserInfo().getSessionId();
    }

    public static int getUserid() {
        if (get().getUserInfo() == null) {
            return 0;
        }
        return get().getUserInfo().getUserId();
    }

    public static boolean isAdmin() {
        if (get().getUserInfo() == null) {
            return false;
        }
        // Three auth types count as admin here: 1, 101 and 102.
        return (1 == get().getUserInfo().getUserAuthType()) || (101 == get().getUserInfo().getUserAuthType()) || (102 == get().getUserInfo().getUserAuthType());
    }

    public static boolean isBaoXian() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 9 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isHN() {
        if (get().getUserInfo() == null) {
            return false;
        }
        // Compares the decimal text of the area id, so an area id of 460100 starts with "46" and
        // matches. The region checks below all work the same way, each with its own prefix.
        return ("" + get().getUserInfo().getAreaid()).startsWith("46");
    }

    public static boolean isCJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        // Any area id starting with "6523" also starts with "65", so it satisfies both this check
        // and isXJ.
        return ("" + get().getUserInfo().getAreaid()).startsWith("6523");
    }

    public static boolean isCD() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return ("" + get().getUserInfo().getAreaid()).startsWith("5403");
    }

    public static boolean isLX() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return ("" + get().getUserInfo().getAreaid()).startsWith("6229");
    }

    /**
     * 乡镇账号
     */

    public static boolean isTown() {
        // The level checks map 0 to province, 1 to city, 2 to county, 3 to town and 4 to village.
        // getLevel() returns -1 when there is no user, so none of them match then.
        if (get().getUserInfo() == null) {
            return false;
        }
        return get().getUserInfo().getLevel() == 3;
    }

    public static boolean isCounty() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return get().getUserInfo().getLevel() == 2;
    }

    public static boolean isCity() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return get().getUserInfo().getLevel() == 1;
    }

    public static boolean isProvince() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return get().getUserInfo().getLevel() == 0;
    }
    public static boolean isVill() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return get().getUserInfo().getLevel() == 4;
    }
    public static boolean isFJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return ("" + get().getUserInfo().getAreaid()).startsWith("350");
    }

    public static boolean isXJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return ("" + get().getUserInfo().getAreaid()).startsWith("65");
    }

    public static boolean isZGY() {
        if (get().getUserInfo() == null) {
            return false;
        }
        // Tests the same auth type, 3, as isDB().
        return 3 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isYHT() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return ("" + get().getUserInfo().getAreaid()).startsWith("320114");
    }

    public static boolean isYangHuGS() {
        if (get().getUserInfo() == null) {
            return false;
        }
        // Tests the same auth type, 10, as isSGF(). Type 10 is also one of the types accepted by
        // isYangHuType().
        return 10 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isYangHuType() {
        if (get().getUserInfo() == null) {
            return false;
        }
        // Accepts four auth types: 5, 6, 8 and 10. isYangHu() accepts only 5.
        return 5 == get().getUserInfo().getUserAuthType() || 6 == get().getUserInfo().getUserAuthType() || 8 == get().getUserInfo().getUserAuthType() || 10 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isYangHu() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 5 == get().getUserInfo().getUserAuthType();
    }

    //乡路长
    public static boolean isXiangLuZhang() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 4 == get().getUserInfo().getUserAuthType();
    }

    //村路长
    public static boolean isCunLuZhang() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 11 == get().getUserInfo().getUserAuthType();
    }

    //总路长
    public static boolean isZongLuZhang() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 7 == get().getUserInfo().getUserAuthType();
    }

    //公路分局
    public static boolean isGLFJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 22 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isDB() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 3 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isGZRY() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 36 == get().getUserInfo().getUserAuthType();
    }

    /**
     * 市财政局
     *
     * @return
     */
    public static boolean isCityCZJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 25 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isCountyCZJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 24 == get().getUserInfo().getUserAuthType();
    }

    /**
     * 省交通厅管理员
     *
     * @return
     */
    public static boolean isProvinceT() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 20 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isProvinceJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 21 == get().getUserInfo().getUserAuthType();
    }

    /**
     * 市交通局管理员
     *
     * @return
     */
    public static boolean isCityJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 15 == get().getUserInfo().getUserAuthType();
    }

    /**
     * 省财政厅
     *
     * @return
     */
    public static boolean isProCZT() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 26 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isSBZLS() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 42 == get().getUserInfo().getUserAuthType();
    }

    /**
     * 省交建局
     *
     * @return
     */
    public static boolean isSJJJ() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 23 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isSGF() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 10 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isWYCJRY() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 65 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isWYCJRYLD() {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 66 == get().getUserInfo().getUserAuthType();
    }

    public static boolean isHN(int authType) {
        if (get().getUserInfo() == null) {
            return false;
        }
        return ("" + get().getUserInfo().getAreaid()).startsWith("46");
    }

    //是乡路长
    public static boolean isXiangLuZhang(int authType) {
        if (get().getUserInfo() == null) {
            return false;
        }
        // These overloads test the auth type passed in, not the stored one. They still return
        // false when no user record exists.
        return 4 == authType;
    }

    //是总路长
    public static boolean isZongLuZhang(int authType) {
        if (get().getUserInfo() == null) {
            return false;
        }
        return 7 == authType;
    }

    public void setUserInfo(LoginModel.DataBean userInfo) {
        // The field is assigned first. TRTC is prepared only for a non-null record, but the record
        // is always persisted, including null, as clean() relies on.
        this.userInfo = userInfo;
        if (userInfo != null) {
            TrtcManager.getInstance().prepare();
        }
        UserSPHelper.getInstance().saveLoginData(userInfo);
    }

    public boolean isOpenFace(int authType) {
        if (getUserInfo() == null) {
            return false;
        }
        // Compares the passed value with 1. The stored record only gates the check, through its
        // null test.
        return 1 == authType;
    }

    /**
     * 判断是不是巡查人脸识别用户
     */
    public boolean isOpenPatrolFace() {
        if (getUserInfo() == null) {
            return false;
        }
        return 1 == getUserInfo().getIsEnableFace();
    }

    /**
     * 判断是不是录入巡查人脸识别
     */
    public boolean isEnterFace() {
        if (getUserInfo() == null) {
            return false;
        }
        // A face picture counts as entered only when it is non-null, non-empty and not the text
        // "0". Both "" and "0" mean no picture.
        return getUserInfo().getFacePicture() != null && getUserInfo().getFacePicture().isEmpty() == false && "0".equals(getUserInfo().getFacePicture()) == false;
    }

    /**
     * 判断是不是录入巡查人脸识别
     */
    public boolean isEnterFace(String facePicture) {
        if (getUserInfo() == null) {
            return false;
        }
        return facePicture != null && facePicture.isEmpty() == false && "0".equals(facePicture) == false;
    }

    /**
     * 判断是不是允许使用刷脸登录
     */
    public boolean isOpenFace() {
        if (getUserInfo() == null) {
            return false;
        }
        return 1 == getUserInfo().getIsOpenFace();
    }

    /**
     * 获取状态 角色 str
     */
    public String getStringByUserAuthType(int authType) {
        if (this.getUserInfo()==null){
            return "";
        }
        // A type name sent with the record takes precedence over the built-in table below.
        if (!TextUtils.isEmpty(this.getUserInfo().getUserAuthTypeName()))
            return this.getUserInfo().getUserAuthTypeName();
        List<String> list = new ArrayList();
        list.add("管理员");
        list.add("普通用户");
        list.add("乡村道专管员");
        list.add("乡镇路长办公室");
        list.add("公路养护所");
        list.add("公路执法局");
        list.add("总路长办公室");
        list.add("运管所");
        list.add("人保财险");
        list.add("养护公司");
        list.add("村路长");
        list.add("路长办主任");
        list.add("路长办副主任");
        list.add("路长办常务副主任");
        list.add(CommonUtils.getString(R.string.shijiaotongjuguanliyuan));
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("省交通厅管理员");
        list.add("省交通局管理员");
        list.add("公路分局");
        list.add("省交建局");
        list.add("县财政局");
        list.add("市财政局");
        list.add("省财政厅");
        list.add("工作人员");
        String str = "欢迎您";
        // The label is found at index authType - 1, so 1 gives "管理员", 20 gives "省交通厅管理员" and 27
        // gives "工作人员". These positions match the auth types tested by the role checks above.
        // Types 16 to 19 give an empty string, and 28 or above keeps "欢迎您". An authType of 0
        // passes the range check, but get(-1) throws, the exception is caught and logged, and
        // "欢迎您" is returned.
        if (authType <= list.size() && authType >= 0) {
            try {
                str = list.get(authType - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 根据用户状态获取 全名
     */
    public String getFullNameByUserAuthType(int authType) {
        if (this.getUserInfo()==null){
            return "";
        }
        if (!TextUtils.isEmpty(this.getUserInfo().getUserAuthTypeName()))
            return this.getUserInfo().getUserAuthTypeName();
        // Type 0 returns "" here, before any index is computed. Negative types fail the range
        // check below and also give "".
        if (authType == 0) {
            return "";
        }
        // The surrounding try also catches failures from the resource lookups and returns "".
        try {
            List<String> list = new ArrayList();
            list.add(CommonUtils.getString(R.string.guanliyuan));
            list.add(CommonUtils.getString(R.string.putongyonghu));
            // Position 3 joins a resource string with Constant.getRoleName(). Position 16 is a
            // resource string here, where the table in getStringByUserAuthType has a blank.
            list.add(CommonUtils.getString(R.string.country_road) + Constant.getRoleName());
            list.add(CommonUtils.getString(R.string.xiangzhenluzhangbangongs));
            list.add(CommonUtils.getString(R.string.gongluyanghusuo));
            list.add(CommonUtils.getString(R.string.gongluzhifaju));
            list.add(CommonUtils.getString(R.string.zongluzhangbangongshi));
            list.add(CommonUtils.getString(R.string.yunguansuo));
            list.add(CommonUtils.getString(R.string.renbaocaixian));
            list.add(CommonUtils.getString(R.string.yanghugongs));
            list.add(CommonUtils.getString(R.string.cunluzhang));
            list.add(CommonUtils.getString(R.string.luzhangbanzhuren));
            list.add(CommonUtils.getString(R.string.luzhangbanfuzhuren));
            list.add(CommonUtils.getString(R.string.luzhangbanchangwufuzhuren));
            list.add(CommonUtils.getString(R.string.shijiaotongjuguanliyuan));
            list.add(CommonUtils.getString(R.string.gongluzhanzhanzhang));
            list.add("");
            list.add("");
            list.add("");
            list.add("省交通厅管理员");
            list.add("省交通局管理员");
            list.add("公路分局");
            list.add("省交建局");
            list.add("县财政局");
            list.add("市财政局");
            list.add("省财政厅");
            list.add("工作人员");
            // The table again has 27 entries, so it is indexed with the same authType - 1 rule as
            // the short names.
            if (authType <= list.size() && authType >= 0) {
                return list.get(authType - 1);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getCompletionSpeedIcon(){
        // Picks one of two completion-speed icons, depending on the area prefix tested by isYHT().
        if (get().isYHT()){
            return R.mipmap.icon_completion_speed;
        }else {
            return R.mipmap.icon_completion_speed2;
        }

    }

    public String getAllCityStr() {
        String string = "全市";
        if (get().getUserInfo() == null) {
            return string;
        }
        // Uses the same two area prefixes as isCJ() and isLX() to return "全州" instead of "全市".
        if (("" + getUserInfo().getAreaid()).startsWith("6523") || ("" + getUserInfo().getAreaid()).startsWith("6229")) {
            string = "全州";
        }
        return string;
    }
    public String getAllCountStr() {
        String string = "全县";
        // Uses "全区" for areas matching isYHT() and "全县" for all others.
        if (get().isYHT()) {
            string = "全区";
        }
        return string;
    }

    /**
     * 登录成功
     */
    public static void loginSuccees(LoginModel.DataBean data) {
        get().setUserInfo(data);
        // setUserInfo has already persisted the record and prepared TRTC. Only then are the
        // auto-login stop time refreshed and the flag saved, and that flag, set from the account,
        // is what isLogin() reads.
        AutoLoginManager.refreshStopTime();
        UserSPHelper.getInstance().saveLoginFlag(data.getAccount());
    }


    /*
      退出登录
     */
    public static void logout(String msg) {

        // The toast is posted to the main looper so logout can be called from any thread. It is
        // skipped for a null or empty message.
        if (!TextUtils.isEmpty(msg))
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(Utils.getApp(), msg);
                }
            });
        // The event is posted even when msg is empty. Nothing is cleared here; listeners are
        // expected to call clean() if needed.
        RxBus.get().post("logout", msg);//通过 RxBus 发出退出登录事件
    }

    public void clean() {
        // Goes through setUserInfo(null), which skips TRTC preparation and persists the cleared
        // record.
        setUserInfo(null);
        setUserVOS(null);
        UserSPHelper.getInstance().saveLoginFlag("");//清空保存的登录账号
    }


    public LoginModel.DataBean getUserInfo() {
        if (userInfo == null) {
            // Lazy reload: after clean(), this returns whatever saveLoginData(null) left in
            // storage.
            userInfo = UserSPHelper.getInstance().getLoginData();
        }
        return userInfo;
    }

    /**
     * 获取我的菜单
     */
    public List<Function> getMineMenu() {
        try {
            // The menu is stored as a JSON array of Function objects under the key "MINE_MENU". A
            // missing entry or a parse failure gives a new empty list, never null.
            String menuStr = MMKVUtils.getInstance().getString("MINE_MENU", "");
            if (TextUtils.isEmpty(menuStr)) {
                return new ArrayList<>();
            } else {
                return GsonUtil.fromJsonArray(menuStr, Function.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 保存我的菜单
     */
    public void setMineMenu(List<Function> list) {
        try {
            // Serialization or storage errors are logged and dropped, so the caller is never told
            // the save failed.
            MMKVUtils.getInstance().putValue("MINE_MENU", GsonUtil.toJson(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdminUserVOS getUserVOS() {
        return userVOS;
    }

    public void setUserVOS(AdminUserVOS userVOS) {
        // Memory only: the value is not written to storage and does not survive a restart.
        this.userVOS = userVOS;
    }

}
