/*
 * Exercises the main shell that Screens.login opens after logging zgy01 in against the loopback
 * backend. shown reports which fragment the shell displays once pending work has run, and offer
 * finds an update dialog by the version text it shows. The tests tap tabs and menu items, carry an
 * app update through to installation by playing the system's download service and package
 * installer, and follow logout and session expiry back to login through the quit intent the shell
 * starts and the test hands back through onNewIntent.
 */
package com.pelbelix.ylyd.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.amap.AMapSDKUtil;
import com.pelbelix.service.dsbridge.LzH5Fragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.main.activity.setting.MineMenuChildActivity;
import com.pelbelix.ylyd.main.fragment.HomeH5Fragment;
import com.pelbelix.ylyd.main.fragment.MineFragment;
import com.pelbelix.ylyd.main.fragment.WorkbanchH5Fragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The main shell after login: its tabs, the Mine tab's menu from the backend, logout and the
 * automatic entry of a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity main) {
        // Idles first so fragment transactions posted by a tab click have been committed.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first fragment that is added and not hidden, taken as the current tab; null
        // when none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void theShellShowsItsFourTabsAndTheMineMenuOpensItsScreens() {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        assertTrue(shown(main) instanceof HomeH5Fragment);
        main.findViewById(R.id.btn_gzt).performClick();
        assertTrue(shown(main) instanceof WorkbanchH5Fragment);
        main.findViewById(R.id.btn_txl).performClick();
        // Compared by exact class, since a subclass of LzH5Fragment on this tab would pass an
        // instanceof check.
        assertEquals(LzH5Fragment.class, shown(main).getClass());
        main.findViewById(R.id.btn_wd).performClick();
        MineFragment mine = (MineFragment) shown(main);

        RecyclerView menu = mine.getView().findViewById(R.id.rv_menu);
        // The Mine menu's items come from the backend asynchronously, so the test waits for the
        // adapter to hold any.
        Screens.waitUntil("the Mine menu", () -> menu.getAdapter().getItemCount() > 0);
        // the duty panel shows the grid the backend keeps for the user
        TextView grid = mine.getView().findViewById(R.id.tv_zrqkbm_value);
        // WC-G01 is the grid the backend keeps for zgy01; its arrival shows the duty panel was
        // filled from the backend.
        Screens.waitUntil("the duty panel", () -> "WC-G01".equals(grid.getText().toString()));
        assertTrue(mine.getView().findViewById(R.id.mine_zr_view).isShown());

        // The settings node is taken out of the list and opens from the gear icon.
        mine.getView().findViewById(R.id.iv_setting).performClick();
        // The gear icon opens MineMenuChildActivity, the screen for the settings node.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(MineMenuChildActivity.class.getName(), settings.getComponent().getClassName());
    }

    private static Dialog offer(String version) {
        // Looks through every shown dialog rather than the latest, because the H5 bundle's offer
        // may be shown over the app's.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(com.pelbelix.service.R.id.tv_new_version);
            if (text != null && text.getText().toString().contains(version)) return d;
        }
        return null;
    }

    @Test
    public void aNewerAppFromTheBackendIsOfferedDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The media read permissions are granted before login so the download path finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // as on a device, a package installer takes the package
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        // Registers an installer activity that handles ACTION_VIEW for the package MIME type over
        // content: URIs, so the app's install intent resolves as on a device.
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("content");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        // The app's update and the H5 bundle's are offered in their own dialogs.
        Screens.waitUntil("the update offer", () -> offer("2.0.0") != null);
        Dialog offer = offer("2.0.0");
        assertTrue(offer.isShowing());

        // The download button of the 2.0.0 offer hands the package to the system DownloadManager.
        offer.findViewById(com.pelbelix.service.R.id.btn_down).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The latest toast is put in the wait's message so a timeout shows what the app reported
        // instead.
        Screens.waitUntil("the download " + ShadowToast.getTextOfLatestToast(), () -> shadowOf(downloads).getRequestCount() == 1);
        long id = 0;
        while (shadowOf(downloads).getRequest(id) == null) id++;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        // The package the backend named, from the backend's own address.
        String url = request.getUri().toString();
        // The package must come from the backend's own origin, its base URL with the api/ path
        // removed, and be the file the backend named.
        assertTrue(url, url.startsWith(LocalBackend.get().baseUrl().replace("api/", "")) && url.endsWith("app-200.apk"));

        // The system's download service fetches it to the destination asked for and tells the app.
        File saved = new File(request.getDestination().getPath());
        // The test plays the download service: it copies the package into the asked-for
        // destination, marks the request successful and broadcasts completion with its id.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, saved.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling delivers the broadcast; the app's receiver then starts the installer with the
        // package's content URI and MIME type.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().endsWith("/app-200.apk"));
    }

    @Test
    public void logoutReturnsToLoginAndALaterStartGoesStraightToTheShell() {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        // A later start while the auto-login time holds skips the login screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A new welcome screen, opened while the login still holds, starts the main shell without
        // showing the login form.
        Screens.waitUntil("the automatic entry", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // Logout makes the shell start itself with KEY_APP_QUIT; the test hands that intent to
        // onNewIntent as Android would for the running shell, which then opens the login screen.
        UserHelper.get().logout("已退出登录");
        shadowOf(Looper.getMainLooper()).idle();
        Intent quit = shadowOf(main).getNextStartedActivity();
        assertTrue(quit.hasExtra(MainActivity.KEY_APP_QUIT));
        main.onNewIntent(quit);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserHelper.get().isLogin());
    }

    @Test
    public void anExpiredSessionWithoutARememberedPasswordEndsOnTheLoginScreen() {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        // Blanking zgy01's remembered password leaves the app no way to sign in again by itself
        // once the session ends.
        UserSPHelper.getInstance().putEncryptedValue("zgy01", "");
        // The backend now refuses every session it has issued, so the shell's next request fails
        // as expired.
        LocalBackend.get().expireSessions();
        // Drops activities started earlier, so the wait below sees only the one the expiry causes.
        shadowOf(main).clearNextStartedActivities();

        AMapSDKUtil.getInstance().fetchApiKey(null); // any request the shell makes
        Screens.waitUntil("the logout", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent quit = shadowOf(main).getNextStartedActivity();
        assertTrue(quit.hasExtra(MainActivity.KEY_APP_QUIT));
        main.onNewIntent(quit);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
