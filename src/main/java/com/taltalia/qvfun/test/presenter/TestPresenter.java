/*
 * Drives the debug screen. refresh pushes the push mode, token state and server address to the
 * view and dumps device data to the log. sendLog exports logs after a storage permission check and
 * hands a share intent to the view. checkConnection pings the P2P host and then the auth host,
 * appending each result. Debug mode is kept in AppConfig. Asynchronous results arrive on the main
 * thread and are dropped once the view is detached, and only the connection check subscription is
 * kept so it can be cancelled.
 */
package com.taltalia.qvfun.test.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.common.log.ExportManager;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.NetUtil2;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.p2pv1.R;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.test.contract.TestContract;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class TestPresenter extends BasePresenter<TestContract.Model, TestContract.View2> implements TestContract.Presenter {

    /**
     * Holds the running connection check; checkConnection clears it on every call, which disposes
     * any earlier ping sequence before a new one starts or when the screen closes.
     */
    private CompositeDisposable connectionCheckDisposables = new CompositeDisposable();

    public TestPresenter(TestContract.Model model, TestContract.View2 view2) {
        super(model, view2);
    }

    @Override
    public void refresh() {
        getView().showPushMode(AppConfig.getInstance().getApm());
        // Stays empty unless push mode is 1; a failed lookup is logged and leaves it empty, and
        // the view shows an empty or null token as null.
        String token = "";
        try {
            // 1 = FCM push mode
            if(AppConfig.getInstance().getApm() == 1) {
                token = FirebaseInstanceId.getInstance().getToken();
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        getView().showToken(token);
        String api = AppConfig.getInstance().getApi();
        String app = String.valueOf(AppConfig.getInstance().getApp());
        // Both parts must be longer than one character to count as a configured server; app holds
        // the port as text, so a one-digit port such as 0 falls back to Default.
        if(api != null && api.length() > 1 && app.length() > 1) {
            getView().showService(api, app);
        } else {
            getView().showService(null, null);
        }

        // Writes the in-memory device list, then every locally stored device with its channels, to
        // the log only; none of this reaches the view.
        Logger.logInfo("current device list count = " + DeviceList.mList.size());
        for(Device device : DeviceList.mList) {
            Logger.logInfo("device info = " + device.toString());
        }
        List<Device> deviceList = DeviceRepository.getAllDevices();
        Logger.logInfo("local all device count = " + deviceList.size());
        for(Device device : deviceList) {
            Logger.logInfo("device info: \n" + device.toString());
            for(Channel channel : device.getChannelList()) {
                Logger.logInfo("channel info: \n" + channel.toString());
            }
        }
    }

    @Override
    public void sendLog() {
        // Export runs from the success callback, so it starts only after storage permission is
        // granted.
        PermissionHelper.requestStoragePermissionWithSuccess(context, () -> exportLog());
    }

    private void exportLog() {
        // The loading indicator is hidden on both the success and the error path, but only while
        // the view is still attached.
        getView().showLoading();
        ExportManager.getInstance().exportLogs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String fileName) {
                        handleExportResult(fileName);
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

                    public void handleExportResult(final String fileName) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        shareLogFile(fileName, ExportManager.getInstance().getExportDir());
                    }

                });
    }

    /**
     * Builds an ACTION_SEND intent for the exported file whose subject is the app name, a dash and
     * the file name minus its last four characters, so logs.zip gives app name-logs; a name
     * shorter than four characters makes substring throw.
     */
    private void shareLogFile(String fileName, String exportDir) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/octet-stream");
        //设置邮件的标题
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + "-" + fileName.substring(0, fileName.length() - 4));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(exportDir + "/" + fileName);
            if (!file.exists()) {
                getView().showToast("file not found");
                return;
            }
            emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri attachmentURI = FileProvider.getUriForFile(context, "es.golmar.g2callplus.file_provider", file);
            emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentURI);
        } else {
            emailIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("file://" + exportDir + "/" + fileName));
        }
        getView().openShare(emailIntent);
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        AppConfig.getInstance().setAdm(isDebugMode);
    }

    @Override
    public boolean isDebugMode() {
        return AppConfig.getInstance().isAdm();
    }

    @Override
    public void checkConnection(boolean needCheck) {
        // Clearing first cancels any ping sequence still running, so a call with false only stops
        // the check, as the activity does in onDestroy.
        connectionCheckDisposables.clear();

        if(!needCheck) {
            return;
        }

        getView().appendInfo("start", true);

        String p2p = SDKVariates.getP2PManager().getAddress();
        String url = "";
        if(TextUtils.isEmpty(p2p)) {
            getView().appendInfo("p2p address is null", false);
            return;
        }

        // take the host of the first path segment that starts with a digit
        String[] arr = p2p.split("/");
        for(String s : arr) {
            if(s.length() <= 0) {
                continue;
            }
            if(s.charAt(0) < '0' || s.charAt(0) > '9') {
                continue;
            }
            url = s;
            if(s.contains(":")) {
                url = s.substring(0, s.indexOf(":"));
            }
            break;
        }

        Logger.logInfo("p2p: " + p2p + " ,url: " + url);

        String auth = QvLocationManager.getInstance().getCurrentUrl(0);
        Logger.logInfo("auth: " + auth);

        if(TextUtils.isEmpty(auth)) {
            getView().appendInfo("auth address is null", false);
            return;
        }

        String url_auth = auth.substring(auth.indexOf("//") + 2, auth.lastIndexOf(":"));

        // concat subscribes to the auth ping only after the P2P ping completes, so lines appear in
        // that order; an error from the first ends the sequence and the auth host is never pinged.
        Observable.concat(NetUtil2.pingHost(url), NetUtil2.pingHost(url_auth))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        connectionCheckDisposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        onAddressResolved(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().appendInfo(e.getMessage(), false);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onAddressResolved(String resolveAddressStr) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().appendInfo(resolveAddressStr, false);
                    }
                });
    }

}
