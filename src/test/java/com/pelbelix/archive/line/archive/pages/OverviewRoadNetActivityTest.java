package com.pelbelix.archive.line.archive.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The road-network overview (menu 1091, opened by the tile's app route) lists the county's lines of a grade; a line opens its line map and its contacts. */
@RunWith(RobolectricTestRunner.class)
public class OverviewRoadNetActivityTest {

    @Test
    public void overviewMenuListsTheCountysCountyRoads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        OverviewRoadNetActivity overview = PatrolTestSupport.openMenu(1091, "路网概览", OverviewRoadNetActivity.class);
        // it opens on national roads (none in this county): the user picks the 县道 tag
        RoadLineInfoMapActivity info = openLine(overview, 2, "白沙线");
        assertTrue(((RecyclerView) info.findViewById(R.id.rv_info)).getChildCount() > 0);
        assertNotNull(PatrolTestSupport.showsText(info, "X041430112  白沙线"));
        assertTrue(PatrolTestSupport.showsText(info, "乡镇路长办").getWidth() > 0);
        assertTrue(PatrolTestSupport.showsText(info, "专管员").getWidth() > 0);
        // the town office block lists its two contacts; a tap on one asks to call that name at that number
        assertNotNull(PatrolTestSupport.showsText(info, "13900000012(周干事"));
        PatrolTestSupport.tap((View) PatrolTestSupport.showsText(info, "13900000011(钱主任").getParent());
        assertEquals("钱主任：13900000011", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_value)).getText().toString());
        PatrolTestSupport.tapDialog(R.id.btn_ok);
        assertEquals("tel:13900000011", shadowOf(info).getNextStartedActivity().getDataString());
        // a line without contacts (乡道 丁字湾路) says so in both blocks
        RoadLineInfoMapActivity none = openLine(overview, 3, "丁字湾路");
        LinearLayout blocks = none.findViewById(R.id.ll_info);
        assertNotNull(PatrolTestSupport.showsText(none, blocks.getChildAt(0), "暂无数据"));
        assertNotNull(PatrolTestSupport.showsText(none, blocks.getChildAt(1), "暂无数据"));
    }

    /** Picks the grade tag at the position, taps the line's row and lays its line map out on the screen. */
    private static RoadLineInfoMapActivity openLine(OverviewRoadNetActivity overview, int grade, String name) {
        View tag = PatrolTestSupport.showsText(overview, "国道");
        while (!(tag.getParent() instanceof RecyclerView)) {
            tag = (View) tag.getParent();
        }
        RecyclerView grades = (RecyclerView) tag.getParent();
        grades.scrollToPosition(grade);
        grades.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grades.layout(0, 0, 1080, 200);
        PatrolTestSupport.tap(grades.findViewHolderForAdapterPosition(grade).itemView.findViewById(R.id.tv_tag));
        View line = PatrolTestSupport.showsText(overview, name);
        // a tap on the line opens its map with the line's fields and one contact block per contact kind
        PatrolTestSupport.tap(((RecyclerView) overview.findViewById(R.id.rv_list)).findContainingItemView(line));
        RoadLineInfoMapActivity info = PatrolTestSupport.startNext(overview, RoadLineInfoMapActivity.class);
        PatrolTestSupport.layOut(info);
        return info;
    }
}
