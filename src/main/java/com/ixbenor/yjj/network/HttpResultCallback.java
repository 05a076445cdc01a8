/*
 * Callback interface mirroring Subscriber's four events, which MySubcriber forwards one to one.
 */
package com.ixbenor.yjj.network;

public interface HttpResultCallback<T> {
    void onStart();

    void onCompleted();

    void onError(Throwable e);

    void onNext(T t);
}
