package com.pelbelix.patrol.patrol.ui.allot.ui;

import static org.junit.Assert.assertNotNull;

import com.google.android.material.tabs.TabLayout;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: menu 10886 opens the allotment detail with the sections and bridges assigned to the user. */
@RunWith(RobolectricTestRunner.class)
public class AllotDetailActivityTest {

    @Test
    public void menu10886ListsTheAssignedSections() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        AllotDetailActivity allot = PatrolTestSupport.openMenu(10886, "指令明细", AllotDetailActivity.class);
        assertNotNull(PatrolTestSupport.showsText(allot, "白沙线"));
        // the bridge tab marks the dangerous bridge
        ((TabLayout) allot.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertNotNull(PatrolTestSupport.showsText(allot, "丁字湾桥(K1+300)危"));
    }
}
