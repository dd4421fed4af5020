/*
 * Builds an SSLSocketFactory whose trust store holds only the given X.509 certificates, for
 * one-way TLS where the server is checked and no client certificate is sent. Any failure is
 * printed and null is returned, so callers must handle null.
 */
package com.pelbelix.service.network.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * http支持https单向认证（不需要客户端证书）的工具类
 */
public class HTTPSUtils {

    /**
     * 单向认证--https的自定义证书指定
     *
     * @param certificates 支持自定义证书的列表--可以有一个或多个
     * @return 信任指定证书的 SSLSocketFactory，失败时返回 null
     */
    public static SSLSocketFactory setCertificates(InputStream... certificates)
    {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, which the loop fills.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates)
            {
                // Aliases are the stream positions, so three streams become entries "0", "1" and
                // "2".
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                // Each stream is closed once its certificate is parsed; a close failure is printed
                // and does not stop the loop.
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init(keyStore);
            // Null key managers mean no client certificate is offered; the trust managers accept
            // only servers whose chain reaches one of the loaded certificates.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            return sslSocketFactory;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
