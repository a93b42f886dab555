package com.taltalia.qvfun.publico.util;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.utils.EmitterUtils;
import com.velvelix.mvpart.presenter.BasePresenter;
import com.velvelix.mvpart.presenter.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Observer a presenter subscribes with: it joins the presenter's disposables, can show the
 * view's loading while it runs, hands each value to onResult, and turns errors into onError(ExtError)
 * (shown as a toast) or onFailure.
 */
public abstract class DisposableObserverBase<T> extends DisposableObserver<T> {
    private final CompositeDisposable disposables;
    private final BasePresenter<?, ?> presenter;
    private final boolean showLoading;
    private final boolean hideLoading;

    public DisposableObserverBase() {
        this(null, null, false, false);
    }

    public DisposableObserverBase(CompositeDisposable disposables) {
        this(disposables, null, false, false);
    }

    public DisposableObserverBase(CompositeDisposable disposables, BasePresenter<?, ?> presenter) {
        this(disposables, presenter, false, false);
    }

    public DisposableObserverBase(CompositeDisposable disposables, BasePresenter<?, ?> presenter,
                                  boolean showLoading, boolean hideLoading) {
        this.disposables = disposables;
        this.presenter = presenter;
        this.showLoading = showLoading;
        this.hideLoading = hideLoading;
    }

    private MvpView view() {
        return presenter != null && presenter.isViewAttached() ? presenter.getView() : null;
    }

    @Override
    protected void onStart() {
        if (disposables != null) disposables.add(this);
        if (showLoading && view() != null) view().showLoading();
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        if (hideLoading && view() != null) view().hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
        if (hideLoading && view() != null) view().hideLoading();
        if (e instanceof EmitterUtils.ExtError) {
            onError((EmitterUtils.ExtError) e);
        } else {
            onFailure();
        }
    }

    public void onError(EmitterUtils.ExtError e) {
        MvpView view = view();
        if (view != null) view.showToast(ExtErrorMessages.getErrorMessage(view.getHostActivity(), e));
    }

    public void onFailure() {
    }

    @Override
    public void onComplete() {
    }
}
