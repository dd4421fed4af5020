package com.pelbelix.patrol.patrol.ui.patrol.ui;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: menu 1001 opens the record hub. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordActivityTest {

    @Test
    public void menu1001OpensTheHubWithStatusWeekAndAllTabs() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
    }
}
