package com.pelbelix.ylyd.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.Screens;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.activity.WebInfoActivity;
import com.pelbelix.ylyd.main.fragment.HomeH5Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * QR scan from the Home page: the page asks for the scanner, the user picks a picture of a code,
 * and the code's address opens in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCaptureActivityTest {

    private static File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPickedQrPictureOpensItsAddress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Screens.login("zgy01", "Zgy@123456");
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeH5Fragment) {
                ((LzH5View) f.getView().findViewById(R.id.lz_h5_view)).getWebView()
                        .callFromPage("handlerFunc", "{\"type\":\"QRCODE_SACN\",\"mesg\":\"\",\"data\":null}", null);
            }
        }
        CustomCaptureActivity scanner = Screens.open(main, CustomCaptureActivity.class);

        LocalMedia picked = LocalMedia.generateLocalMedia(scanner, qrPicture("https://road.example/notice/2025").getPath());
        ArrayList<LocalMedia> selection = new ArrayList<>();
        selection.add(picked);
        scanner.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(selection));

        Screens.waitUntil("the decoded page", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://road.example/notice/2025", opened.getStringExtra("url"));
    }
}
