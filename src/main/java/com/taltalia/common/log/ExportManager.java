package com.taltalia.common.log;

import com.taltalia.base.application.ActivityRegistry;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Exports the app's log files as one zip to share from the test screen.
 */
public class ExportManager {
    private static final ExportManager instance = new ExportManager();

    public static ExportManager getInstance() {
        return instance;
    }

    public String getExportDir() {
        return ActivityRegistry.getContext().getExternalFilesDir(null) + File.separator + "log_export" + File.separator;
    }

    /**
     * Emits the zip's file name, inside getExportDir().
     */
    public Observable<String> exportLogs() {
        return Observable.fromCallable(() -> LogZip.zipLogs(getExportDir()))
                .subscribeOn(Schedulers.io());
    }
}
