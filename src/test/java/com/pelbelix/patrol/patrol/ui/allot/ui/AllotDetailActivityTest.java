/*
 * Opens menu 10886 and checks the allotment detail screen. It then works the bridge tab's filter
 * popup end to end. The popup is taken as the latest one the application shadow recorded and laid
 * out by hand. Its first 是否危桥 option is tapped and confirmed. The bridge list must then hold only
 * the dangerous bridge, with a single 危桥 tag.
 */
package com.pelbelix.patrol.patrol.ui.allot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.patrol.ui.allot.ui.fragment.BridgeAllotDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Menu 10886 opens the allotment detail with the sections and bridges assigned to the user. */
@RunWith(RobolectricTestRunner.class)
public class AllotDetailActivityTest {

    @Test
    public void menu10886ListsTheAssignedSections() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        AllotDetailActivity allot = PatrolTestSupport.openMenu(10886, "指令明细", AllotDetailActivity.class);
        // The section name appearing shows that the first tab's data has loaded.
        assertNotNull(PatrolTestSupport.showsText(allot, "白沙线"));

        // the bridge tab's 是否危桥 filter: 是 keeps the dangerous bridge and shows its tag
        ((TabLayout) allot.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertNotNull(PatrolTestSupport.showsText(allot, "丁字湾桥(K1+300)危"));
        // Before filtering, both the dangerous bridge and the other one are listed.
        assertNotNull(PatrolTestSupport.showsText(allot, "白沙洲大桥"));
        // The filter button, tag layout and list belong to the bridge fragment's view, so they are
        // looked up there rather than in the activity.
        View bridges = allot.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BridgeAllotDetailFragment).findFirst().get().getView();
        PatrolTestSupport.tap(bridges.findViewById(R.id.tv_screen));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A RecyclerView creates no child rows until it is measured and laid out. Without these
        // two calls, getChildAt(0) below would find nothing; 1080×1920 is just an exact,
        // screen-sized measure.
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, 1080, 1920);
        // Per the tab comment above, the second group of the filter column is 是否危桥, and its first
        // row is 是.
        RecyclerView danger = ((ViewGroup) pop.findViewById(R.id.ll_filter)).getChildAt(1).findViewById(R.id.rv_list);
        danger.getChildAt(0).findViewById(R.id.tv_tag).performClick(); // 是
        PatrolTestSupport.tap(pop.findViewById(R.id.tv_ok));
        assertNotNull(PatrolTestSupport.showsText(allot, "丁字湾桥"));
        ViewGroup tags = bridges.findViewById(R.id.flowlayout);
        assertEquals(1, tags.getChildCount());
        assertEquals("危桥", ((TextView) tags.getChildAt(0)).getText().toString());
        // The list is polled for up to 5 s until only the one bridge row remains.
        assertTrue(PatrolTestSupport.waitFor(() -> ((RecyclerView) bridges.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1, 5000));
    }
}
