package com.taltalia.qvpushf;

import android.app.Application;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers the app with FCM and keeps the push token, which the alarm server is told at login.
 */
public class FcmPushManager {
    private static final FcmPushManager INSTANCE = new FcmPushManager();

    public static FcmPushManager getInstance() {
        return INSTANCE;
    }

    private FcmPushManager() {
    }

    /**
     * The token is fetched on an io thread and stored only when FCM gives one.
     */
    public void init(Application application) {
        Observable.fromCallable(() -> {
                    String token = FirebaseInstanceId.getInstance().getToken();
                    return token == null ? "" : token;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(token -> {
                    LogUtil.i("fcm token: " + token);
                    if (!TextUtils.isEmpty(token)) SpUtil.getInstance().setAppFcmPushToken(token);
                }, LogUtil::printStackTrace);
    }
}
