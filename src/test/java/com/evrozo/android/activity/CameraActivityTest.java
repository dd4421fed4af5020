package com.evrozo.android.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evrozo.android.cameraview.R;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;
import com.syrirex.TRECAPI;
import com.syrirex.TengineID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * An ID card in take mode: the shutter takes a picture through the camera, the engine reads it and
     * the screen closes with the engine's answer (the stand-in engine recognises nothing).
     */
    @Test
    public void shutterTakesPictureAndReturnsEngineAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        EngineConfig config = new EngineConfig(new TRECAPI(), TengineID.TIDCARD2, EngineConfig.EngingModeType.TAKE);
        Intent intent = new Intent(app, CameraActivity.class).putExtra(EngineConfig.class.getSimpleName(), config);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        activity.findViewById(R.id.shutter).performClick();
        // the picture is decoded and recognised on the camera's worker thread
        long deadline = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        InfoCollection info = (InfoCollection) shadowOf(activity).getResultIntent().getSerializableExtra("info");
        assertEquals(0, info.getDataLength());
        assertTrue(info.getName().startsWith("识别失败"));
    }
}
