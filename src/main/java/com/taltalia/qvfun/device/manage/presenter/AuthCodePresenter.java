/*
 * Changes either a device's authentication code or its unlock password, and reports the outcome to
 * the view. setMode selects the path and may fill in a default old value, which submit then uses
 * in place of what the user typed; if setMode is never called, submit takes the auth code path. On
 * success both paths write the new value into the Device and call update. An auth code change on a
 * remote device counts as done only when the view reports a device state change, and a 30-second
 * timer turns silence into a failure of -1.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceNameContract;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.AiCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 开锁密码及认证码设置功能实现类
 */
public class AuthCodePresenter extends BaseDevicePresenter<DeviceNameContract.Model, DeviceNameContract.View2>
        implements DeviceNameContract.Presenter {
    /**
     * Handle of the running 30-second confirmation timer; it is disposed when a newer timer starts
     * or when a state change arrives first.
     */
    private Disposable timerDisposable;
    /**
     * Default old value found by setMode; null means the old value must come from the user's
     * input.
     */
    private String oldAuthCode;
    /**
     * 1 selects the unlock password path; any other value, including the initial 0, selects the
     * auth code path.
     */
    private int mode;

    public AuthCodePresenter(DeviceNameContract.Model model, DeviceNameContract.View2 view) {
        super(model, view);
    }

    @Override
    public void submit(String oldValue, String newValue) {
        getView().showLoading(true);
        // A default found by setMode takes precedence, so the typed oldValue is ignored whenever
        // oldAuthCode is set.
        String oldName = oldAuthCode != null ? oldAuthCode : oldValue;
        SimpleLoadListener listener = r -> onModifyResult(r);
        if (mode != 1) {
            sendAuthCode(oldName, newValue, listener);
        } else {
            sendUnlockPassword(oldName, newValue,  listener);
        }
    }

    private void onModifyResult(int result) {
        // Results that arrive after the view has detached are dropped, including the hideLoading
        // call.
        if(!isViewAttached()) return;
        getView().hideLoading();

        if (result == 0) {
            getView().onModifySuccess();
        } else {
            getView().showMessage(result);
        }
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        Device device = getDevice();

        boolean isDefaultPwd;
        if (this.mode != 1) {
            isDefaultPwd = device.isDefaultAuthCode();
            if (isDefaultPwd) oldAuthCode = device.getDefaultOutAuthCode();
        } else {
            isDefaultPwd = device.isDefaultUnlockPassword();
            if (isDefaultPwd) oldAuthCode = device.getDefaultOutAuthCode();
        }
        Logger.log("old is default: " + (oldAuthCode != null));
        // The old-password field is shown only when no default old value was found.
        getView().setOldPasswordVisible(oldAuthCode == null);
    }

    private void sendAuthCode(String oldAuthCode, String newAuthCode, SimpleLoadListener listener) {
        Logger.log("modifyAuthCode");
        Device device = getDevice();

        getModel().modifyAuthCode(oldAuthCode, newAuthCode,  result -> onAuthCodeResult(listener, device, newAuthCode, result));
    }

    private void onAuthCodeResult(SimpleLoadListener listener, Device device, String newAuthCode, int result) {
        // A failure code from the model is passed on unchanged, and the Device is left untouched.
        if(result != 0) {
            listener.onResult(result);
            return;
        }

        device.setAuthCode(newAuthCode);
        device.update();

        // LAN-added and local-mode devices count as done at once; local mode also stores the new
        // code in AiCache under the device's LAN id and IP.
        if (device.isLanAddType() || device.isLocalMode()) {
            if (device.isLocalMode()) {
                AiCache.getInstance().putAiCache(device.getLanModeId(), device.getIp(),device.getAuthCode());
            }
            listener.onResult(0);
        } else {
            // Any earlier timer is disposed first, so only one timeout can be pending.
            if(timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            // 30秒内未收到设备状态变化则按失败处理
            Observable.timer(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(Object o) {
                            // The tick value itself is not used; its arrival alone means 30
                            // seconds passed without a state change.
                            onTimeout((Long)o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            timerDisposable = d;
                        }

                        public void onTimeout(Long tick) {
                            if(isViewAttached()) {
                                // Clearing the view's state listener unregisters cancelTimeout, so
                                // the timeout's -1 stands.
                                getView().setDeviceStateChangeListener(null);
                            }
                            listener.onResult(-1);
                        }
                    });
            // The listener is registered after the timer starts; if the view is already detached,
            // only the timer can end the wait, which yields -1.
            if(isViewAttached()) {
                getView().setDeviceStateChangeListener(() -> cancelTimeout(listener));
            }
        }
    }

    /**
     * Runs on a device state change: it stops the pending timeout and reports success with 0.
     */
    private void cancelTimeout(SimpleLoadListener listener) {
        Logger.log("setDeviceStateChangeListener");

        if(timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        listener.onResult(0);
    }

    private void sendUnlockPassword(String oldPwd, String newPwd, SimpleLoadListener listener) {
        Logger.log("modifyUnlockPassword");
        getModel().modifyUnlockPassword(oldPwd, newPwd,  result -> onUnlockPasswordResult(newPwd, listener, result));
    }

    /**
     * Unlike the remote auth code path, this path has no confirmation wait; the Device is updated
     * on 0 and the result is forwarded at once.
     */
    private void onUnlockPasswordResult(String newPwd, SimpleLoadListener listener, int result) {
        if (result == 0) {
            getDevice().setUnlockPassword(newPwd);
            getDevice().update();
        }
        listener.onResult(result);
    }
}
