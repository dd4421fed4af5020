/*
 * Checks that 异常处理, reached through the settings menu the backend serves, clears a patrol left
 * running. It logs in, loads the type-60 menus, and marks a line in progress with the patrol
 * status set to 1. It then routes the found item through FunctionUtil.settingMenuOnClick from a
 * host activity and taps the clean button on the screen that opens. Afterwards no line may have a
 * status, and the patrol status must be idle.
 */
package com.pelbelix.ylyd.main.activity.setting;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.ylyd.R;

import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.ylyd.utils.FunctionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 异常处理 (menu 6105) clears a patrol left running on the phone. */
@RunWith(RobolectricTestRunner.class)
public class DealWithErrorActivityTest {

    /**
     * Depth-first search that checks each item's name before its children. It returns the first
     * match and null when nothing matches. A null list is treated as empty, so leaves with no
     * children end the recursion.
     */
    private static Function find(List<Function> menus, String name) {
        for (Function f : menus == null ? new ArrayList<Function>() : menus) {
            // Example: 异常处理 sits under 我的设置 rather than at the top level, so it is reached through
            // the recursive call on 我的设置's children.
            Function hit = name.equals(f.getMenuName()) ? f : find(f.getChild(), name);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void patrolCleanClearsAStuckPatrol() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        // the Mine tab loads its menus (type 60) from the backend; 我的设置 holds 异常处理
        List<List<Function>> loaded = new ArrayList<>();
        OtherServiceManage.getMenus("DealWithErrorActivityTest", 60, new HttpResultSubscriber<HttpResult<List<Function>>>() {
            @Override
            public void onSucceed(HttpResult<List<Function>> result) {
                loaded.add(result.getData());
            }
        });
        // The menus arrive through a callback; the wait gives up after 5000 ms and then fails the
        // test.
        assertTrue(PatrolTestSupport.waitFor(() -> !loaded.isEmpty(), 5000));
        List<Function> menus = loaded.get(0);
        // These two calls put the phone into the stuck state that 异常处理 must clear: a line marked
        // in progress and a non-idle patrol status.
        PatrolCacheData.saveLineInProgress("X041");
        PatrolSPHelper.getInstance().setPatrolStatus(1);
        // The precondition is checked so that the final assertFalse proves the clean, not a state
        // that was already empty.
        assertTrue(PatrolCacheData.hasAnyLineStatus());

        // 我的设置 hands its items to FunctionUtil.settingMenuOnClick
        android.app.Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // AboutActivity only serves as the host that starts the next screen. The null and 0
        // arguments are passed in place of the menu view and position.
        FunctionUtil.settingMenuOnClick(host, null, 0, find(menus, "异常处理"));
        DealWithErrorActivity screen = PatrolTestSupport.startNext(host, DealWithErrorActivity.class);
        tap(screen.findViewById(R.id.tv_patrol_clean));

        assertFalse(PatrolCacheData.hasAnyLineStatus());
        assertTrue(PatrolSPHelper.getInstance().isStatusIdle());
    }
}
