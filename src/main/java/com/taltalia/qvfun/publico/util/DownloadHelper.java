/*
 * Singleton holding one OkHttpClient; download wraps a blocking fetch in an Observable that runs
 * on RxJava's io scheduler, streaming the body into a temporary file beside the target and
 * renaming it into place once all bytes are written.
 */
package com.taltalia.qvfun.publico.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file over HTTP in the background.
 */
public class DownloadHelper {
    private static final DownloadHelper INSTANCE = new DownloadHelper();

    private final OkHttpClient client = new OkHttpClient();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Emits 0 once the whole file is at path; a failed request or write ends in onError, and the
     * file at path is then left as it was.
     */
    public Observable<Integer> download(String url, String path) {
        // Nothing happens until subscription; the value and any error arrive on an io thread
        // unless the caller adds observeOn.
        return Observable.fromCallable(() -> save(url, path)).subscribeOn(Schedulers.io());
    }

    private Integer save(String url, String path) throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // Writing to path plus .tmp keeps partial data away from the target; for /a/b.mp4 the
        // bytes first go to /a/b.mp4.tmp.
        File temp = new File(path + ".tmp");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A 404, for example, ends the Observable with an IOException whose message
                // carries that code.
                throw new IOException("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot write " + path);
        }
        return 0;
    }
}
