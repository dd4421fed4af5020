/*
 * Two routing checks, each after connecting the local backend. A menu click through FunctionUtil
 * with a reserve3 route opens the screen that declares the path. navigateByUrl with an undeclared
 * path returns false and starts nothing.
 */
package com.pelbelix.service.arouter;

import android.app.Activity;
import android.content.Intent;

import com.pelbelix.service.model.menu.Function;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.main.activity.setting.NowLocateInfoActivity;
import com.pelbelix.ylyd.utils.FunctionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A menu whose app route (reserve3) names an @Route path opens that screen with the route's own params
 * and the menu's title; a path that no screen declares opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ArouterHelpTest {

    @Test
    public void menuRouteOpensTheScreenDeclaringThePath() {
        LocalBackend.connect();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Function menu = new Function("当前位置");
        menu.setMenuUrl("1090");
        // reserve3 holds the path, then &&&&, then JSON whose params object becomes the intent's
        // extras, so isLogin arrives as a boolean true.
        menu.setReserve3("/app/setting/NowLocateInfoActivity&&&&{\"params\":{\"isLogin\":true}}");

        FunctionUtil.functionOnClick(activity, null, 0, menu, false);

        // The started intent is taken from the application's shadow; its title and function extras
        // come from the menu itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NowLocateInfoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isLogin", false));
        assertEquals("当前位置", started.getStringExtra("title"));
        assertEquals("1090", ((Function) started.getParcelableExtra("function")).getMenuUrl());
    }

    @Test
    public void pathWithoutScreenOpensNothing() {
        LocalBackend.connect();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ArouterHelp.navigateByUrl(activity, "/app/setting/NoSuchActivity", new HashMap<>(), null));
        // Neither the application nor the activity has a started intent, so nothing was opened
        // through either of them.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
