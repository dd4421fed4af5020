package com.pelbelix.archive.line.archive.pages;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: the road-network overview (menu 1091, opened by the tile's app route) lists the county's lines of a grade; a line opens its line map. */
@RunWith(RobolectricTestRunner.class)
public class OverviewRoadNetActivityTest {

    @Test
    public void overviewMenuListsTheCountysCountyRoads() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        OverviewRoadNetActivity overview = PatrolTestSupport.openMenu(1091, "路网概览", OverviewRoadNetActivity.class);
        // it opens on national roads (none in this county): the user picks the 县道 tag
        View tag = PatrolTestSupport.showsText(overview, "国道");
        while (!(tag.getParent() instanceof RecyclerView)) {
            tag = (View) tag.getParent();
        }
        RecyclerView grades = (RecyclerView) tag.getParent();
        grades.scrollToPosition(2);
        grades.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grades.layout(0, 0, 1080, 200);
        PatrolTestSupport.tap(grades.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_tag));
        View line = PatrolTestSupport.showsText(overview, "白沙线");
        // a tap on the line opens its map with the line's fields and one contact block per contact kind
        PatrolTestSupport.tap(((RecyclerView) overview.findViewById(R.id.rv_list)).findContainingItemView(line));
        RoadLineInfoMapActivity info = PatrolTestSupport.startNext(overview, RoadLineInfoMapActivity.class);
        View root = info.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(((RecyclerView) info.findViewById(R.id.rv_info)).getChildCount() > 0);
        assertNotNull(PatrolTestSupport.showsText(info, "X041430112  白沙线"));
        assertTrue(PatrolTestSupport.showsText(info, "乡镇路长办").getWidth() > 0);
        assertTrue(PatrolTestSupport.showsText(info, "专管员").getWidth() > 0);
    }
}
