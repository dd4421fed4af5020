/*
 * Retrofit interface that sends a GET to a full URL passed at call time; @Streaming keeps the
 * response body unbuffered so it can be read as a stream.
 */
package com.pelbelix.ylyd.network.requset.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadService {

    /**
     * 以流的方式下载文件
     *
     * @param url 文件地址
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
