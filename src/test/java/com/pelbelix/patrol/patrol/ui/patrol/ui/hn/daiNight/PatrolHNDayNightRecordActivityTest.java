/*
 * Opens the day-and-night hub as menu 108814 after logging in. One test reads the line and section
 * counts it shows; the other switches the line picker to map mode, taps start, and checks that a
 * line left running is drawn in the selected colour.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn.daiNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.preferencesUtil.util.SelectLineSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HN day-and-night hub (menu 108814) shows the user's lines and sections from the backend. */
@RunWith(RobolectricTestRunner.class)
public class PatrolHNDayNightRecordActivityTest {

    @Test
    public void menu108814ShowsTheUsersLineStatus() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolHNDayNightRecordActivity hub = PatrolTestSupport.openMenu(108814, "日夜巡查", PatrolHNDayNightRecordActivity.class);
        // zgy01 looks after 白沙线 (2 sections) and 丁字湾路 (2 sections)
        assertNotNull(PatrolTestSupport.showsText(hub, "负责路线：2条"));
        assertNotNull(PatrolTestSupport.showsText(hub, "负责路段：4段"));
    }

    @Test
    public void aLineLeftRunningByThePatrolScreenIsRedrawnInTheSelectedColour() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        // The mode is stored before the hub opens, so the start button is expected to lead to the
        // map picker that startNext waits for.
        SelectLineSPUtil.setShowMode("modeMap");
        PatrolHNDayNightRecordActivity hub = PatrolTestSupport.openMenu(108814, "日夜巡查", PatrolHNDayNightRecordActivity.class);
        PatrolTestSupport.tap(hub.findViewById(R.id.btn_track));
        SelectHNDayNightRoadLineMapActivity map = PatrolTestSupport.startNext(hub, SelectHNDayNightRoadLineMapActivity.class);
        int selected = CommonUtils.getColor(R.color.color_F79203);
        // polylineMap names the picker field that the helper reads, and the colour handed in is
        // also the one expected back.
        assertEquals(selected, PatrolTestSupport.colourOfALineLeftRunning(map, "polylineMap", selected));
    }
}
