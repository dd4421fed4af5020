package com.pelbelix.ylyd;

import androidx.core.content.FileProvider;

import com.pelbelix.service.utils.assistant.BaseHostConfig;
import com.pelbelix.service.utils.checkUpdate.AppUpdateHelper;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLStreamHandler;

import org.robolectric.util.ReflectionHelpers;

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
            androidHttp();
        }
        return server;
    }

    /**
     * On a device, http: URLs open through Android's own client, whose header map ignores the case
     * of names as HTTP does; the JVM's keeps the server's case, so Aria, looking up "Content-Length",
     * found no length in the stand-in's "Content-length". The JVM takes one factory: a later sandbox
     * finds it set.
     */
    private static void androidHttp() {
        URLStreamHandler http = new com.android.okhttp.HttpHandler();
        try {
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? http : null);
        } catch (Error alreadySet) {
            // set by an earlier sandbox
        }
    }

    /** As after the privacy consent: the base host points at the stand-in, then the app's deferred start-up runs. */
    public static BackendServer connect() {
        // Robolectric keeps the stores of an earlier test's application: open them on this one's
        SPHelper.getInstance().releaseAll();
        // and its update helper, whose offer on an earlier test's screen would hold back this test's,
        ReflectionHelpers.setStaticField(AppUpdateHelper.class, "helper", null);
        // its event bus, where an earlier test's screens still listen (a logout there ends this test's session),
        ReflectionHelpers.setStaticField(RxBus.class, "sBus", null);
        // and the file provider's roots, found in an earlier test's folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        BaseHostConfig.setBaseHost(get().baseUrl());
        SPHelper.getInstance().putValue("PrivacyPolicy", true);
        RoadManageApp.initConfig();
        return get();
    }
}
