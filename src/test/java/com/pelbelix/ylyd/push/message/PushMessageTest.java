/*
 * Tests push delivery under Robolectric. The @Before fixture logs in and releases any
 * PushMessageHelp listener left by an earlier test in the same JVM. It sets FIRST_JPUSH_INIT so
 * the new shell asks to enable push, accepts that dialog, and waits until a broadcast carries the
 * account as alias. Each test then feeds a message with a bindType extra into
 * JPushInterface.deliverCustomMessage. It runs the main looper with idle or idleUntil and checks
 * notifications, dialogs, started activities or whether a screen is finishing.
 */
package com.pelbelix.ylyd.push.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.R;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.push.message.PushMessageHelp;
import com.pelbelix.service.trtc.meet.TrtcMeetReceiveActivity;
import com.pelbelix.service.trtc.meet.TrtcMeetReceiveActivityTest;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.widget.dialog.CheckUpdatelDialog;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;

/**
 * Pushes reach the app as the push server sends them: the main shell asks once to turn push on, registers
 * the app's listener, and each message type reaches its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Deliveries, broadcasts and started activities are read through this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a controller so tests can pause and resume the shell or hand it to logout.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void loggedInWithPushOn() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        // a listener left from an earlier test's main shell (one JVM) goes as at logout (login's connect
        // already forgot an update offer left open there)
        PushMessageHelp.getInstance().release(null);
        MMKVUtils.getInstance().putValue("FIRST_JPUSH_INIT", true);
        // setup runs the shell through create, start and resume, which is where the enable-push
        // question is raised.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The dialog is matched by the text in its tv_value view rather than by its class.
        Dialog ask = dialogWith(R.id.tv_value, "是否开启应用推送功能");
        assertNotNull(ask);
        ask.findViewById(R.id.btn_ok).performClick();
        // push registers, then sets the account as its alias a moment later
        assertTrue(PatrolTestSupport.waitFor(() -> aliasSet("zgy01"), 10000));
        assertTrue(PushMessageHelp.getInstance().isPushOpen());
    }

    @Test
    public void anAnnouncementIsNotifiedOnce() {
        assertTrue(JPushInterface.deliverCustomMessage(app, "{\"title\":\"停水通知\"}", "{\"bindType\":\"AnnouncementNotice\"}"));
        idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is required, so a second post for the same announcement fails
        // here.
        assertEquals(1, shown.size());
        // The content text prefixes the pushed title with the notice kind.
        assertEquals("公告通知:停水通知", shadowOf(shown.get(0)).getContentText().toString());
        // a tap opens the shell
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPushedUpdateIsOfferedAtTheNextResume() {
        // the shell's own check offers the backend's version first; it is put off
        idleUntil(() -> shown(CheckUpdatelDialog.class) != null);
        // btn_next puts off the backend's own update offer, so the dialog checked later can only
        // be the pushed one.
        shown(CheckUpdatelDialog.class).findViewById(R.id.btn_next).performClick();
        String update = "{\"versionNum\":\"300\",\"versionApk\":\"3.0.0\",\"remind\":\"1\",\"updateStrategy\":\"提醒更新\","
                + "\"updateContent\":\"推送的新版本\",\"completeFilePath\":\"" + LocalBackend.get().baseUrl() + "files/app-300.apk\"}";
        JPushInterface.deliverCustomMessage(app, update, "{\"bindType\":\"AnnouncementAppUpdate\"}");
        idle();
        // A pushed update is not shown at once; it waits for the shell's next resume.
        assertNull(shown(CheckUpdatelDialog.class));
        // Pausing and resuming the shell is what brings up the pushed offer.
        main.pause().resume();

        Dialog dialog = shown(CheckUpdatelDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_value)).getText().toString().contains("推送的新版本"));
    }

    @Test
    public void anIncomingCallOpensTheReceiveScreenAndItsHangUpClosesIt() {
        // Takes the room number from the clock modulo 100000000, so it has at most eight digits
        // and tests in one JVM are unlikely to share a room.
        String room = String.valueOf(System.nanoTime() % 100000000);
        String call = TrtcMeetReceiveActivityTest.callFromXlz01(room);
        // Each getNextStartedActivity call removes one recorded start. The empty loop drains them,
        // so the next start found belongs to the call push.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the shell opened itself
        }

        JPushInterface.deliverCustomMessage(app, call, "{\"bindType\":\"TRTC_WEB_call\"}");
        // Stops as soon as any activity is started, or after 20 looper rounds otherwise.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent incoming = shadowOf(app).getNextStartedActivity();
        assertEquals(TrtcMeetReceiveActivity.class.getName(), incoming.getComponent().getClassName());
        TrtcMeetReceiveActivity screen = Robolectric.buildActivity(TrtcMeetReceiveActivity.class, incoming).setup().get();

        // The hang-up is first sent to the backend as xlz01 for this room, and then delivered as a
        // push carrying the same room number.
        TrtcMeetReceiveActivityTest.asXlz01(sent -> OtherServiceManage.pushRTCWEBHangUp(Arrays.asList("zgy01"), room, sent));
        JPushInterface.deliverCustomMessage(app, "{\"roomNumber\":\"" + room + "\"}", "{\"bindType\":\"TRTC_WEB_Hang_Up\"}");
        idle();
        // The receive screen must close itself when the hang-up push arrives.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterLogoutPushIsStoppedAndNothingIsShown() {
        MainActivity.performLogout(main.get(), false);
        idle();

        // After logout, delivery returns false and no notification may appear.
        assertFalse(JPushInterface.deliverCustomMessage(app, "{\"title\":\"停水通知\"}", "{\"bindType\":\"AnnouncementNotice\"}"));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    private boolean aliasSet(String alias) {
        // The shadow keeps every broadcast sent so far, so an alias set earlier still matches.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (alias.equals(sent.getStringExtra(JPushInterface.EXTRA_ALIAS))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first dialog of the type that is still showing. The isShowing check skips listed
     * dialogs that have since closed.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && type.isInstance(d)) {
                return d;
            }
        }
        return null;
    }

    private static Dialog dialogWith(int id, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView v = d.isShowing() ? d.findViewById(id) : null;
            // A null text matches any showing dialog that has the view; otherwise the view's text
            // must equal the given text exactly.
            if (v != null && (text == null || text.contentEquals(v.getText()))) {
                return d;
            }
        }
        return null;
    }

    private static void idle() {
        // The condition never holds, so this always runs all 20 rounds.
        idleUntil(() -> false);
    }

    /** Runs the main looper (answers arrive from the backend's threads) until the condition holds, for at most 1 s. */
    private static void idleUntil(BooleanSupplier done) {
        // Each round advances the looper clock by 100 ms and then sleeps 50 ms of real time,
        // giving backend threads time to post their answers. At most 20 rounds run, and an
        // interrupt ends the wait early.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
