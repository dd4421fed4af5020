/*
 * Configures Glide for the whole app: image URLs are fetched through OkHttp instead of Glide's
 * default HTTP stack, with retry on connection failure, a 15 s connect timeout and 60 s read and
 * write timeouts. Manifest scanning for extra Glide modules is turned off, so this annotated
 * module alone provides the configuration.
 */
package com.pelbelix.service.network.glide;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public class AsuraGlideModule extends AppGlideModule {
    private String appRootPath = null;
    private String sdRootPath = Environment.getExternalStorageDirectory().getPath();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);

    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        //图片加载使用自定义的OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .build();
        // replace, rather than append, makes this loader the only GlideUrl-to-InputStream path, so
        // every network image load uses the client built above.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from looking for module declarations in the AndroidManifest.
        return false;
    }

}
