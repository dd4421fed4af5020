package com.pelbelix.ylyd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.utils.checkUpdate.AppUpdateHelper;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: waits on the main looper for work that comes back from the backend stand-in, and
 * opens the activity another screen started.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper, its clock too, until the condition holds (background requests post their results to it). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in on the login screen against the backend stand-in and opens the main shell it starts. */
    public static MainActivity login(String account, String password) {
        LocalBackend.connect();
        forgetUpdateOffers();
        return loginAgain(account, password);
    }

    /** Logs in through the login screen against the backend the app points at now. */
    public static MainActivity loginAgain(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login_tab).performClick();
        ((EditText) login.findViewById(R.id.et_pwd_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the main shell", () -> shadowOf(login).peekNextStartedActivity() != null);
        return open(login, MainActivity.class);
    }

    /**
     * The update helpers are process-wide and show their offer only while they hold none; an offer
     * left on an earlier test's screen (never dismissed) would hide this test's.
     */
    private static void forgetUpdateOffers() {
        try {
            Field app = AppUpdateHelper.class.getDeclaredField("checkUpdatelDialog");
            app.setAccessible(true);
            app.set(AppUpdateHelper.get(), null);
            Field h5 = H5FileHelper.class.getDeclaredField("checkUpdatelDialog");
            h5.setAccessible(true);
            h5.set(H5FileHelper.get(RuntimeEnvironment.getApplication()), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity `from` started, built and shown as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " to be started, got " + next,
                next != null && next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
