/*
 * Presenter base whose helpers wrap a result listener. A callback that arrives after the view has
 * detached is dropped; otherwise the view's loading indicator is hidden before the result is
 * passed on.
 */
package com.taltalia.qvfun.publico.base;

import com.velvelix.mvpart.presenter.MvpView;
import com.velvelix.mvpart.presenter.Model;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;

public abstract class BasePresenter<M extends Model, V extends MvpView> extends com.velvelix.mvpart.presenter.BasePresenter<M, V> {

    public BasePresenter(M model, V view) {
        super(model, view);
    }

    protected SimpleLoadListener wrapSimpleListener(SimpleLoadListener l) {
        return errorCode -> notifySimpleResult(l,errorCode);
    }

    private void notifySimpleResult(SimpleLoadListener l,int errorCode) {
        if (!isViewAttached()) { return; }
        getView().hideLoading();
        l.onResult(errorCode);
    }

    protected SimpleLoadListener wrapSimpleListenerWithError (SimpleLoadListener l) {
        return errorCode -> handleSimpleResult(l,errorCode);
    }

    /**
     * A nonzero code is shown by the view as a message and never reaches the listener, so the
     * listener only ever sees 0; code 5, for example, shows message 5 and stops there.
     */
    private void handleSimpleResult(SimpleLoadListener l,int errorCode) {
        if (!isViewAttached()) { return; }
        getView().hideLoading();
        if (errorCode != 0) {
            getView().showMessage(errorCode);
        } else {
            l.onResult(errorCode);
        }
    }

    protected <T> LoadListener<T> wrapLoadListener(LoadListener<T> l) {
        return result -> handleLoadResult(l, result);
    }

    private <T> void handleLoadResult(LoadListener<T> l, QvResult<T> result) {
        // With a detached view the result is dropped and the listener is never called, so callers
        // cannot count on a callback.
        if (!isViewAttached()) { return; }
        getView().hideLoading();
        l.onResult(result);
    }

}
