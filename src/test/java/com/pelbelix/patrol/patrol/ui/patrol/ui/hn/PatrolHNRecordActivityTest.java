package com.pelbelix.patrol.patrol.ui.patrol.ui.hn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn.PatrolRecordHNStatusFragment;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.preferencesUtil.util.SelectLineSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HN day-patrol hub (menu 108811) shows the user's lines and sections from the backend. */
@RunWith(RobolectricTestRunner.class)
public class PatrolHNRecordActivityTest {

    @Test
    public void menu108811ShowsTheUsersLineStatus() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolHNRecordActivity hub = PatrolTestSupport.openMenu(108811, "日间巡查", PatrolHNRecordActivity.class);
        // zgy01 looks after 白沙线 (2 sections) and 丁字湾路 (2 sections)
        assertNotNull(PatrolTestSupport.showsText(hub, "负责路线：2条"));
        assertNotNull(PatrolTestSupport.showsText(hub, "负责路段：4段"));
        // the 完成情况 tab lays its line rows out; the first (白沙线) opens its sections (codes X041…), laid out too
        RecyclerView lines = hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PatrolRecordHNStatusFragment).findFirst().get().getView().findViewById(R.id.rv_list);
        assertNotNull(PatrolTestSupport.showsText(hub, lines, "白沙线"));
        PatrolTestSupport.tap(PatrolTestSupport.row(lines, 0));
        HNPatrolRoadDetailActivity detail = PatrolTestSupport.startNext(hub, HNPatrolRoadDetailActivity.class);
        RecyclerView sections = detail.findViewById(R.id.rv_list);
        assertNotNull(PatrolTestSupport.showsText(detail, sections, "X041"));
    }

    @Test
    public void aLineLeftRunningByThePatrolScreenIsRedrawnInTheSelectedColour() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        SelectLineSPUtil.setShowMode("modeMap");
        // menu 108813 (渡口巡查) is not checked against the hour, so the picker opens at any time of day
        PatrolHNRecordActivity hub = PatrolTestSupport.openMenu(108813, "渡口巡查", PatrolHNRecordActivity.class);
        PatrolTestSupport.tap(hub.findViewById(R.id.btn_track));
        SelectHNRoadLineMapActivity map = PatrolTestSupport.startNext(hub, SelectHNRoadLineMapActivity.class);
        int selected = CommonUtils.getColor(R.color.color_F79203);
        assertEquals(selected, PatrolTestSupport.colourOfALineLeftRunning(map, "lastRoadLines", selected));
    }
}
