/*
 * Bridges RxJava streams and the SDK's callback interfaces to the app's LoadListener and
 * SimpleLoadListener. The subscribe helpers run work on the io scheduler and deliver to listeners
 * on the Android main thread. Every observer funnels errors into handleError, which turns a
 * Throwable into an integer code: timeouts get fixed codes, a numeric message becomes the code,
 * and anything else becomes -1. A success with no payload is reported as 0.
 */
package com.taltalia.app;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeoutException;

public class RxLoadHelper {
    public static void subscribeSimple(SimpleLoadListener loadListener, Observable<Integer> observable){
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(toIntObserver(loadListener));
    }

    public static <T> void subscribeLoad(LoadListener<T> loadListener, Observable<T> observable){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(toResultObserver(loadListener));
    }

    public static QvUserAuthCore.CallBack toCallBack(SimpleLoadListener loadListener){
        return new QvUserAuthCore.CallBack() {
            @Override
            public void onSuccess(QvRespHeader qvRespHeader) {
                // A successful call with a null header is reported as -1. Otherwise the header's
                // own result code is passed on, which may itself be non-zero.
                loadListener.onResult(qvRespHeader != null ? qvRespHeader.getResult() : -1);
            }

            @Override
            public void onFail(int i) {
                loadListener.onResult(i);
            }
        };
    }

    public static QvUserAuthCore.ResponseCallBack toResponseCallBack(SimpleLoadListener loadListener){
        return new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int i) {
                loadListener.onResult(i);
            }

            @Override
            public void onFail(int i) {
                loadListener.onResult(i);
            }
        };
    }

    public static <T> Observer<T> toCodeObserver(SimpleLoadListener loadListener){
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                // Any emitted item counts as success and its value is ignored. A stream that
                // completes without an item reports nothing to the listener.
                loadListener.onResult(0);
            }

            @Override
            public void onError(Throwable e) {
                RxLoadHelper.handleError(e, loadListener);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public static <T> Observer<T> toResultObserver(LoadListener<T> loadListener){
        return new Observer<T>() {

            // One result object is reused for every item, so a listener that keeps it from an
            // earlier onNext sees it overwritten by later items.
            QvResult<T> result = new QvResult<>();

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                result.setCode(0);
                result.setResult(t);
                loadListener.onResult(result);
            }

            @Override
            public void onError(Throwable e) {
                RxLoadHelper.handleError(e, loadListener);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public static Observer<Integer> toIntObserver(SimpleLoadListener loadListener){
        return new Observer<Integer>(){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer o) {
                emit(o);
            }

            public void emit(Integer item) {
                loadListener.onResult(item);
            }

            @Override
            public void onError(Throwable e) {
                RxLoadHelper.handleError(e, loadListener);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public static void handleError(Throwable t, SimpleLoadListener loadListener){
        RxLoadHelper.handleError(t, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                // Adapts the typed overload to a listener that takes only an integer, passing on
                // just the derived code.
                loadListener.onResult(result.getCode());
            }
        });
    }

    public static <T> void handleError(Throwable t, LoadListener<T> loadListener){
        int code;
        // An explicit TimeoutException maps to -10012 before the message is inspected.
        if(t instanceof TimeoutException){
            code = -10012;
        }else{
            try {
                // A message containing "timed out" maps to -10011. Otherwise the message is parsed
                // as the code; for example "-20001" yields -20001.
                if(!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("timed out")){
                    code = -10011;
                }else{
                    // 错误信息即为错误码
                    code = Integer.parseInt(t.getMessage());
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                LogUtil.printStackTrace(t);
                // Any non-numeric message, such as "abc", or a null message that reaches parseInt
                // ends up here with code -1 after the stack trace is logged.
                code = -1;
            }
        }
        LogUtil.d("Fail","code: "+code);

        loadListener.onResult(new QvResult<T>(code));
    }

    public static <T> Observer<T> toCodeSink(SimpleLoadListener loadListener) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(T data) {
                // The data value is ignored. Each item, if several arrive, reports another 0 to
                // the same listener.
                loadListener.onResult(0);
            }

            @Override
            public void onError(Throwable throwable) {
                RxLoadHelper.handleError(throwable, loadListener);
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
