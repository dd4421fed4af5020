package com.pelbelix.patrol.patrol.ui.allot.ui;

import static org.junit.Assert.assertNotNull;

import com.pelbelix.patrol.patrol.PatrolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: menu 10886 opens the allotment detail with the sections assigned to the user. */
@RunWith(RobolectricTestRunner.class)
public class AllotDetailActivityTest {

    @Test
    public void menu10886ListsTheAssignedSections() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        AllotDetailActivity allot = PatrolTestSupport.openMenu(10886, "指令明细", AllotDetailActivity.class);
        assertNotNull(PatrolTestSupport.showsText(allot, "白沙线"));
    }
}
