/*
 * Checks where the Mine tab's items and the 我的设置 screen's items lead, using the started intents
 * rather than the screens themselves. Both menus are lists of groups whose rows hold nested lists.
 * item lays them out and find walks the view tree for a matching row. tap waits past the
 * double-tap guard, clicks, and returns the next started intent. The test must keep the
 * MainActivity controller because the logout's quit intent is delivered back to the shell with
 * newIntent, and only then does the shell start the login screen.
 */
package com.pelbelix.ylyd.main.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.ui.permission.PermissionMotionActivity;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.login.LoginActivityTest;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.activity.function.FunctionEditActivityTest;
import com.pelbelix.ylyd.main.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine tab's items open their screens; the gear opens "我的设置", whose items open theirs
 * (change password by its route, clear cache as the system's app details) beside a logout button that
 * returns to login.
 */
@RunWith(RobolectricTestRunner.class)
public class MineMenuChildActivityTest {

    /** The item row that shows the name, in a list of groups (each row a nested list of items). */
    private static View item(RecyclerView groups, String name) {
        // Each pass measures and lays out at exactly 720×2000; one pass alone would leave the
        // nested lists without children.
        for (int pass = 0; pass < 2; pass++) { // the outer list, then the lists in its rows
            groups.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            groups.layout(0, 0, 720, 2000);
        }
        View found = find(groups, name);
        if (found == null) throw new AssertionError(name + " not listed");
        return found;
    }

    /**
     * Depth-first over the whole view tree. A view qualifies only when its parent is a
     * RecyclerView and its tv_name shows the name. It must also not be a group row whose own
     * rv_list has children, so a group header named like an item is passed over for the item row.
     */
    private static View find(View v, String name) {
        if (v.getParent() instanceof RecyclerView && v.getParent() != null) {
            TextView text = v.findViewById(R.id.tv_name);
            if (text != null && name.equals(text.getText().toString()) && !(v.findViewById(R.id.rv_list) instanceof RecyclerView
                    && ((RecyclerView) v.findViewById(R.id.rv_list)).getChildCount() > 0)) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the item of a group list (each row a nested list) that shows the name. */
    private static Intent tap(android.app.Activity from, RecyclerView list, String name) throws Exception {
        Thread.sleep(600); // past the double-tap guard
        item(list, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing; the callers' getComponent would then throw.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void mineItemsAndTheSettingsItemsOpenTheirScreens() throws Exception {
        LocalBackend.connect();
        Intent shell = LoginActivityTest.passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "zgy01", "Zgy@123456", true);
        // The controller is kept, not just the activity, so the quit intent can later be delivered
        // to this same shell.
        org.robolectric.android.controller.ActivityController<MainActivity> shellScreen =
                Robolectric.buildActivity(MainActivity.class, shell).setup();
        MainActivity main = shellScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Switches the shell to the Mine tab, which adds the MineFragment looked up next.
        main.findViewById(R.id.btn_wd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // get() throws if no MineFragment was added, failing the test before any tap.
        Fragment mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        RecyclerView menu = mine.getView().findViewById(R.id.rv_menu);
        // The Mine menu loads asynchronously, so the taps wait until the adapter has items.
        Screens.waitUntil("the Mine menu", () -> menu.getAdapter().getItemCount() > 0);

        assertEquals(PermissionMotionActivity.class.getName(), tap(main, menu, "权限设置").getComponent().getClassName());
        assertEquals(OfflineMapActivity.class.getName(), tap(main, menu, "离线地图").getComponent().getClassName());

        mine.getView().findViewById(R.id.iv_setting).performClick();
        MineMenuChildActivity settings = Screens.open(main, MineMenuChildActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());
        RecyclerView items = settings.findViewById(R.id.rv_list);
        // Only proves 异常处理 is listed here; item throws if it is not.
        item(items, "异常处理");
        assertEquals(UpdatePwdActivity.class.getName(), tap(settings, items, "修改密码").getComponent().getClassName());
        // Clear cache opens the system's application details page for this package, through the
        // action and a "package:" data URI.
        Intent details = tap(settings, items, "清除缓存");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + main.getPackageName(), details.getDataString());

        // The settings' logout button, once confirmed, sends the shell back to login
        Thread.sleep(600);
        settings.findViewById(R.id.tv_logout).performClick();
        // The logout asks for confirmation in a dialog; only its OK button lets the shell go on to
        // quit.
        PatrolTestSupport.tapDialog(com.pelbelix.service.R.id.btn_ok);
        Intent quit = shadowOf(main).getNextStartedActivity();
        // The shell receives a restart of itself carrying KEY_APP_QUIT. Delivering it with
        // newIntent is what makes it start LoginActivity.
        assertTrue(quit.hasExtra(MainActivity.KEY_APP_QUIT));
        shellScreen.newIntent(quit);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out must also clear the stored user.
        assertFalse(UserHelper.get().isLogin());
    }
}
