/*
 * Tests the patrol hub's "all" tab against patrols uploaded to the local backend after a login.
 * The list is reached through allTab, which selects the tab, waits for a resumed list fragment
 * with rows and lays the list out so its rows can be found. The tests read the newest row and its
 * detail, follow the detail into the track replay, and scroll through pages of ten.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.startNext;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.tap;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.Polyline;

import com.google.android.material.tabs.TabLayout;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.patrol.ui.patrol.model.RoadMapDraw;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordInfoActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordRoadInfoActivity;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.ylyd.LocalBackend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The hub's "all" tab lists the backend's records; a record opens its detail and its track replay. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordListFragmentTest {

    @Test
    public void allTabListsTheUploadedPatrolAndOpensItsDetail() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolTestSupport.uploadedPatrol("112.905,28.16;112.905,28.165", 556, 600);
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        // Position 0 has a view holder only because allTab has laid the list out; without a layout
        // the lookup returns null.
        View first = allTab(hub).findViewHolderForAdapterPosition(0).itemView;
        // newest first: the record just uploaded, with its line, mileage and duration
        TextView title = first.findViewById(R.id.tv_title);
        TextView value = first.findViewById(R.id.tv_value);
        assertEquals("(X041430112)白沙线", title.getText().toString());
        // The text itself is the assertion's message, so a failure shows what the row held; the
        // 556 m is expected as 0.556.
        assertTrue(value.getText().toString(), value.getText().toString().contains("0.556"));

        first.performClick();
        PatrolRecordInfoActivity info = startNext(hub, PatrolRecordInfoActivity.class);
        // The detail fills its fields after it opens, so waitFor polls for up to 5000 ms, and
        // startsWith leaves room for text after the number.
        assertTrue(waitFor(() -> ((TextView) info.findViewById(R.id.tv_lenght_value)).getText().toString().startsWith("0.556"), 5000));
        assertEquals("张巡查", ((TextView) info.findViewById(R.id.tv_displayname)).getText().toString());
    }

    @Test
    public void recordDetailReplaysTheTrackOverEachSection() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolTestSupport.uploadedPatrol("112.905,28.16;112.905,28.165", 556, 600);
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        allTab(hub).findViewHolderForAdapterPosition(0).itemView.performClick();
        PatrolRecordInfoActivity info = startNext(hub, PatrolRecordInfoActivity.class);
        // the sections the track ran along are drawn once the record's child records are in
        assertTrue(waitFor(() -> ReflectionHelpers.<Map<Integer, Polyline>>getField(info, "sectionPolylines").values()
                .stream().anyMatch(p -> p.getPoints().size() == 5 && p.getPoints().get(0).latitude == 28.16), 5000));

        tap(info.findViewById(R.id.tv_road_info));
        // the replay reads each record as it draws its lines: on the main thread, as the map allows
        Set<Thread> readers = ConcurrentHashMap.newKeySet();
        // Once the tap has run, DataHolder's map holds the record's child list under
        // patrolRequestList. The list is swapped for a copy here, before startNext builds the
        // replay, so the replay reads through the copy.
        Map<String, Object> handed = DataHolder.getMap();
        // The anonymous subclass overrides get to record each reading thread in a concurrent set;
        // a missing entry would make the copy's constructor throw.
        handed.put("patrolRequestList", new ArrayList<PatrolRecordChildInfo>((List<PatrolRecordChildInfo>) handed.get("patrolRequestList")) {
            @Override
            public PatrolRecordChildInfo get(int index) {
                readers.add(Thread.currentThread());
                return super.get(index);
            }
        });
        PatrolRecordRoadInfoActivity replay = startNext(info, PatrolRecordRoadInfoActivity.class);
        ViewPager pager = replay.findViewById(R.id.view_page);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 5000));
        // Passes only if at least one get ran and every get ran on the main looper's thread: a
        // background read adds a second thread, and no reads leave the set empty.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), readers);
        // one card per section the track ran along, sized by the screen's width; its track and axis on the map
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(PatrolTestSupport.showsText(replay, "X041430112001"));
        // The pager's height is the display width times 0.55, cut to an int; for example, a
        // 1080-pixel width gives 594.
        assertEquals((int) (replay.getWindowManager().getDefaultDisplay().getWidth() * 0.55f), pager.getHeight());
        // roads is read by reflection. Its first entry pairs the uploaded two-point track, which
        // ends at 28.165, with the section's five-point axis, which ends at 28.2.
        RoadMapDraw road = ReflectionHelpers.<List<RoadMapDraw>>getField(replay, "roads").get(0);
        Polyline track = road.getPolyline();
        assertTrue(track.getPoints().size() == 2 && track.getPoints().get(1).latitude == 28.165);
        assertTrue(road.getSystemPolyline().getPoints().size() == 5 && road.getSystemPolyline().getPoints().get(4).latitude == 28.2);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        // Uploads eleven patrols of 501 to 511 m. The 501-m patrol is uploaded first, so with
        // newest first it sits at row 10.
        for (int meters = 501; meters <= 511; meters++) {
            PatrolTestSupport.uploadedPatrol("112.905,28.16;112.905,28.165", meters, 600);
        }
        // every patrol of the run is in the district of zgy01, whose "all" tab lists them
        int total = LocalBackend.get().patrols().size();
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        RecyclerView list = allTab(hub);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // the backend pages by 10: each scroll to the end (of a phone-high list) brings the next page, the 11th row
        // the first uploaded
        for (int shown = 10; shown < total; shown += 10) {
            // next is the count after one more page. With a total of 11 the loop runs once (shown
            // 10, next 11); with 25 it runs twice, to 20 and then to 25.
            int next = Math.min(shown + 10, total);
            // The list is laid out again at 800 pixels high each round because the adapter has
            // grown, and the large scroll reaches its end so the next page is requested.
            list.layout(0, 0, 1080, 800);
            list.scrollBy(0, 100000);
            // Both the new count and the refresh layout's return to None are awaited, so the load
            // has finished before row 10 is read.
            assertTrue(waitFor(() -> list.getAdapter().getItemCount() == next && refresh.getState() == RefreshState.None, 5000));
            TextView value = PatrolTestSupport.row(list, 10).findViewById(R.id.tv_value);
            assertTrue(value.getText().toString(), value.getText().toString().contains("0.501"));
        }
        // past the last page a scroll to the end asks for nothing
        list.layout(0, 0, 1080, 800);
        // Scrolling up a little first makes the next scroll move the list and reach its end again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // Being at the bottom with the count unchanged, and the state still None below, shows that
        // no further page was requested.
        assertTrue(!list.canScrollVertically(1) && list.getAdapter().getItemCount() == total);
        assertEquals(RefreshState.None, refresh.getState());
    }

    /** The hub's "all" tab, once its list shows records. */
    private static RecyclerView allTab(PatrolRecordActivity hub) {
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        // Index 2 is taken as the "all" tab; idle lets the selection's pending main-thread work
        // run.
        tabs.getTabAt(2).select();
        PatrolTestSupport.idle();

        RecyclerView[] list = new RecyclerView[1];
        assertTrue(waitFor(() -> {
            // Several list fragments can be attached at once, so only resumed fragments with a
            // view count, and reduce keeps the last of them.
            PatrolRecordListFragment all = (PatrolRecordListFragment) hub.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PatrolRecordListFragment && f.isResumed() && f.getView() != null)
                    .reduce((a, b) -> b).orElse(null);
            list[0] = all == null ? null : all.getView().findViewById(R.id.rv_recordlist);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }, 5000));
        // Measuring with 0, an unspecified spec, and then laying out at 1080 by 1920 makes the
        // RecyclerView bind rows, which the view holder and row lookups need.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 1920);
        return list[0];
    }
}
