/*
 * RxJava observer base that logs errors and completion through Logger and ignores the
 * subscription, so subclasses only have to implement onNext.
 */
package com.taltalia.qvfun.publico.base;

import com.taltalia.e.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
    }

    @Override
    public void onComplete() {
        Logger.info("MyObserver: onComplete");
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
