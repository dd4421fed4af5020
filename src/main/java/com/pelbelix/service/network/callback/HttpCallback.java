package com.pelbelix.service.network.callback;

import com.pelbelix.service.network.ExceptionHandle;

//使用回调实现的异步网络处理
public interface HttpCallback<T> {

    //api 请求成功 回调，可以更新 UI
    void onSucceed(T t);

    //出现错误，回调处理
    void error(ExceptionHandle.ResponeThrowable responeThrowable);
}
