package com.pelbelix.service.trtc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.R;
import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.dsbridge.LzH5Activity;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.trtc.TrtcConstant;
import com.pelbelix.service.trtc.meet.MeetingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * A call from the contacts page: the users are looked up, the caller's room opens in the meeting
 * screen, the invitation reaches the backend, and hanging up leaves the room and ends the call there.
 */
@RunWith(RobolectricTestRunner.class)
public class TrtcManagerTest {

    @Before
    public void loggedIn() throws Exception {
        // no call left from an earlier test (one JVM): as at logout, before this login
        TrtcManager.getInstance().destroy();
        H5TestSupport.login("zgy01", "Zgy@123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        TrtcConstant.clear();
    }

    @Test
    public void aVideoCallConnectsAndHangsUp() {
        LzH5Activity page = H5TestSupport.openPage(JsRouterPath.CONTACT_APP);
        LzH5View view = page.findViewById(R.id.lz_h5_view);

        H5TestSupport.call(view, "VIDEO_CALL", "{\"users\":[{\"userId\":102}]}");

        Intent call = H5TestSupport.nextStarted(page);
        assertEquals(MeetingMainActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(Arrays.asList("xlz01"), call.getStringArrayListExtra("invited"));
        assertTrue(call.getBooleanExtra("open_camera", false));
        String room = String.valueOf(call.getIntExtra("room_id", 0));
        // the invitation is on the backend: the call is running there
        assertTrue(PatrolTestSupport.waitFor(() -> !hungUp(room), 3000));

        ActivityController<MeetingMainActivity> meeting = Robolectric.buildActivity(MeetingMainActivity.class, call).setup();
        PatrolTestSupport.idle();
        ViewGroup screen = (ViewGroup) ((ViewGroup) meeting.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("通话中", ((TextView) screen.getChildAt(3)).getText().toString());
        assertEquals(room, TrtcConstant.getMeetId());

        screen.getChildAt(4).performClick();
        PatrolTestSupport.idle();
        assertTrue(meeting.get().isFinishing());
        assertEquals("", TrtcConstant.getMeetId());
        assertTrue(PatrolTestSupport.waitFor(() -> hungUp(room), 3000));
    }

    /** Asks the backend as the invitee's screen does whether the caller has hung up. */
    private static boolean hungUp(String room) {
        Boolean[] answer = new Boolean[1];
        OtherServiceManage.getIsHangUpMeet("zgy01", room, new HttpResultSubscriber<HttpResult<Boolean>>() {
            @Override
            public void onSucceed(HttpResult<Boolean> result) {
                answer[0] = result.getData();
            }
        });
        PatrolTestSupport.waitFor(() -> answer[0] != null, 3000);
        return answer[0];
    }
}
