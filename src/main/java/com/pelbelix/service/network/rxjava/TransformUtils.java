/*
 * Provides reusable thread-switching transformers for RxJava 1 and RxJava 2 streams, applied with
 * compose before subscribing. Work is subscribed on the IO scheduler, and results are delivered
 * either on the Android main thread or on IO. The RxJava 2 variants share one main-thread
 * scheduler built from a Handler on the main Looper, rather than the RxJava 1 AndroidSchedulers.
 */
package com.pelbelix.service.network.rxjava;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.ObservableTransformer;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换
 */
public class TransformUtils {

    /** RxJava2 的主线程调度：投递到主线程的 Looper */
    private static final Scheduler MAIN2 = io.reactivex.schedulers.Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Each task is posted to the end of the main queue, so it runs after pending
            // main-thread messages rather than inline, even when called from the main thread.
            handler.post(command);
        }
    });

    /**
     * 在io线程订阅，回到主线程处理结果
     */
    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // unsubscribeOn keeps teardown of the upstream, such as cancelling a network call,
                // off the main thread.
                return tObservable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 订阅和处理结果都在io线程
     */
    public static <T> Observable.Transformer<T, T> io_all() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // Emission and observation both stay on IO threads, so subscribers must not touch
                // views directly.
                return tObservable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io());
            }
        };
    }

    /**
     * RxJava2 的 io_main
     */
    public static <T> ObservableTransformer<T, T> io_main2() {
        // Unlike io_main, the RxJava 2 versions set no unsubscribeOn, so disposal runs on
        // whichever thread disposes.
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MAIN2);
    }

    /**
     * RxJava2 Flowable 的 io_main
     */
    public static <T> FlowableTransformer<T, T> io_main_flowable() {
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MAIN2);
    }
}
