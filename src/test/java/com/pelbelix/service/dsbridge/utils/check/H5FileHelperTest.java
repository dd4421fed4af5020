package com.pelbelix.service.dsbridge.utils.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelbelix.service.dsbridge.JsUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

/**
 * The H5 bundle shipped in assets is copied into the app's files on first start and served from there.
 */
@RunWith(RobolectricTestRunner.class)
public class H5FileHelperTest {

    private String[] result = new String[1];
    private boolean done;

    private void initAndWait(Context context) throws InterruptedException {
        done = false;
        H5FileHelper.get(context).initH5(new H5FileHelper.InitCallback() {
            @Override
            public void onSuccess() {
                done = true;
            }

            @Override
            public void onError(String errorMsg) {
                result[0] = errorMsg;
                done = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("initH5 did not finish", done);
    }

    private static String asset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void bundleIsCopiedOutOfAssetsAndServedLocally() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        initAndWait(context);

        assertNull(result[0]);
        File h5 = new File(context.getFilesDir(), "h5");
        assertEquals(asset(context, "h5/index.html"),
                new String(Files.readAllBytes(new File(h5, "index.html").toPath()), StandardCharsets.UTF_8));
        assertEquals(H5FileHelper.getAssetsH5Version(context, "h5").version, H5FileHelper.readVersionInfo(h5).version);
        assertEquals(JsUrl.H5_APP_LOCAL_URL, JsUrl.H5_SERVER);
    }

    @Test
    public void anOlderLocalBundleIsReplacedByTheShippedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File h5 = new File(context.getFilesDir(), "h5");
        h5.mkdirs();
        Files.write(new File(h5, "index.html").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(h5, "stale.js").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(h5, "version_info.json").toPath(), "{\"version\":0}".getBytes(StandardCharsets.UTF_8));

        initAndWait(context);

        assertEquals(asset(context, "h5/index.html"),
                new String(Files.readAllBytes(new File(h5, "index.html").toPath()), StandardCharsets.UTF_8));
        assertTrue(!new File(h5, "stale.js").exists());
    }
}
