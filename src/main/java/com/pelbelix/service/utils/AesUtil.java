/*
 * Encrypts and decrypts text with AES, passing ciphertext as Base64 through Base64Utils. Both
 * directions derive the key through keySpec, so a value encrypted with one key string decrypts
 * only with the same string.
 */
package com.pelbelix.service.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/ECB/PKCS5Padding）。密钥取字符串的 UTF-8 字节，不足 16/24/32 字节时补 0 到下一个长度，超过 32 取前 32。
 * 密文以 Base64 传递；出错时返回空串。
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec keySpec(String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        // A 10-byte key is zero-padded to 16 bytes, a 20-byte key to 24 and a 40-byte key cut to
        // its first 32; a null key fails inside the callers' try blocks and yields empty text.
        int length = bytes.length <= 16 ? 16 : bytes.length <= 24 ? 24 : 32;
        return new SecretKeySpec(Arrays.copyOf(bytes, length), "AES");
    }

    public static String encryptToBase64(String key, String content) {
        // Null input returns null rather than empty text, so callers can tell missing input from a
        // failed encryption.
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64Utils.encode(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptToString(String key, String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // Any exception, such as bad Base64 or a padding failure, gives empty text, which
            // looks the same as a decrypted empty string.
            return new String(cipher.doFinal(Base64Utils.decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
