/*
 * Hashes bytes or UTF-8 text with MD5 and returns the digest as a hex string from HexDump. Checked
 * exceptions are wrapped in RuntimeException.
 */
package com.pelbelix.ylyd.common.util.string;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {
    
    public static String digest(byte[] data) {
        try {
            byte[] bs = MessageDigest.getInstance("MD5").digest(data);
            return HexDump.toHexString(bs);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String md5(String content) {
        // Returns null for null, empty, or text made only of no-break spaces (U+00A0), since those
        // are stripped before the emptiness check.
        if (content != null && !content.replace("\u00A0", "").isEmpty()) {
            try {
                return digest(content.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        } else {
            return null;
        }
    }
}
