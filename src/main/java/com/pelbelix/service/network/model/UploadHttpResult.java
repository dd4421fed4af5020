/*
 * An HttpResult whose isUpload always reports true, whatever setUpload stored.
 */
package com.pelbelix.service.network.model;

/**
 * 网络请求返回类
 */
public class UploadHttpResult<T> extends HttpResult<T> {

    @Override
    public boolean isUpload() {
        return true;
    }
}
