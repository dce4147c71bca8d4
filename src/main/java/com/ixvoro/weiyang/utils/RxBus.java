/*
 * Process-wide event bus: a lazily created singleton wraps one serialized PublishSubject that post
 * pushes into and toObservable exposes to subscribers.
 */
package com.ixvoro.weiyang.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线: post 发出, toObservable 订阅 (BaseActivity 和 BaseFragment 都订阅了)
 */
public class RxBus {
    /**
     * volatile makes double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile RxBus mInstance;
    private final Subject<Object> mBus;

    private RxBus() {
        // toSerialized lets post be called from several threads, because it serializes the onNext
        // calls.
        mBus = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object o) {
        // A PublishSubject delivers only to current subscribers. Events posted before someone
        // subscribes are not replayed.
        mBus.onNext(o);
    }

    /**
     * 订阅事件
     */
    public Observable<Object> toObservable() {
        // The subject itself is returned as an Observable, so every caller shares the same stream.
        return mBus;
    }
}
