package com.taltalia.common.log;

import com.taltalia.base.application.ActivityRegistry;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Packs the app's log files into one zip for a feedback mail.
 */
public class CloudSession {
    private static final CloudSession instance = new CloudSession();

    public static CloudSession getInstance() {
        return instance;
    }

    public String getLogDir() {
        return ActivityRegistry.getContext().getFilesDir() + File.separator + "feedback" + File.separator;
    }

    /**
     * Emits the zip's file name, inside getLogDir().
     */
    public Observable<String> packLogs() {
        return Observable.fromCallable(() -> LogZip.zipLogs(getLogDir()))
                .subscribeOn(Schedulers.io());
    }
}
