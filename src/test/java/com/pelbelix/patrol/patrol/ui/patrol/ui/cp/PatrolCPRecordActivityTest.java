package com.pelbelix.patrol.patrol.ui.patrol.ui.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.Polyline;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.util.SelectLineSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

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
        Map<String, List<Polyline>> drawn = drawnLines(map);
        assertTrue(PatrolTestSupport.waitFor(() -> drawn.values().stream().anyMatch(l -> !l.isEmpty()), 5000));
        String code = drawn.entrySet().stream().filter(e -> !e.getValue().isEmpty()).findFirst().get().getKey();
        // the patrol screen (request 210) comes back with 212 while a patrol of this line is running
        PatrolCacheData.saveLineInProgress(code);
        map.onActivityResult(210, 212, null);
        int selected = CommonUtils.getColor(R.color.color_F79203);
        PatrolTestSupport.waitFor(() -> colour(drawn.get(code).get(0)) == selected, 5000);
        assertEquals(selected, colour(drawn.get(code).get(0)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Polyline>> drawnLines(SelectCPRoadLineMapActivity map) throws Exception {
        java.lang.reflect.Field field = SelectCPRoadLineMapActivity.class.getDeclaredField("polylinesByCode");
        field.setAccessible(true);
        return (Map<String, List<Polyline>>) field.get(map);
    }

    /** The colour the map stand-in keeps for the line (it has no getter for it). */
    private static int colour(Polyline line) {
        try {
            java.lang.reflect.Field field = line.getOptions().getClass().getDeclaredField("color");
            field.setAccessible(true);
            return field.getInt(line.getOptions());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
