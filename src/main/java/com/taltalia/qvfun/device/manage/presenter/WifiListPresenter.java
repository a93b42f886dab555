/*
 * Drives a Wi-Fi picker: scanning for networks, connecting to a chosen one through its saved
 * configuration or a typed password, and confirming a connection later. Scan results come from the
 * model's observable on the Android main thread, and the subscription is registered in the
 * presenter's disposables. Connection attempts go through AppInitializer, and each outcome is
 * recorded with saveConnectState. Error code -2 is handled apart from other failures: it saves a
 * true connect state and remembers the formatted SSID in connectedSsid. hideWifiDialog later
 * compares that SSID with the current one.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.net.wifi.ScanResult;

import com.taltalia.e.util.AppInitializer;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.NetUtil2;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.manage.contract.WifiScanContract;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;

import es.golmar.g2callplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WifiListPresenter extends BaseDeviceAddPresenter<WifiScanContract.Model, WifiScanContract.View> implements WifiScanContract.Presenter {
    /**
     * Set only when a connect attempt ends with error code -2; otherwise it stays null.
     */
    private String connectedSsid = null;

    public WifiListPresenter(WifiScanContract.Model model, WifiScanContract.View view) {
        super(model, view);
    }

    @Override
    public void showWifiScanning() {
        getView().onScanStart();
        // observeOn moves result handling to the main thread, where the view calls are made.
        getModel().loadWifiList().observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserverBase<List<ScanResult>>(disposables, this) {
            @Override
            public void onNext(List<ScanResult> wifiResults) {
                getView().onScanEnd();
                // An empty scan shows a combined network-unavailable and configuration hint, and
                // opens the scan settings screen if scanning is not enabled.
                if (wifiResults.size() > 0) {
                    getView().onWifiListLoaded(wifiResults);
                } else {
                    boolean fine = AppInitializer.isScanEnabled();
                    // 扫描不到wifi显示
                    String hint = getString(R.string.key_network_unavailable) + "\n" + getString(R.string.key_wifi_config_hint);
                    getView().onWifiError(hint);
                    if (!fine) AppInitializer.openScanSettings(getView().getHostActivity());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only end the scanning indicator; no message is shown.
                getView().onScanEnd();
            }
        });
    }

    @Override
    public void showWifiConnectDialog(ScanResult result) {
        // Only a network that has an existing configuration and is also connectable is tried
        // directly; anything else goes to showConnectFailure, which hands the network back to the
        // view as selected.
        boolean isExist = AppInitializer.getInstance().isConfigExist(result);
        Logger.log("is exist: " + isExist);
        if (isExist) {
            boolean connectable = AppInitializer.getInstance().isConnectable(result);
            Logger.log("connect able: " + connectable);
            if (connectable) {
                getView().showLoading();
                // An empty password is passed, since only networks with an existing configuration
                // reach this call.
                AppInitializer.getInstance().connect(context, result, "", true, new AppInitializer.ConnectCallback() {
                    @Override
                    public void onSuccess() {
                        // The state is saved before the attached check, so it is recorded even if
                        // the view is gone.
                        AppInitializer.getInstance().saveConnectState(result, true);
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        getView().showConnectWifiSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        if (isViewAttached()) getView().hideLoading();
                        // Any code other than -2 saves a failed state and falls back to the
                        // selection path; -2 saves a connected state and reports a result with
                        // false to the view.
                        if (errorCode != -2) {
                            AppInitializer.getInstance().saveConnectState(result, false);
                            showConnectFailure(result);
                        } else {
                            AppInitializer.getInstance().saveConnectState(result, true);
                            connectedSsid = AppInitializer.formatSsid(result.SSID);
                            if (isViewAttached()) {
                                getView().onConnectResult(false, AppInitializer.formatSsid(result.SSID));
                            }
                        }
                    }
                });
            } else {
                showConnectFailure(result);
            }
        } else {
            showConnectFailure(result);
        }
    }

    @Override
    public void showWifiPassword(final ScanResult result, final String password) {
        getView().showLoading();
        AppInitializer.getInstance().connectWithPassword(context, result, password, false, false, new AppInitializer.ConnectCallback() {
            @Override
            public void onSuccess() {
                AppInitializer.getInstance().saveConnectState(result, true);
                // The password is saved only after a successful connection, keyed by the formatted
                // SSID.
                getModel().saveWifiPassword(AppInitializer.formatSsid(result.SSID), password);
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                getView().showConnectWifiSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
                // The failed state is saved first; for -2 it is overwritten with a connected state
                // below.
                AppInitializer.getInstance().saveConnectState(result, false);
                if (!isViewAttached()) return;
                getView().hideLoading();
                if (errorCode != -2) {
                    // Here every failure other than -2 is reported with true, the opposite flag to
                    // the -2 branch.
                    getView().onConnectResult(true, AppInitializer.formatSsid(result.SSID));
                } else {
                    connectedSsid = AppInitializer.formatSsid(result.SSID);
                    AppInitializer.getInstance().saveConnectState(result, true);
                    getView().onConnectResult(false, AppInitializer.formatSsid(result.SSID));
                }
            }
        });
    }

    @Override
    public void hideWifiDialog() {
        // With no remembered SSID nothing happens; success is shown only when the device is
        // currently on that network.
        if (connectedSsid != null && connectedSsid.equals(NetUtil2.getCurrentSsid())) {
            getView().showConnectWifiSuccess();
        }
    }

    private void showConnectFailure(ScanResult result) {
        if (isViewAttached()) {
            getView().onWifiSelected(result);
        }
    }
}
