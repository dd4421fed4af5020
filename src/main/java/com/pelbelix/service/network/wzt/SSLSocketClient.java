/*
 * Builds TLS settings for HTTPS from a certificate stored in the Android assets folder, read
 * through Utils.getApp(). getSSLSocketFactory and getTrustManager produce trust managers that
 * first validate the server chain against the system's default trust store. They then require the
 * leaf certificate's RSA modulus to match that of the bundled certificate, which
 * getLocationCertificate reads again on each check. createSSLSocketFactory instead builds a trust
 * store holding only the bundled certificates. The two HostnameVerifier factories delegate to the
 * platform default verifier. TrustAllManager applies the system trust store check alone.
 */
package com.pelbelix.service.network.wzt;

import com.blankj.utilcode.util.Utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https请求的证书与主机名验证
 */
public class SSLSocketClient {

    // assets目录下的证书名称

    private final static String[] DEBUG_CER = {"fjjtjxmheshucn.cer"};
    /**
     * createSSLSocketFactory loads every entry of this array. getLocationCertificate reads only
     * index 0, so the first entry is the certificate whose public key is pinned.
     */
    private final static String[] RELEASE_CER = {"fjjtjxmheshucn.cer"};

    //hostname
    private final static String[] DEBUG_CER_HOSTNAME = {"debug.example"};
    /**
     * Fallback name used by getAllowHostnameVerifier when the pinned certificate's subject yields
     * no dotted name.
     */
    private final static String[] RELEASE_CER_HOSTNAME = {"release.example"};

    /**
     * 单项验证，本地assets目录需要存放可信任的证书
     *
     * @return sslSocketFactory
     */
    @Deprecated
    public static SSLSocketFactory createSSLSocketFactory() {
        String[] cerNames = RELEASE_CER;

        //自定义Trust Manager流程
        SSLSocketFactory sslSocketFactory = null;
        // Any failure while loading assets or setting up TLS is printed and swallowed. The method
        // then returns null, so callers must handle a null factory.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");//生成证书

            // load(null, null) initialises an empty in-memory key store, which must happen before
            // setCertificateEntry can add entries.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);

            for (int i = 0; i < cerNames.length; i++) {

                InputStream inputStream = Utils.getApp().getAssets().open(cerNames[i]);//这里导入SSL证书，可以多个导入

                // Entries are aliased by array index ("0", "1", …), so two identical asset names
                // add the same certificate twice under different aliases.
                keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(inputStream));

                if (inputStream != null) {
                    inputStream.close();
                }
            }

