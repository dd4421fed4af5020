/*
 * Checks each response that an RxJava 2 Flowable emits before it reaches onSucceed. onNext turns a
 * null model into an error, and for HttpResult or HttpPageResult it also rejects any code other
 * than 200 and any missing data; each failure goes to error as a ResponeThrowable. onError
 * converts stream failures into the same form, so error is the one sink for every failure. By
 * default, error only reacts to the identity-check-failure code, posting a logout event on the
 * main thread; subclasses may override it to handle other codes.
 */
package com.pelbelix.service.network.callback;

import android.os.Handler;
import android.os.Looper;

import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.utils.rxbus.RxBus;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

public abstract class HttpResultFlowableSubscriber<T> implements FlowableSubscriber<T> {

    /**
     * Bound to the main looper, so the logout event is posted on the UI thread whichever thread
     * delivers the error.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    //api 请求成功 回调，可以更新 UI
    public abstract void onSucceed(T t);

    //出现错误，回调处理
    public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
        //个别错误单独处理
        switch (responeThrowable.code) {
            case ExceptionHandle.ERROR.ID_CHECK_FAILED:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any RxBus subscriber for the "logout" tag receives the message text and
                        // runs on the main thread.
                        RxBus.get().post("logout", "身份校验错误，请重新登录");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * A Flowable emits nothing until request is called; asking for Long.MAX_VALUE turns
     * backpressure off, so every item is delivered.
     */
    @Override
    public void onSubscribe(Subscription s) {
        //不限制请求的数据数量
        s.request(Long.MAX_VALUE);

    }

    @Override
    public void onNext(T model) {
        // A null item becomes DATA_ERROR and onSucceed is skipped.
        if (model == null) {
            error(new ExceptionHandle.ResponeThrowable(new Exception("请求数据异常"), ExceptionHandle.ERROR.DATA_ERROR));
            return;
        }
        if (model instanceof HttpResult) {
            HttpResult httpResult = (HttpResult) model;
            int responeCode = httpResult.getCode();
            String message = httpResult.getDesc();
            // The server's desc becomes the exception message and its code becomes the error code,
            // so a body with code 500 reaches error with code 500.
            if (responeCode != 200) {
                error(new ExceptionHandle.ResponeThrowable(new Exception(message), responeCode));
                return;
            }
            // Upload results may come back without data. Every other HttpResult must carry data,
            // as in HttpResultSubscriber.
            if (!httpResult.isUpload()) {
                if (httpResult.getData() == null) {
                    error(new ExceptionHandle.ResponeThrowable(new Exception("请求数据异常"), responeCode));
                    return;
                }
            }
        } else if (model instanceof HttpPageResult) {
            HttpPageResult httpPageResult = (HttpPageResult) model;
            int responeCode = httpPageResult.getCode();
            String message = httpPageResult.getDesc();
            if (responeCode != 200) {
                error(new ExceptionHandle.ResponeThrowable(new Exception(message), responeCode));
                return;
            }
            // Paged results have no upload exemption, so a 200 page with null data is still an
            // error.
            if (((HttpPageResult) model).getData() == null) {
                error(new ExceptionHandle.ResponeThrowable(new Exception("请求数据异常"), httpPageResult.getCode()));
                return;
            }

        }
        // Models of any other type skip both checks and go straight to onSucceed.
        onSucceed(model);
    }

    @Override
    public void onError(Throwable t) {
        // Exceptions are mapped by ExceptionHandle.handleException; other Throwables, such as
        // Errors, get the UNKNOWN code.
        if (t instanceof Exception) {
            //访问获得对应的Exception
            error(ExceptionHandle.handleException(t));
        } else {
            //将Throwable 和 未知错误的status code返回
            error(new ExceptionHandle.ResponeThrowable(t, ExceptionHandle.ERROR.UNKNOWN));
        }
    }

    /**
     * Completion adds nothing, so a stream that completes without emitting calls neither onSucceed
     * nor error.
     */
    @Override
    public void onComplete() {
    }
}
