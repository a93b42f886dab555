/*
 * Collects the Wi-Fi credentials for a device and, when configDefault is 1, joins the device's own
 * access point. connectWifi fills the form with the current SSID and its saved password while
 * isFirstAttempt is set. onWifiChanged checks the password and stores either both values or only
 * the SSID, depending on the remember setting. It writes the target onto the shared add info, then
 * either shows the Wi-Fi list or resolves the AP name. resolveApName scans for a network matching
 * the device uid, stores its SSID as the AP name and calls connectAp, whose callbacks switch the
 * view's Wi-Fi controls off or on.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.taltalia.e.util.AppInitializer;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.NetUtil2;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.WifiContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WifiConfigPresenter extends BaseDeviceAddPresenter<WifiContract.Model, WifiContract.View2> implements WifiContract.Presenter {

    /**
     * Cleared just before resolveApName runs, so later connectWifi calls no longer refill the
     * form.
     */
    private boolean isFirstAttempt = true;

    public WifiConfigPresenter(WifiContract.Model model, WifiContract.View2 view) {
        super(model, view);
    }

    @Override
    public void connectWifi() {
        if (!isFirstAttempt) return;
        getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
        String ssid = NetUtil2.getCurrentSsid();
        String password = getModel().getSavedPassword(ssid);
        if (!isViewAttached()) return;
        getView().showWifi(ssid, password);
    }

    /**
     * Returns the model's remember-password setting.
     */
    @Override
    public boolean isWifiConnected() {
        return getModel().isRememberPassword();
    }

    /**
     * Stores the given flag as the model's remember-password setting.
     */
    @Override
    public void setPasswordVisible(boolean visible) {
        getModel().setRememberPassword(visible);
    }

    @Override
    public void onWifiChanged(String ssid, String password) {
        DeviceAddInfo info = getDeviceAddInfo();
        // An empty password passes, and 8 or more characters pass; 1 to 7 characters re-prompt,
        // e.g. "abc" (length 3) shows the password input.
        if (password.length() > 0 && password.length() < 8) {
            getView().showPasswordInput();
            return;
        }

        if (!NetUtil2.isNetworkAvailable((Context) getView().getHostActivity())) {
            getView().showError();
            return;
        }

        // With remembering on, both SSID and password are saved; otherwise only the SSID is saved.
        if (getModel().isRememberPassword()) {
            getModel().saveWifi(ssid, password);
        } else {
            getModel().saveWifiName(ssid);
        }
        info.setTargetName(ssid);
        info.setTargetPassword(password);
        if (!isViewAttached()) return;
        // Any configDefault other than 1 stops here on the Wi-Fi list; only 1 goes on to the AP
        // connection.
        if (info.getDeviceConfigInfo().getConfigDefault() != 1) {
            getView().showWifiList();
            return;
        }
        isFirstAttempt = false;
        resolveApName(info);
    }

    private void resolveApName(final DeviceAddInfo info) {
        // An AP name already on the info skips the scan.
        if (!TextUtils.isEmpty(info.getApName())) {
            connectAp(info);
            return;
        }
        getView().showLoading();
        // If the first scan has no matching network, waitForScanResults switches to another scan,
        // and onNext checks that result, taking the failure path if there is still no match.
        AppInitializer.getInstance().scanWifi(true)
                .flatMap((list) -> waitForScanResults(info, list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverBase<List<ScanResult>>(disposables, this) {

                    @Override
                    public void onNext(List<ScanResult> list) {
                        if (!isViewAttached()) return;
                        ScanResult target = findMatchingWifi(list, info.getUid());
                        if (target != null) {
                            info.setApName(AppInitializer.removeQuotes(target.SSID));
                            connectAp(info);
                        } else {
                            Logger.info("target is null");
                            onConnectFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onConnectFailed();
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }

    /**
     * Returns either a new scan, when the list has no match, or an observable that emits the given
     * list once and completes.
     */
    private ObservableSource waitForScanResults(DeviceAddInfo info, List list) throws Exception {
        if (null == findMatchingWifi(list, info.getUid())) {
            return AppInitializer.getInstance().scanWifi(true);
        } else {
            return Observable.create(emitter -> emitScanResults(list, emitter));
        }
    }

    private static void emitScanResults(List list, ObservableEmitter emitter) throws Exception {
        emitter.onNext(list);
        emitter.onComplete();
    }

    private void connectAp(DeviceAddInfo info) {
        if (AppStateUtils.isForeground()) {
            getView().hideLoading();
        } else {
            getView().showLoading();
        }
        // onConnected turns the view's Wi-Fi controls off; onDisconnect logs the code and goes
        // through onConnectFailed, which turns them back on.
        AppInitializer.getInstance().connect(getView().getHostActivity(), info.getApName(), info.getUid(), true, new AppInitializer.ConnectCallback() {
            @Override
            public void onConnected() {
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().setWifiEnabled(false);
            }

            @Override
            public void onDisconnect(int code) {
                Logger.info("onDisConnect: " + code);
                onConnectFailed();
            }
        });
    }

    /**
     * Returns the first scan result whose unquoted SSID the SDK matches to the uid, or null when
     * none match or the list is empty.
     */
    private ScanResult findMatchingWifi(List<ScanResult> list, String deviceUid) {
        for (ScanResult result : list) {
            String name = AppInitializer.removeQuotes(result.SSID);
            if (DeviceSdkManager.getInstance().isWifiMatch(deviceUid, name)) {
                Logger.info("find target wifi");
                return result;
            }
        }
        return null;
    }

    /**
     * Shared failure path for scan errors, a missing match and disconnects: it hides loading and
     * re-enables the Wi-Fi controls.
     */
    private void onConnectFailed() {
        if (!isViewAttached()) return;
        getView().hideLoading();
        getView().setWifiEnabled(true);
    }

}