            /**
             * 生成TrustManager
             */
            //算法算出TrustManagerFactory实例，用来管理信任的证书
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with this key store makes the trust managers accept only chains that
            // lead to a bundled certificate, rather than to the system CA list.
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered during the
            // handshake.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    /**
     * 单项验证HostnameVerifier
     */
    public static HostnameVerifier getAllowHostnameVerifier() {

        //赋值
        final String locationHostname = getLocationCertificate().getSubjectDN().getName();
        return new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                // Starts from the fixed fallback and replaces it with the name parsed from the
                // certificate subject when that name contains a dot.
                String safeHostname = RELEASE_CER_HOSTNAME[0];

                // 取本地证书主题中"="之后的部分作为主机名
                String[] locationHostnameSplit = locationHostname.split("=");
                // For a subject "CN=a.b, O=c", splitting on "=" gives ["CN", "a.b, O", "c"].
                // Element 1 cut at its first comma is "a.b", which contains a dot and so becomes
                // safeHostname.
                if (locationHostnameSplit != null && locationHostnameSplit.length >= 2) {
                    if (locationHostnameSplit[1] != null && locationHostnameSplit[1].split(",")[0].contains(".")) {
                        safeHostname = locationHostnameSplit[1].split(",")[0].trim();
                    }
                }
                // The default verifier is asked about safeHostname rather than the hostname
                // argument. The answer therefore depends on whether the session's peer certificate
                // matches the name taken from the bundled certificate.
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(safeHostname, session);
            }
        };
    }

    /**
     * 读取assets目录下的本地证书
     */
    private static X509Certificate getLocationCertificate() {
        String[] cerNames = RELEASE_CER;

        X509Certificate locationCertificate = null;

        InputStream inputStream = null;

        // Returns null when the asset is missing or cannot be parsed, because the exception is
        // only printed.
        try {
            inputStream = Utils.getApp().getAssets().open(cerNames[0]);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");//生成证书

            locationCertificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locationCertificate;
    }

    /**
     * 使用系统证书验证并校验本地证书公钥
     *
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            // TrustAllowManager runs both the system chain check and the public key pin, so this
            // factory accepts a server only if both pass.
            TrustManager[] trustManagers = new TrustManager[]{
                    new TrustAllowManager()
            };


            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());

            return sc.getSocketFactory();

        } catch (Exception e) {
            // Unlike createSSLSocketFactory, which returns null on failure, this method rethrows
            // any setup failure unchecked.
            throw new RuntimeException(e);
        }

    }

    /**
     * 使用系统默认规则校验主机名
     *
     * @return HostnameVerifier
     */
    public static HostnameVerifier getAllHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Uses the real hostname with the platform default verifier, so only the normal
                // match between certificate and host name applies.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * @return TrustManager[]
     */
    public static TrustManager[] getTrustManager() {
        return new TrustManager[]{
                new X509TrustManager() {
                    // The body is empty, so any client chain passed here is accepted without
                    // checks.
                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                        try {
                            //默认本地已安装证书验证服务器返回的证书
                            //工厂类根据算法算出TrustManagerFactory实例，用来管理信任的证书
                            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                                    .getInstance("X509");
                            //使用默认的包含用于信任材料的keyStore来初始化此工厂。（即加载系统默认证书）
                            trustManagerFactory.init((KeyStore) null);
                            //获取一个或多个X509TrustManager实例的数组（大多数情况下，每种类型一个）用于向安全套接字工厂提供信任材料。
                            TrustManager[] trustManagers = trustManagerFactory
                                    .getTrustManagers();
                            // Every trust manager from the factory is cast to X509TrustManager and
                            // must accept the chain. The first rejection, or a failed cast, is
                            // wrapped in a CertificateException and ends the check.
                            for (TrustManager trustManager : trustManagers) {
                                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                            }
                        } catch (Exception e) {
                            throw new CertificateException(e);
                        }

                        //公钥是否一致
                        if (!((RSAPublicKey) chain[0].getPublicKey()).getModulus().equals(((RSAPublicKey) getLocationCertificate().getPublicKey()).getModulus())) {
                            // This is reached only after system validation passes. The leaf
                            // chain[0] must have the same RSA modulus as the bundled certificate,
                            // so a CA-valid chain with a different key still fails. This exception
                            // is thrown outside the try and is not wrapped.
                            throw new CertificateException();
                        }
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        // Returns an empty issuer list, since acceptance is decided entirely in
                        // checkServerTrusted.
                        return new java.security.cert.X509Certificate[0];
                    }
                }
        };
    }

    /**
     * 信任管理者去解决 证书错误
     * TrustManager接口包含所有必须实现的方法，这些方法用来管理请求连接证书的决定（接收或者拒绝）。
     */
    public static class TrustAllowManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Same two-stage check as the anonymous manager in getTrustManager: system trust store
            // first, then the key pin.
            try {
                //默认本地已安装证书验证服务器返回的证书
                //工厂类根据算法算出TrustManagerFactory实例，用来管理信任的证书
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance("X509");
                //使用默认的包含用于信任材料的keyStore来初始化此工厂。（即加载系统默认证书）
                trustManagerFactory.init((KeyStore) null);
                //获取一个或多个X509TrustManager实例的数组（大多数情况下，每种类型一个）用于向安全套接字工厂提供信任材料。
                TrustManager[] trustManagers = trustManagerFactory
                        .getTrustManagers();
                for (TrustManager trustManager : trustManagers) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }

            //公钥是否一致
            if (!((RSAPublicKey) chain[0].getPublicKey()).getModulus().equals(((RSAPublicKey) getLocationCertificate().getPublicKey()).getModulus())) {
                // The pin compares only the modulus. A renewed server certificate that keeps the
                // same RSA key still passes, while a new key fails until the bundled asset is
                // replaced.
                throw new CertificateException();
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {

            return new X509Certificate[0];
        }
    }

    /**
     * Validates servers purely against the system default trust store, with no public key pin.
     * Client chains are accepted without checks.
     */
    public static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        /**
         * Returns the first X509TrustManager from the default-algorithm factory initialised with
         * the system trust store. It is looked up again on every server check.
         */
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
            // Reached when the factory produces no X509TrustManager at all, so the server check
            // fails.
            throw new CertificateException("No X509TrustManager available");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
