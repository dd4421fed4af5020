package com.pelbelix.ylyd.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.dsbridge.LzH5Fragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.preferencesUtil.DayOnlineTimeSPHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.login.LoginActivityTest;
import com.pelbelix.ylyd.main.fragment.HomeH5Fragment;
import com.pelbelix.ylyd.main.fragment.MineFragment;
import com.pelbelix.ylyd.main.fragment.WorkbanchH5Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.pelbelix.ylyd.login.LoginActivityTest.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9, J10, J16: after login the shell shows its four tabs, syncs areas, roles, auth types and the
 * online time at start, and the Mine tab lists the user's "我的" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Logs in through the splash and login screens as a new user and opens the shell. */
    public static MainActivity loginToShell() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, login()).setup().get();
    }

    static Intent login() throws Exception {
        new LoginActivityTest().firstRun();
        LoginActivity login = LoginActivityTest.consent();
        return LoginActivityTest.passwordLogin(login, "zgy01", "Zgy@123456");
    }

    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void shellShowsFourTabsSyncsAtStartAndListsTheMineMenu() throws Exception {
        Intent shell = login();
        // yesterday's online time, reported when the shell shows
        String yesterday = DateTimeUtil.formatTime(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd");
        DayOnlineTimeSPHelper.getInstance().putValue(yesterday, 2 * 3600_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shell).setup().get();
        poll(() -> DatabaseManage.getInstance().getAreaDataUtil().queryCount() > 0
                && UserHelper.get().getUserVOS() != null && UserSPHelper.getInstance().getAuthTypes() != null
                && !LocalBackend.get().onlineMinutes("zgy01").isEmpty());
        assertTrue(DatabaseManage.getInstance().getAreaDataUtil().queryCount() > 0);
        assertEquals("zgy01", UserHelper.get().getUserVOS().getAccount());
        assertFalse(UserSPHelper.getInstance().getAuthTypes().isEmpty());
        assertEquals("120", LocalBackend.get().onlineMinutes("zgy01").get(yesterday));

        assertTrue(shown(main) instanceof HomeH5Fragment);
        main.findViewById(R.id.btn_gzt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof WorkbanchH5Fragment);
        Thread.sleep(600);
        main.findViewById(R.id.btn_txl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LzH5Fragment.class, shown(main).getClass());
        Thread.sleep(600);
        main.findViewById(R.id.btn_wd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = shown(main);
        assertTrue(mine instanceof MineFragment);

        RecyclerView menu = mine.getView().findViewById(R.id.rv_menu);
        poll(() -> menu.getAdapter().getItemCount() > 0);
        assertEquals("张巡查", ((TextView) mine.getView().findViewById(R.id.tv_username)).getText().toString());
        assertEquals(List.of("权限设置", "离线地图"), texts(menu)); // "我的设置" is behind the gear
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tv_logout).getVisibility());
    }

    /** The menu names a list shows, nested lists included. */
    public static List<String> texts(View list) {
        for (int pass = 0; pass < 3; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2000);
        }
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getId() == R.id.tv_name && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
