/*
 * Loads RSA keys from Base64 text and does single-block encryption and decryption with the JDK
 * crypto API. The text is decoded through Base64Utils. Public keys are parsed as X.509 and private
 * keys as PKCS#8, and callers pass in the constant keys themselves. Each encrypt or decrypt call
 * builds its own Cipher, so the class keeps no shared state.
 */
package com.pelbelix.service.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密（RSA/ECB/PKCS1Padding，1024 位密钥）：本地保存的密码用公钥加密、私钥解密
 */
public class RSAUtils {

    /**
     * With PKCS#1 v1.5 padding, doFinal works on one block: the plaintext can be at most the
     * modulus length in bytes minus 11.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** 公钥（X.509，Base64） */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiTCa5L1pg6gEUnBKFB/P/O8/UufSS+JLCBxMRie71UC0qRuVWK85WUdXkv9Ad71hb56KeTdX+LZ0Gv9nafNSN08BQVItEIw5m0/u3fN6LnZY7WPaf/0SKqIMY4bw57N58W3c8oECJ/YKfuliTzYGGnjxlxXEMvpTRNiU4qLrHlQIDAQAB";

    /** 私钥（PKCS#8，Base64） */
    public static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgSHBzVYOURWPyikLhOaXRCaWlZO7/94n0R30FS0rdNXAzWT5dGLRTtY3VUbsdSD2lV/2K2hTWrtmn8M1n8wzOm/8ka48S2ZeQLIn1FoKthF+4q54hmpnbxT5m//FMfvaroeeDfb8cgsthpsKLb6cj+5FHISsQqvYKNFuLu+lWW7BNwplstZRhMHUENCfQW7TrhZ9AbuYHJxXNRPF+gG9FgUR9IK19y0Bus34SczybA9n2Q1ARvZDQOv3iDnDMl8qCHf6XiA/1mV/41SDSil00WM6QH/oT1TUXBJKEsq8ZrnSz7jFRptWDsiHO1S/odA2hbiuZtW2/rP+cvwZHs3QCCPnWgCzflBXWCUuYMXmTADVX8gFR+Itm0tl2Rf5ZyT/CrGwKn5fGVZy3lMYk7+geSZ39AncAnUum4oE6QvE/L0pfXGOw3JNgAK6N3JP9gwV5EEMIUkqWfcMgkjXPsT/72lDBEiXKOa4DR7xPLB/JQZg7yeCRYQpd6IFYLk/xqRgtGIIuMiNn6juFi9wHWCPdwRWcBpWjTDq9sEq0HysDP3NY61okG30BjpWe4oiHwJOgJh/z2CRpZuhIt+/GKRZSGpCQdQ5qZPQrSYI8hZqJbnoIn1IalhAOWGe2w4M+JomX/LT2FTvM+yGbhI15I1fBD/xbGOuNKWC4bVM8FKVorX9fjtvwO6UPbh4H+rdva0mpwVhYmX3jteMQFMR1DVgfIx0OrNv1vDvTf43wm7hRidbpNQlkmu3oe4ye/PyGODtuxorlOCBr3zYjzbScD7yNDxuf+hOMqCbjDTCW==";

    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        // Throws if the decoded bytes aren't a valid X.509 public key.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static PrivateKey loadPrivateKey(String privateKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(privateKey);
        // Throws if the decoded bytes aren't a valid PKCS#8 RSA private key.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }

    public static byte[] encryptByPublicKey(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Input longer than one block makes doFinal throw instead of splitting the input into
        // blocks.
        return cipher.doFinal(data);
    }

    public static byte[] decryptByPrivateKey(byte[] data, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // data must be one ciphertext block made with the matching public key; a wrong key or
        // altered bytes make doFinal throw.
        return cipher.doFinal(data);
    }
}
