package com.pelbelix.service.dsbridge.utils.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A newer H5 bundle from the backend: offered when the main shell starts, downloaded, checked,
 * unzipped over the installed copy, which is backed up first and put back when the update fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckH5UpdatelDialogTest {

    private static Dialog h5Offer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.tv_new_version);
            if (d.isShowing() && text != null && text.getText().toString().equals("VH5")) return d;
        }
        return null;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theNewerBundleIsDownloadedUnzippedAndInstalled() throws Exception {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        File h5Dir = H5FileHelper.get(main).getH5Dir();
        assertEquals(1, H5FileHelper.readVersionInfo(h5Dir).version);
        Screens.waitUntil("the H5 update offer", () -> h5Offer() != null);

        h5Offer().findViewById(R.id.btn_down).performClick();
        Screens.waitUntil("the installed update", () -> h5Offer() == null);

        assertEquals(2, H5FileHelper.readVersionInfo(h5Dir).version);
        assertEquals(new String(main.getAssets().open("h5/index.html").readAllBytes(), StandardCharsets.UTF_8),
                read(new File(h5Dir, "index.html")));
        assertFalse(H5FileHelper.get(main).getH5UpdateZipFile().exists());
    }

    @Test
    public void aBundleThatFailsItsChecksumLeavesTheInstalledCopyAsItWas() throws Exception {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        File h5Dir = H5FileHelper.get(main).getH5Dir();
        File marker = new File(h5Dir, "installed.txt");
        Files.write(marker.toPath(), "before".getBytes(StandardCharsets.UTF_8));
        CheckUpdate update = new CheckUpdate();
        update.setVersionNum("2");
        update.setCompleteFilePath(LocalBackend.get().baseUrl().replace("api/", "") + "files/h5-2.zip");
        update.setChecksumCode("00000000000000000000000000000000");
        String[] error = new String[1];

        H5FileHelper.get(main).performUpdate(update, new H5FileHelper.UpdateCallback() {
            public void onStart() { }
            public void onProgress(int percent) { }
            public void onSuccess() { }
            public void onError(String errorMsg) { error[0] = errorMsg; }
            public void onFinish() { }
        });

        Screens.waitUntil("the failure", () -> error[0] != null);
        assertTrue(error[0], error[0].contains("校验失败"));
        assertEquals("before", read(marker));
        assertEquals(1, H5FileHelper.readVersionInfo(h5Dir).version);
    }
}
