/*
 * Covers the Workbench tab in a single test. It logs in, shows the tab with btn_gzt, checks the
 * page URL and sends WORKBRANCH_EDIT_CLICK. Robolectric only records the intent the shell starts,
 * so the test then builds LzH5Activity from that intent by hand and checks that its page loads the
 * edit route.
 */
package com.pelbelix.ylyd.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.service.dsbridge.JsUrl;
import com.pelbelix.service.dsbridge.LzH5Activity;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Workbench tab: its page from the installed bundle, and its edit click opening the edit page in
 * the generic H5 screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbanchH5FragmentTest {

    @Test
    public void editClickOpensTheWorkbenchEditPage() {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        main.findViewById(R.id.btn_gzt).performClick();
        PatrolTestSupport.idle();
        // The fragment is found by type and its own view is searched. A lookup under R.id.content
        // would hit the Home tab's lz_h5_view first.
        LzH5View workbench = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WorkbanchH5Fragment).findFirst().get().getView().findViewById(R.id.lz_h5_view);
        assertEquals(JsUrl.H5_APP_LOCAL_URL + "pages/workbench/WorkbenchApp?mode=androidh5",
                shadowOf(workbench.getWebView()).getLastLoadedUrl());

        H5TestSupport.call(workbench, "WORKBRANCH_EDIT_CLICK", "{}");

        Intent next = H5TestSupport.nextStarted(main);
        // Without this build the recorded intent would never become a screen, and the edit page
        // URL could not be read.
        LzH5Activity edit = Robolectric.buildActivity(LzH5Activity.class, next).setup().get();
        LzH5View page = edit.findViewById(R.id.lz_h5_view);
        assertEquals(JsUrl.H5_APP_LOCAL_URL + "pages/workbench/WorkbenchEditApp?mode=androidh5",
                shadowOf(page.getWebView()).getLastLoadedUrl());
    }
}
