/*
 * Screens the responses of an RxJava 1 Observable before handing them to onSucceed, in the same
 * way as the Flowable subscriber. onNext rejects null models, HttpResult or HttpPageResult codes
 * other than 200, and missing data, sending each failure to error. onError maps stream failures to
 * a ResponeThrowable as well. error posts a logout event on the main thread only for the LOGOUT
 * code. Upload results are recognised by their UploadHttpResult type.
 */
package com.pelbelix.service.network.callback;

import android.os.Handler;
import android.os.Looper;

import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.utils.rxbus.RxBus;

import rx.Subscriber;

public abstract class HttpResultSubscriber<T> extends Subscriber<T> {

    /**
     * Main-looper handler, so the RxBus logout post runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    //api 请求成功 回调，可以更新 UI
    public abstract void onSucceed(T t);

    //出现错误，回调处理
    public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
        //个别错误单独处理
        switch (responeThrowable.code) {
            // This subscriber reacts to LOGOUT, not to ID_CHECK_FAILED; other codes are ignored
            // unless error is overridden.
            case ExceptionHandle.ERROR.LOGOUT:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.get().post("logout", "身份校验错误，请重新登录");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable t) {
        // The stack trace is printed before mapping, so every stream failure appears in the log.
        t.printStackTrace();
        if(t instanceof Exception) {
            //访问获得对应的Exception
            error(ExceptionHandle.handleException(t));
        } else {
            // For a non-Exception Throwable, its message goes in as the third argument and the
            // wrapped Exception has an empty message.
            error(new ExceptionHandle.ResponeThrowable(new Exception(""), ExceptionHandle.ERROR.UNKNOWN,t.getMessage()));
        }

    }

    @Override
    public void onNext(T model) {
        if (model == null) {
            error(new ExceptionHandle.ResponeThrowable(new Exception("请求数据异常"), ExceptionHandle.ERROR.DATA_ERROR));
            return;
        }
        if (model instanceof HttpResult) {
            HttpResult httpResult = (HttpResult) model;
            int responeCode = httpResult.getCode();
            String message = httpResult.getDesc();
            if (responeCode != 200) {

                // A non-200 code from the server is passed on unchanged; for example, a body with
                // code 401 gives error a ResponeThrowable with code 401.
                error(new ExceptionHandle.ResponeThrowable(new Exception(message), responeCode));
                return;
            }
            //文件上传请求结果不进行Data参数为空判断
            if (!(httpResult instanceof UploadHttpResult)) {
                // Only UploadHttpResult instances may have null data; every other HttpResult with
                // null data fails with the 200 code it carried.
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
            // Paged results must always carry data once the code is 200.
            if (((HttpPageResult) model).getData() == null) {
                error(new ExceptionHandle.ResponeThrowable(new Exception("请求数据异常"), httpPageResult.getCode()));
                return;
            }

        }
        // Reached only when every check for the model's type has passed; other model types are
        // never checked.
        onSucceed(model);
    }
}
