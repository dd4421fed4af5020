/*
 * Walks the background-permission guide end to end with the build's manufacturer set. It logs in
 * through the login screen against the local backend, opens the patrol record hub and follows its
 * toolbar button to the guide. There it checks the hint, the size of the image tiles and the
 * preview. It then checks which settings screen the backstage button starts, first as it is and
 * then after an app-details screen is registered and unresolvable intents are refused. The local
 * waitFor drives the main looper until a condition holds or 15 s of wall time pass.
 */
package com.pelbelix.service.ui.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.lz.permissionmanager.manager.XiaoMiPermissionManager;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.lz.permissionmanager.util.SettingStartManager;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionMotionActivityTest {

    /**
     * On a Xiaomi phone the patrol record hub's toolbar opens the guide, which shows Xiaomi's steps and
     * the guide images from the backend, and its auto-start button opens Xiaomi's auto-start screen;
     * where the maker's screens are not installed it falls back to the app's own settings page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void hubOpensMakersGuideAndItsSettingsScreen() throws Exception {
        // Set before any screen is built, so the guide and XiaoMiPermissionManager see this
        // manufacturer.
        ShadowBuild.setManufacturer("Xiaomi");
        LocalBackend.connect();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(com.pelbelix.ylyd.R.id.tv_pwd_login_tab).performClick();
        ((EditText) login.findViewById(com.pelbelix.ylyd.R.id.et_pwd_account)).setText("zgy01");
        ((EditText) login.findViewById(com.pelbelix.ylyd.R.id.et_pwd)).setText("Zgy@123456");
        login.findViewById(com.pelbelix.ylyd.R.id.btn_login).performClick();
        // Login finishes asynchronously; the session id is only set once the backend answers.
        waitFor(() -> UserHelper.getSessionID() != null);

        Intent hubIntent = new Intent(RuntimeEnvironment.getApplication(), PatrolRecordActivity.class)
                .putExtra("menuId", 1001).putExtra("title", "巡查记录");
        Activity hub = Robolectric.buildActivity(PatrolRecordActivity.class, hubIntent).setup().get();
        hub.findViewById(R.id.toolbar_more).performClick();
        Intent guideIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(PermissionMotionActivity.class.getName(), guideIntent.getComponent().getClassName());

        PermissionMotionActivity guide = Robolectric.buildActivity(PermissionMotionActivity.class, guideIntent).setup().get();
        // The expected suffix is read from XiaoMiPermissionManager rather than written out.
        String autoStartPath = new XiaoMiPermissionManager(guide.getApplicationContext()).getAutoStartPath();
        assertTrue(((TextView) guide.findViewById(R.id.tv_backstage_hint)).getText().toString().endsWith(autoStartPath));
        RecyclerView images = guide.findViewById(R.id.rv_bg);
        // The guide images come from the backend, so the adapter fills only after that request
        // answers.
        waitFor(() -> images.getAdapter().getItemCount() > 0);
        // on a 1080x1920 phone each guide image is a tile a quarter of the screen wide, 1/0.56 of that high,
        // shown whole in its list and filled by the picture; a tap previews it
        PatrolTestSupport.layOut(guide);
        View tile = images.findViewHolderForAdapterPosition(0).itemView;
        // The qualifier gives 360dp at 3x, which is 1080 px wide. A quarter is 270 px, and 270 /
        // 0.56 is about 482.1, which is 482 px high.
        assertEquals(482, tile.getHeight());
        // The list is exactly one tile high, so each image is shown whole.
        assertEquals(tile.getHeight(), images.getHeight());
        View picture = tile.findViewById(R.id.img);
        assertEquals(tile.getWidth() + "x" + tile.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the preview takes no tap in its first 600 ms of uptime
        tile.performClick();
        Intent preview = shadowOf(guide).getNextStartedActivity();
        assertEquals(PictureSelectorTransparentActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra(PictureConfig.EXTRA_EXTERNAL_PREVIEW, false));

        guide.findViewById(R.id.btn_permission_backstage).performClick();
        // Read from the application's shadow, where this start is recorded.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.miui.securitycenter", settings.getComponent().getPackageName());
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", settings.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo settingsScreen = new ResolveInfo();
        settingsScreen.activityInfo = new ActivityInfo();
        settingsScreen.activityInfo.packageName = "com.android.settings";
        settingsScreen.activityInfo.name = "com.android.settings.InstalledAppDetails";
        // Only the app-details intent resolves, and checkActivities(true) makes starting any
        // unresolvable intent fail. The maker's auto-start intent therefore cannot start, and the
        // button falls back.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(SettingStartManager.getSettingsIntent(app), settingsScreen);
        shadowOf(app).checkActivities(true);
        guide.findViewById(R.id.btn_permission_backstage).performClick();
        Intent fallback = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, fallback.getAction());
        // The data is a package: URI, so its scheme-specific part is the package name.
        assertEquals(app.getPackageName(), fallback.getData().getSchemeSpecificPart());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        // Each pass runs the queued main-looper work and sleeps 20 ms, so background responses can
        // post back.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserts rather than returns, so a timeout fails the test here.
        assertTrue(condition.getAsBoolean());
    }
}
