/*
 * Scheduling helpers: delayed callbacks that fire on the Android main thread, a main-thread post,
 * and work run on an io thread with a result code sent back on the main thread. The delayed
 * variants return a QvObservable that receives the timer's Disposable. Its isStop flag is checked
 * just before the callback runs, so the caller can call off a pending wait through the returned
 * object.
 */
package com.taltalia.qvweb.publico.utils;

import android.annotation.SuppressLint;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxJavaUtils {

    /**
     * Waits the given number of seconds. WaitMillis takes milliseconds: Wait(500, cb) waits
     * 500 s, while WaitMillis(500L, cb) waits 500 ms.
     */
    public static void Wait(int seconds, final WaitCallBack callBack) {
        WaitEx(seconds, callBack);
    }

    /**
     * A zero or negative delay skips the timer and simply posts the callback to the main thread.
     * The returned QvObservable then holds no Disposable and its isStop is never checked, so that
     * post cannot be called off through it. Example: WaitEx(3, cb) runs cb on the main thread
     * about three seconds later, unless the returned object reports stopped by then.
     */
    @SuppressLint("CheckResult")
    public static QvObservable WaitEx(int seconds, final WaitCallBack callBack) {
        final QvObservable observable = new QvObservable();
        if (seconds <= 0) {
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            callBack.onWait();
                        }
                    });
            return observable;
        }
        Observable.timer(seconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the timer's Disposable to the returned object before the timer
                        // fires, so the caller holds a handle for disposing it.
                        observable.setDisposable(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The check runs on the main thread at delivery time, so a stop requested
                        // after the timer fired but before the hop to the main thread is still
                        // honoured.
                        if (!observable.isStop()) {
                            callBack.onWait();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the callback is not called.
                        LogUtil.e("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return observable;
    }

    public static void WaitMillis(long mils, final WaitCallBack callBack) {
        WaitExMillis(mils, callBack);
    }


    /**
     * Has no shortcut for non-positive values: a zero delay still goes through the timer, the hop
     * to the main thread and the isStop check.
     */
    public static QvObservable WaitExMillis(long mils, final WaitCallBack callBack) {
        final QvObservable observable = new QvObservable();
        Observable.timer(mils, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observable.setDisposable(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (!observable.isStop()) {
                            callBack.onWait();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return observable;
    }

    public static void RunOnSubThread(RunCallback callback) {
        RunOnSubThread(null, callback);
    }

    /**
     * onRun executes on an io thread. The listener, if given, gets 0 on the main thread after
     * onRun returns. If onRun throws, Observable.create routes the exception to onError, which
     * logs the stack trace and then gives the listener -1.
     */
    public static void RunOnSubThread(final SimpleLoadListener listener, final RunCallback callback) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                callback.onRun();
                emitter.onNext(0);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        if(listener != null) {
                            listener.onResult(0);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        if(listener != null) {
                            listener.onResult(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Goes through the seconds <= 0 path of WaitEx, so the callback runs on a later turn of the
     * main thread, not inline, even when called from the main thread.
     */
    public static void RunOnMainThread(WaitCallBack callBack) {
        Wait(0, callBack);
    }

    public interface WaitCallBack {
        public void onWait();
    }

    public interface RunCallback {
        public void onRun();
    }
}
