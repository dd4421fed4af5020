/*
 * Writes each byte as two lowercase hex characters, high nibble first, e.g. {0x0A, (byte) 0xFF}
 * gives "0aff"; an empty array gives "".
 */
package com.pelbelix.ylyd.common.util.string;

/**
 * 字节数组转十六进制字符串
 */
public class HexDump {

    private final static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] array) {
        char[] buf = new char[array.length * 2];
        int index = 0;
        for (byte b : array) {
            // The byte is sign-extended to an int before the shift, so the 0x0F mask is needed:
            // 0xFF becomes -1, then 0x0FFFFFFF, then 15, which is 'f'.
            buf[index++] = HEX_DIGITS[(b >>> 4) & 0x0F];
            buf[index++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(buf);
    }
}
