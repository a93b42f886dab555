/*
 * Converts a third-party join registration response into a QvResult for a LoadListener. The
 * header's result becomes the code, and the content's account id becomes the payload only when
 * both content and id are non-null. RxJava errors go to the service's handleError with the same
 * listener.
 */
package com.taltalia.c.alarm;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ThirdJoinObserver implements Observer<ThirdJoinRegisterResp> {

    UserServiceImpl service;
    LoadListener listener;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ThirdJoinRegisterResp response) {
        handleResponse(response);
    }

    public void handleResponse(ThirdJoinRegisterResp response) {
        QvResult qvResult = new QvResult();
        qvResult.setCode(response.getHeader().getResult());

        if (response.getContent() != null && response.getContent().getAccountId() != null) {
            qvResult.setResult(response.getContent().getAccountId());
        }
        listener.onResult(qvResult);
    }

    @Override
    public void onError(Throwable e) {
        service.handleError(e, listener);
    }

    @Override
    public void onComplete() {

    }
}
