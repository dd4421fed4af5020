package com.pelbelix.ylyd.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amap.api.maps.MapsInitializer;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.preferencesUtil.DayOnlineTimeSPHelper;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.login.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * When the shell opens after login it fills the area table, the user's role and the auth
 * types from the backend, sets the backend's map key, keeps the district outline, and reports the
 * online time of earlier days.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartupTest {

    @Test
    public void theShellSyncsAreasRolesAuthTypesAndEarlierOnlineTime() throws Exception {
        LocalBackend.connect();
        Intent shell = LoginActivityTest.passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "zgy01", "Zgy@123456", true);
        String yesterday = DateTimeUtil.formatTime(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd");
        DayOnlineTimeSPHelper.getInstance().putValue(yesterday, 2 * 3600_000L);
        Robolectric.buildActivity(MainActivity.class, shell).setup();
        String townBound = "user_towm_bound" + UserHelper.get().getUserInfo().getAreaName();

        Screens.waitUntil("the start-up sync", () -> DatabaseManage.getInstance().getAreaDataUtil().queryCount() > 0
                && UserHelper.get().getUserVOS() != null && UserSPHelper.getInstance().getAuthTypes() != null
                && !LocalBackend.get().onlineMinutes("zgy01").isEmpty()
                && !DayOnlineTimeSPHelper.getInstance().getAll().containsKey(yesterday)
                && !SPHelper.getInstance().getString(townBound, "").isEmpty()
                && "loopback-map-key".equals(ReflectionHelpers.getStaticField(MapsInitializer.class, "apiKey")));
        assertEquals("zgy01", UserHelper.get().getUserVOS().getAccount());
        assertFalse(UserSPHelper.getInstance().getAuthTypes().isEmpty());
        // yesterday's two hours, in minutes; today's running total waits for a later day
        assertEquals("120", LocalBackend.get().onlineMinutes("zgy01").get(yesterday));
        // the user's district outline, kept for the maps: points "lng,lat;..." joined by "/"
        assertTrue(SPHelper.getInstance().getString(townBound, "").matches("[0-9.]+,[0-9.]+(;[0-9.]+,[0-9.]+)+(/.*)?"));
    }
}
