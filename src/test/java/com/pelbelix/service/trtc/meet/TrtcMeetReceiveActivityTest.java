/*
 * Drives the incoming-call flow under Robolectric with zgy01 logged in. Setup has xlz01 place a
 * call through the backend and hands the matching push message to the app's listener. It then
 * builds the receive screen from the intent that push starts. Each test taps that screen and
 * follows the next started intent. The static helpers switch the logged-in user to xlz01 for one
 * request and back again, and take started intents in order from the application's shadow.
 * Teardown hangs up so the call does not stay open at the backend.
 */
package com.pelbelix.service.trtc.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.wzt.NetRequest;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.push.OnePushMsg;
import com.pelbelix.service.trtc.TrtcConstant;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.ylyd.push.message.PushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * An incoming call (xlz01 calls zgy01): the pushed invitation opens the receive screen, accepting enters
 * the caller's room, a call ended meanwhile is refused, and the running meetings can be listed and joined.
 */
@RunWith(RobolectricTestRunner.class)
public class TrtcMeetReceiveActivityTest {

    /**
     * The remainder keeps the room below 100000000, so it fits the int extra "room_id" that the
     * tests compare it with. For example, a nanoTime of 1234567890123 gives 67890123.
     */
    private final String room = String.valueOf(System.nanoTime() % 100000000);
    private TrtcMeetReceiveActivity screen;

    @Before
    public void calledByXlz01() throws Exception {
        // no call left from an earlier test (one JVM): as at logout, before this login
        TrtcManager.getInstance().destroy();
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        // Cleared so that the meeting id checked in acceptingEntersTheCallersRoom can only come
        // from this call.
        TrtcConstant.clear();
        // The backend registers the call before the push is delivered, so the receive screen finds
        // it among the running meetings.
        String push = callFromXlz01(room);
        // as the push receivers hand it to the app's listener
        new PushMessage().onPushMessage(new OnePushMsg(push, "{\"bindType\":\"TRTC_WEB_call\"}"));
        // The push handler starts the receive screen itself; nextStarted waits up to 3 s for that.
        Intent incoming = nextStarted();
        assertEquals(TrtcMeetReceiveActivity.class.getName(), incoming.getComponent().getClassName());
        screen = Robolectric.buildActivity(TrtcMeetReceiveActivity.class, incoming).setup().get();
        // A non-empty meeting count means the screen's request for running meetings has answered
        // before any test asserts.
        PatrolTestSupport.waitFor(() -> text(R.id.tv_meet_number).length() > 0, 3000);
    }

    @After
    public void xlz01HangsUp() {
        // Runs after every test, so the ended-call test hangs up twice.
        asXlz01(sent -> OtherServiceManage.pushRTCWEBHangUp(Arrays.asList("zgy01"), room, sent));
    }

    @Test
    public void acceptingEntersTheCallersRoom() {
        assertEquals("乡路长：李乡长", text(R.id.tv_display_name));

        screen.findViewById(R.id.iv_receive).performClick();

        Intent meeting = nextStarted();
        assertEquals(MeetingMainActivity.class.getName(), meeting.getComponent().getClassName());
        // String.valueOf of a long never has leading zeros, so the int read back prints exactly as
        // room.
        assertEquals(room, String.valueOf(meeting.getIntExtra("room_id", 0)));
        // "102" is the userId in the push payload, passed on as the inviter.
        assertEquals("102", meeting.getStringExtra("inviter"));
        assertTrue(screen.isFinishing());
        Robolectric.buildActivity(MeetingMainActivity.class, meeting).setup();
        PatrolTestSupport.idle();
        // Only after the meeting screen is set up and the looper idles is the room recorded as the
        // current meeting.
        assertEquals(room, TrtcConstant.getMeetId());
    }

    @Test
    public void aCallEndedBeforeAcceptingIsNotEntered() {
        // Ends the call at the backend while the receive screen is still open.
        asXlz01(sent -> OtherServiceManage.pushRTCWEBHangUp(Arrays.asList("zgy01"), room, sent));

        screen.findViewById(R.id.iv_receive).performClick();
        PatrolTestSupport.waitFor(screen::isFinishing, 3000);

        assertEquals(screen.getString(R.string.video_conference_has_ended), ShadowToast.getTextOfLatestToast());
        // Null here means accepting started no screen at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void runningMeetingsAreListedAndJoined() {
        // One running meeting, the call made in setup.
        assertEquals("1" + screen.getString(R.string.meet_number), text(R.id.tv_meet_number));

        screen.findViewById(R.id.tv_meet_number).performClick();
        TrtcMeetListActivity list = Robolectric.buildActivity(TrtcMeetListActivity.class, nextStarted()).setup().get();
        PatrolTestSupport.idle();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Robolectric does not lay out views by itself, so without measure and layout the list has
        // no child rows and getChildAt(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals("乡路长：李乡长", ((TextView) row.findViewById(R.id.tv_invite_user)).getText().toString());

        row.findViewById(R.id.tv_join).performClick();
        Intent meeting = nextStarted();
        assertEquals(MeetingMainActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(room, String.valueOf(meeting.getIntExtra("room_id", 0)));
    }

    /**
     * xlz01's phone invites zgy01 into a room (the invitation reaches the backend); returns the message the
     * push server then sends to zgy01.
     */
    public static String callFromXlz01(String room) {
        // The request goes to the backend as xlz01 and blocks until it succeeds.
        asXlz01(sent -> OtherServiceManage.pushTRTCWEBCall(Arrays.asList("zgy01"), room, TrtcManager.TYPE_SINGLE, sent));
        // Builds the payload by hand; roomNumber and userId are what the tests read back, and
        // invitedAccounts is a JSON array nested as a string.
        return "{\"type\":\"1\",\"account\":\"xlz01\",\"date\":\"" + System.currentTimeMillis() + "\",\"roleName\":\"乡路长\","
                + "\"roomNumber\":\"" + room + "\",\"userAuthType\":\"4\",\"userId\":\"102\",\"userName\":\"李乡长\","
                + "\"invitedAccounts\":\"[\\\"zgy01\\\"]\",\"msg\":\"李乡长邀请您视频通话\"}";
    }

    /** Sends a request as xlz01's phone would, then the user is zgy01 again. */
    public static void asXlz01(java.util.function.Consumer<HttpResultSubscriber<HttpResult<Object>>> request) {
        // Kept so zgy01's session can be restored once xlz01's request has gone out.
        LoginModel.DataBean me = UserHelper.get().getUserInfo();
        try {
            // A synchronous login; an IOException becomes an AssertionError that fails the test.
            UserHelper.loginSuccees(NetRequest.login("xlz01", "Xlz@123456").execute().body().getData());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local.
        boolean[] done = new boolean[1];
        request.accept(new HttpResultSubscriber<HttpResult<Object>>() {
            @Override
            public void onSucceed(HttpResult<Object> result) {
                done[0] = true;
            }
        });
        // Only onSucceed sets the flag, so a request that never succeeds fails here after 3 s.
        assertTrue(PatrolTestSupport.waitFor(() -> done[0], 3000));
        UserHelper.loginSuccees(me);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // peek leaves the intent queued, and get then removes it. If the wait times out, get
        // returns null and the caller fails on getComponent.
        PatrolTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
