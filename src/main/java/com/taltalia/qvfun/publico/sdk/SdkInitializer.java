/*
 * Starts the SDK once at app launch and runs the startup login. init sets up push, the
 * online-status listener and storage paths, configures SdkFacade, and registers autoLogin to run
 * when SDK init completes. It then starts a background pre-connect that loads stored devices into
 * DeviceList and queues their cids for online queries, and forwards network changes to EventBus.
 * Online-status callbacks update the matching device in DeviceList and reconnect bound devices
 * that come online. Login results reach the UI as MessageLoginState events after a 2-second delay.
 */
package com.taltalia.qvfun.publico.sdk;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.e.util.CipherUtils;
import com.taltalia.base.util.EncodeUtils;
import com.taltalia.e.util.FileUtil;
import com.taltalia.e.util.FileUtils;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TimerHelper;
import com.taltalia.core.QvCore;
import com.taltalia.p2pv1.R;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.MessageLoginState;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvweb.publico.utils.NetUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdkInitializer {
    /**
     * Set at the start of init, so any later call returns at once, even if the first call stopped
     * partway.
     */
    private boolean initialized = false;
    /**
     * Counts failed no-login attempts to stretch the retry delay; it is only ever incremented,
     * never reset.
     */
    private int noLoginRetryCount = 0;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final SdkInitializer instance = new SdkInitializer();
    }

    public void init() {
        if (initialized) return;
        initialized = true;

        Logger.info("init sdk");
        Application app = App.getInstance();
        PushHelper.initPush(app);
        QvCore.getInstance().setAudioParam(true, true, false);
        //注册设备在线状态监听
        registerOnlineListener();
        FileUtils.setAppName(app.getString(R.string.app_name));
        // Thumbnails always go to internal files storage, whatever the Android version.
        String thumbStoragePath = app.getFilesDir() + File.separator + "thumbnail" + File.separator;//设备快照
        String imageStoragePath;//设备截图
        String videoStoragePath;//设备录制视频路径
        // All three branches set the same paths; AppSettings.deviceThumbnailPath always ends in
        // device_thumbnail under the image directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //Android10以下
            imageStoragePath = AppStateUtils.getStoragePath() + app.getString(R.string.app_name) + File.separator + "image" + File.separator;
            videoStoragePath = AppStateUtils.getStoragePath() + app.getString(R.string.app_name) + File.separator + "video" + File.separator;
            AppSettings.deviceThumbnailPath = AppStateUtils.getStoragePath() + app.getString(R.string.app_name) + File.separator + "image" + File.separator + "device_thumbnail" + File.separator;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            //Android10，/storage/emulated/0/Android/data/包名/files/~目录
            imageStoragePath = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            videoStoragePath = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator;
            AppSettings.deviceThumbnailPath = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "device_thumbnail" + File.separator;
        } else {
            //Android11，/data/data/包名/files/~目录
            imageStoragePath = app.getFilesDir() + File.separator + "image" + File.separator;
            videoStoragePath = app.getFilesDir() + File.separator + "video" + File.separator;
            AppSettings.deviceThumbnailPath = app.getFilesDir() + File.separator + "image" + File.separator + "device_thumbnail" + File.separator;
        }
        AppSettings.presetSnapshotPath = app.getFilesDir() + File.separator + "presetSnapShot" + File.separator;
        AppSettings.recordPath = app.getFilesDir().getAbsolutePath() + File.separatorChar + "record" + File.separator;
        AppSettings.channelThumbnailPath = app.getFilesDir().getAbsolutePath() + File.separator + "channel_thumbnail" + File.separator;
        AppSettings.qrCodePath = app.getCacheDir() + File.separator + "qrcode" + File.separator;
        FileUtil.ensureDir(AppSettings.qrCodePath); //二维码路径
        FileUtil.ensureDir(AppSettings.deviceThumbnailPath);//设备缩略图文件路径
        // The record and QR code directories are emptied on every start, so their files do not
        // last across launches.
        FileUtil.clearDir(AppSettings.recordPath);
        FileUtil.clearDir(AppSettings.qrCodePath);
        String cipherKey = EncodeUtils.encode("APP_ID_PLACEHOLDER".getBytes());
        String api = AppConfig.getInstance().getApi();
        int app2 = AppConfig.getInstance().getApp();
        // With no configured API host, the built-in host and port 443 are used. The configured
        // port is kept only when a host is configured as well.
        if (TextUtils.isEmpty(api)) {
            api = "server.example";
            app2 = 443;
        }
        // The stored auth mode is passed in, so the SDK starts in the mode used last; init(app)
        // must come last, after every setter.
        SdkFacade.getInstance()
                .setConfig(CipherUtils.getDefaultConfig())
                .setStoragePath(imageStoragePath, videoStoragePath, thumbStoragePath)
                .setServerAddress(api, app2)
                .setAppId(cipherKey)
                .setAppConfig("sxiCCkouo4evZRmuTE09OsY5LSr74yDdMayEuMrz9yIw4Mt3pf2wrH4qfAFyVFeL/A0ka71JitHsTwhPPtaZ8w==")
                .setAuthMode(AppSettings.getAuthMode())
                .setPreviewRequest(PreviewConfig.defaultPreviewRequest)
                .setP2PManager(QvP2PClientV2.getInstance())
                .setDebug(true)
                .init(app);

        Logger.info("start");
        startLoginFlow();
        preConnect();
        registerNetworkListener();
        QvDeviceOsdInfo.supportFixSize = true;
    }

    //登录流程
    private void startLoginFlow() {
        // In simple auth mode the app is marked logged in with an empty user before the SDK
        // finishes starting; autoLogin then refreshes the no-login session.
        if (AppSettings.isSimpleAuthMode()) {
            AppSettings.setUser(new User());
            AppSettings.loginFlag = true;
        }

        SdkFacade.getInstance().setInitListener(this::autoLogin);
    }

    //自动登录，如果之前是免登录模式则进入免登录，否则使用本地账号密码登录
    private void autoLogin() {
        Logger.info("onComplete");
        if (AppSettings.isSimpleAuthMode()) {
            checkNoLogin();
        } else {
            String username = AppInfo.getInstance().getUsername();
            String password = AppInfo.getInstance().getPassword();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                LoginManager.getInstance().login(username, password, this::onAutoLoginResult);
            } else {
                sendLoginState(false);
            }
        }
    }

    /**
     * loginFlag is set from the outcome, so a failed auto login also clears it.
     */
    private void onAutoLoginResult(int result) {
        boolean loginSuccess = result == 0;
        AppSettings.loginFlag = loginSuccess;
        sendLoginState(loginSuccess);
    }

    //免登录模式下尝试检查是否能重新登录
    private void checkNoLogin() {
        // Checked again on each retry, so switching to account login while retries are pending
        // ends the chain.
        if (!AppSettings.isSimpleAuthMode()) {
            Logger.info("not in no login mode");
            return;
        }
        Logger.info("checkNoLogin " + noLoginRetryCount);
        SdkFacade.getInstance().loginNoLoginUser((SimpleLoadListener) this::onNoLoginResult);
    }

    private void onNoLoginResult(int ret) {
        Logger.info("no login ret = " + ret);
        if (ret == 0) {
            sendLoginState(true);
        } else {
            noLoginRetryCount++;
            // The delay grows by one per failure and is capped at 15: 1, 2, 3, and so on up to 15,
            // then 15 each time. Retries go on until a login succeeds or the mode leaves simple
            // auth.
            RxJavaUtils.Wait(Math.min(noLoginRetryCount, 15), SdkInitializer.this::checkNoLogin);
        }
    }

    //发布登陆状态
    private void sendLoginState(boolean isLogin) {
        Logger.info("sendLoginState : " + isLogin);
        // The event is posted 2 seconds later, not at once.
        TimerHelper.waitSeconds(2, () -> postLoginState(isLogin));
    }

    private static void postLoginState(boolean isLogin) {
        EventBus.getDefault().post(new MessageLoginState(isLogin));
    }

    //预连接
    private void preConnect() {
        Logger.info("preConnect");
        // Device loading runs on an io thread; the result comes back on the main thread, where it
        // is only logged.
        Observable.create(SdkInitializer::queryDeviceList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onPreConnectResult((Integer) o);
                    }

                    public void onPreConnectResult(Integer result) {
                        Logger.info("preConnect success");
                    }
                });
    }

    /**
     * Replaces the contents of DeviceList with every stored device and registers each cid with
     * QvCore for status queries, then emits 0 once and completes.
     */
    private static void queryDeviceList(ObservableEmitter emitter) throws Exception {
        List<Device> devices = DeviceRepository.getAllDevices();
        DeviceList.mList.clear();
        DeviceList.mList.addAll(devices);
        final List<String> queryList = new ArrayList<>(devices.size());
        for (Device device : devices) {
            Logger.info("addQuery: " + device.getKey());
            queryList.add(device.getCid());
        }
        QvCore.getInstance().addQueryList(queryList);
        emitter.onNext(0);
        emitter.onComplete();
    }

    //sdk 设备在线状态监听
    private void registerOnlineListener() {
        QvCore.getInstance().addOnlineListener(SdkInitializer::onDeviceOnlineStatus);
    }

    /**
     * Updates for a uid not in DeviceList are ignored. One update can trigger both actions below:
     * a pre-connect for a bound, non-battery device that is P2P online, and a LAN-online hand-off
     * to DeviceSdkManager for a LAN-added device.
     */
    private static void onDeviceOnlineStatus(QvDeviceOnlineStatus deviceOnlineStatus) {
        String uid = deviceOnlineStatus.getUid();
        Device curDevice = DeviceList.getDevice(uid);
        if (curDevice == null)
            return;
        curDevice.setStatus(deviceOnlineStatus);
        if (curDevice.isP2pOnline() && curDevice.isBindDevice() && !curDevice.isBatterDevice()) {
            //如果是检测到其uid上线，就立刻重连
            DeviceController.getInstance().preConnect(uid);
        }
        if (curDevice.isLanAddType() && curDevice.isLanOnline()) {
            DeviceSdkManager.getInstance().onLanDeviceOnline(curDevice, deviceOnlineStatus);
        }
    }

    private static void postNetworkChange(boolean isConnect) {
        EventBus.getDefault().post(new MessageNetworkChange(isConnect));
    }

    private void registerNetworkListener() {
        // The cast picks the NetUtil.CallBack overload for this method reference.
        SdkFacade.getInstance().setNetStateCallback((NetUtil.CallBack) SdkInitializer::postNetworkChange);
    }

    /**
     * Returns true once init has started, not only after the SDK finished starting.
     */
    public boolean isInitialized() {
        Logger.info("is init : " + initialized);
        return initialized;
    }
}
