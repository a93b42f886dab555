/*
 * Builds and sends a feedback email. showDevices hands the global device list to the view for
 * picking. sendFeedback composes a subject and a body holding the message, the optional device
 * name, the app name with a fixed version string, and the phone's model, brand and OS release.
 * Without logs, sendEmail runs at once. With logs, CloudSession packs them asynchronously, the
 * result arrives on the main thread, and sendEmail attaches the packed file from the log
 * directory. sendEmail only builds the intent; the view opens the chooser.
 */
package com.taltalia.qvfun.me.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.taltalia.common.log.CloudSession;
import com.taltalia.e.util.Logger;
import com.taltalia.p2pv1.R;
import com.taltalia.qvfun.me.contract.ShareContract;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class FeedbackPresenter extends BasePresenter<ShareContract.ShareModelApi, ShareContract.ShareViewApi> implements ShareContract.SharePresenterApi {

    public FeedbackPresenter(ShareContract.ShareModelApi view, ShareContract.ShareViewApi viewApi) {
        super(view, viewApi);
    }

    @Override
    public void showDevices() {
        getView().showDeviceList(DeviceList.mList);
    }

    @Override
    public void sendFeedback(String title, String main, Device device, boolean includeLog) {
        Logger.info("sendLog: \ntitle: " + title + "\nmain: " + main + "\ndevice: " + (device != null ? device.toString() : "null"));

        String subject = "Feedback:" + title;
        StringBuilder sb = new StringBuilder();
        sb.append(main);
        sb.append("\n\n");
        if (device != null) {
            sb.append("Device: ")
                    .append(device.getDeviceName())
                    .append("\n");
        }
        sb.append("App version: ")
                .append(App.getInstance().getString(R.string.app_name)).append("_")
                .append("V1.6")
                .append("\n");
        sb.append("Phone info ")
                .append(android.os.Build.MODEL).append("_")
                .append(android.os.Build.BRAND).append("_")
                .append(android.os.Build.VERSION.RELEASE)
                .append("\n");
        // Text-only path: no loading indicator, and fileName and dir are null so sendEmail adds no
        // attachment.
        if (!includeLog) {
            sendEmail(null, null, subject, sb.toString());
            return;
        }
        getView().showLoading();
        // The Disposable is not stored, so the isViewAttached checks in onNext and onError are
        // what stop view updates after the view detaches.
        CloudSession.getInstance().packLogs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String fileName) {
                        handleUploadResult(fileName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showToast("error: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleUploadResult(String result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        // The subject and body captured from sendFeedback are reused as built. dir
                        // is read from CloudSession when the packed name arrives.
                        sendEmail(result, CloudSession.getInstance().getLogDir(), subject, sb.toString());
                    }
                });
    }

    private void sendEmail(String fileName, String dir, String subject, String body) {
        Intent email = new Intent(Intent.ACTION_SEND);
        //Email format
        email.setType("message/rfc822");
        //designated recipient
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body);
        // A null or empty name adds no attachment, which is how the text-only path sends just
        // subject and body.
        if (!TextUtils.isEmpty(fileName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File targetFile = new File(dir + "/" + fileName);
                // A missing packed file stops the send with a toast, and the chooser is not
                // opened.
                if (!targetFile.exists()) {
                    getView().showToast("file not found");
                    return;
                }
                // getUriForFile needs this authority and the file's directory to be declared for
                // the provider, or it throws.
                Uri attachmentUri = FileProvider.getUriForFile(
                        context, "es.golmar.g2callplus.file_provider", targetFile);
                email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                email.putExtra(Intent.EXTRA_STREAM, attachmentUri);
            } else {
                email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + dir + "/" + fileName));
            }
        }
        getView().openEmailChooser(email);
    }
}
