package com.pelbelix.service.amap;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.model.patrol.PatrolRoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Stake numbers as the record screens show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapUtilsTest {

    private static final LatLng A = new LatLng(28.200000, 112.900000);
    private static final LatLng B = new LatLng(28.201234, 112.901111);
    private static final LatLng C = new LatLng(28.203001, 112.902345);

    private static String axis(LatLng... points) {
        StringBuilder sb = new StringBuilder();
        for (LatLng p : points) {
            if (sb.length() > 0) sb.append(";");
            sb.append(p.longitude).append(",").append(p.latitude);
        }
        return sb.toString();
    }

    private static PatrolRoad road(String startPile, String endPile, LatLng... points) {
        PatrolRoad road = new PatrolRoad("S1");
        road.setStartPile(startPile);
        road.setEndPile(endPile);
        road.setMapAxis(axis(points));
        return road;
    }

    @Test
    public void stakeNumbersKeepEveryMetre() {
        assertEquals("K120+856", MapUtils.formatPileInteger(120856));
        assertEquals("K120", MapUtils.formatPileInteger(120000));
        assertEquals("K0+5", MapUtils.formatPileInteger(5));
        assertEquals(120856, MapUtils.parsePileToMeters("K120+856"));
        assertEquals(120850, MapUtils.parsePileToMeters("120.85"));
    }

    @Test
    public void stakeAtAPointAddsTheTrackLengthUpToItToTheStartStake() {
        double ab = AMapUtils.calculateLineDistance(A, B);
        double bc = AMapUtils.calculateLineDistance(B, C);
        PatrolRoad road = road("K10", "K12", A, B, C);

        int atB = 10000 + BigDecimal.valueOf((double) (float) ab).intValue();
        assertEquals(MapUtils.formatPileInteger(atB), MapUtils.getPileForRoadPoint(B, road));

        // Two segments are summed exactly before the stake is cut to whole metres.
        BigDecimal sum = BigDecimal.valueOf((double) (float) ab).add(BigDecimal.valueOf((double) (float) bc));
        PatrolRoad longer = road("K10", "K12", A, B, C, new LatLng(28.210000, 112.910000));
        assertEquals(MapUtils.formatPileInteger(10000 + sum.intValue()), MapUtils.getPileForRoadPoint(C, longer));
    }

    @Test
    public void tomorrowsForecastIsLabelledTomorrow() {
        // forecast weeks run "1" Monday to "7" Sunday, Calendar's from 1 Sunday to 7 Saturday: today's
        // Calendar number is tomorrow's in the forecast
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals("明天", MapUtils.getWeekdayLabel(String.valueOf(today)));
    }

    @Test
    public void stakeStaysInsideTheRoadsOwnRange() {
        // The last vertex is the end stake as written.
        assertEquals("K12", MapUtils.getPileForRoadPoint(C, road("K10", "K12", A, B, C)));
        // A track longer than the stake range is held at the end stake.
        assertEquals("K10+50", MapUtils.getPileForRoadPoint(B, road("K10", "K10+050", A, B, C)));
    }
}
