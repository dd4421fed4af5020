/*
 * Walks from login through the arrange screen to a menu's sub-menu list and then to one sub-menu's
 * own screen. The steps run in order: connect the local backend, drop any arrangement an earlier
 * test left, log in, open the arrange screen from the home tile, hide 日常巡查 and tap it in the
 * hidden grid. That tap must start ChildFunctionEasyActivity. Built from that intent, the list
 * must show all three sub-items, and tapping 夜间巡查 must start PatrolHNRecordActivity. The lookups
 * and layout passes come from FunctionEditActivityTest's helpers.
 */
package com.pelbelix.ylyd.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.patrol.patrol.ui.patrol.ui.hn.PatrolHNRecordActivity;
import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.login.LoginActivityTest;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.activity.function.FunctionEditActivity;
import com.pelbelix.ylyd.main.activity.function.FunctionEditActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A menu with sub-menus opens their list; a sub-menu item opens its own screen with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildFunctionEasyActivityTest {

    @Test
    public void aMenuWithSubMenusListsThemAndAnItemOpensItsScreen() throws Exception {
        LocalBackend.connect();
        // This runs before login so the shared FunctionSPHelper starts with no hidden list.
        // Otherwise an earlier test's arrangement could already hold 日常巡查 in the hidden grid, and
        // the tap on the shown grid would find nothing.
        FunctionEditActivityTest.noArrangementYet();
        Intent shell = LoginActivityTest.passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "zgy01", "Zgy@123456", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shell).setup().get();
        FunctionEditActivity edit = FunctionEditActivityTest.openFromHome(main, "编辑");
        // a hidden function opens from the arrange screen's hidden grid
        FunctionEditActivityTest.row(edit.findViewById(R.id.rv_show), "日常巡查").findViewById(R.id.iv_edit).performClick();
        // Lets the move from the shown grid to the hidden grid settle on the main looper before
        // the hidden grid is searched.
        shadowOf(Looper.getMainLooper()).idle();
        FunctionEditActivityTest.row(edit.findViewById(R.id.rv_hidden), "日常巡查").performClick();
        // The tap only records the intent; the screen is built from it below so it receives the
        // extras the arrange screen put in.
        Intent next = H5TestSupport.nextStarted(edit);
        assertEquals(ChildFunctionEasyActivity.class.getName(), next.getComponent().getClassName());

        ChildFunctionEasyActivity list = Robolectric.buildActivity(ChildFunctionEasyActivity.class, next).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_function);
        // row throws an AssertionError that lists the names present when a name is missing, so
        // these bare calls are the assertions that both sub-items are listed.
        FunctionEditActivityTest.row(grid, "日间巡查");
        FunctionEditActivityTest.row(grid, "日夜巡查");
        FunctionEditActivityTest.row(grid, "夜间巡查").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent record = H5TestSupport.nextStarted(list);
        assertEquals(PatrolHNRecordActivity.class.getName(), record.getComponent().getClassName());
        // No checks follow; setup alone proves the record screen can be created from the
        // id-carrying intent without throwing.
        Robolectric.buildActivity(PatrolHNRecordActivity.class, record).setup();
    }
}
