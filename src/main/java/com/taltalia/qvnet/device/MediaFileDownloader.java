/*
 * Downloads media files from a device by IP through native download calls, polling native progress
 * until the download finishes, fails or stalls. download first gets the device from
 * DeviceController and copies its port and data encode key into this object. It then subscribes to
 * createDownloadObservable on an io thread and delivers the single result code to the listener on
 * the main thread. The fields carry state between these steps, including the native handle and the
 * downloading flag that stopDownload reads.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.app.DeviceController;
import com.taltalia.base.DeviceShareCallback;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MediaFileDownloader {

    /**
     * Native handle from fileDownloadCreate; meaningful only while downloading is true.
     */
    private long downloadHandle;
    private SimpleLoadListener progressListener;
    /**
     * Set once the native download starts and cleared by stopDownload; clearing it also ends the
     * polling loop on its next check.
     */
    private boolean downloading = false;
    /**
     * A value of zero or below makes createDownloadObservable look up the port from ip before
     * downloading.
     */
    private int port;
    private String encodeKey;
    private QvSearchMedia searchMedia;
    private String savePath;
    private boolean merge;
    private String ip;
    private Disposable disposable = null;

    public MediaFileDownloader() {

    }

    /**
     * Wraps a single file in a QvSearchMedia. The key is left null and the port at -1 until
     * download fills them from the device.
     */
    public MediaFileDownloader(String ip, QvMediaFile mediaFile, String savePath) {
        QvSearchMedia searchMedia = new QvSearchMedia();
        List<QvMediaFile> mediaFileList = new ArrayList<>();
        mediaFileList.add(mediaFile);
        searchMedia.setFileList(mediaFileList);
        setParams(ip, searchMedia, null, -1, savePath);
    }

    private void setParams(String ip, QvSearchMedia searchMedia, String encodeKey, int port, String savePath) {
        this.searchMedia = searchMedia;
        this.encodeKey = encodeKey;
        this.port = port;
        this.savePath = savePath;
        this.ip = ip;
    }

    public void download(SimpleLoadListener listener) {
        // The port and key of the device handed back here overwrite the constructor's placeholders
        // before the observable reads them.
        DeviceController.getInstance().runWithDeviceFlag(ip, true, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(QvDevice device, ShareState shareState) {
                MediaFileDownloader.this.port = device.getPort();
                MediaFileDownloader.this.encodeKey = device.getDataEncodeKey();
                createDownloadObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so stopDownload can dispose the subscription when asked to
                                // interrupt.
                                disposable = d;
                            }

                            @Override
                            public void onNext(Integer result) {
                                handleResult(result);
                            }

                            public void handleResult(Integer result) {
                                listener.onResult(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A thrown error is reported as -1 through the same callback as a
                                // normal result.
                                listener.onResult(-1);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
    }

    public Observable<Integer> createDownloadObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // An empty request is answered with -10004, the same code used when the native
                // create or start fails.
                if (searchMedia == null || searchMedia.getFileList() == null || searchMedia.getFileList().size() == 0) {
                    emitter.onNext(-10004);
                    emitter.onComplete();
                    return;
                }
                int ret;
                // The first file's media type decides the output for the whole list: type 1 writes
                // mp4 recordings, anything else jpg pictures. merge only matters for more than one
                // video file.
                boolean videoDownload = searchMedia.getFileList().get(0).getMediaType() == 1;
                String filePath;
                if (videoDownload) {
                    if (searchMedia.getFileList().size() > 1 && merge) {
                        filePath = "filew://local/type=rec&format=mp4&merge=true&pathname=" + savePath;
                    } else {
                        filePath = "filew://local/type=rec&format=mp4&pathname=" + savePath;
                    }
                } else {
                    filePath = "filew://local/type=pic&format=jpg&pathname=" + savePath;
                }
                // Polls every 300 ms until a port is found or the subscriber disposes. An
                // interrupted sleep ends the subscription without emitting anything.
                if (port <= 0 && !TextUtils.isEmpty(ip)) {
                    Integer devicePort = null;
                    while (devicePort == null && !emitter.isDisposed()) {
                        devicePort = NetworkPortUtil.getDevicePort(ip, true);
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                            return;
                        }
                    }
                    if (emitter.isDisposed() || devicePort == null) {
                        LogUtil.i("end");
                        return;
                    }
                    port = devicePort;
                }
                // The port value goes through parseGetPortRet; when that reports no success, its
                // code is emitted in place of a download result.
                NetworkPortUtil.PortInfo portInfo = NetworkPortUtil.parseGetPortRet(port);
                if (!portInfo.isSuccess()) {
                    emitter.onNext(portInfo.getCode());
                    emitter.onComplete();
                    return;
                }
                // Every file carries the resolved port into the native layer.
                for (QvMediaFile mediaFile : searchMedia.getFileList()) {
                    mediaFile.setPort(port);
                }
                LogUtil.i("start download: path = " + savePath);
                downloadHandle = QvJniFunc.fileDownloadCreate(encodeKey, filePath, searchMedia);
                if (downloadHandle == -1) {
                    emitter.onNext(-10004);
                    emitter.onComplete();
                    return;
                }
                // A failed start still stops the created handle before -10004 is reported.
                if (QvJniFunc.fileDownloadStart(downloadHandle) != 0) {
                    QvJniFunc.fileDownloadStop(downloadHandle);
                    emitter.onNext(-10004);
                    emitter.onComplete();
                    return;
                }
                downloading = true;
                int progress = 0;
                int sameProgressCount = 0;
                // Progress is sampled every 333 ms. Values from 0 to 99 keep polling, 100 or above
                // ends the loop as success, and a negative value ends it with that value as the
                // result.
                while (true) {
                    int cur = QvJniFunc.fileDownloadGetProgress(downloadHandle);
                    if (cur == progress) {
                        sameProgressCount ++;
                    } else {
                        // Only changed values are posted to the main thread, so the listener never
                        // sees the same percentage twice in a row, and the initial 0 is never
                        // reported.
                        if (progressListener != null) {
                            RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                                @Override
                                public void onWait() {
                                    progressListener.onResult(cur);
                                }
                            });
                        }
                        // The stall counter resets on any change, so only an unbroken run of 91
                        // unchanged samples leads to the -2 result.
                        sameProgressCount = 0;
                    }
                    // give up when the progress has not changed for about 30 seconds
                    if (sameProgressCount > 90) {
                        LogUtil.e("time out");
                        ret = -2;
                        break;
                    }
                    try {
                        Thread.sleep(333);
                    } catch (Exception e) {
                        // An interrupted sleep stops the native download and returns without
                        // emitting.
                        stopDownload(false);
                        return;
                    }
                    if (!downloading || cur < 0 || cur >= 100) {
                        ret = cur;
                        break;
                    }
                    progress = cur;
                }
                LogUtil.i("ret = " + ret);
                // Native resources are released before the result is emitted; a disposed
                // subscriber gets nothing.
                stopDownload(false);
                if (!emitter.isDisposed()) {
                    // A finished value such as 100 is reported as 0, so listeners see 0 as
                    // success.
                    emitter.onNext(ret >= 100? 0 : ret);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The body runs only while downloading is true, so repeated calls stop the native handle only
     * once. needInterrupt also disposes the stored subscription.
     */
    private void stopDownload(boolean needInterrupt) {
        if (downloading) {
            downloading = false;
            QvJniFunc.fileDownloadStop(downloadHandle);
            if (needInterrupt && disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
