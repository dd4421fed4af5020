/*
 * Static settings for the network layer: server addresses, cookie and cache lifetimes, cache size
 * and timeouts. ServiceFactory reads the timeouts with TimeUnit.SECONDS and the cache size in
 * bytes, and builds its default Retrofit instances from getBaseUrl().
 */
package com.pelbelix.service.network;

/**
 * http的配置
 */

public class HttpConfig {

    /**
     *--- 服务器地址-data ---
     * */
    public static final String SERVER_CLOUD = "https://api-server.example:8888/api/";
    public static final String SERVER_CLOUD2 = "https://api-server.example:8889/";
    public static final String SERVER_CL_LOCATE = "http://192.168.1.122:7201/";
    public static final String SERVER_DONGXUEHUI_LOCATE = "http://192.168.1.196:7201/";
    public static final String SERVER_HL_LOCATE = "http://192.168.1.175:7201/";
    public static final String SERVER_DRIVING_RECORD = "http://203.0.113.10:88/808gps/"; // 行车记录仪服务器地址
    public static final String SERVER_INTRANET_TEST = "http://203.0.113.20:1880/"; // 内网测试地址
    public static final String SERVER_ONLINE = "https://online-server.example/"; // 正式服务器

    /**
     * Not final, unlike the addresses above. ServiceFactory reads it through getBaseUrl() when it
     * builds Retrofit instances, so a change reaches only instances built afterwards.
     */
    public static String SERVER = "https://api-server.example:8888/api/";


    public static final long DebounceTime = 500;


    /**
     * 1.有网络时cookie保存时间为180秒(三分钟)
     * 2.没网络时缓存时间为60天(24x60x60x60秒)
     */

    public static final int DEFAULT_COOKIE_NETWORK_TIME = 60 * 3;
    /**
     * 24*60*60*60 = 5,184,000.
     */
    public static final int DEFAULT_COOKIE_NO_NETWORK_TIME = 24 * 60 * 60 * 60;


    /**
     * 150 MiB, or 157,286,400 bytes: the size limit of the Cache shared by ServiceFactory's
     * clients.
     */
    public static final int DEFAULT_CACHE_SIZE = 150 * 1024 * 1024;
    public static final int DEFAULT_READ_TIMEOUT = 30;

    /**
     * Read only by ServiceFactory's timeout client, which gets 150 seconds for connect, write and
     * read instead of 30.
     */
    public static final int DEFAULT_READ_LONG_TIMEOUT = 150;
    public static final int DEFAULT_CONNECT_LONG_TIMEOUT = 150;
    public static final int DEFAULT_WRITE_LONG_TIMEOUT = 150;

    /**
     * 默认请求时间30秒
     * 默认写入时间30秒
     * 默认读取时间30秒
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 30;
    public static final int DEFAULT_WRITE_TIMEOUT = 30;


    public static String getBaseUrl(){
        String urlStr=SERVER;
        if(!urlStr.startsWith("http")){
            urlStr=SERVER;
        }
        return urlStr;
    }
}
