/*
 * Stores account data in a shared account file that is not split by user, alongside values kept in
 * SPHelper's other file and in MMKV. The language is written RSA-encrypted and Base64-encoded and
 * read back, like the saved password, through the matching decryption. Login records are
 * AES-encrypted field by field, and login data and auth types are stored as Gson JSON in MMKV,
 * which must already be bound with initWithId. The class is a lazily created singleton registered
 * with SPHelper.
 */
package com.pelbelix.service.utils.preferencesUtil;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.model.UserAuthTypeBean;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.user.UserRecord;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.AesUtil;
import com.pelbelix.service.utils.Base64Utils;
import com.pelbelix.service.utils.RSAUtils;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.language.LanguageUtil;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

/**
 * 用户信息存储
 */
public class UserSPHelper extends BasePreferences {

    private UserSPHelper(Context context) {
        init(context);
    }

    @Override
    public void init(Context context) {
        // Unlike the per-user stores, the file name has no user id, so this one file is used
        // across user switches.
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    private static volatile UserSPHelper instance;

    public static UserSPHelper getInstance() {
        if (instance == null) {
            synchronized (UserSPHelper.class) {
                if (instance == null) {
                    instance = new UserSPHelper(Utils.getApp());
                    SPHelper.getInstance().register(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
        super.release();
        if (instance != null) {
            instance = null;
        }
    }

    public void saveLanguage(String language) {
        putEncryptedValue("LANGUAGE_SETTING", language);
    }

    public void putEncryptedValue(String key, String value) {
        try {
            // If loading the key, encryption or encoding throws, the plain value is stored
            // instead.
            final PublicKey publicKey = RSAUtils.loadPublicKey(RSAUtils.PUBLIC_KEY);
            final byte[] data = value.getBytes();
            final byte[] bytes = RSAUtils.encryptByPublicKey(data, publicKey);
            //通过Base64转码返回
            value = Base64Utils.encode(bytes);
        } catch (Exception ignore) {
        }
        putValue(key, value);
    }

    public String getDecryptedValue(String key, String defaultValue) {
        // Any failure in decoding or decryption, such as for a value stored in plain by
        // putEncryptedValue, returns an empty string rather than defaultValue.
        String value = (String) super.getValue(key, defaultValue);
        try {
            //Base64解码、加密字符串
            final byte[] bytes = Base64Utils.decode(value);
            //私钥解密
            final PrivateKey privateKey = RSAUtils.loadPrivateKey(RSAUtils.PRIVATE_KEY);
            final byte[] decryptByte = RSAUtils.decryptByPrivateKey(bytes, privateKey);
            return new String(decryptByte);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getLanguage() {
        String language = getDecryptedValue("LANGUAGE_SETTING", "");
        // An empty result, whether nothing is stored or decryption failed, falls back to the
        // default locale's language, which is saved so later calls find it.
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getDefaultLocale().getLanguage();
            saveLanguage(language);
        }
        return language;
    }


    public String getLoginFlag() {
        // The flag lives in SPHelper's other file as a String, so SPHelper.reset() clears it too.
        return (String) SPHelper.getInstance().getValue("is_login", "");
    }

    public void saveLoginFlag(String value) {
        SPHelper.getInstance().putValue("is_login", value);
    }

    public LoginModel.DataBean getLoginData() {
        // Reads from the MMKV store currently bound; an empty string is handed to GsonUtil as is.
        String data = MMKVUtils.getInstance().getString("user_login_data", "");
        return GsonUtil.fromJson(data, LoginModel.DataBean.class);
    }

    public void saveLoginData(LoginModel.DataBean loginData) {
        MMKVUtils.getInstance().putValue("user_login_data", GsonUtil.toJson(loginData));
    }

    public String getSavedPassword() {
        // The key is the current account name, so each account's password is read from its own
        // entry.
        return getDecryptedValue(UserHelper.get().getUserInfo().getAccount(), "");
    }

    public void saveAuthTypes(List<UserAuthTypeBean> userAuthTypes) {
        MMKVUtils.getInstance().putValue("user_auth_type", GsonUtil.toJson(userAuthTypes));
    }

    /**
     * 按类型编码获取认证类型
     *
     * @param typeCode 类型编码
     * @return 认证类型，未找到时为 null
     */
    public UserAuthTypeBean getAuthType(int typeCode) {
        try {
            List<UserAuthTypeBean> userAuthTypes = getAuthTypes();
            if (userAuthTypes == null || userAuthTypes.isEmpty()) {
                return null;
            }
            for (UserAuthTypeBean userAuthType : userAuthTypes) {
                // The null check guards unboxing of the boxed code, and the first matching entry
                // wins.
                if (userAuthType.getTypeCode() != null && userAuthType.getTypeCode() == typeCode) {
                    return userAuthType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public List<UserAuthTypeBean> getAuthTypes() {
        String value = MMKVUtils.getInstance().getString("user_auth_type", "");

        // Returns null rather than an empty list when nothing is stored or parsing throws.
        if (!TextUtils.isEmpty(value)) {
            try {
                return GsonUtil.fromJsonArray(value, UserAuthTypeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<UserRecord> getLoginRecords() {
        String value = SPHelper.getInstance().getString("user_login_record", "");
        List<UserRecord> records = GsonUtil.fromJsonArray(value, UserRecord.class);
        if (records == null) {
            return null;
        }
        String secretKey = getRecordKey();
        for (UserRecord loginRecord : records) {
            // Decrypts account and pwd of each record with the same key that saveLoginRecords
            // uses.
            loginRecord.setAccount(AesUtil.decryptToString(secretKey, loginRecord.getAccount()));
            loginRecord.setPwd(AesUtil.decryptToString(secretKey, loginRecord.getPwd()));
        }
        return records;
    }

    public void saveLoginRecords(List<UserRecord> loginRecords) {
        // The JSON round trip gives fresh objects, so encrypting them leaves the caller's records
        // in plain text.
        List<UserRecord> records = GsonUtil.fromJsonArray(GsonUtil.toJson(loginRecords), UserRecord.class);
        String secretKey = getRecordKey();
        for (UserRecord loginRecord : records) {
            loginRecord.setAccount(AesUtil.encryptToBase64(secretKey, loginRecord.getAccount()));
            loginRecord.setPwd(AesUtil.encryptToBase64(secretKey, loginRecord.getPwd()));
        }
        String value = GsonUtil.toJson(records);
        SPHelper.getInstance().putValue("user_login_record", value);
    }

    /**
     * Key shared by saving and reading login records; records read back correctly only while both
     * sides use the same key.
     */
    private String getRecordKey() {
        return "PLACEHOLDER_KEY0";
    }
}
