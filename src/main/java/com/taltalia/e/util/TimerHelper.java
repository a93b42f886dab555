/*
 * Runs a WaitListener on the Android main thread after a delay in seconds or milliseconds, or as
 * soon as the main thread reaches it. Each method subscribes an Observer to a one-item RxJava
 * Observable. The listener is called from onNext, which observeOn moves to the main thread. The
 * Disposable passed to onSubscribe is not kept, so a pending wait cannot be cancelled through
 * these methods.
 */
package com.taltalia.e.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TimerHelper {

    public interface WaitListener {
        void onWait();
    }

    public static void waitSeconds(int seconds, WaitListener listener) {
        // timer emits a single 0L after the delay and then completes, so onNext and the listener
        // run once. A delay of 0 or less fires on the next scheduled pass.
        Observable.timer(seconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        listener.onWait();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void waitMillis(long millis, WaitListener listener) {
        // Same flow as waitSeconds, with the delay counted in milliseconds.
        Observable.timer(millis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        listener.onWait();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void waitImmediately(WaitListener listener) {
        // The listener is queued onto the main thread rather than run inline, so it runs after the
        // caller returns, even when it is called from the main thread.
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        listener.onWait();
                    }

                    // Unlike the timed waits, an error still calls the listener after it is
                    // logged.
                    @Override
                    public void onError(Throwable e) {
                        Logger.logException(e);
                        listener.onWait();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
