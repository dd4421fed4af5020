// Stand-in for the TRTC meeting component's ProfileManager (com.tencent.liteav.meeting): keeps the call user in preferences.
package com.tencent.liteav.meeting.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class ProfileManager {
    private static final ProfileManager instance = new ProfileManager();

    public static ProfileManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("trtc_profile", Context.MODE_PRIVATE);
    }

    public void saveUserModel(String userId, String userName, String userSig, String userAvatar) {
        prefs().edit().putString("userId", userId).putString("userName", userName)
                .putString("userSig", userSig).putString("userAvatar", userAvatar).apply();
    }

    public UserModel getUserModel() {
        SharedPreferences prefs = prefs();
        UserModel model = new UserModel();
        model.userId = prefs.getString("userId", null);
        model.userName = prefs.getString("userName", null);
        model.userSig = prefs.getString("userSig", null);
        model.userAvatar = prefs.getString("userAvatar", null);
        return model;
    }

    public void logout() {
        prefs().edit().clear().apply();
    }
}
