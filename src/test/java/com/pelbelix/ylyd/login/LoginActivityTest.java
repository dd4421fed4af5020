/*
 * Drives the login screen as a user would, clicking its views and typing into its fields, while
 * the app talks to the loopback backend that LocalBackend.connect starts and points the app at.
 * Results come back asynchronously, so each step waits through Screens.waitUntil for a toast, a
 * filled field or a started activity, then checks the session in UserHelper and the stored records
 * in SPHelper and UserSPHelper. passwordLogin is shared with other test classes to reach the main
 * shell; its pause respects the screen's 300 ms account lookup and 500 ms double-tap guard.
 */
package com.pelbelix.ylyd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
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
 * Session jobs from the launcher: privacy consent on the first start, then password login (remembered
 * or not for the next one) and verification-code login against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void firstStartShowsThePrivacyConsentBeforeTheLoginForm() {
        // SPHelper's store can keep consent given in an earlier test, so the flag is reset to
        // false to make this a first start.
        SPHelper.getInstance().putValue("PrivacyPolicy", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Runs two seconds of main-looper time so the welcome screen's posted work gets as far as
        // starting the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        LoginActivity login = Screens.open(welcome, LoginActivity.class);
        // The consent dialog is the latest one shown, on top of the login form.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Nothing on the form answers until the user agrees.
        login.findViewById(R.id.btn_login).performClick();
        // The tap on the login button must not have recorded consent: the flag is still false.
        assertFalse((boolean) SPHelper.getInstance().getValue("PrivacyPolicy", false));

        // The OK button comes from the service module's resources, not the app's, since the dialog
        // is built there; tapping it stores consent and closes the dialog.
        consent.findViewById(com.pelbelix.service.R.id.btn_ok).performClick();
        assertTrue((boolean) SPHelper.getInstance().getValue("PrivacyPolicy", false));
        assertFalse(consent.isShowing());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheBackendsMessageAndTheRightOneOpensTheShell() throws Exception {
        LocalBackend.connect();
        UserHelper.get().clean(); // nobody logged in (an earlier test in this process may have)
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login_tab).performClick();
        ((EditText) login.findViewById(R.id.et_pwd_account)).setText("zgy01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Zgy@000000");

        // The first attempt uses a wrong password; the backend's refusal reaches the user as a
        // toast, and nobody is logged in afterwards.
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.get().isLogin());

        Thread.sleep(600); // the login button ignores a second tap within 500 ms
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Zgy@123456");
        login.findViewById(R.id.btn_login).performClick();
        // Success shows up only as the login screen starting its next activity, which is what the
        // wait looks for.
        Screens.waitUntil("the main shell", () -> shadowOf(login).peekNextStartedActivity() != null);

        Screens.open(login, MainActivity.class);
        assertTrue(UserHelper.get().isLogin());
        // The display name comes from the user info the backend returned with the login.
        assertEquals("张巡查", UserHelper.get().getUserInfo().getDisplayName());
        // The account is remembered for the next login.
        assertEquals("zgy01", UserSPHelper.getInstance().getLoginRecords().get(0).getAccount());
    }

    /** Logs in on the password tab, the account typed first as a user does (its remembered password is looked up after a pause). */
    public static Intent passwordLogin(LoginActivity login, String account, String password, boolean remember) throws Exception {
        login.findViewById(R.id.tv_pwd_login_tab).performClick();
        ((EditText) login.findViewById(R.id.et_pwd_account)).setText(account);
        Thread.sleep(600); // past the 300 ms lookup and the 500 ms double-tap guard
        // Runs the account lookup posted after typing, so a remembered password it fills in lands
        // before the password typed next instead of overwriting it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_rememble_pwd)).setChecked(remember);
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the main shell", () -> shadowOf(login).peekNextStartedActivity() != null);
        // The started intent is taken off the queue and returned, so callers can build the main
        // shell from it.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void aRememberedPasswordFillsTheNextLoginAndAnUnrememberedOneDoesNot() throws Exception {
        LocalBackend.connect();
        // Empties the login history so accounts remembered in earlier tests do not fill the form.
        UserSPHelper.getInstance().saveLoginRecords(new java.util.ArrayList<>());
        passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zgy01", "Zgy@123456", true);
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = next.findViewById(R.id.et_pwd);
        // The next login screen fills the remembered account and password after its lookup delay,
        // so the test waits for the password field to be non-empty.
        Screens.waitUntil("the remembered password", () -> password.length() > 0);
        assertEquals("zgy01", ((EditText) next.findViewById(R.id.et_pwd_account)).getText().toString());
        assertEquals("Zgy@123456", password.getText().toString());

        // Logging in again with remember off must drop the saved password but keep the account.
        passwordLogin(next, "zgy01", "Zgy@123456", false);
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits past the 300 ms lookup both in real time and in main-looper time before reading
        // the third form.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("zgy01", ((EditText) third.findViewById(R.id.et_pwd_account)).getText().toString());
        assertEquals("", ((EditText) third.findViewById(R.id.et_pwd)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.checkbox_rememble_pwd)).isChecked());
    }

    @Test
    public void verificationCodeLoginRefusesAWrongCodeAndTakesTheTextedOne() throws Exception {
        LocalBackend.connect();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On the code tab the phone field takes the account name, which the backend accepts as the
        // recipient.
        login.findViewById(R.id.tv_code_login_tab).performClick();
        ((EditText) login.findViewById(R.id.et_code_phone)).setText("zgy01");
        login.findViewById(R.id.tv_get_code).performClick();
        // Waits for the send confirmation by its fixed prefix, so no other toast counts as the
        // code being sent.
        Screens.waitUntil("the code sent", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled()); // the 120 s countdown runs

        // smsCodeFor returns the code the backend issued for zgy01, as a text message would
        // deliver it.
        String code = LocalBackend.get().smsCodeFor("zgy01");
        ((EditText) login.findViewById(R.id.et_verify_code)).setText("000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(600); // the login button ignores a second tap within 500 ms
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the main shell", () -> shadowOf(login).peekNextStartedActivity() != null);
        Screens.open(login, MainActivity.class);
        assertEquals("zgy01", UserHelper.get().getUserInfo().getAccount());
        // The phone used for the last code login is remembered under login_last_verify_phone.
        assertEquals("zgy01", SPHelper.getInstance().getString("login_last_verify_phone", ""));
    }

    @Test
    public void theAccountHistoryFillsTheFormAndForgetsADeletedAccount() throws Exception {
        LocalBackend.connect();
        // Starting from an empty history, two remembered logins leave two records, xlz01 the
        // newer.
        UserSPHelper.getInstance().saveLoginRecords(new java.util.ArrayList<>());
        passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zgy01", "Zgy@123456", true);
        passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "xlz01", "Xlz@123456", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login_tab).performClick();
        // The arrow beside the account field opens the login history list.
        login.findViewById(R.id.iv_account_more).performClick();
        androidx.recyclerview.widget.RecyclerView history = login.findViewById(R.id.rv_record);
        assertEquals(android.view.View.VISIBLE, history.getVisibility());
        // The list is measured and laid out by hand so its adapter binds rows as child views the
        // test can read and click.
        history.measure(0, 0);
        history.layout(0, 0, 720, 600);
        assertEquals(2, history.getChildCount()); // the last login first
        assertEquals("xlz01", ((android.widget.TextView) history.getChildAt(0).findViewById(R.id.tv_account)).getText().toString());

        // Row 1 is the older login, zgy01; choosing it fills both the account and its remembered
        // password.
        history.getChildAt(1).performClick();
        assertEquals("zgy01", ((EditText) login.findViewById(R.id.et_pwd_account)).getText().toString());
        assertEquals("Zgy@123456", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());

        // Deleting row 0 removes xlz01's record, leaving zgy01 alone in the stored history.
        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, UserSPHelper.getInstance().getLoginRecords().size());
        assertEquals("zgy01", UserSPHelper.getInstance().getLoginRecords().get(0).getAccount());
    }
}
