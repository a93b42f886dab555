/*
 * Checks whether a device being added is reachable and already bound, then finishes authentication
 * either over the LAN or through the model. start stops at once for a device already in
 * DeviceList; otherwise it runs queryLoginState (model other than 1 with configDefault -1) or
 * queryOnlineState. The online-state observer records whether the device answered with state 4,
 * keeping its local status, and calls onWifiChanged at once for a device that is not new.
 * onWifiChanged depends on that earlier query: it logs in by local IP when useLocalConnect was
 * set, and otherwise asks the model for status. Both callbacks check that the view is still
 * attached before updating it.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.text.TextUtils;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.ConnectStatusContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;

import es.golmar.g2callplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceConnectPresenter extends BaseDeviceAddPresenter<ConnectStatusContract.Model, ConnectStatusContract.View2> implements ConnectStatusContract.Presenter {

    /**
     * Becomes true only when the online-state query reports 4; it makes onWifiChanged choose LAN
     * login over the model's status call.
     */
    private boolean useLocalConnect;
    /**
     * True when the add type is 0; it is fixed at construction and passed to finishAdd, showOnline
     * and checkDeviceAddType.
     */
    private boolean isNewDevice;
    /**
     * Assigned only in the same step that sets useLocalConnect to true; its local IP is the
     * address given to lanLogin.
     */
    private QvDeviceOnlineStatus onlineStatus;

    public DeviceConnectPresenter(ConnectStatusContract.Model model, ConnectStatusContract.View2 view) {
        super(model, view);
        this.useLocalConnect = false;
        this.isNewDevice = getDeviceAddType() == 0;
    }

    @Override
    public void start() {
        getView().showIdle();
        // A device whose uid is already in the local list ends the flow here, before any query
        // runs.
        if (DeviceList.getDevice(getDeviceAddInfo().getUid()) != null) {
            getView().showDeviceExists();
            return;
        }
        // Example: model 2 with configDefault -1 goes to queryLoginState, while model 1, or any
        // configDefault other than -1, goes to queryOnlineState.
        if (getDeviceAddInfo().getDeviceConfigInfo().getModel() != 1
                && getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault() == -1) {
            queryLoginState();
        } else {
            queryOnlineState();
        }
    }

    @Override
    public void onWifiChanged(String authCode) {
        DeviceAddInfo info = getDeviceAddInfo();
        // A null or empty auth code keeps the one already on the info; this is the path taken when
        // queryOnlineState calls onWifiChanged(null).
        if (!TextUtils.isEmpty(authCode)) {
            info.setAuthCode(authCode);
        }
        getView().showLoading();
        if (useLocalConnect) {
            DeviceSdkManager.getInstance().lanLogin(onlineStatus.getLocalIp(), info.getAuthCode(), (code) -> applyDeviceAddInfo(info, code));
        } else {
            getModel().loadStatus((result) -> onAuthResponse(result));
        }
    }

    /**
     * Handles the LAN login code: 401 shows the password error, 0 saves the device info through
     * the SDK and finishes the add, and any other code is shown as a message.
     */
    private void applyDeviceAddInfo(DeviceAddInfo info, int code) {
        // The login callback can arrive after the view has detached, so it returns early without
        // touching the view.
        if (!isViewAttached()) return;
        getView().hideLoading();
        switch (code) {
            case 401: {
                getView().showPasswordError();
                break;
            }
            case 0: {
                DeviceSdkManager.getInstance().saveDeviceInfo(info);
                getView().finishAdd(isNewDevice);
                break;
            }
            default: {
                getView().showMessage(code);
                break;
            }
        }
    }

    /**
     * Code 0 finishes the add, passing true only for a new device whose SDK result also reports
     * success; a new device with isSuccess false finishes with false. 100152003 maps to the
     * password error and 100152005 to the never-online screen.
     */
    private void onAuthResponse(QvResult result) {
        if (!isViewAttached()) return;
        getView().hideLoading();
        switch (result.getCode()) {
            case 0: {
                getView().finishAdd(isNewDevice && ((DeviceSdkManager.DeviceSdkResult) result.getResult()).isSuccess());
                break;
            }
            case 100152003: {
                getView().showPasswordError();
                break;
            }
            case 100152005: {
                getView().showNeverOnline();
                break;
            }
            default: {
                getView().showMessage(result.getCode());
                break;
            }
        }
    }

    @Override
    public void stop() {
        // stop reuses the same offline and config routing as state 0, with the new-device flag.
        checkDeviceAddType(isNewDevice);
    }

    private void queryOnlineState() {
        getModel().observeStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverBase<Integer>(disposables, this, true, false, getString(R.string.key_query_fail)) {
                    @Override
                    public void onNext(Integer state) {
                        super.onNext(state);
                        Logger.info("state = " + state);
                        // State routing: 0 goes to checkDeviceAddType, 2, 3 and 6 mean bound by
                        // others, 5 fails, 1 and 4 mean online, and any other value is ignored.
                        switch (state) {
                            default: {
                                break;
                            }
                            case 0: {
                                checkDeviceAddType(isNewDevice);
                                break;
                            }
                            case 2:
                            case 3:
                            case 6: {
                                getView().showBoundByOthers();
                                break;
                            }
                            case 5: {
                                getView().showFailed();
                                break;
                            }
                            case 4:
                            case 1: {
                                // Only state 4 fetches the online status, so its local IP is in
                                // place before useLocalConnect turns true on the next line.
                                if (state == 4) {
                                    onlineStatus = DeviceSdkManager.getInstance().getOnlineStatus(getDeviceAddInfo().getUid());
                                }
                                useLocalConnect = state == 4;
                                getView().showOnline(isNewDevice);
                                // A device that is not new skips waiting for Wi-Fi input and
                                // authenticates at once with the auth code it already has.
                                if (!isNewDevice) {
                                    onWifiChanged(null);
                                }
                                break;
                            }
                        }
                    }

                    // Every failure path here, whether a plain error, an ExtError or onFailure,
                    // ends on the failed view after the base class handling.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showFailed();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError e) {
                        super.onError(e);
                        getView().showFailed();
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        getView().showFailed();
                    }
                });
    }

    private void queryLoginState() {
        getModel().observeConnected()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverBase<Boolean>(disposables, this, true, false, getString(R.string.key_query_fail)) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        Logger.info("state = " + aBoolean);
                        // True from the model means the device is bound by others; false counts as
                        // success.
                        if (aBoolean) {
                            getView().showBoundByOthers();
                        } else {
                            getView().showSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showFailed();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError e) {
                        super.onError(e);
                        getView().showFailed();
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        getView().showFailed();
                    }
                });
    }

    /**
     * configDefault -1 shows the offline hint for model 1 and success for any other model. 1 and 2
     * show the offline view with the given flag, and any other value calls openConfigWay.
     */
    @Override
    public void checkDeviceAddType(boolean checked) {
        Logger.info("checkDeviceAddType: " + getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault());
        switch (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault()) {
            case -1: {
                if (getDeviceAddInfo().getDeviceConfigInfo().getModel() == 1) {
                    getView().showOfflineHint();
                } else {
                    getView().showSuccess();
                }
                break;
            }
            case 1:
            case 2: {
                getView().showOffline(checked);
                break;
            }
            default: {
                getView().openConfigWay();
                break;
            }
        }
    }

}
