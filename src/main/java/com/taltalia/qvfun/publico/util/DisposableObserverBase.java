/*
 * Presenters subscribe with this base class. onStart adds it to the presenter's
 * CompositeDisposable, so disposing that composite cancels it, and may show loading. The first
 * onNext goes through onResult, which hides the loading. onError also hides it, then routes
 * ExtError to onError(ExtError) and anything else to onFailure. The view is looked up afresh each
 * time, so a detached view just skips the UI steps.
 */
package com.taltalia.qvfun.publico.util;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.utils.EmitterUtils;
import com.velvelix.mvpart.presenter.BasePresenter;
import com.velvelix.mvpart.presenter.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Observer a presenter subscribes with: it joins the presenter's disposables, can show the view's
 * loading (cancelable or not) until the first value or the error, hands each value to onResult,
 * and turns errors into onError(ExtError) or onFailure, both shown as a toast.
 */
public abstract class DisposableObserverBase<T> extends DisposableObserver<T> {
    /**
     * Null with the no-argument constructor, and then the observer is not added anywhere.
     */
    private final CompositeDisposable disposables;
    private final BasePresenter<?, ?> presenter;
    private final boolean showLoading;
    private final boolean notCancelable;
    /**
     * Null unless the five-argument constructor is used, and then onFailure shows nothing.
     */
    private final String failureText;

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
                                  boolean showLoading, boolean notCancelable) {
        this(disposables, presenter, showLoading, notCancelable, null);
    }

    public DisposableObserverBase(CompositeDisposable disposables, BasePresenter<?, ?> presenter,
                                  boolean showLoading, boolean notCancelable, String failureText) {
        this.disposables = disposables;
        this.presenter = presenter;
        this.showLoading = showLoading;
        this.notCancelable = notCancelable;
        this.failureText = failureText;
    }

    private MvpView view() {
        return presenter != null && presenter.isViewAttached() ? presenter.getView() : null;
    }

    @Override
    protected void onStart() {
        if (disposables != null) disposables.add(this);
        // RxJava calls onStart once the subscription is set and before any value, so the loading
        // covers the whole wait.
        if (showLoading && view() != null) view().showLoading(notCancelable);
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    /**
     * Subclasses that override this need to call super, or the loading shown in onStart stays on
     * screen.
     */
    public void onResult(T t) {
        if (showLoading && view() != null) view().hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
        // Loading is hidden before the error is dispatched, so both branches below leave the view
        // without it.
        if (showLoading && view() != null) view().hideLoading();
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
        if (failureText != null && view() != null) view().showToast(failureText);
    }

    @Override
    public void onComplete() {
    }
}
