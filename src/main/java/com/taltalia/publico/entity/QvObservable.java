/*
 * Lets stop() cancel a subscription whether stop() is called before or after the Disposable is
 * handed over.
 */
package com.taltalia.publico.entity;

import io.reactivex.disposables.Disposable;

/**
 * Handle of a running operation: stop() disposes of its subscription.
 */
public class QvObservable {
    private Disposable disposable;
    private boolean stop;

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
        // A stop() that came first disposes of a subscription that arrives later at once.
        if (stop) disposable.dispose();
    }

    public boolean isStop() {
        return stop;
    }

    public void stop() {
        stop = true;
        if (disposable != null) disposable.dispose();
    }
}
