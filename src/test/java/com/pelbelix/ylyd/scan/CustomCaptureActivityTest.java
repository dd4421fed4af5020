/*
 * Tests the scan screen's gallery path with native graphics, so the test's Bitmap drawing and PNG
 * compression produce real pixels. scanFromGallery logs in and grants camera and media
 * permissions, then sends QRCODE_SACN through the Home H5 view. It builds the started
 * CustomCaptureActivity, taps tv_local_image, and returns a picked LocalMedia that points at a PNG
 * drawn by qrImage. It then polls for the screen the scan starts. The two tests check that plain
 * text leads to QRCodeResultActivity and a web address leads to WebInfoActivity.
 */
package com.pelbelix.ylyd.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.activity.WebInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's scan opens the scan screen; a QR code picked there from the gallery is decoded and its text opens the result page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCaptureActivityTest {

    /**
     * Encodes the text as a 400 by 400 QR matrix with the UTF-8 hint, so non-ASCII text encodes.
     * Each matrix cell becomes a black or white pixel, and the result is written as a quality-100
     * PNG to qr.png in the cache directory, replacing any earlier one.
     */
    private static File qrImage(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the scan screen from the home page, picks a gallery image holding a QR code of {@code text}; returns what the screen starts. */
    private static Intent scanFromGallery(String text) throws Exception {
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        // Grants camera and media-read permissions up front, so the scan screen and the gallery
        // need no permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(Looper.getMainLooper()).idle();
        // The first lz_h5_view under the shell's content is the Home tab's page, which sends the
        // scan request.
        H5TestSupport.call(main.findViewById(R.id.content).findViewById(R.id.lz_h5_view), "QRCODE_SACN", "{}");
        Intent open = H5TestSupport.nextStarted(main);
        assertEquals(CustomCaptureActivity.class.getName(), open.getComponent().getClassName());
        CustomCaptureActivity scan = Robolectric.buildActivity(CustomCaptureActivity.class, open).setup().get();
        // the gallery opens only past its double-tap guard, which reads the (test) clock since boot
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // Advances the looper clock by one second after the guard's stored time is zeroed, before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scan.findViewById(R.id.tv_local_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the gallery intent off the queue here means the polling below only sees what the
        // scan screen starts next.
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertNotNull(pick);

        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), qrImage(text).getPath()));
        // Returns the picked image as the gallery's result for the recorded pick intent, in the
        // extra key the picture library uses.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // Polls up to 50 times, sleeping 100 ms and then running the looper each time, about 5 s
        // in all. If nothing starts, null is returned and the caller's getComponent call fails.
        for (int i = 0; i < 50 && shadowOf(scan).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void galleryQrImageOpensItsResultPage() throws Exception {
        // The text mixes ASCII and Chinese, so the decoded text must survive UTF-8 to match.
        Intent next = scanFromGallery("X041 白沙线 K4+448");
        assertEquals(QRCodeResultActivity.class.getName(), next.getComponent().getClassName());
        QRCodeResultActivity result = Robolectric.buildActivity(QRCodeResultActivity.class, next).setup().get();
        assertEquals("X041 白沙线 K4+448", ((TextView) result.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void galleryQrImageOfAWebAddressOpensTheWebPage() throws Exception {
        // An https address leads to WebInfoActivity with the address in the url extra, not to the
        // result page.
        Intent next = scanFromGallery("https://example.org/road/X041");
        assertEquals(WebInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/road/X041", next.getStringExtra("url"));
    }
}
