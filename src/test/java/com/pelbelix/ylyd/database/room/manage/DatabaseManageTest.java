/*
 * Checks that the app's per-user database file is created on use and that its road and line-status
 * helpers store, update and delete rows. Each test reaches the database through the DatabaseManage
 * singleton; the road test writes and reads through its road helper, while the line-status test
 * goes through PatrolCacheData, which only works on the DAOs bound by the last open, so it calls
 * getInstance first. The @After hook closes the database so the next test opens it again.
 */
package com.pelbelix.ylyd.database.room.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The app's database file, opened by DatabaseManage and used through its DataUtil helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManageTest {

    @After
    public void close() {
        // Needed because the DatabaseManage singleton lives for the whole process, across the
        // fresh application each Robolectric test is given.
        DatabaseManage.getInstance().close();
    }

    private static void assertFileOpened() {
        // The file name is the current user id followed by "DatabaseLuzhang.db", so each user gets
        // a database of their own; the check only asks that the file exists in the application's
        // database folder.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(UserHelper.getUserid() + "DatabaseLuzhang.db").exists());
    }

    @Test
    public void roadListIsStoredByIdAndUpdatedInPlace() {
        // Both roads share town T1 but differ in area and speed; a's null speed checks that an
        // empty speed reads back as null rather than as 0.
        PatrolRoad a = new PatrolRoad("S1");
        a.setId(11);
        a.setAreaid(350100);
        a.setTownCode("T1");
        a.setSpeed(null);
        PatrolRoad b = new PatrolRoad("S2");
        b.setId(12);
        b.setAreaid(350200);
        b.setTownCode("T1");
        b.setSpeed(40);
        DatabaseManage.getInstance().getRoadDataUtil().updateAll(new ArrayList<>(Arrays.asList(a, b)));

        assertFileOpened();
        // Two rows in all, both found by town T1, while area 350200 matches only b, whose code is
        // S2.
        assertEquals(2, DatabaseManage.getInstance().getRoadDataUtil().queryCount());
        assertEquals(2, DatabaseManage.getInstance().getRoadDataUtil().questListToTownCode("T1").size());
        assertEquals("S2", DatabaseManage.getInstance().getRoadDataUtil().questListToAreaId(350200).get(0).getCode());
        assertNull(DatabaseManage.getInstance().getRoadDataUtil().questToKey(11L).getSpeed());

        // the same id again updates the row instead of adding one
        a.setTownCode("T2");
        a.setSpeed(60);
        // Saving id 11 again with town T2 and speed 60 must replace its row: the count stays 2 and
        // key 11 reads back the new values.
        DatabaseManage.getInstance().getRoadDataUtil().updateAll(new ArrayList<>(Collections.singletonList(a)));
        assertEquals(2, DatabaseManage.getInstance().getRoadDataUtil().queryCount());
        PatrolRoad read = DatabaseManage.getInstance().getRoadDataUtil().questToKey(11L);
        assertEquals("T2", read.getTownCode());
        assertEquals(Integer.valueOf(60), read.getSpeed());
        // Keys 11, 12 and 99 are asked for; 99 has no row, so the lookup skips it and returns 2
        // roads.
        assertEquals(2, DatabaseManage.getInstance().getRoadDataUtil().questListToKeyList(Arrays.asList(11L, 12L, 99L)).size());
    }

    @Test
    public void lineStatusFollowsThePatrol() {
        // PatrolCacheData reaches the DAOs bound at the last open; MainActivity opens the user's file at start
        DatabaseManage.getInstance();
        // L1 is stored as in progress and L2 as unfinished; hasLineInProgress("L2") being false
        // shows the two states are kept apart.
        PatrolCacheData.saveLineInProgress("L1");
        PatrolCacheData.saveLineUnfinished("L2");

        assertFileOpened();
        assertTrue(PatrolCacheData.hasLineInProgress("L1"));
        assertTrue(PatrolCacheData.hasLineUnfinished("L2"));
        assertFalse(PatrolCacheData.hasLineInProgress("L2"));

        // pausing turns the running line into an unfinished one, in place
        PatrolCacheData.saveLineUnfinished("L1");
        assertTrue(PatrolCacheData.hasLineUnfinished("L1"));
        // Still two rows after L1 changes state, so the status was rewritten rather than added.
        assertEquals(2, DatabaseManage.getInstance().getPatrolLineStatusDataUtil().questAll().size());

        // Deleting L1 removes only its row; clearAllStatus then empties the table, so no line has
        // any status left.
        PatrolCacheData.deleteLineStatus("L1");
        assertFalse(PatrolCacheData.hasLineUnfinished("L1"));
        assertTrue(PatrolCacheData.hasLineUnfinished("L2"));

        PatrolCacheData.clearAllStatus();
        assertFalse(PatrolCacheData.hasAnyLineStatus());
    }
}
