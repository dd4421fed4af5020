package com.pelbelix.ylyd.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.assistant.BaseHostConfig;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1–J4 as a new user meets them: the launcher opens the splash, which routes to login; the privacy
 * consent comes first; the backend refuses a wrong password with its message and the right one (or a
 * texted code) opens the shell, remembering the account for the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void firstRun() {
        BaseHostConfig.setBaseHost(LocalBackend.get().baseUrl());
        SPHelper.getInstance().putValue("PrivacyPolicy", false);
        SPHelper.getInstance().putValue("login_last_login_type", 1);
        UserSPHelper.getInstance().saveLoginRecords(new java.util.ArrayList<>());
        UserHelper.get().clean();
    }

    public static void poll(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static LoginActivity consent() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    public static Intent passwordLogin(LoginActivity login, String account, String password) throws InterruptedException {
        ((TextView) login.findViewById(R.id.et_pwd_account)).setText(account);
        Thread.sleep(600); // the remembered password is looked up after a 300 ms pause in typing; past the double-click guard
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        poll(() -> ShadowToast.getLatestToast() != null && shadowOf(login).peekNextStartedActivity() != null
                || "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndOpensTheShell() throws Exception {
        LoginActivity login = consent();
        assertTrue((boolean) SPHelper.getInstance().getValue("PrivacyPolicy", false));

        assertNull(passwordLogin(login, "zgy01", "wrong-password"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.get().isLogin());

        Intent main = passwordLogin(login, "zgy01", "Zgy@123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(UserHelper.get().isLogin());
        assertEquals("张巡查", UserHelper.get().getUserInfo().getDisplayName());
        // remembered for the next start: the account heads the history, its password is filled in
        assertEquals("zgy01", UserSPHelper.getInstance().getLoginRecords().get(0).getAccount());
        assertEquals("Zgy@123456", UserSPHelper.getInstance().getSavedPassword());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        poll(() -> ((TextView) again.findViewById(R.id.et_pwd)).length() > 0);
        assertEquals("zgy01", ((TextView) again.findViewById(R.id.et_pwd_account)).getText().toString());
        assertEquals("Zgy@123456", ((TextView) again.findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void verificationCodeLoginWithTheTextedCode() throws Exception {
        LoginActivity login = consent();
        login.findViewById(R.id.tv_code_login_tab).performClick();
        ((TextView) login.findViewById(R.id.et_code_phone)).setText("zgy01");
        login.findViewById(R.id.tv_get_code).performClick();
        poll(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled()); // the 120 s countdown runs

        ((TextView) login.findViewById(R.id.et_verify_code)).setText("000000".equals(LocalBackend.get().smsCodeFor("zgy01")) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        poll(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.et_verify_code)).setText(LocalBackend.get().smsCodeFor("zgy01"));
        Thread.sleep(600); // past the double-click guard
        login.findViewById(R.id.btn_login).performClick();
        poll(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zgy01", UserHelper.get().getUserInfo().getAccount());
        assertEquals("zgy01", SPHelper.getInstance().getString("login_last_verify_phone", ""));
    }
}
