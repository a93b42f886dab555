/*
 * Runs a GET on the io scheduler with the shared token client, reads the JSON body into cls with
 * Gson, and hands the listener a QvResult on the main thread. Every failure reaches the error
 * consumer, which reports -10000 whatever the cause: a bad URL, a non-2xx status, an empty body,
 * an I/O error or a parse error. The returned QvObservable holds the subscription.
 */
package com.taltalia.qvweb.publico.utils;

import com.google.gson.Gson;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain GET whose JSON answer is read into the given class; a failed request gives -10000.
 */
public class OkHttpRequestUtil {

    public static <T> QvObservable get(String url, Map<String, String> headers, Map<String, String> params,
                                       Class<T> cls, LoadListener<T> listener) {
        QvObservable observable = new QvObservable();
        observable.setDisposable(Observable.fromCallable(() -> {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                // HttpUrl encodes each key and value; a null params map adds no query.
                for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
            }
            Request.Builder request = new Request.Builder().url(builder.build());
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) request.addHeader(e.getKey(), e.getValue());
            }
            // try-with-resources closes the response, even when parsing throws.
            try (Response response = OkHttpUtil.getTokenInstance().newCall(request.build()).execute()) {
                // The "-10000" message is not read; the error consumer sets the code itself.
                if (!response.isSuccessful() || response.body() == null) throw new Exception("-10000");
                return new Gson().fromJson(response.body().string(), cls);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                r -> listener.onResult(new QvResult<>(r)),
                e -> listener.onResult(new QvResult<T>(-10000))));
        // Disposing the held disposable stops delivery, so the listener is not called after the
        // caller disposes.
        return observable;
    }
}
