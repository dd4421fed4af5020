package com.pelbelix.archive.line.archive.pages;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: the road-network overview (menu 1091, opened by the tile's app route) lists the county's lines of a grade. */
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
        assertNotNull(PatrolTestSupport.showsText(overview, "白沙线"));
    }
}
