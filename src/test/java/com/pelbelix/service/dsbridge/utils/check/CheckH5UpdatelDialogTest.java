/*
 * Exercises the H5 bundle update against the local backend. One test goes through the page's
 * update check and the dialog's button. The other calls performUpdate directly with a download
 * that fails, then checks that the old bundle is put back. openPage logs in, opens a page and
 * records the bundle directory, and uninstall deletes that directory after each test because the
 * helper is shared. Both tests read the installed version before acting, so they work from
 * whatever version is currently installed.
 */
package com.pelbelix.service.dsbridge.utils.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.R;
import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.dsbridge.LzH5Activity;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.utils.file.FileUtil;
import com.pelbelix.ylyd.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The H5 bundle's patch update: the backend stand-in offers the next version as a zip; the page's
 * H5_CHECK_UPDATE shows the update dialog, which downloads, checks, unzips and installs it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckH5UpdatelDialogTest {

    private LzH5Activity page;
    /**
     * The directory the helper serves the bundle from. It is set in openPage and deleted in
     * uninstall.
     */
    private File h5;

    @Before
    public void openPage() throws Exception {
        H5TestSupport.login("zgy01", "Zgy@123456");
        page = H5TestSupport.openPage(JsRouterPath.WORKBENCH_EDIT_APP);
        h5 = H5FileHelper.get(page).getH5Dir();
        // an update dialog an earlier screen (MainActivity's start-up check) left open would block a new one
        if (H5FileHelper.get(page).checkUpdatelDialog != null) {
            H5FileHelper.get(page).checkUpdatelDialog.dismissDialog();
            // Clearing the field as well as dismissing the dialog means the helper's null check
            // sees no dialog when this test starts a new check.
            H5FileHelper.get(page).checkUpdatelDialog = null;
        }
    }

    @After
    public void uninstall() {
        // the helper is a singleton: the next test must not find this test's bundle
        FileUtil.deleteDir(h5);
    }

    @Test
    public void newerBundleFromTheBackendIsDownloadedAndInstalled() throws Exception {
        // Read before the update so the expected result is relative; for example, with version 3
        // installed the test expects 4.
        int installed = H5FileHelper.readVersionInfo(h5).version;
        LzH5View view = page.findViewById(R.id.lz_h5_view);

        H5TestSupport.call(view, "H5_CHECK_UPDATE", "{}");
        // The dialog appears asynchronously once the check has an answer, so the test polls for up
        // to 10000 ms.
        assertTrue(PatrolTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_center).performClick();

        // The dialog closing marks the end of the download, check, unzip and install sequence.
        assertTrue(PatrolTestSupport.waitFor(() -> !dialog.isShowing(), 10000));
        assertEquals("补丁更新成功，准备重启应用...", ShadowToast.getTextOfLatestToast());
        assertEquals(installed + 1, H5FileHelper.readVersionInfo(h5).version);
        // Content from the new bundle's index.html shows that the files were replaced, not just
        // the version file.
        assertTrue(new String(Files.readAllBytes(new File(h5, "index.html").toPath()), StandardCharsets.UTF_8).contains("pages/home/HomeApp/HomeApp"));
        // The downloaded zip is removed after a successful install.
        assertFalse(H5FileHelper.get(page).getH5UpdateZipFile().exists());
        // The bridge reports the same version as the version file on disk.
        assertEquals(installed + 1, H5TestSupport.call(view, "GET_APP_LOCAL_H5_VERSION", "{}").getAsJsonObject("data").get("versionCode").getAsInt());
    }

    @Test
    public void failedUpdatePutsTheBackedUpBundleBack() throws Exception {
        // Written before the update; finding the same content afterwards shows the old bundle was
        // restored from backup.
        Files.write(new File(h5, "marker.txt").toPath(), "before".getBytes(StandardCharsets.UTF_8));
        int installed = H5FileHelper.readVersionInfo(h5).version;
        CheckUpdate missing = new CheckUpdate();
        missing.setVersionNum(String.valueOf(installed + 1));
        // Points at a zip the backend does not provide, so the download fails.
        missing.setCompleteFilePath(LocalBackend.get().baseUrl() + "files/h5-missing.zip");
        // A one-element array lets the anonymous callback hand the error message back to the test.
        String[] error = new String[1];

        H5FileHelper.get(page).performUpdate(missing, new H5FileHelper.UpdateCallback() {
            public void onStart() {
            }

            public void onProgress(int percent) {
            }

            public void onSuccess() {
            }

            public void onError(String errorMsg) {
                error[0] = errorMsg;
            }

            public void onFinish() {
            }
        });

        assertTrue(PatrolTestSupport.waitFor(() -> error[0] != null, 5000));
        assertEquals("before", new String(Files.readAllBytes(new File(h5, "marker.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals(installed, H5FileHelper.readVersionInfo(h5).version);
        // After a rollback, no backup directory is left behind.
        assertFalse(H5FileHelper.get(page).getH5BackupDir().exists());
    }
}
