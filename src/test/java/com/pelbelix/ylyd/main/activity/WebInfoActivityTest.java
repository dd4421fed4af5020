/*
 * Opens the web page screen with a url and a title extra, taps its "more" button, and takes the
 * popup Robolectric saw shown last. It lays out the popup's list by hand and expects three rows,
 * the second labelled as the copy-address item. Tapping that row must put the exact url on the
 * clipboard and close the popup.
 */
package com.pelbelix.ylyd.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.ylyd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web page screen (notices, links, scanned addresses): its "more" menu refreshes, copies the
 * address or opens it in a browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebInfoActivityTest {

    @Test
    public void theMoreMenuCopiesThePagesAddress() {
        Intent intent = new Intent().putExtra("url", "https://road.example/notice/2025").putExtra("title", "公告");
        WebInfoActivity page = Robolectric.buildActivity(WebInfoActivity.class, intent).setup().get();

        page.findViewById(R.id.iv_more).performClick();
        PopupWindow more = shadowOf(page.getApplication()).getLatestPopupWindow();
        RecyclerView items = (RecyclerView) more.getContentView();
        // A RecyclerView creates child views only during layout, so without this measure and
        // layout pass getChildCount would be zero. The width is exactly 720, the height at most
        // 600, and the layout uses the measured height.
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 720, items.getMeasuredHeight());
        assertEquals(3, items.getChildCount());
        View copy = items.getChildAt(1);
        assertEquals(page.getString(R.string.more_copy_url), ((TextView) copy.findViewById(R.id.tv_name)).getText().toString());

        copy.performClick();
        // Runs whatever the click posted to the main looper before the clipboard and the popup's
        // state are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://road.example/notice/2025", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(more.isShowing());
    }
}
