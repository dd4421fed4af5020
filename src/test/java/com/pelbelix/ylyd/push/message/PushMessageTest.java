package com.pelbelix.ylyd.push.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.trtc.meet.TrtcMeetReceiveActivity;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Pushed messages reach the app once the user turns push on: an announcement becomes a
 * notification and a badge on the Home tab, an incoming call opens the answer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** The shell asks once whether to turn push on; the user agrees. */
    private static void turnPushOn() {
        Screens.waitUntil("the push consent", () -> ShadowDialog.getLatestDialog() != null);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.tv_value);
            if (text != null && "是否开启应用推送功能".contentEquals(text.getText())) {
                d.findViewById(R.id.btn_ok).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void push(String message, String bindType) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(JPushInterface.deliverCustomMessage(app, message, "{\"bindType\":\"" + bindType + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushedAnnouncementIsNotifiedAndBadgesTheHomeTab() {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        turnPushOn();

        push("{\"title\":\"汛期道路巡查通知\"}", "AnnouncementNotice");

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shadowOf(shown.get(0)).getContentText().toString().endsWith(":汛期道路巡查通知"));
        TextView badge = main.findViewById(com.pelbelix.ylyd.R.id.btn_sy).findViewById(com.pelbelix.ylyd.R.id.tv_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
    }

    @Test
    public void anIncomingCallOpensTheAnswerScreen() {
        // Another user places the call; the backend keeps it until it is hung up.
        Screens.login("xlz01", "Xlz@123456");
        boolean[] placed = new boolean[1];
        OtherServiceManage.pushTRTCWEBCall(Collections.singletonList("zgy01"), "52001", "1", new HttpResultSubscriber<HttpResult<Object>>() {
            @Override
            public void onSucceed(HttpResult<Object> result) {
                placed[0] = true;
            }
        });
        Screens.waitUntil("the call", () -> placed[0]);

        Screens.loginAgain("zgy01", "Zgy@123456");
        turnPushOn();
        push("{\"userId\":\"102\",\"account\":\"xlz01\",\"userName\":\"李乡长\",\"roleName\":\"乡路长\",\"userAuthType\":\"4\","
                + "\"roomNumber\":\"52001\",\"type\":\"1\",\"invitedAccounts\":\"[\\\"zgy01\\\"]\",\"msg\":\"邀请您视频通话\"}", "TRTC_WEB_call");

        Application app = RuntimeEnvironment.getApplication();
        Screens.waitUntil("the answer screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(TrtcMeetReceiveActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("52001", ((VideoMeetInfo) answer.getParcelableExtra("webVideoInfo")).getRoomNumber());
    }
}
