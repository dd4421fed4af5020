package com.pelbelix.service.utils.assistant;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.RoadManageApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The debug panel's server kit: the host picked in its list is stored, used at once and again at the next
 * start, and the list opens with the stored host checked.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerHostKitTest {

    @After
    public void backToTheLocalBackend() {
        LocalBackend.connect();
    }

    @Test
    public void thePickedHostIsStoredAndKeptAtTheNextStart() {
        LocalBackend.connect();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ServerHostKit kit = new ServerHostKit();

        kit.onClick(screen);
        ListView hosts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(ListView.INVALID_POSITION, hosts.getCheckedItemPosition());
        hosts.performItemClick(null, 2, 2);

        assertEquals("https://prod.example/", BaseHostConfig.getBaseHost());
        assertEquals("https://prod.example/", HttpConfig.SERVER);
        HttpConfig.SERVER = "";
        RoadManageApp.initConfig();
        assertEquals("https://prod.example/", HttpConfig.SERVER);
        kit.onClick(screen);
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }
}
