/*
 * Drives the main screen from login, through the contacts button, to the plain H5 fragment, and
 * checks the page URL it loads. It then sends a phone-call request through the page bridge and
 * checks the dial intent that follows. CALL_PHONE is granted first so that placing the call needs
 * no permission prompt.
 */
package com.pelbelix.service.dsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Contacts tab, the plain H5 fragment: its page from the installed bundle, and a phone call from it.
 */
@RunWith(RobolectricTestRunner.class)
public class LzH5FragmentTest {

    @Test
    public void contactsPageCallsTheTappedNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        main.findViewById(R.id.btn_txl).performClick();
        // The looper is idled after the click so that the fragment is attached and its view exists
        // before it is looked up.
        PatrolTestSupport.idle();
        // The fragment is matched by exact class, so a subclass on the same manager would not
        // match. get() throws if no such fragment was added.
        LzH5View contacts = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == LzH5Fragment.class).findFirst().get().getView().findViewById(R.id.lz_h5_view);
        assertEquals(JsUrl.H5_APP_LOCAL_URL + "pages/contact/ContactApp?mode=androidh5",
                shadowOf(contacts.getWebView()).getLastLoadedUrl());

        H5TestSupport.call(contacts, "TO_CALLPHONE", "{\"phoneNumber\":\"13800001234\"}");
        // The confirmation dialog's OK is tapped before the intent is read, because the test
        // expects the call to start only after that confirmation.
        PatrolTestSupport.tapDialog(R.id.btn_ok);

        Intent call = H5TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001234", call.getDataString());
    }
}
