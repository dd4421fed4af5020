package com.pelbelix.patrol.patrol.ui.patrol.ui.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.preferencesUtil.util.SelectLineSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CP patrol hub (menu 109311) shows the user's lines and sections from the backend and starts a patrol. */
@RunWith(RobolectricTestRunner.class)
public class PatrolCPRecordActivityTest {

    @Test
    public void menu109311ShowsTheUsersLineStatus() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolCPRecordActivity hub = PatrolTestSupport.openMenu(109311, "专项巡查", PatrolCPRecordActivity.class);
        // zgy01 looks after 白沙线 (2 sections) and 丁字湾路 (2 sections)
        assertNotNull(PatrolTestSupport.showsText(hub, "负责路线：2条"));
        assertNotNull(PatrolTestSupport.showsText(hub, "负责路段：4段"));
        // 开始巡查 at any hour: the backend answers the CP type as asked, so the line choice opens on the 未巡查 lines
        PatrolTestSupport.tap(hub.findViewById(R.id.btn_track));
        SelectCPRoadLineActivity choose = PatrolTestSupport.startNext(hub, SelectCPRoadLineActivity.class);
        assertNotNull(PatrolTestSupport.showsText(choose, "白沙线"));
    }

    @Test
    public void aLineLeftRunningByThePatrolScreenIsRedrawnInTheSelectedColour() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        SelectLineSPUtil.setShowMode("modeMap");
        PatrolCPRecordActivity hub = PatrolTestSupport.openMenu(109311, "专项巡查", PatrolCPRecordActivity.class);
        PatrolTestSupport.tap(hub.findViewById(R.id.btn_track));
        SelectCPRoadLineMapActivity map = PatrolTestSupport.startNext(hub, SelectCPRoadLineMapActivity.class);
        int selected = CommonUtils.getColor(R.color.color_F79203);
        assertEquals(selected, PatrolTestSupport.colourOfALineLeftRunning(map, "polylinesByCode", selected));
    }
}
