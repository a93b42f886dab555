/*
 * Base presenter that holds a model and a view, takes its context from the view's host activity at
 * construction, and collects Rx subscriptions in one CompositeDisposable. detach tears down in a
 * fixed order: the subclass hook, then the subscriptions, then the model, and finally the view
 * reference.
 */
package com.velvelix.mvpart.presenter;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

import com.taltalia.e.util.Logger;

public abstract class BasePresenter<M extends Model
        , V extends MvpView> implements BasePresenter2 {

    protected Context           context;
    protected final String      tag = getClass().getSimpleName();
    protected CompositeDisposable disposables = new CompositeDisposable();

    private M model;
    private V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        // Runs inside the base constructor, before the subclass constructor body. With a null
        // view, or a host activity of null, context stays null.
        initContext();
    }

    /**
     * 1.获取V层的上下文
     */
    public void initContext() {
        // isViewAttached logs a warning whenever the view is null, so this call can log during
        // construction.
        if (isViewAttached()) {
            context = getView().getHostActivity();
        }
    }


    /**
     * 3.把M,V层置null,切断两者的持有关联,防止内存泄露
     */
    @Override
    public void detach() {
        onDestroy();
        // Subscriptions are cleared next; after clear() the CompositeDisposable still accepts new
        // additions.
        disposables.clear();
        if (null != model) {
            // The model gets its own onDestroy and is then released; a second detach skips it
            // because the reference is null.
            model.onDestroy();
            model = null;
        }
        // context is not cleared here, so getString keeps working after detach.
        this.view = null;
    }

    /**
     * 4.获取当前的Model层对象
     */
    protected M getModel() {
        return this.model;
    }

    /**
     * Teardown hook for subclasses, run by detach while model and view are still held.
     */
    public void onDestroy() {
    }

    /**
     * 5.获取当前的view层对象
     */
    public V getView() {
        return this.view;
    }

    /**
     * 6.检查Presenter是否持有View对象
     */
    public boolean isViewAttached() {
        if (null == view) {
            Logger.warn("isViewAttached: false");
        }
        return this.view != null;
    }

    /**
     * 7.获取context下的一些文本方便于使用者调用
     *
     * @param resId
     */
    protected String getString(int resId) {
        if (context != null) {
            return context.getString(resId);
        }
        // Returns an empty string instead of throwing when no context was captured.
        return "";
    }

}
