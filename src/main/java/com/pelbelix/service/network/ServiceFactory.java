/*
 * Builds and hands out Retrofit service proxies that use Gson with the date format yyyy-MM-dd
 * HH:mm:ss and the RxJava call adapter. getInstance lazily creates one instance whose constructor
 * builds three Retrofit objects on HttpConfig.getBaseUrl(): a default one, one whose client also
 * adds CustomHeaderInterceptor, and one with 150-second timeouts. The createService variants
 * either reuse those objects or build new ones per call for another base URL or client. clean()
 * drops the instance, so the next getInstance rebuilds everything from the current configuration.
 */
package com.pelbelix.service.network;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.network.interceptor.CacheInterceptor;
import com.pelbelix.service.network.interceptor.CustomHeaderInterceptor;
import com.pelbelix.service.network.interceptor.FYHttpUrlInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder of prebuilt Retrofit instances. All of its OkHttp clients, of every
 * instance, share one Cache on the OkHttpCache directory.
 */
public class ServiceFactory {
    /**
     * Each call of getOkHttpClient or getNewHttpClient overwrites httpClient with the client it
     * just built. After construction it holds the getNewHttpClient client, the second one
     * initRetrofit builds.
     */
    OkHttpClient httpClient;
    OkHttpClient httpClientTimeOut;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ServiceFactory INSTANCE = null;
    /**
     * Static, so it outlives clean() and is shared by instances built afterwards.
     */
    private static Cache httpCache;

    private Retrofit retrofit;
    private Retrofit retrofitNew;
    private Retrofit retrofitSY;
    private Retrofit drivingRecordRetrofit; // 行车记录仪接口请求
    private Retrofit retrofitTimeOut;

    private final Gson mGsonDateFormat = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();


