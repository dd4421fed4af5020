package com.pelbelix.patrol.patrol.ui.patrol.ui.hn.daiNight;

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
        SelectLineSPUtil.setShowMode("modeMap");
        PatrolHNDayNightRecordActivity hub = PatrolTestSupport.openMenu(108814, "日夜巡查", PatrolHNDayNightRecordActivity.class);
        PatrolTestSupport.tap(hub.findViewById(R.id.btn_track));
        SelectHNDayNightRoadLineMapActivity map = PatrolTestSupport.startNext(hub, SelectHNDayNightRoadLineMapActivity.class);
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
    private static Map<String, List<Polyline>> drawnLines(SelectHNDayNightRoadLineMapActivity map) throws Exception {
        java.lang.reflect.Field field = SelectHNDayNightRoadLineMapActivity.class.getDeclaredField("polylineMap");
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
