/*
 * Stores patrols in the phone's database the way the patrol screens do, then drives
 * NoSubmitActivity over them. keep saves one patrol through PatrolServiceManage.savePatrol and
 * blocks until the callback reports success. loginToTheShell reconnects the local backend, closes
 * the database and logs in. The first test measures every count against the rows present after
 * login and against the patrols the backend already holds. It deletes 丁字线 from the list, uploads
 * the rest, and expects the database to empty. The second test checks the first tab's badge:
 * visible while a patrol is kept, gone after the upload.
 */
package com.pelbelix.ylyd.main.activity.nosubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.login.LoginActivityTest;
import com.pelbelix.ylyd.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Patrols kept on the phone are listed from the home page's "未同步" banner; one is deleted, the
 * rest are uploaded to the backend and leave the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class NoSubmitActivityTest {

    /** Keeps a free patrol on the phone as the patrol screens do when it cannot be submitted. */
    private static void keep(String road, int meters) {
        // The start time is set 600 000 ms (ten minutes) before this end time.
        long end = System.currentTimeMillis();
        SubmitPatrolTotalRequest patrol = new SubmitPatrolTotalRequest().setDistance(meters).setDuration(600)
                .setEndTime(end).setInspectMode(2).setChildInspectParam(new ArrayList<>());
        patrol.setStartTime(end - 600_000L);
        patrol.setRdPathNameStr(road);
        patrol.setMapAxis("112.90,28.20;112.91,28.21");
        // A one-element array because the anonymous callback can only capture effectively final
        // locals; onSucceed flips the flag that waitUntil polls.
        boolean[] saved = new boolean[1];
        PatrolServiceManage.savePatrol("NoSubmitActivityTest", patrol, new HttpResultSubscriber<Long>() {
            @Override
            public void onSucceed(Long key) {
                saved[0] = true;
            }
        });
        Screens.waitUntil("the patrol kept", () -> saved[0]);
    }

    /** zgy01 logs in with a password and the main shell opens. */
    private static MainActivity loginToTheShell() throws Exception {
        LocalBackend.connect();
        DatabaseManage.getInstance().close(); // reopened on this test's files at login, not an earlier test's
        Intent shell = LoginActivityTest.passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "zgy01", "Zgy@123456", true);
        return Robolectric.buildActivity(MainActivity.class, shell).setup().get();
    }

    @Test
    public void keptPatrolsAreListedOneDeletedAndTheRestUploaded() throws Exception {
        MainActivity main = loginToTheShell();
        // This is the baseline after login. Every later count is this number plus what the test
        // adds, so rows already stored do not break the checks.
        int count = DatabaseManage.getInstance().getPatrolDataUtil().queryCount();
        keep("X041-白沙线", 1200);
        keep("X042-丁字线", 800);
        keep("Y001-乔口线", 500);
        // Example: with 2 rows after login, three keeps give 5.
        assertEquals(count + 3, DatabaseManage.getInstance().getPatrolDataUtil().queryCount());
        // Patrols the backend held before this upload, so the later check counts only what this
        // screen sends.
        int uploaded = LocalBackend.get().patrols().size();

        LzH5View home = main.findViewById(R.id.content).findViewById(R.id.lz_h5_view);
        // The same H5 call the home page's banner makes. The next started activity must then be
        // NoSubmitActivity.
        H5TestSupport.call(home, "START_NOSUBMIT_PAGE", "{}");
        NoSubmitActivity page = Screens.open(main, NoSubmitActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_show);
        // The list fills asynchronously and its adapter may still be null, so the wait checks both
        // before comparing the item count.
        Screens.waitUntil("the kept patrols", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count + 3);

        // Rows exist as child views only after layout; at 720×2000 all of the kept patrols fit.
        layout(list);
        // row matches by substring, so "丁字线" finds the title containing "X042-丁字线". A click on its
        // item_slide view deletes that patrol.
        row(list, "丁字线").findViewById(R.id.item_slide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The deletion must remove the database row and the adapter item, both down to count + 2.
        assertEquals(count + 2, DatabaseManage.getInstance().getPatrolDataUtil().queryCount());
        assertEquals(count + 2, list.getAdapter().getItemCount());

        page.findViewById(R.id.btn_submit_all).performClick();
        // The upload is finished when no patrol is left on the phone; an uploaded patrol does not
        // stay in the database.
        Screens.waitUntil("the upload", () -> DatabaseManage.getInstance().getPatrolDataUtil().queryCount() == 0);
        List<JsonObject> patrols = LocalBackend.get().patrols();
        // Example: with 4 patrols already on the backend and count 0, the backend must hold 6, and
        // the deleted 丁字线 must not be among them.
        assertEquals(uploaded + count + 2, patrols.size());
        assertTrue(patrols.stream().anyMatch(p -> p.toString().contains("乔口线")));
        assertTrue(patrols.stream().noneMatch(p -> p.toString().contains("丁字线")));
    }

    @Test
    public void theTabCountDropsToNoneAfterUploadingAll() throws Exception {
        loginToTheShell();
        keep("X041-白沙线", 1200);
        // Built directly rather than from the home page; the list still loads the kept patrol on
        // its own.
        NoSubmitActivity page = Robolectric.buildActivity(NoSubmitActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_show);
        Screens.waitUntil("the kept patrols", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The badge sits in the first tab's custom view, not in the list.
        View badge = ((TabLayout) page.findViewById(R.id.tablayout)).getTabAt(0).getCustomView().findViewById(R.id.iv_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());

        page.findViewById(R.id.btn_submit_all).performClick();
        Screens.waitUntil("the upload", () -> DatabaseManage.getInstance().getPatrolDataUtil().queryCount() == 0);
        // The badge is updated on the main looper, so queued work runs before its visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    /**
     * Finds a row by a substring of its tv_title, which holds the road name among other text. It
     * throws an AssertionError when no laid-out row matches.
     */
    private static View row(RecyclerView list, String road) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title.getText().toString().contains(road)) return list.getChildAt(i);
        }
        throw new AssertionError(road + " not listed");
    }
}
