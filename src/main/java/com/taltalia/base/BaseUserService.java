/*
 * Adapts the SDK's listener types to the callback and RxJava observer forms that the core classes
 * expect, and subscribes observables on a listener's behalf. Every method is a one-line delegation
 * to the matching RxLoadHelper static method, so subclasses such as UserServiceImpl reach these
 * helpers without naming RxLoadHelper.
 */
package com.taltalia.base;

import com.taltalia.app.RxLoadHelper;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class BaseUserService {

    protected QvUserAuthCore.CallBack simpleCallback(SimpleLoadListener listener) {
        return RxLoadHelper.toCallBack(listener);
    }

    protected QvUserAuthCore.ResponseCallBack responseCallback(SimpleLoadListener listener) {
        return RxLoadHelper.toResponseCallBack(listener);
    }

    protected <T> Observer<T> observer(LoadListener<T> listener) {
        return RxLoadHelper.toResultObserver(listener);
    }

    protected <T> Observer<T> completeObserver(SimpleLoadListener listener) {
        return RxLoadHelper.toCodeObserver(listener);
    }

    /**
     * Public rather than protected so that ThirdJoinObserver, which holds a UserServiceImpl, can
     * send its RxJava errors to the listener through it.
     */
    public <T> void handleError(Throwable e, LoadListener<T> listener) {
        RxLoadHelper.handleError(e, listener);
    }

    protected void subscribeSimple(SimpleLoadListener listener, Observable<Integer> observable) {
        RxLoadHelper.subscribeSimple(listener, observable);
    }

    protected <T> void subscribeLoad(LoadListener<T> listener, Observable<T> observable) {
        RxLoadHelper.subscribeLoad(listener, observable);
    }
}
