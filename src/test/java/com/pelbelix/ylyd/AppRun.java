/*
 * Walks through the app's screens and records each one. It starts a backend on a port and points
 * the app's base host at it. It then launches the launcher activity and repeatedly follows each
 * screen's next started activity. For every screen, and for a dialog still showing, show prints
 * the visible texts gathered by collect and saves a 720x1280 PNG. The backend is stopped in
 * finally, even when a screen fails.
 */
package com.pelbelix.ylyd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelix.service.utils.assistant.BaseHostConfig;
import com.pelbelix.ylyd.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the program under Robolectric as Android would (the manifest's
 * Application, then the launcher activity from a launcher intent) against the backend stand-in, prints
 * the visible texts of each screen it reaches and saves a PNG of each in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Port 0 unless the backend.port system property is set; with 0 a free port is chosen.
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        try {
            // Set before launch, so the app's first requests already go to this backend.
            BaseHostConfig.setBaseHost(backend.baseUrl());
            System.out.println("backend stand-in at " + backend.baseUrl());
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            File dir = new File("target/screens");
            dir.mkdirs();
            // Stops when a screen starts nothing or after the number of screens in the "screens"
            // property, 4 by default.
            for (int n = 1; activity != null && n <= Integer.getInteger("screens", 4); n++) {
                // Three seconds of simulated time let delayed tasks, such as timers that open the
                // next screen, run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                show(n, activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), dir);
                // The latest dialog may belong to an earlier screen; it is only saved if it is
                // still showing.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    show(n, activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView(), dir);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The next screen's class is loaded from the intent's component name and built
                // with that intent.
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(int n, String name, View root, File dir) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + n + ": " + name);
        for (String t : texts) System.out.println("   " + t);
        int w = 720, h = 1280;
        // Measured with exact specs, so the root is laid out at 720x1280 px whatever its own size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so transparent areas do not come out transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // For example, screen 3 with a dialog gives 03-LoginActivity-dialog.png.
        File png = new File(dir, String.format("%02d-%s.png", n, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png.getPath() + ")");
    }

    private static void collect(View v, List<String> texts) {
        // Skips an invisible or gone view together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank text falls back to the hint, shown in brackets.
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
            else if (((TextView) v).getHint() != null) texts.add("[" + ((TextView) v).getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
