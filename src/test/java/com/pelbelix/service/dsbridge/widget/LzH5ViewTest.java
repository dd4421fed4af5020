/*
 * Drives an LzH5View's WebView through Robolectric shadows as a page would. choose() opens the
 * file chooser via the view's WebChromeClient, checks the picker activity it starts, and returns a
 * generated file of a given size. The other tests call the recording bridge methods and the
 * blob-image JavaScript interface. Every test logs in and opens the same page first. File results
 * arrive through the ValueCallback into the chosen and answered fields, so a refused file shows up
 * as answered with chosen null.
 */
package com.pelbelix.service.dsbridge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.service.R;
import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.dsbridge.LzH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

/**
 * Files and audio for a page: its file input (not a picture or video) through the system file picker
 * with the 5 MB limit on what goes back, a recording handed back as a file, and a page's image saved
 * to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class LzH5ViewTest {

    /**
     * The Uris handed back to the page's callback; null when the view refuses the file.
     */
    private Uri[] chosen;
    /**
     * Set whenever the callback runs, so that a null answer can be told apart from no answer.
     */
    private boolean answered;

    /**
     * Requires the caller to have opened a page. The size becomes the file's length through
     * setLength, which creates a file of that length without writing content.
     */
    private void choose(LzH5Activity page, long size) throws Exception {
        WebView web = ((LzH5View) page.findViewById(R.id.lz_h5_view)).getWebView();
        ValueCallback<Uri[]> callback = value -> {
            chosen = value;
            answered = true;
        };
        // The parameters describe a single .pdf file input, not a picture or video input.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            public String[] getAcceptTypes() {
                return new String[]{".pdf"};
            }

            public int getMode() {
                return MODE_OPEN;
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        });
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // The picker must be started with this request code so its result is routed back to the
        // chooser.
        assertEquals(10812, picker.requestCode);
        // The started intent is a chooser wrapping the GET_CONTENT intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File file = new File(page.getCacheDir(), "report.pdf");
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(size);
        }
        // Returns the file's Uri as if the picker had succeeded. The idle lets the size check and
        // the callback run.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        PatrolTestSupport.idle();
    }

    @Test
    public void pickedFileGoesToThePage() throws Exception {
        H5TestSupport.login("zgy01", "Zgy@123456");
        LzH5Activity page = H5TestSupport.openPage(JsRouterPath.TouShuJianYi);

        // 200 * 1024 = 204800 bytes, well under the 5 MB limit.
        choose(page, 200 * 1024);

        assertEquals(1, chosen.length);
        assertEquals("report.pdf", chosen[0].getLastPathSegment());
    }

    @Test
    public void fileOverFiveMegabytesIsRefused() throws Exception {
        H5TestSupport.login("zgy01", "Zgy@123456");
        LzH5Activity page = H5TestSupport.openPage(JsRouterPath.TouShuJianYi);

        // 6 * 1024 * 1024 = 6291456 bytes, over the limit.
        choose(page, 6 * 1024 * 1024);

        // A refused file still answers the callback, with null, and shows a toast.
        assertEquals(true, answered);
        assertNull(chosen);
        assertEquals("文件过大，请选择5M以下的文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingFromThePageComesBackAsAFile() throws Exception {
        H5TestSupport.login("zgy01", "Zgy@123456");
        // Granted before the page opens so that recording can start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LzH5View view = H5TestSupport.openPage(JsRouterPath.TouShuJianYi).findViewById(R.id.lz_h5_view);

        JsonObject started = H5TestSupport.callAsync(view, "START_RECORDING", "{}");
        // Starting returns no data; the file only comes back when recording ends.
        assertFalse(started.has("data"));
        JsonObject data = H5TestSupport.callAsync(view, "END_RECORDING", "{}").getAsJsonObject("data");

        // The url is a local file path, the fileName matches its name, and base64Code carries the
        // audio as an AMR data URL.
        File audio = new File(data.get("url").getAsString());
        assertTrue(audio.isFile());
        assertEquals(audio.getName(), data.get("fileName").getAsString());
        assertTrue(data.get("base64Code").getAsString().startsWith("data:audio/amr;base64,"));
    }

    @Test
    public void blobImageHandedOverByThePageIsSavedToTheGallery() throws Exception {
        H5TestSupport.login("zgy01", "Zgy@123456");
        WebView web = ((LzH5View) H5TestSupport.openPage(JsRouterPath.TouShuJianYi).findViewById(R.id.lz_h5_view)).getWebView();

        // what the script LzH5View injects for a blob: image calls back with the image's data URL
        Object bridge = shadowOf(web).getJavascriptInterface("__nativeBlobBridge");
        // setAccessible is needed because the bridge's class may not be public, and reflective
        // calls on it would otherwise be refused.
        Method onBlobData = bridge.getClass().getMethod("onBlobData", String.class);
        onBlobData.setAccessible(true);
        onBlobData.invoke(bridge, "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

        // The save happens asynchronously, so the test polls up to 5 s for the confirmation toast.
        assertTrue(PatrolTestSupport.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ShadowContentResolver.InsertStatement saved = PatrolTestSupport.last(
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        // The image arrives as PNG data but the gallery insert is recorded as image/jpeg.
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }
}
