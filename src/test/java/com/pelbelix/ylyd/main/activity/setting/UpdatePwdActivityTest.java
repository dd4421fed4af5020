package com.pelbelix.ylyd.main.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.assistant.BaseHostConfig;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.RoadManageApp;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Changing the password on its settings screen: the backend takes the new one, the app logs out,
 * and only the new password logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActivityTest {

    private BackendServer own;

    @After
    public void stopOwnBackend() {
        if (own != null) own.stop();
    }

    private static void fill(UpdatePwdActivity screen, String old, String next, String again) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(next);
        ((EditText) screen.findViewById(R.id.et_again_pwd)).setText(again);
    }

    @Test
    public void aChangedPasswordLogsOutAndOnlyTheNewOneLogsInAgain() throws Exception {
        // This test changes a password, so it talks to a backend of its own.
        LocalBackend.connect();
        own = BackendServer.start(0);
        BaseHostConfig.setBaseHost(own.baseUrl());
        RoadManageApp.initConfig();
        Screens.loginAgain("xlz01", "Xlz@123456");
        UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();

        fill(screen, "Xlz@000000", "Xlz1234567", "Xlz1234567");
        ShadowToast.reset();
        screen.findViewById(R.id.btn_ok).performClick();
        Screens.waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("原密码错误"));
        assertTrue(UserHelper.get().isLogin());

        Thread.sleep(600); // the button ignores a second tap within 500 ms
        fill(screen, "Xlz@123456", "Xlz1234567", "Xlz1234567");
        screen.findViewById(R.id.btn_ok).performClick();
        Screens.waitUntil("the logout", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent quit = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quit.getComponent().getClassName());
        assertTrue(quit.hasExtra(MainActivity.KEY_APP_QUIT));
        assertFalse(UserHelper.get().isLogin());

        // Logout drops the settings helper; under Robolectric the new one reads this test's own
        // files, where the consent an earlier test gave is not stored, so it is given again here.
        SPHelper.getInstance().putValue("PrivacyPolicy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login_tab).performClick();
        ((EditText) login.findViewById(R.id.et_pwd_account)).setText("xlz01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Xlz@123456");
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the refusal of the old password", () -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        Thread.sleep(600);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Xlz1234567");
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the main shell", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(UserHelper.get().isLogin());
    }
}
