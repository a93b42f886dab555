/*
 * Runs the sound-based pairing step of adding a device. Turning voice config on plays audio
 * through the model, starts a 150-second countdown and starts a loop on an io thread that reads
 * the device status every two seconds. The loop's results arrive on the main thread: 2 goes to
 * onVoiceSent, while 0 (LAN online) and 1 (LAN login passed) go to dealWithDeviceOnline, which
 * binds the device or opens the next screen. The flags are written by the poll loop and read on
 * the main thread and by the timer. Add type 2 ends the flow early with a success toast and a jump
 * to the main tab.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.e.util.CountDownTimer;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceStatusContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceAddConfigPresenter extends BaseDeviceAddPresenter<DeviceStatusContract.Model, DeviceStatusContract.View2> implements DeviceStatusContract.Presenter {
    /**
     * Cleared, which disposes its contents, on every switch of polling, so an old loop is stopped
     * before a new one starts.
     */
    private CompositeDisposable pollDisposables = new CompositeDisposable();

    private CountDownTimer countDownTimer;

    private int status = -1;
    private boolean scanning = true; // 查找设备状态，true:正在查找 false:已经查找
    private boolean deviceOnline = false; // 设备在线状态
    private boolean checkingOnline = true; // 等待设备登录状态 true : 等待 false : 不等待
    /**
     * Read by the countdown at 61 seconds as a fallback when the status has not yet been 0 or 2.
     */
    private int lastOnlineStatus = -1; // 记录上次查询到的设备在线状态
    /**
     * bindDevice does nothing while this is false, which also ends the bind retries once config is
     * switched off.
     */
    private boolean voiceConfigOn = false;

    public DeviceAddConfigPresenter(DeviceStatusContract.Model model, DeviceStatusContract.View2 view) {
        super(model, view);
    }

    /**
     * Enabling resumes from the current stage: still scanning plays audio and polls; scanned but
     * offline only polls; online binds. Disabling stops audio, LAN search and polling, and the
     * countdown follows the same switch either way.
     */
    @Override
    public void switchVoiceConfig(boolean enabled) {
        Logger.debug("voiceConfigSwitch: " + enabled);
        DeviceAddInfo info = getDeviceAddInfo();
        voiceConfigOn = enabled;
        if (enabled) { // 设备配对，搜索

            // The LAN search window matches the 150-second countdown and is reset to 0 when config
            // is turned off.
            DeviceOnlineMonitor.getInstance().setLanSearchTime(150);
            DeviceSdkManager.getInstance().prepareDevice(info.getUid());
            if (scanning) {

                showStatus(0, true);
                String ssid = info.getTargetName();
                Logger.debug("send data : " + ssid);

                getModel().playVoice();

                switchQueryDeviceState(true);
            } else if (!deviceOnline) {
                showStatus(1, true);
                switchQueryDeviceState(true);
            } else {
                showStatus(2, true);
                bindDevice();
            }
        } else {
            DeviceOnlineMonitor.getInstance().setLanSearchTime(0);
            getModel().stopVoice();

            switchQueryDeviceState(false);
        }

        switchCountDown(enabled);
    }

    @Override
    public void onVoiceSent() {
        // Clearing scanning first stops the poll loop from sending 2 again, and the audio is
        // stopped even if the view is gone.
        scanning = false;
        getModel().stopVoice();

        if (!isViewAttached()) {
            return;
        }

        showStatus(1, false);

        if (getDeviceAddType() == 2) {
            getView().showToast(R.string.key_ret_success);
            switchVoiceConfig(false);
            getView().navigateTo(MainTabActivity.class);
            return;
        }
    }

    private void switchQueryDeviceState(boolean queryDeviceStateSwitch) {
        Logger.debug("queryDeviceStateSwitch: " + queryDeviceStateSwitch);
        pollDisposables.clear();
        if (queryDeviceStateSwitch) {
            QvJniApi.lanSearchClear();
            DeviceOnlineMonitor.getInstance().requestCacheClear();

            // The loop runs on an io thread and its values are handled on the main thread.
            Observable.create(this::pollDeviceState)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserverBase(pollDisposables) {
                        @Override
                        public void onNext(Object integer) {
                            super.onNext(integer);
                            // Only 0, 1 and 2 are ever emitted; 1 comes only from a successful LAN
                            // login.
                            if ((Integer) integer == 2) {
                                DeviceAddConfigPresenter.this.onVoiceSent();
                            } else {
                                dealWithDeviceOnline((Integer) integer);
                            }
                        }
                    });
        }
    }

    // 轮询设备状态
    private void pollDeviceState(ObservableEmitter<Integer> emitter) throws Exception {
        // Waits two seconds before each read, and any exception from the sleep, such as an
        // interrupt, ends the loop.
        while (!emitter.isDisposed()) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                break;
            }

            QvDeviceOnlineStatus p2pData = getModel().getStatus();
            int state = p2pData.getStatus();
            Logger.debug("state = " + state);
            lastOnlineStatus = state;

            // Until the status has been 0 or 2, a LAN-online status does not end polling; the
            // countdown covers the case where that never happens.
            if (state == 0 || state == 2) {
                checkingOnline = false;
            }

            // While scanning, statuses 2, 1 and 4 send 2; this can repeat on later rounds until
            // onVoiceSent clears scanning on the main thread.
            if (!emitter.isDisposed() && scanning) {
                if (state == 2 || state == 1 || state == 4) {
                    emitter.onNext(2);
                }
            }

            // 局域网登录请求
            if (DeviceSdkManager.getInstance().needLanLogin(p2pData)) {
                // Login is requested on every round that needs it; the answer arrives later
                // through emitOnAuthResult.
                DeviceSdkManager.getInstance().lanLogin(p2pData.getLocalIp(), getDeviceAddInfo().getAuthCode(),
                        result -> emitOnAuthResult(emitter, result));
            }

            if (DeviceSdkManager.getInstance().isLanOnline(state) && !checkingOnline && !emitter.isDisposed()) { // 局域网
                // Completes the stream, so the loop runs until the next isDisposed check and then
                // stops.
                emitter.onNext(0);
                emitter.onComplete();
            }
        }
    }

    /**
     * Only result 0 emits 1 and completes; other results are dropped and polling goes on.
     */
    private static void emitOnAuthResult(ObservableEmitter<Integer> emitter, int result) {
        if (!emitter.isDisposed()) {
            if (result == 0) {
                emitter.onNext(1);
                emitter.onComplete();
            }
        }
    }

    private void switchCountDown(boolean enable) {
        Logger.debug("countDownSwitch: " + enable);
        if (enable) {
            // One timer is reused; each enable resets it to 150 seconds and replaces its callback.
            if (countDownTimer == null) countDownTimer = new CountDownTimer();
            getView().showCountdown(150);
            countDownTimer.setDuration(150);
            countDownTimer.setCallback(new CountDownTimer.CountDownTimerCallback() {
                @Override
                public void onTick(int seconds) {
                    // At zero the whole config is switched off, which also stops this timer, and
                    // the status shown below is reset to -1.
                    if (seconds == 0) {
                        switchVoiceConfig(false);
                    }

                    if (!isViewAttached()) {
                        switchCountDown(false);
                        return;
                    }

                    // Fallback: at 61 seconds, if checkingOnline is still true and the last status
                    // counts as LAN online, the device is treated as online with 0, which leads to
                    // binding.
                    if (seconds == 61 && checkingOnline && DeviceSdkManager.getInstance().isLanOnline(lastOnlineStatus)) {
                        dealWithDeviceOnline(0);
                    }
                    if (seconds > 0) {
                        getView().showCountdown(seconds);
                    } else {
                        showStatus(-1, false);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            countDownTimer.start();
        } else {
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
        }
    }

    private void dealWithDeviceOnline(int p2pState) {
        Logger.debug("dealWithDeviceOnline: " + p2pState);
        // Setting deviceOnline makes a later switchVoiceConfig(true), once scanning is over, bind
        // instead of polling.
        this.deviceOnline = true;
        switchQueryDeviceState(false);

        if (!isViewAttached()) {
            return;
        }

        if (getDeviceAddType() == 2) {
            getView().showToast(R.string.key_ret_success);
            switchVoiceConfig(false);
            getView().navigateTo(MainTabActivity.class);
            return;
        }

        // 1 means a LAN login passed: the device is saved and the config screen opens without
        // binding; 0, from the poll loop or the 61-second fallback, binds.
        if (p2pState != 1) {
            showStatus(2, false);
            bindDevice();
        } else {
            DeviceSdkManager.getInstance().saveDeviceInfo(getDeviceAddInfo());
            DeviceSdkManager.getInstance().clearLoginCache(getDeviceAddInfo().getUid());
            switchVoiceConfig(false);
            getView().navigateTo(DeviceAddConfigActivity.class);
        }
    }

    private void bindDevice() {
        Logger.debug("bindDevice");
        if (!isViewAttached() || !voiceConfigOn) {
            return;
        }

        // LAN search is stopped before the bind request is sent.
        DeviceOnlineMonitor.getInstance().setLanSearchTime(0);

        DeviceSdkManager.getInstance().bindDevice(getDeviceAddInfo(), 0,
                result -> onBindResult(result));
    }

    private void onBindResult(QvResult result) {
        if (!isViewAttached()) {
            return;
        }

        int errorCode = result.getCode();
        switch(errorCode) {
            case 0:
                switchVoiceConfig(false);
                DeviceSdkManager.getInstance().clearLoginCache(getDeviceAddInfo().getUid());

                // The payload is cast to DeviceSdkResult; a LAN device goes on to the config
                // screen, others go to the main tab.
                boolean isLan = ((DeviceSdkManager.DeviceSdkResult) result.getResult()).isLanDevice();
                getView().navigateTo(isLan ? DeviceAddConfigActivity.class : MainTabActivity.class);
                break;
            // These two codes retry binding after 5 seconds, with the timer kept in the inherited
            // disposables; retries continue while these codes return and voice config stays on.
            case 100152003:
            case 100152005:
                Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(Object o) {
                                bindDevice();
                            }
                        });
                break;
            default:
                // Any other code turns config off and shows the code, deferred through
                // RxJavaUtils.Wait.
                RxJavaUtils.Wait(1,() -> showBindError(result));
                break;
        }
    }

    private void showBindError(QvResult result) {
        if (!isViewAttached()) {
            return;
        }

        switchVoiceConfig(false);
        getView().showMessage(result.getCode());
        showStatus(-1, false);
    }

    private void showStatus(int status, boolean sending) {
        Logger.debug("showStatus: " + status + " " + sending);
        // The status is stored even when the view is gone but shown only while it is attached.
        this.status = status;
        if (isViewAttached()) {
            getView().showStep(sending, status);
        }
    }

}
