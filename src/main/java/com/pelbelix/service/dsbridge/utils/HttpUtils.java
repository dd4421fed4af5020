/*
 * Downloads a URL into a given file with OkHttp and reports progress through
 * DownloadProgressListener. Both public entry points share one private loop and differ only in the
 * client used. downloadFile uses the client from ServiceFactory.
 * downloadFileWithoutBusinessInterceptor uses a client built here with FYHttpUrlInterceptor,
 * CustomHeaderInterceptor and 30-second timeouts. Calls run synchronously, so on Android they must
 * run off the main thread.
 */
package com.pelbelix.service.dsbridge.utils;

import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.interceptor.CustomHeaderInterceptor;
import com.pelbelix.service.network.interceptor.FYHttpUrlInterceptor;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 通过 HTTP URL 下载文件，并返回保存到设备中的文件对象
 */
@NotProguard
public class HttpUtils
{
    /**
     * Both clients are created once when the class loads and are shared by every download.
     */
    private static final OkHttpClient client = ServiceFactory.getInstance().getNewHttpClient();
    private static final OkHttpClient downloadClient = getDownloadHttpClient();

    /**
     * 通过 HTTP URL 下载文件，并返回保存到设备中的文件对象
     *
     * @param url       下载文件的 URL
     * @param targetFile 本地文件保存对象
     * @param listener  下载进度监听器（可选）
     * @return 下载的文件对象
     * @throws IOException 下载过程中可能出现的 IO 异常
     */
    public static File downloadFile(String url, File targetFile, DownloadProgressListener listener) throws IOException
    {
        return downloadFile(url, targetFile, listener, client);
    }

    /**
     * Built from a fresh builder, so interceptors configured on the factory's client are not
     * carried over.
     */
    private static OkHttpClient getDownloadHttpClient()
    {
        return new OkHttpClient.Builder()
                .addInterceptor(new FYHttpUrlInterceptor())
                .addInterceptor(new CustomHeaderInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    private static File downloadFile(String url, File targetFile, DownloadProgressListener listener, OkHttpClient httpClient) throws IOException
    {
        // 创建请求对象
        Request request = new Request.Builder()
                .url(url)
                .build();
        
        // 发起请求并获取响应
        Response response = httpClient.newCall(request).execute();
        
        // 检查响应是否成功
        if (!response.isSuccessful())
        {
            // The response is closed before throwing. Its code and message can still be read after
            // close.
            response.close();
            throw new IOException("请求失败: " + response.code() + " " + response.message());
        }
        
        // 获取响应体
        ResponseBody responseBody = response.body();
        if (responseBody == null)
        {
            throw new IOException("响应体为空");
        }
        
        // 获取文件总大小
        long totalSize = responseBody.contentLength();
        
        // 获取输入流
        InputStream inputStream = responseBody.byteStream();

        // 创建输出流
        FileOutputStream outputStream;
        try
        {
            // Opens without append, so an existing file is overwritten. The same File object is
            // returned at the end.
            outputStream = new FileOutputStream(targetFile);
        }
        catch (IOException e)
        {
            // If the file cannot be opened, the body is closed here, because the finally below
            // does not yet cover this step.
            responseBody.close();
            throw e;
        }
        
        // Reads in 8 KB chunks and reports progress once per chunk with the running total.
        byte[] buffer = new byte[8192];
        long downloadedSize = 0;
        int bytesRead;
        
        try
        {
            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, bytesRead);
                downloadedSize += bytesRead;
                
                // 报告下载进度
                if (listener != null)
                {
                    // totalSize comes from contentLength() and is -1 when the server sends no
                    // length. Example: a 20000-byte body read in full buffers reports 8192, 16384,
                    // then 20000.
                    listener.onProgress(downloadedSize, totalSize, false);
                }
            }
            
            outputStream.flush();
        }
        finally
        {
            // 关闭流
            outputStream.close();
            // The finally closes the file, the stream and the body whether the loop finished or a
            // read failed. A failed read leaves a partial file at targetFile.
            inputStream.close();
            responseBody.close();
        }
        
        // 报告下载完成
        if (listener != null)
        {
            // The final call passes totalSize as both values with done set. With an unknown length
            // it therefore reports -1, -1, true rather than the byte count.
            listener.onProgress(totalSize, totalSize, true);
        }

        return targetFile;
    }

    /**
     * 下载进度监听器接口
     */
    public interface DownloadProgressListener
    {
        /**
         * 下载进度回调
         *
         * @param currentSize 当前已下载的字节数
         * @param totalSize  文件总大小（字节）
         * @param done       是否下载完成
         */
        void onProgress(long currentSize, long totalSize, boolean done);
    }

    /**
     * Same download loop, but using downloadClient instead of the factory client.
     */
    public static File downloadFileWithoutBusinessInterceptor(String url, File targetFile, DownloadProgressListener listener) throws IOException
    {
        return downloadFile(url, targetFile, listener, downloadClient);
    }
}