    /**
     * Checks first without the lock, then again inside it, so two threads racing on first use
     * still create one instance.
     */
    public static ServiceFactory getInstance() {
        if (INSTANCE == null) {
            synchronized (ServiceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ServiceFactory();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Public: calling it directly builds another set of clients and Retrofit objects outside the
     * singleton, still on the same static Cache.
     */
    public ServiceFactory() {
        initRetrofit();
    }

    private OkHttpClient getOkHttpTimoutClient() {
        //设置缓存路径
        File httpCacheDirectory = new File(Utils.getApp().getCacheDir(), "OkHttpCache");
        //创建缓存目录
        if (!httpCacheDirectory.exists()) {
            httpCacheDirectory.mkdirs();
        }
        OkHttpClient.Builder builder = null;
        builder = new OkHttpClient.Builder()
                .addInterceptor(new FYHttpUrlInterceptor())
                .addInterceptor(new CacheInterceptor());

        builder.connectTimeout(HttpConfig.DEFAULT_CONNECT_LONG_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.DEFAULT_WRITE_LONG_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.DEFAULT_READ_LONG_TIMEOUT, TimeUnit.SECONDS);
        builder.cache(getHttpCache(httpCacheDirectory));
        httpClientTimeOut = builder.build();

        return httpClientTimeOut;
    }

    /**
     * OkHttp allows one Cache per directory; a second one on the same journal corrupts and evicts
     * the first one's entries. So the first client's Cache is kept and handed to every later one.
     */
    private static synchronized Cache getHttpCache(File httpCacheDirectory) {
        if (httpCache == null) {
            httpCache = new Cache(httpCacheDirectory, HttpConfig.DEFAULT_CACHE_SIZE);
        }
        return httpCache;
    }

    private void initRetrofit() {
        // All three keep the base URL read at construction, even if HttpConfig.SERVER changes
        // later.
        this.retrofit = getCustomRetrofit(HttpConfig.getBaseUrl(), getOkHttpClient());
        this.retrofitNew = getCustomRetrofit(HttpConfig.getBaseUrl(), getNewHttpClient());
        this.retrofitTimeOut=getCustomRetrofit(HttpConfig.getBaseUrl(), getOkHttpTimoutClient());
    }

    public <S> S createService(Class<S> service) {
        return retrofit.create(service);
    }

    /**
     * Retrofit.Builder throws IllegalArgumentException for a malformed base URL or one not ending
     * in a slash. The catch then rebuilds on HttpConfig.getBaseUrl() with the same client, so the
     * caller gets a Retrofit for the default server instead.
     */
    public Retrofit getCustomRetrofit(String baseUrl, OkHttpClient mOkHttpClient) {
        try {

            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            return new Retrofit.Builder()
                    .baseUrl(HttpConfig.getBaseUrl())
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
    }

    /**
     * Built on the first call and reused afterwards. It uses the plain client and the
     * driving-record address rather than the configured base URL.
     */
    public Retrofit getDrivingRecordRetrofit() {
        if (drivingRecordRetrofit == null) {
            OkHttpClient mOkHttpClient = getOkHttpClient();
            drivingRecordRetrofit = new Retrofit.Builder()
                    .baseUrl(HttpConfig.SERVER_DRIVING_RECORD)
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return drivingRecordRetrofit;
    }

    /**
     * Interceptors run in the order added: the URL interceptor, then the custom header one, then
     * the cache one.
     */
    public  OkHttpClient getNewHttpClient() {

        //设置缓存路径
        File httpCacheDirectory = new File(Utils.getApp().getCacheDir(), "OkHttpCache");
        //创建缓存目录
        if (!httpCacheDirectory.exists()) {
            httpCacheDirectory.mkdirs();
        }
        OkHttpClient.Builder builder = null;
        builder = new OkHttpClient.Builder()
                .addInterceptor(new FYHttpUrlInterceptor())
                .addInterceptor(new CustomHeaderInterceptor())
                .addInterceptor(new CacheInterceptor());

        builder.connectTimeout(HttpConfig.DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        builder.cache(getHttpCache(httpCacheDirectory));

        httpClient = builder.build();
        return httpClient;
    }

    /**
     * Same as getNewHttpClient minus CustomHeaderInterceptor. Each call builds a fresh client but
     * reuses the shared Cache.
     */
    public  OkHttpClient getOkHttpClient() {
        //设置缓存路径
        File httpCacheDirectory = new File(Utils.getApp().getCacheDir(), "OkHttpCache");
        //创建缓存目录
        if (!httpCacheDirectory.exists()) {
            httpCacheDirectory.mkdirs();
        }
        OkHttpClient.Builder builder = null;
        builder = new OkHttpClient.Builder()
                .addInterceptor(new FYHttpUrlInterceptor())
                .addInterceptor(new CacheInterceptor());

        builder.connectTimeout(HttpConfig.DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        builder.cache(getHttpCache(httpCacheDirectory));

        httpClient = builder.build();
        return httpClient;
    }

    public <S> S createService(Class<S> service, Retrofit mRetrofit) {
        return mRetrofit.create(service);
    }

    /**
     * Builds a new Retrofit on every call, falling back to the default base URL as
     * getCustomRetrofit does.
     */
    public <S> S createService(Class<S> service, String baseUrl, OkHttpClient mOkHttpClient) {
        Retrofit mRetrofit = getCustomRetrofit(baseUrl, mOkHttpClient);
        return mRetrofit.create(service);
    }


    /**
     * Only clears the reference. Existing Retrofit objects and the static Cache remain, and the
     * next getInstance builds fresh ones from the current HttpConfig values.
     */
    public static void clean() {
        INSTANCE = null;
    }

    /**
     * Builds a new client and Retrofit on each call, with CustomHeaderInterceptor and 30-second
     * timeouts.
     */
    public <S> S createNewService(Class<S> service, String baseUrl) {
        Retrofit mRetrofit = getCustomRetrofit(baseUrl,getNewHttpClient());
        return mRetrofit.create(service);
    }


    public <S> S createServiceNew(Class<S> service) {
        return retrofitNew.create(service);
    }


    /**
     * Proxies made here wait up to 150 seconds per phase and send no custom headers.
     */
    public <S> S createTimoutService(Class<S> service) {
        return retrofitTimeOut.create(service);
    }

    /**
     * Returns the same default Retrofit that createService(Class) uses.
     */
    public  Retrofit getSYRetrofit(){
        return retrofit;
    }

}
