package com.pelbelix.ylyd;

import com.pelbelix.service.utils.assistant.BaseHostConfig;
import com.pelbelix.service.utils.checkUpdate.AppUpdateHelper;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;

import java.io.IOException;
import java.io.UncheckedIOException;

import backend.BackendServer;

/**
 * Tests' access to the backend stand-in (stubs/java/backend) on loopback: one server for the test run,
 * the app's stored base-host setting pointing at it.
 */
public final class LocalBackend {

    private static BackendServer server;

    private LocalBackend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** As after the privacy consent: the base host points at the stand-in, then the app's deferred start-up runs. */
    public static BackendServer connect() {
        // Robolectric keeps the stores of an earlier test's application: open them on this one's
        SPHelper.getInstance().releaseAll();
        // and its update helper, whose offer on an earlier test's screen would hold back this test's
        try {
            java.lang.reflect.Field helper = AppUpdateHelper.class.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(null, null);
            // and its event bus, where an earlier test's screens still listen (a logout there ends this test's session)
            java.lang.reflect.Field bus = RxBus.class.getDeclaredField("sBus");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BaseHostConfig.setBaseHost(get().baseUrl());
        SPHelper.getInstance().putValue("PrivacyPolicy", true);
        RoadManageApp.initConfig();
        return get();
    }
}
