/*
 * Drives the path from the patrol hub's completion tab to one section's history. After logging in
 * and uploading one patrol, it taps the 白沙线 row, then the week cell in the 白沙洲南 section row, and
 * checks that the history screen shows the patrol's mileage and duration.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.showsText;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.startNext;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tap;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;

import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.PatrolRecordStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the completion tab, a line's section and its week open that section's patrol history. */
@RunWith(RobolectricTestRunner.class)
public class RoadPerformancePatrolRecordActivityTest {

    /**
     * Climbs from a view to the item view that is a direct child of a RecyclerView, so a tap lands
     * on the whole row. The view must sit inside a RecyclerView, because the loop has no other
     * stop.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void sectionHistoryListsThePatrolOnThatSection() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        // 1.1 km along 白沙线's first section (白沙洲南 - 白沙洲街道)
        PatrolTestSupport.uploadedPatrol("112.905,28.16;112.905,28.17", 1112, 900);
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        View status = hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PatrolRecordStatusFragment).findFirst().get().getView();
        tap(rowOf(showsText(hub, status, "白沙线")));
        StatisticalPatrolChildRoadCompletionActivity line = startNext(hub, StatisticalPatrolChildRoadCompletionActivity.class);

        // a county road is due four times a month, in calendar order: the week of this month that holds today
        int[] weeks = {R.id.rl_date_one, R.id.rl_date_two, R.id.rl_date_three, R.id.rl_date_four};
        // Days 1 to 7 give index 0, days 8 to 14 give 1 and days 15 to 21 give 2. From day 22 the
        // quotient would be 3 or 4, and min holds it at 3: day 29 gives 28 / 7 = 4, which becomes
        // 3.
        int week = Math.min(3, (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) / 7);
        tap(rowOf(showsText(line, "白沙洲南")).findViewById(weeks[week]));
        RoadPerformancePatrolRecordActivity history = startNext(line, RoadPerformancePatrolRecordActivity.class);
        // The uploaded 1112 m is expected as 1.11, and the 900 as 15分00秒.
        assertNotNull(showsText(history, "1.11"));
        assertNotNull(showsText(history, "15分00秒"));
    }
}
