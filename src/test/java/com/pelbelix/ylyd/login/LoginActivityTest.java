package com.pelbelix.ylyd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Session jobs from the launcher: privacy consent on the first start, then password login against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void firstStartShowsThePrivacyConsentBeforeTheLoginForm() {
        SPHelper.getInstance().putValue("PrivacyPolicy", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        LoginActivity login = Screens.open(welcome, LoginActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Nothing on the form answers until the user agrees.
        login.findViewById(R.id.btn_login).performClick();
        assertFalse((boolean) SPHelper.getInstance().getValue("PrivacyPolicy", false));

        consent.findViewById(com.pelbelix.service.R.id.btn_ok).performClick();
        assertTrue((boolean) SPHelper.getInstance().getValue("PrivacyPolicy", false));
        assertFalse(consent.isShowing());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheBackendsMessageAndTheRightOneOpensTheShell() throws Exception {
        LocalBackend.connect();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login_tab).performClick();
        ((EditText) login.findViewById(R.id.et_pwd_account)).setText("zgy01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Zgy@000000");

        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.get().isLogin());

        Thread.sleep(600); // the login button ignores a second tap within 500 ms
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Zgy@123456");
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the main shell", () -> shadowOf(login).peekNextStartedActivity() != null);

        Screens.open(login, MainActivity.class);
        assertTrue(UserHelper.get().isLogin());
        assertEquals("张巡查", UserHelper.get().getUserInfo().getDisplayName());
        // The account is remembered for the next login.
        assertEquals("zgy01", UserSPHelper.getInstance().getLoginRecords().get(0).getAccount());
    }
}
