package com.evrozo.android.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;
import com.syrirex.TRECAPI;
import com.syrirex.TengineID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * An ID card in take mode: the shutter takes a picture through the camera, the engine reads it and
     * the screen closes with the engine's answer (the stand-in engine recognises nothing). No screen in
     * the tree opens this one and EngineConfig has no setters, so the test fills the fields its host
     * would.
     */
    @Test
    public void shutterTakesPictureAndReturnsEngineAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        EngineConfig config = new EngineConfig();
        ReflectionHelpers.setField(config, "recApi", new TRECAPI());
        ReflectionHelpers.setField(config, "engineId", TengineID.TIDCARD2);
        ReflectionHelpers.setField(config, "engineMode", EngineConfig.EngingModeType.TAKE);
        Intent intent = new Intent(app, CameraActivity.class).putExtra(EngineConfig.class.getSimpleName(), config);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());

        activity.shutterView.performClick();
        // the picture is decoded and recognised on the camera's worker thread
        long deadline = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getSerializableExtra("info") instanceof InfoCollection);
    }
}
