/*
 * Runs device network configuration and binding against a 150-count countdown. In AP mode, start()
 * checks that the phone is on the device's access point and connects through AppInitializer. It
 * then chains a pipeline that leaves the AP, rejoins the target Wi-Fi, waits, and polls the
 * device's online state every two seconds on an IO thread. Results reach onDeviceOnline, which
 * binds through DeviceSdkManager or finishes directly, while every failure path ends in
 * onConfigFailed, which stops all work. The polling thread and the countdown callbacks share
 * lastStatus and waitingStatus.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.content.Context;

import com.taltalia.e.util.AppInitializer;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.e.util.CountDownTimer;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.NetUtil2;
import com.taltalia.e.util.TimerHelper;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.ConfigContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.DownChannelManager;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceAddPresenter
    extends BaseDeviceAddPresenter<ConfigContract.Model, ConfigContract.View2>
    implements ConfigContract.Presenter {
    /**
     * Created on first use and then reused; each enable gives it a new duration and callback.
     */
    private CountDownTimer countDownTimer;
    /**
     * The last step number passed to updateStep, kept only for the failure log.
     */
    private int step = 0;
    /**
     * Starts true; connectDevice clears it once the AP link is dropped, so a later start() skips
     * the AP branch.
     */
    private boolean apMode = true;

    /**
     * Set by onDeviceOnline, so a later start() in non-AP mode binds straight away instead of
     * polling again.
     */
    private boolean onlineHandled = false;
    /**
     * Cleared by the poll when it reads status 0 or 2. The countdown's 61 check only forces
     * success while this is still true.
     */
    private boolean waitingStatus = true;
    /**
     * The most recent polled status; -1 until the first poll.
     */
    private int lastStatus = -1;
    /**
     * Cleared by stop(), so late bind callbacks and retry timers do nothing after configuration
     * ends.
     */
    private boolean configRunning = false;
    /**
     * Decides whether queryOnlineState and stop() set the monitor's LAN search time.
     */
    private boolean lanSupported = false;
    /**
     * stop() clears disposables and this set. This set is also cleared before a new AP pipeline
     * starts and in onDestroy.
     */
    private CompositeDisposable apPipelineDisposables = new CompositeDisposable();

    public DeviceAddPresenter(ConfigContract.Model model, ConfigContract.View2 view, Context c) {
        super(model, view);
        context = c;
    }

    /**
     * The AP branch needs getDeviceAddInfo().getApName() to match the phone's current SSID. A
     * mismatch fails at once through onConnectFailed, which may offer a retry.
     */
    public void start() {
        configRunning = true;

        var deviceAddInfo = getDeviceAddInfo();
        DeviceSdkManager.getInstance().prepareDevice(deviceAddInfo.getUid());
        Logger.log("configStart");
        if (apMode) {
            updateStep(true, 1);
            var apName = NetUtil2.getCurrentSsid();
            Logger.log("current wifi name: " + apName);
            if (!deviceAddInfo.getApName().equals(apName)) {
                onConnectFailed();
                return;
            }
            // The countdown starts before the AP connect, so the 150 counts cover the whole
            // connect, rejoin and poll sequence.
            toggleCountDown(true);
            clearStep(2);

            var deviceAddPresenter = this;
            var connectListener = new AppInitializer.ConnectListener() {
                public void onResult(int code) {
                    // A non-zero code drops the AP connection. Code -4 shows the permission
                    // dialog; any other non-zero code goes through onConnectFailed.
                    if (code != 0) {
                        onConfigFailed();
                        if (deviceAddPresenter.isViewAttached()) {
                            AppInitializer.getInstance()
                                .disconnect(deviceAddPresenter.getView().getHostActivity());
                            if (code == -4) {
                                deviceAddPresenter.getView().showPermissionFailureDialog();
                            } else {
                                onConnectFailed();
                            }
                        }
                    } else {
                        // Clearing first cancels any earlier AP pipeline, so at most one pipeline
                        // feeds onDeviceOnline.
                        deviceAddPresenter.apPipelineDisposables.clear();
                        // Join the target network, then poll until the device comes online
                        deviceAddPresenter.getModel()
                            .observeResult()
                            .delay(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(d -> createAddObservable(deviceAddInfo, d))
                            .observeOn(Schedulers.io())
                            .delay(5, TimeUnit.SECONDS)
                            .flatMap(d -> queryAfterConnect(deviceAddInfo, d))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                new DisposableObserverBase<Integer>(deviceAddPresenter.apPipelineDisposables,
                                    deviceAddPresenter) {
                                    @Override
                                    public void onNext(Integer t) {
                                        handleOnlineResult(t);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // An error whose message is "401" is treated as a
                                        // configuration failure without retry; any other error
                                        // goes through onConnectFailed.
                                        if (String.valueOf(401).equals(e.getMessage())) {
                                            onConfigFailed();
                                        } else {
                                            onConnectFailed();
                                        }
                                    }

                                    public void handleOnlineResult(Integer s) {
                                        // super.onNext runs before onDeviceOnline, so the base
                                        // observer sees the value first.
                                        super.onNext(s);
                                        deviceAddPresenter.onDeviceOnline(s.intValue());
                                    }
                                }
                            );
                    }
                }

                private ObservableSource<Integer> createAddObservable(
                    DeviceAddInfo i, Integer s
                ) throws Exception {
                    return Observable.create(d -> connectDevice(i, d));
                }

                private void connectDevice(
                    DeviceAddInfo deviceAddInfo, ObservableEmitter<Integer> emitter
                ) throws Exception {
                    // When no view is attached, the emitter fails with "activity is null". That
                    // lands in onError and then onConnectFailed, which returns early for a
                    // detached view.
                    if (deviceAddPresenter.isViewAttached()) {
                        AppInitializer.getInstance()
                            .disconnect(deviceAddPresenter.getView().getHostActivity());
                        deviceAddPresenter.apMode = false;
                        deviceAddPresenter.lanSupported =
                            DeviceSdkManager.getInstance().supportsLanAdd(deviceAddInfo.getUid());
                        Logger.log("support lan add: " + deviceAddPresenter.lanSupported);
                        if (deviceAddPresenter.lanSupported) {
                            // With LAN add, the online monitor is asked to clear its cache so the
                            // polls that follow start afresh.
                            DeviceOnlineMonitor.getInstance().requestCacheClear();
                        }
                        // When AppStateUtils.isActive() is false, the presenter joins the target
                        // network. Both onConnect and onDisconnect emit 0, so the pipeline
                        // continues whichever way the join ends. Otherwise the emitter emits 0 at
                        // once.
                        if (!AppStateUtils.isActive()) {
                            AppInitializer.getInstance()
                                .connect(deviceAddPresenter.getView().getHostActivity(),
                                    deviceAddInfo.getTargetName(),
                                    deviceAddInfo.getTargetPassword(), true,
                                    new AppInitializer.ConnectStateListener() {
                                        public void onConnect() {
                                            Logger.log("onConnect");
                                            if (!emitter.isDisposed()) {
                                                emitter.onNext(Integer.valueOf(0));
                                                emitter.onComplete();
                                            }
                                        }

                                        public void onDisconnect(int code) {
                                            Logger.log("onDisConnect: " + code);
                                            if (!emitter.isDisposed()) {
                                                emitter.onNext(Integer.valueOf(0));
                                                emitter.onComplete();
                                            }
                                        }
                                    });
                        } else {
                            emitter.onNext(Integer.valueOf(0));
                            emitter.onComplete();
                        }
                    } else {
                        EmitterUtils.onError(
                            emitter, "activity is null");
                    }
                }

                // The integer from the connect step is ignored; only the uid is used for the
                // query.
                private ObservableSource<Integer> queryAfterConnect(
                    DeviceAddInfo i, Integer s
                ) throws java.lang.Exception {
                    return deviceAddPresenter.queryOnlineState(i.getUid());
                }
            };
            // Starts the AP connection; everything above runs from its ConnectListener result.
            AppInitializer.getInstance().connect(getView().getHostActivity(), connectListener);
        } else {
            // Without AP mode the presenter polls directly. Here any error is a configuration
            // failure, with no 401 distinction and no retry.
            if (!onlineHandled) {
                updateStep(true, 3);
                toggleCountDown(true);
                queryOnlineState(deviceAddInfo.getUid())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserverBase<Integer>(disposables, this) {
                        @Override
                        public void onNext(Integer t) {
                            handleOnlineResult(t);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            onConfigFailed();
                        }

                        public void handleOnlineResult(Integer i) {
                            super.onNext(i);
                            onDeviceOnline(i.intValue());
                        }
                    });
            } else {
                // The device was already seen online, so only the bind step remains.
                updateStep(true, 4);
                toggleCountDown(true);
                bindDevice();
            }
        }
    }

    /**
     * stop() also clears apPipelineDisposables. The LAN search time is reset only when LAN add was
     * enabled.
     */
    public void stop() {
        // Clearing the flag first means a bind retry or callback that arrives during teardown
        // returns early.
        configRunning = false;
        Logger.log("configStop");
        if (isViewAttached()) {
            // Disconnecting needs the host activity, so it only happens while a view is attached.
            AppInitializer.getInstance().disconnect(getView().getHostActivity());
        }
        // This cancels the non-AP polling loop and any pending bind retry timer.
        disposables.clear();
        apPipelineDisposables.clear();
        if (lanSupported) {
            DeviceOnlineMonitor.getInstance().setLanSearchTime(0);
        }
    }

    /**
     * Returns an Observable of one integer: 2 for add type 2, 1 after a successful LAN login, or 0
     * once the device reports online.
     */
    private Observable<Integer> queryOnlineState(String uid) {
        Logger.log("queryDeviceOnlineState");
        // Add type 2 skips polling entirely. onDeviceOnline then stops, shows success and opens
        // MainTabActivity.
        if (getDeviceAddType() == 2) {
            return Observable.just(Integer.valueOf(2));
        } else {
            clearStep(3);
            if (lanSupported) {
                // The LAN search window is 150 seconds, the same as the countdown. stop() resets
                // it to 0.
                DeviceOnlineMonitor.getInstance().setLanSearchTime(
                    (int) TimeUnit.SECONDS.toSeconds(150));
            }
            // The blocking poll loop is subscribed on an IO thread so its two-second sleeps never
            // run on the main thread.
            return Observable.<Integer>create(d -> pollOnlineStatus(uid, d))
                .subscribeOn(Schedulers.io());
        }
    }

    // Polls the online state every two seconds until the emitter is disposed
    private void pollOnlineStatus(
        String uid, ObservableEmitter<Integer> emitter
    ) throws Exception {
        // The loop also ends if the model is gone. After onComplete the emitter reports disposed,
        // so the loop exits on its next check.
        while (!emitter.isDisposed() && getModel() != null) {
            var status = getModel().getOnlineStatus(uid);
            var code = status.getStatus();
            Logger.log("state = " + code);
            lastStatus = code;
            // Status 0 or 2 clears waitingStatus, which allows an online code to complete the poll
            // below.
            if (code == 0 || code == 2) {
                waitingStatus = false;
            }

            // When the SDK says the status needs a LAN login, it logs in with the local IP and the
            // auth code. A result code of 0 completes the stream with 1.
            if (DeviceSdkManager.getInstance().needLanLogin(status)) {
                DeviceSdkManager.getInstance().lanLogin(
                    status.getLocalIp(), getDeviceAddInfo().getAuthCode(), c ->
                        emitIfReady(emitter, c)
                );
            }

            // An online status code completes the stream only once waitingStatus has been cleared.
            // An online code seen first with any other status waits for the countdown's 61 check.
            if (DeviceSdkManager.getInstance().isOnlineStatusCode(code)) {
                if (!waitingStatus) {
                    emitter.onNext(Integer.valueOf(0));
                    emitter.onComplete();
                }
            }
            // An interrupted or failed sleep ends polling.
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * A callback that arrives after the stream has already finished or been cancelled is dropped,
     * because of the isDisposed check.
     */
    private static void emitIfReady(ObservableEmitter<Integer> emitter, int code) {
        if (!emitter.isDisposed() && code == 0) {
            emitter.onNext(Integer.valueOf(1));
            emitter.onComplete();
        }
    }


    /**
     * Enabling restarts the countdown at 150 with a new callback, even if a countdown is already
     * running. Disabling only cancels an existing timer.
     */
    private void toggleCountDown(boolean enable) {
        Logger.log("countDownSwitch: " + enable);
        if (enable) {
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer();
            }
            getView().showCountdown(150);
            countDownTimer.setDuration(150);
            countDownTimer.setCallback(new CountDownTimer.CountDownTimerCallback() {
                public void onFinish() {
                }

                public void onTick(int value) {
                    // Reaching 0 counts as a configuration failure, and the code below still runs
                    // for this final tick.
                    if (value == 0) {
                        onConfigFailed();
                    }

                    // If the view has gone, the countdown stops itself rather than touching the
                    // view.
                    if (!isViewAttached()) {
                        toggleCountDown(false);
                        return;
                    }

                    // At 61 the device is treated as online if the last polled status was an
                    // online code but the poll never saw status 0 or 2.
                    if (value == 61) {
                        if (waitingStatus && DeviceSdkManager.getInstance()
                            .isOnlineStatusCode(lastStatus)) {
                            onDeviceOnline(0);
                        }
                    }

                    // Below 110 the button is enabled only while DownChannelManager reports no
                    // connection. For example, at 109 with the channel connected, the button is
                    // disabled.
                    if (value < 110) {
                        getView().setButtonEnabled(!DownChannelManager.getInstance().isConnected());
                    }

                    if (value > 0) {
                        getView().showCountdown(value);
                    } else {
                        // At 0 the step is set to -2 instead of showing the number.
                        clearStep(-2);
                    }
                }
            });
            countDownTimer.start();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Cancels the countdown, shows step -1, then stop() tears down connections and subscriptions.
     */
    private void onConfigFailed() {
        Logger.log("setConfigFail current status: " + step);
        toggleCountDown(false);
        clearStep(-1);
        stop();
    }

    private void clearStep(int value) {
        updateStep(false, value);
    }

    /**
     * The step number is stored even when no view is attached; the view update itself is handed to
     * TimerHelper.waitImmediately.
     */
    private void updateStep(boolean refresh, int value) {
        step = value;
        if (isViewAttached()) {
            var deviceAddPresenter = this;
            TimerHelper.waitImmediately(() -> deviceAddPresenter.dispatchStep(refresh, value));
        }
    }

    private void dispatchStep(boolean refresh, int step) {
        getView().showStep(refresh, step);
    }

    private void onDeviceOnline(int value) {
        Logger.log("dealWithDeviceOnline: " + value);
        // The flag is set before the attach check, so even a detached result makes the next
        // start() bind directly.
        onlineHandled = true;
        if (!isViewAttached()) {
            return;
        }
        if (getDeviceAddType() == 2) {
            stop();
            getView().showToast(R.string.key_ret_success);
            getView().navigateTo(MainTabActivity.class);
        } else {
            // Values 0 and 2 lead to binding at step 4. Value 1, from a LAN login, saves and
            // confirms the device locally and opens DeviceAddConfigActivity without binding.
            if (value != 1) {
                updateStep(false, 4);
                bindDevice();
            } else {
                DeviceSdkManager.getInstance()
                    .saveDeviceInfo(getDeviceAddInfo());
                DeviceSdkManager.getInstance().confirmDevice(getDeviceAddInfo().getUid());
                stop();
                getView().navigateTo(DeviceAddConfigActivity.class);
            }
        }
    }

    private void onConnectFailed() {
        Logger.log("setConnectFail");
        if (!isViewAttached()) {
            return;
        }
        // A remaining retry is used up and offered to the user, and configuration still fails. For
        // example, a retry count of 2 becomes 1 with a retry shown; at 0 only the failure is
        // shown.
        if (getDeviceAddInfo().getRetryCount() > 0) {
            Logger.log("retry: " + getDeviceAddInfo().getRetryCount());
            getDeviceAddInfo().setRetryCount(getDeviceAddInfo().getRetryCount() - 1);
            getView().showRetry();
        }
        onConfigFailed();
    }

    private void bindDevice() {
        Logger.log("bindDevice");
        // The configRunning check stops delayed retries from binding after stop().
        if (!isViewAttached() || !configRunning) {
            return;
        } else {
            var deviceAddPresenter = this;
            DeviceSdkManager.getInstance().bindDevice(
                getDeviceAddInfo(), 0, r -> deviceAddPresenter.handleBindResult(r)
            );
        }
    }

    /**
     * On code 0 the presenter stops, confirms the device and opens DeviceAddConfigActivity if the
     * SDK result needs configuration, otherwise MainTabActivity. The cast expects the result to be
     * a DeviceSdkManager.DeviceSdkResult.
     */
    private void handleBindResult(QvResult result) {
        if (!isViewAttached()) {
            return;
        } else {
            var code = result.getCode();
            if (code == 0) {
                stop();
                DeviceSdkManager.getInstance().confirmDevice(getDeviceAddInfo().getUid());
                var need =
                    ((DeviceSdkManager.DeviceSdkResult) result.getResult())
                            .isNeedConfig();
                getView().navigateTo(need ? DeviceAddConfigActivity.class : MainTabActivity.class);
            } else {
                // These two codes retry the binding after five seconds
                if (code == 100152003 || code == 100152005) {
                    // The timer's subscription goes into disposables, so stop() cancels a pending
                    // retry.
                    Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(Long aLong) {
                                retryBind(aLong);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            public void retryBind(Long l) {
                                bindDevice();
                            }
                        });
                } else {
                    var deviceAddPresenter = this;
                    // Any other failing code waits one unit before failing and showing that code.
                    RxJavaUtils.Wait(1, () -> deviceAddPresenter.handleBindFailure(result));
                }
            }
        }
    }

    /**
     * The attach check repeats here because the view may have gone during the wait.
     */
    private void handleBindFailure(QvResult result) {
        if (!isViewAttached()) {
            return;
        }
        onConfigFailed();
        getView().showMessage(result.getCode());
    }

    @Override
    public void onDestroy() {
        // Also clears apPipelineDisposables.
        super.onDestroy();
        apPipelineDisposables.clear();
    }
}
