/*
 * Checks where a start lands by reading the STOPTIME that a remembered login writes to the
 * AutoLogin preferences. nextScreen builds a welcome screen, waits for the activity it starts and
 * returns that activity's class name; the first test compares it before and after STOPTIME is
 * moved into the past, the second with nobody logged in.
 */
package com.pelbelix.ylyd.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.login.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * A login holds automatic entry until midnight 31 days on; once that time has passed, a start goes
 * to the login screen although the user never logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static String nextScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.waitUntil("the next screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(welcome.isFinishing()); // back from the next screen leaves the app, not a splash that goes nowhere
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void automaticEntryEndsWhenTheAutoLoginTimeHasPassed() throws Exception {
        LocalBackend.connect();
        LoginActivityTest.passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zgy01", "Zgy@123456", true);
        SharedPreferences autoLogin = RuntimeEnvironment.getApplication().getSharedPreferences("AutoLogin", Context.MODE_PRIVATE);
        Calendar stop = Calendar.getInstance();
        // STOPTIME holds milliseconds; whole days between it and now must be 31 or 32, for example
        // a stop 31 days and 9 hours away divides down to 31.
        stop.setTimeInMillis(autoLogin.getLong("STOPTIME", 0));
        long days = (stop.getTimeInMillis() - System.currentTimeMillis()) / 86_400_000L;
        assertTrue(days + " days", days >= 31 && days <= 32);
        // Hour, minute and second are never negative, so their sum is 0 only when all three are,
        // that is at midnight.
        assertEquals(0, stop.get(Calendar.HOUR_OF_DAY) + stop.get(Calendar.MINUTE) + stop.get(Calendar.SECOND));
        assertEquals(MainActivity.class.getName(), nextScreen());

        autoLogin.edit().putLong("STOPTIME", System.currentTimeMillis() - 1000).commit(); // 32 days later
        // The session itself still holds, so only the passed stop time sends this start to the
        // login screen.
        assertTrue(UserHelper.get().isLogin());
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void theSplashClosesOnceItHasOpenedTheLoginScreen() throws Exception {
        LocalBackend.connect();
        // With nobody logged in, the splash opens the login screen and then finishes.
        UserHelper.get().clean();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }
}
