/*
 * Supplies a reusable Rx transformer that runs an observable's subscription work, such as the HTTP
 * call, on the IO scheduler and delivers its results on the Android main thread.
 */
package com.ixdelin.hjbill.api;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerTransformer {

    // 后台线程订阅，主线程接收结果
    public static <T> Observable.Transformer<T, T> applyIoToMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
