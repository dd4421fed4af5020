/*
 * Callback that receives a Base64 string.
 */
package com.pelbelix.service.network.utils;

public interface FaceBase64CallBack {
    void getBase64(String str);
}
