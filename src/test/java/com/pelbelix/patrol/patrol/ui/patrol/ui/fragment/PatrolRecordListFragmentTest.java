package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment;

import static com.pelbelix.patrol.patrol.PatrolTestSupport.startNext;
import static com.pelbelix.patrol.patrol.PatrolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30: the hub's "all" tab lists the backend's records; a record opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordListFragmentTest {

    @Test
    public void allTabListsTheUploadedPatrolAndOpensItsDetail() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        PatrolTestSupport.uploadedPatrol("112.905,28.16;112.905,28.165", 556, 600);
        PatrolRecordActivity hub = PatrolTestSupport.openMenu(1001, "巡查", PatrolRecordActivity.class);
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        tabs.getTabAt(2).select();
        PatrolTestSupport.idle();

        RecyclerView[] list = new RecyclerView[1];
        assertTrue(waitFor(() -> {
            PatrolRecordListFragment all = (PatrolRecordListFragment) hub.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PatrolRecordListFragment && f.isResumed() && f.getView() != null)
                    .reduce((a, b) -> b).orElse(null);
            list[0] = all == null ? null : all.getView().findViewById(R.id.rv_recordlist);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }, 5000));
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 1920);
        // newest first: the record just uploaded, with its line, mileage and duration
        TextView title = list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        TextView value = list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_value);
        assertEquals("(X041430112)白沙线", title.getText().toString());
        assertTrue(value.getText().toString(), value.getText().toString().contains("0.556"));

        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        PatrolRecordInfoActivity info = startNext(hub, PatrolRecordInfoActivity.class);
        assertTrue(waitFor(() -> ((TextView) info.findViewById(R.id.tv_lenght_value)).getText().toString().startsWith("0.556"), 5000));
        assertEquals("张巡查", ((TextView) info.findViewById(R.id.tv_displayname)).getText().toString());
    }
}
