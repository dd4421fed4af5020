/*
 * Checks that a crash relaunches the app. Before each test it installs a SecurityManager that
 * records the exit status and throws instead of letting System.exit end the JVM. One test calls
 * the default uncaught-exception handler directly. Two create a screen with a saved Bundle, as a
 * restore would, once with the suppress-restart flag off and once with it on. assertRelaunched
 * checks the started launcher intent, its flags, the killed pid and the recorded exit status.
 */
package com.pelbelix.service.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.pelbelix.service.trtc.meet.TrtcMeetListActivity;
import com.pelbelix.ylyd.main.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/**
 * A crash relaunches the app: the handler the app installs at start closes every screen and starts the
 * launcher screen in a new task, then ends the process; a screen the system restores into a process that
 * never ran the splash does the same. (The process end is caught here, so that the test JVM lives on.)
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCollectHandlerTest {

    private SecurityManager before;
    /**
     * Boxed, so null means no exit was attempted.
     */
    private Integer exitStatus;

    @Before
    @SuppressWarnings("removal")
    public void catchTheProcessEnd() {
        before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty body lets every other check pass, including setSecurityManager in restore.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                // The throw unwinds out of the handler in place of the process end; the tests
                // catch it.
                throw new SecurityException("process ends");
            }
        });
    }

    @After
    @SuppressWarnings("removal")
    public void restore() {
        System.setSecurityManager(before);
    }

    @Test
    public void aCrashOnTheMainThreadRelaunchesTheApp() {
        // The app installs this handler when it starts, before any test code runs.
        assertSame(CrashCollectHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        try {
            // Called directly on the main thread, the way a crash there would reach it.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));
        } catch (SecurityException ended) {
            // the handler's process end
        }

        assertTrue(screen.isFinishing());
        assertRelaunched();
    }

    @Test
    public void aScreenRestoredWithoutTheSplashRelaunchesTheApp() {
        CrashActivityHelp.setSuppressRestart(false);

        try {
            // A non-null Bundle marks the creation as a restore from saved state.
            Robolectric.buildActivity(TrtcMeetListActivity.class).create(new Bundle());
        } catch (SecurityException ended) {
            // the handler's process end
        }

        assertRelaunched();
    }

    @Test
    public void afterTheSplashARestoredScreenStays() {
        CrashActivityHelp.setSuppressRestart(true);

        // No try here: with the flag set, no exit and no SecurityException are expected.
        Robolectric.buildActivity(TrtcMeetListActivity.class).create(new Bundle());

        assertNull(exitStatus);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void assertRelaunched() {
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), relaunch.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masks the other flags, so extra flags on the intent do not matter.
        assertEquals(newTask, relaunch.getFlags() & newTask);
        // ShadowProcess records killProcess calls instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(Integer.valueOf(0), exitStatus);
    }
}
