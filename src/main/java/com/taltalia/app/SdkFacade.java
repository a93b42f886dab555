/*
 * Holds the SDK's startup settings and exposes the app-facing calls as one process-wide singleton.
 * Chained setters store credentials, server and cloud settings, and static SDKConfig/SDKVariates
 * flags; init(Application) checks them and starts QvCore, the alarm core, the network watch, the
 * optional render SDK and the device cache load, so the setters must run first and a P2P manager
 * must be set before init for setConfig's JSON to be applied. Most account, alarm and device
 * operations first pass the inherited checkLogin or fetchDevice gate, then delegate to authManager
 * or alarmManager and, on a 0 code, update DeviceStore or the QvDeviceBean table before the
 * listener is called. Local-IP devices skip the server and are written straight into DeviceStore
 * and the database. The static login mode and local mode flags choose between these paths in many
 * methods.
 */
package com.taltalia.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eapil.lib.EapilRenderSDK;
import com.eapil.lib.EapilSDKCallback;
import com.taltalia.c.alarm.AccountManager;
import com.taltalia.c.alarm.AlarmServiceImpl;
import com.taltalia.c.alarm.RequestExecutor;
import com.taltalia.c.alarm.UserServiceImpl;
import com.taltalia.device.api.AlarmService;
import com.taltalia.device.api.DeviceManager;
import com.taltalia.base.DeviceShareCallback;
import com.taltalia.base.LoginGuard;
import com.taltalia.base.UserCallback;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.p2p.P2PManager;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvLanguageUtil;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.NetUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SDK 统一外观类（单例），封装所有对外API调用
 * 使用说明：
 * 1. 首先设置应用凭证与服务器地址（{@link #setAppCredentials} / {@link #setServerAddress}）
 * 2. 然后调用 {@link #init(Application)} 完成SDK初始化
 * 3. 调用 {@link #refreshDeviceList(LoadListener)} 从服务器同步设备列表
 * 4. 通过 {@link #queryAlarmMsgs} 等方法进行其他操作
 */
public class SdkFacade extends LoginGuard {

    /**
     * appId, appKey and appToken must all be non-empty for init to proceed; init passes them to
     * QvCore.initParams, and getAppToken returns the token.
     */
    private String appId;
    private String appKey;
    private String appToken;
    private String serverHost;
    /**
     * The value -1 marks the port as unset; init rejects any negative port unless
     * SDKVariates.localMode is on.
     */
    private int serverPort = -1;
    /**
     * cloudId and cloudPort come only from setCloudConfig; init stops unless cloudId is non-empty
     * and cloudPort is zero or more.
     */
    private String cloudId;
    private int cloudPort = -1;
    private String cloudKey;
    private String renderAppKey;        // 渲染SDK的AppKey
    /**
     * Read only inside init, so a value set after init has no effect.
     */
    private String sdkConfig;

    /**
     * Read when QvCore first reports completion, through the listener that initData installs, not
     * at the moment it is set.
     */
    private QvCore.InitListener initListener;
    /**
     * Called on every network change, after bindNetworkWatch has done its own port handling.
     */
    private NetUtil.CallBack netStateCallback;
    /**
     * Also acts as a run-once guard: bindNetworkWatch returns at once when this is non-null, so
     * the system callback is registered only once.
     */
    private Boolean netAvailable = null;// 网络是否可用（null表示未初始化）
    private DeviceChangeListener deviceChangeListener;
    /**
     * Chosen in the constructor and chosen again in init after the V2 flag is forced on, so the
     * instance in use can change when init runs.
     */
    private DeviceManager authManager;  // 设备认证管理器
    private final AlarmService alarmManager;  // 告警服务

    /**
     * 单例持有者内部类（静态内部类，延迟加载）
     */
    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the constructor runs once
         * and the JVM's class initialization makes that first creation thread-safe without
         * locking.
         */
        private static final SdkFacade INSTANCE = new SdkFacade();
    }

    private SdkFacade() {
        // Uses the value of AUTH_MANAGER_V2 at construction time; init later forces the flag to
        // true and picks the manager again.
        if (SDKConfig.AUTH_MANAGER_V2) {
            authManager = AccountManager.getInstance();
        } else {
            authManager = UserServiceImpl.getInstance();
        }
        alarmManager = AlarmServiceImpl.getInstance();
    }

    /**
     * 获取SdkFacade单例
     *
     * @return SdkFacade实例
     */
    public static SdkFacade getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置应用凭证
     *
     * @param appId    应用ID
     * @param appKey   应用密钥
     * @param appToken 应用令牌
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setAppCredentials(String appId, String appKey, String appToken) {
        // Nothing is checked here; empty or null values only make init log an error and return
        // later.
        this.appId = appId;
        this.appKey = appKey;
        this.appToken = appToken;
        return this;
    }

    /**
     * 设置云平台配置信息
     *
     * @param configStr 云平台配置字符串（Base64编码，格式：cloudId&cloudPort&cloudKey）
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setCloudConfig(String configStr) {
        // A null or empty string returns without changing any field, because TextUtils.isEmpty
        // treats null as empty.
        if (TextUtils.isEmpty(configStr)) return this;

        String[] array;
        String keyInfo;
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback below, which
            // decodes with the platform default charset, is not expected to run.
            keyInfo = new String(Base64.decode(configStr), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
            keyInfo = new String(Base64.decode(configStr));
        }
        // For example a decoded "id&8000&k" gives cloudId "id", cloudPort 8000 and cloudKey "k",
        // and any fields after the third are ignored. String.split drops trailing empty parts, so
        // "id&8000&" yields two parts and throws; setAppConfig catches that exception.
        array = keyInfo.split("&");
        if (array.length < 3) throw new IllegalArgumentException();

        cloudId = array[0];
        try {
            // A non-numeric port is logged and the method returns before the key is read; cloudId
            // has already been assigned at this point.
            cloudPort = Integer.parseInt(array[1]);
        } catch (Exception exception) {
            LogUtil.e(exception.toString());
            return this;
        }
        cloudKey = array[2];
        return this;
    }

    /**
     * SDK options as JSON (e.g. {"p2p":{"forceTrans":1}}), handed to the P2P client once init
     * has started it; empty keeps the defaults.
     */
    public SdkFacade setConfig(String config) {
        // Stored only; init passes it on after QvCore.start, and only if the P2P manager
        // registered at that time is a QvP2PClientV2.
        this.sdkConfig = config;
        return this;
    }

    /**
     * Where snapshots and recordings are saved; device thumbnails stay with the app.
     */
    public SdkFacade setStoragePath(String imagePath, String videoPath, String thumbnailPath) {
        // These are static globals, so every later snapshot or recording uses them whatever
        // instance set them.
        SDKVariates.ALBUM_PATH = imagePath;
        SDKVariates.VIDEO_PATH = videoPath;
        return this;
    }

    public SdkFacade setAppId(String appId) {
        // Replaces only the id; init still needs appKey and appToken from setAppCredentials.
        this.appId = appId;
        return this;
    }

    /**
     * The app's cloud config in the form setCloudConfig reads. A value that does not have that
     * form is logged and leaves the cloud config as it was, so init's key check stops there.
     */
    public SdkFacade setAppConfig(String config) {
        try {
            return setCloudConfig(config);
        } catch (IllegalArgumentException e) {
            LogUtil.e("app config error");
            return this;
        }
    }

    /**
     * The stream new preview players open.
     */
    public SdkFacade setPreviewRequest(int stream) {
        // A static default, so it affects players created after this call and not those that
        // already exist.
        QvPlayerCore.setDefaultStream(stream);
        return this;
    }

    public SdkFacade setDebug(boolean debug) {
        // Static flag shared by the whole SDK.
        SDKConfig.DEV_MODE = debug;
        return this;
    }

    /**
     * 设置认证版本号
     * @param versionCode 认证版本号
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setAuthVersionCode(int versionCode) {
        // Passed straight to QvCore at call time instead of being kept until init.
        QvCore.getInstance().setAuthVersionCode(versionCode);
        return this;
    }

    /**
     * 设置AES加密密钥
     * @param aesKey AES加密密钥
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setAesKey(byte[] aesKey) {
        QvCore.getInstance().setAesKey(aesKey);
        return this;
    }

    /**
     * 设置服务器地址和端口
     *
     * @param host 服务器地址
     * @param port 服务器端口
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setServerAddress(String host, int port) {
        // Both values are only stored; init checks that host is non-empty and port is zero or more
        // unless local mode is on.
        this.serverHost = host;
        this.serverPort = port;
        return this;
    }

    /**
     * 设置渲染SDK的AppKey
     * @param appKey 渲染SDK的AppKey
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setRenderAppKey(String appKey) {
        // The render SDK is started in init only when this key is non-empty.
        this.renderAppKey = appKey;
        return this;
    }

    /**
     * 初始化SDK
     *
     * @param application Application实例
     */
    public void init(Application application) {
        // The checks run in this order: server address (skipped in local mode), app credentials,
        // then cloud config. Each failure only logs and returns, so the caller gets no error and
        // nothing has been started.
        if (!SDKVariates.localMode && (TextUtils.isEmpty(serverHost) || serverPort < 0)) {
            LogUtil.e("service info error!");
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appToken)) {
            LogUtil.e("address is null!");
            return;
        }
        if (TextUtils.isEmpty(cloudId) || cloudPort < 0) {
            LogUtil.e("key error!");
            return;
        }

        // Unlike the checks above, a missing encryption setup throws, so EncryptUtil must be
        // initialized before init is called.
        if (!EncryptUtil.isIsInit()) {
            throw new IllegalStateException("encrypt util is not initialized, please use QvOpenSDK#setEncryptKey to initialize encrypt util");
        }

        // QvCore receives its parameters before the local-mode branch, so both paths share them.
        QvCore.getInstance().initParams(
            application, serverHost, serverPort, cloudId, cloudPort, appId, appKey, appToken);

        // Local mode returns here. The alarm core, network watch, render SDK, compat manager and
        // initData() are all skipped, so a listener from setInitListener is never wired to QvCore
        // on this path.
        if (SDKVariates.localMode) {
            // In local mode QvCore is started unless P2P local mode is set.
            if (!SDKConfig.P2P_LOCAL_MODE) QvCore.getInstance().start();
            return;
        }

        // The flag is forced on here, so from this point authManager is the AccountManager
        // instance whatever the constructor picked.
        SDKConfig.AUTH_MANAGER_V2 = true;  // 使用V2版本的认证管理器
        if (SDKConfig.AUTH_MANAGER_V2) {
            authManager = AccountManager.getInstance();
        } else {
            authManager = UserServiceImpl.getInstance();
        }

        // Gives the alarm core the SDK's client id, the fixed value 3, a per-install unique id
        // from DataUtils and the notification language.
        QvAlarmCore.getInstance().initParams(
                SDKVariates.CID,
                3,
                DataUtils.getUniqueId(application),
                QvLanguageUtil.initMsgNotifyLang()
        );

        QvCore.getInstance().start();
        // This runs after start and reads the globally registered P2P manager, so setP2PManager
        // has to be called before init for the JSON to reach the client; any other P2PManager type
        // ignores sdkConfig.
        if (!TextUtils.isEmpty(sdkConfig) && SDKVariates.getP2PManager() instanceof QvP2PClientV2) {
            ((QvP2PClientV2) SDKVariates.getP2PManager()).setConfigJson(sdkConfig);
        }
        // Registers the network listener; later calls to init do not register it again because of
        // the netAvailable guard.
        bindNetworkWatch(application);
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            // Sets the LAN search time to 5, the same value refreshDeviceList sets; recovery from
            // a network loss uses 8.
            DeviceOnlineMonitor.getInstance().setLanSearchTime(5);
        }

        if (!TextUtils.isEmpty(renderAppKey)) {
            // No result from the render SDK is passed on to the app by this callback.
            EapilRenderSDK.getInstace().initEapilRenderSDK(application, renderAppKey, new EapilSDKCallback() {
                @Override
                public void onAppKeyExpired() {

                }

                @Override
                public void onAuthFailed() {

                }

                @Override
                public void onAuthSuccess() {

                }

                @Override
                public void onSaveFileSuccess() {

                }

                @Override
                public void onAutoCallFailed() {

                }

                @Override
                public void onMarkerPicCallback(Bitmap bitmap) {

                }

                @Override
                public void onAutoCalSuccess(String imageFilePath) {

                }

                @Override
                public void onLoadTemplateSuccess() {

                }

                @Override
                public void onLoadTemplateFailed() {

                }

                @Override
                public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {

                }

                @Override
                public void onRenderFirstFrameSuccess() {

                }
            });
        }
        // The compat manager is initialized before initData, which loads the device cache off the
        // main thread and hooks the QvCore completion listener.
        SDKVariates.getCompatManager().init();
        initData();
    }

    /**
     * 设置SDK初始化监听器
     *
     * @param initListener 初始化监听器
     */
    public void setInitListener(QvCore.InitListener initListener) {
        // Only stored; the listener that initData installs reads this field when QvCore completes.
        this.initListener = initListener;
    }

    /**
     * 设置P2P管理器
     *
     * @param p2PManager P2P管理器实例
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setP2PManager(P2PManager p2PManager) {
        // Stored globally first, because init, bindNetworkWatch and the Lt compat paths all reach
        // the manager through SDKVariates.getP2PManager().
        SDKVariates.setP2PManager(p2PManager);

        p2PManager.setDeviceConnectListener(new P2PManager.DeviceConnectListener() {
            @Override
            public void onDeviceConnected(String uid) {
                // Device info is refreshed only when resetPort reports true for the connected uid,
                // and that refresh is posted to the main thread.
                if (NetworkPortUtil.resetPort(uid)) {
                    RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                        @Override
                        public void onWait() {
                            QvDeviceHelper.getInstance().updateDeviceInfo(uid);
                        }
                    });
                }
            }
        });
        return this;
    }

    /**
     * 设备信息变更回调接口
     */
    public interface DeviceChangeListener {
        /**
         * Called by notifyDeviceChanged and by the auth manager the listener was registered with.
         */
        void onChange(QvDevice device);
    }

    /**
     * 设置设备信息变更监听器
     *
     * @param deviceChangeListener 设备信息变更监听器
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setDeviceChangeListener(DeviceChangeListener deviceChangeListener) {
        this.deviceChangeListener = deviceChangeListener;
        // Registered on whichever manager is current at call time; init may swap authManager, so
        // calling this after init reaches the manager that init selected.
        authManager.setDeviceInfoChangeListener(deviceChangeListener);
        return this;
    }

    /**
     * 通知设备信息发生变更
     *
     * @param device 变更的设备
     */
    public void notifyDeviceChanged(QvDevice device) {
        // With no listener set, the change is dropped silently.
        if (deviceChangeListener != null) {
            deviceChangeListener.onChange(device);
        }
    }

    /**
     * 设置推送Token类型
     *
     * @param type 推送Token类型
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setPushTokenType(int type) {
        // Static setting read by the rest of the SDK.
        SDKVariates.PUSH_TOKEN_TYPE = type;
        return this;
    }

    /**
     * 用户登录
     *
     * @param account  用户名
     * @param password 密码
     * @param listener 加载监听器，返回 {@link QvUser} 结果
     */
    public void login(String account, String password, LoadListener<QvUser> listener) {
        // Plain login is third-party login with type 0 and a null tag, which also clears any tag
        // left by an earlier third-party login.
        loginThirdParty(account, password, 0, null, listener);
    }

    /**
     * 第三方账号登录
     *
     * @param account         用户名
     * @param password        密码
     * @param type            登录类型
     * @param accountTag      账号标签
     * @param listener        加载监听器
     */
    public void loginThirdParty(final String account, final String password, final int type, String accountTag, final LoadListener<QvUser> listener) {
        // The tag is stored before the login gate runs, so it stays set even if checkLogin rejects
        // the call.
        SDKVariates.thirdPartyAccountTag = accountTag;
        // Uses the same checkLogin arguments (false, 0, 3) as the registration and password-reset
        // calls below.
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.login(account, password, type, listener);
            }
        }, false, 0, 3);
    }

    /**
     * 退出登录
     *
     * @param listener 简单加载监听器
     */
    public void logout(final SimpleLoadListener listener) {
        // In no-login mode with no stored user name there is no server session: local data is
        // cleared and 0 is reported without a network call.
        if (SDKConfig.isNoLoginMode()) {
            String noLoginUserName = SpUtil.getInstance().getNoLoginUserName();
            if (TextUtils.isEmpty(noLoginUserName)) {
                clearUserData();
                listener.onResult(0);
                return;
            }
        }

        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                // Local user data is cleared only when logoutAlarmServer reports 0. The caller always
                // receives the code.
                authManager.logoutAlarmServer(new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        if (code == 0) {
                            clearUserData();
                        }
                        listener.onResult(code);
                    }
                });
            }
        }, false);
    }

    /**
     * Clears the cached user, pending requests, the DeviceStore session and the checked-device
     * list, then notifies LoginManager and finally drops QvCore's device-state queries.
     */
    private void clearUserData() {
        QvUserAuthCore.getInstance().cleanQvUser();
        RequestExecutor.getInstance().clear();
        DeviceStore.resetSession();
        SDKVariates.clearCheckedDevUidList();
        LoginManager.getInstance().notifyLogout();
        QvCore.getInstance().clearDevStateQuery();
    }

    /**
     * 重命名用户昵称
     *
     * @param nickname 新昵称
     * @param listener 简单加载监听器
     */
    public void setNickname(final String nickname, final SimpleLoadListener listener) {
        // The cached user's nickname is changed only after the server returns 0, so a failed call
        // leaves the local copy unchanged.
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.modifyAccountInfo(nickname, new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        if (code == 0) DeviceStore.getUser().setNick(nickname);
                        listener.onResult(code);
                    }
                });
            }
        }, 0, 3);
    }

    /**
     * 修改密码
     *
     * @param originPwd 原密码
     * @param newPwd    新密码
     * @param listener  简单加载监听器
     */
    public void changePassword(final String originPwd, final String newPwd, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.changePassword(originPwd, newPwd, new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        // The cached user keeps the SHA-256 of the new password rather than the
                        // plain text, and only after a 0 result.
                        if (code == 0) DeviceStore.getUser().setPwd(QvEncrypt.sha256(newPwd));
                        listener.onResult(code);
                    }
                });
            }
        }, 0, 3);
    }

    /**
     * 查询告警消息（分页）
     *
     * @param startId   起始消息ID（"0"为最新）
     * @param page      页码
     * @param pageSize  每页数量
     * @param devIds    设备ID列表
     * @param types     告警类型列表
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param listener  加载监听器，返回 {@link QvAlarmMsg} 列表
     */
    public void queryAlarmMsgs(final String startId, final int page, final int pageSize,
                               final List<String> devIds, final List<String> types,
                               final String startTime, final String endTime,
                               final LoadListener<QvAlarmMsg> listener) {
        // The listener is handed straight to the alarm service, so the caller receives its result
        // and code unchanged.
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                alarmManager.getAlarmMessages(
                        startId, page, pageSize, devIds, types, startTime, endTime, listener);
            }
        });
    }

    /**
     * 获取设备告警状态
     *
     * @param uid      设备ID
     * @param listener 加载监听器，返回 {@link QvAlarmStatus} 结果
     */
    public void getAlarmStatus(String uid, LoadListener<QvAlarmStatus> listener) {
        // A null channel is passed on, and the alarm layer receives it as "no channel".
        getAlarmStatusForChannel(uid, null, listener);
    }

    /**
     * 获取指定通道的告警状态
     *
     * @param uid      设备ID
     * @param channel  通道号（null表示获取设备默认状态）
     * @param listener 加载监听器
     */
    public void getAlarmStatusForChannel(final String uid, final Integer channel, final LoadListener<QvAlarmStatus> listener) {
        // The generic device lookup keeps the caller's result type, so a lookup failure reaches
        // the listener as a QvResult with that code and a null payload.
        withDeviceGeneric(uid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(QvDevice device, ShareState state) {
                // Lt devices in no-login mode go to the Lt compat manager; every other case goes
                // to the alarm service together with the device's share flag.
                if (device.isLtDevice() && SDKConfig.isNoLoginMode()) {
                    SDKVariates.getLtCompatManager().getAlarmStatus(device, device.isShareDevice(), channel, listener);
                } else {
                    alarmManager.getAlarmStatus(uid, device.isShareDevice(), channel, listener);
                }
            }
        });
    }

    /**
     * 设置设备告警状态
     *
     * @param uid        设备ID
     * @param status     告警状态
     * @param listener   简单加载监听器
     */
    public void setAlarmStatus(String uid, QvAlarmStatus status, SimpleLoadListener listener) {
        setAlarmStatusForChannel(uid, null, status, listener);
    }

    /**
     * 设置指定通道的告警状态
     *
     * @param uid        设备ID
     * @param channel    通道号
     * @param status     告警状态
     * @param listener   简单加载监听器
     */
    public void setAlarmStatusForChannel(final String uid, final Integer channel, final QvAlarmStatus status, final SimpleLoadListener listener) {
        // withDevice reduces a lookup failure to its code for the simple listener; on success the
        // callback alone calls the listener.
        withDevice(uid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(QvDevice device, ShareState state) {
                if (device.isLtDevice() && SDKConfig.isNoLoginMode()) {
                    SDKVariates.getLtCompatManager().setAlarmStatus(device, device.isShareDevice(), channel, status, listener);
                } else {
                    alarmManager.setAlarmStatus(
                            device, device.isShareDevice(), channel, status, listener);
                }
            }
        });
    }

    /**
     * 删除告警消息
     *
     * @param ids      告警消息ID列表
     * @param listener 简单加载监听器
     */
    public void deleteAlarmMsgs(final List<String> ids, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                // Alarm ids are passed through as given; an empty list is not filtered here.
                alarmManager.deleteAlarms(ids, listener);
            }
        });
    }

    /**
     * 设置录像状态
     *
     * @param type     操作类型
     * @param records  录像记录列表
     * @param listener 简单加载监听器
     */
    public void setRecordState(final int type, List<AlarmSetRecordStateReqContent.Record> records,
                               final SimpleLoadListener listener) {
        // While the Lt compat manager is connected, records with CLOUD_TYPE_LT are moved out of
        // the caller's list into cloudRecords, so the list passed in is changed in place. For
        // example [A(QV), B(LT)] leaves records as [A] and cloudRecords as [B].
        if (SDKVariates.getLtCompatManager().isConnected()) {
            final List<AlarmSetRecordStateReqContent.Record> cloudRecords = new ArrayList<>();
            ListIterator<AlarmSetRecordStateReqContent.Record> iterator = records.listIterator();
            while (iterator.hasNext()) {
                AlarmSetRecordStateReqContent.Record record = iterator.next();
                if (record.getCloudType() == QvDevice.CLOUD_TYPE_LT) {
                    cloudRecords.add(record);
                    iterator.remove();
                }
            }
            // The remaining records are sent first; the Lt records follow only when that returns
            // 0, and then the caller gets the compat manager's result. A non-zero code stops
            // there, and the Lt records are not sent.
            if (!records.isEmpty()) {
                setRecordStateInternal(type, records, new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        if (code == 0 && !cloudRecords.isEmpty()) {
                            SDKVariates.getLtCompatManager().setRecordStates(type, cloudRecords, listener);
                        } else {
                            listener.onResult(code);
                        }
                    }
                });
            } else {
                // Only Lt records were given, so only the compat manager is called.
                SDKVariates.getLtCompatManager().setRecordStates(type, cloudRecords, listener);
            }
        } else {
            setRecordStateInternal(type, records, listener);
        }
    }

    /**
     * 内部方法：设置录像状态
     *
     * @param type     操作类型
     * @param records  录像记录列表
     * @param listener 简单加载监听器
     */
    private void setRecordStateInternal(final int type, final List<AlarmSetRecordStateReqContent.Record> records,
                                        final SimpleLoadListener listener) {
        // With the compat manager connected, code -10014 is reported as 0; for example -10014
        // becomes 0 while -1 stays -1. Without it every code is passed on unchanged.
        if (SDKVariates.getLtCompatManager().isConnected()) {
            final SimpleLoadListener wrapListener = new SimpleLoadListener() {
                @Override
                public void onResult(int code) {
                    if (code == 0 || code == -10014)
                        listener.onResult(0);
                    else listener.onResult(code);
                }
            };
            checkLogin(wrapListener, new UserCallback() {
                @Override
                public void handleUser(QvUser user) {
                    alarmManager.updateRecordStates(type, records, wrapListener);
                }
            });
        } else {
            checkLogin(listener, new UserCallback() {
                @Override
                public void handleUser(QvUser user) {
                    alarmManager.updateRecordStates(type, records, listener);
                }
            });
        }
    }

    /**
     * 添加设备
     *
     * @param uid      设备ID
     * @param account  用户名
     * @param pwd      密码
     * @param listener 加载监听器，返回 {@link QvDevice} 结果
     */
    public void addDevice(String uid, String account, String pwd, LoadListener<QvDevice> listener) {
        // Binding without an auth code passes an empty string.
        addCloudDevice(uid, account, pwd, "", listener);
    }

    /**
     * 添加云设备（支持授权码）
     *
     * @param uid      设备ID
     * @param account  用户名
     * @param pwd      密码
     * @param authCode 授权码
     * @param listener 加载监听器
     */
    public void addCloudDevice(String uid, String account, String pwd, String authCode, final LoadListener<QvDevice> listener) {
        authManager.bindDevice(uid, account, pwd, authCode, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                // On success the returned device is tagged CLOUD_TYPE_QV and stored in DeviceStore
                // before the caller's listener runs, so getDevice already finds it there.
                if (result.getCode() == 0) {
                    QvDevice device = result.getResult();
                    device.setCloudType(QvDevice.CLOUD_TYPE_QV);
                    DeviceStore.addOrUpdateDevice(device);
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * 删除设备
     *
     * @param uid      设备ID
     * @param listener 简单加载监听器
     */
    public void deleteDevice(final String uid, SimpleLoadListener listener) {
        // Removal goes through withDevice so the share flag of the known device is sent along.
        withDevice(uid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice device, ShareState state) {
                authManager.removeDevice(device, device.isShareDevice(), new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        // Only on success are the device's port mapping, fish-eye OSD cache and
                        // checked-uid entry cleared.
                        if (code == 0) {
                            NetworkPortUtil.resetPort(uid);
                            QvCacheSpUtil.getInstance().removeFishEyeOsd(uid);
                            SDKVariates.removeCheckedDevUid(uid);
                        }
                        listener.onResult(code);
                    }
                });
            }
        });
    }

    /**
     * 检查设备绑定/解绑是否达到上限（针对设备拥有者）
     *
     * @param uid      设备ID
     * @param listener 加载监听器，1表示达到上限，0表示未达到
     */
    public void checkDeviceBindLimit(final String uid, final LoadListener<Integer> listener) {
        // Always checks as the owner, that is with isShare false.
        checkBindLimit(uid, false, listener);
    }

    /**
     * 检查绑定/解绑是否达到上限
     *
     * @param uid        设备ID
     * @param isShare    是否为分享设备
     * @param listener   加载监听器
     */
    public void checkBindLimit(final String uid, final boolean isShare, final LoadListener<Integer> listener) {
        queryBindInfo(uid, isShare, new LoadListener<QvDeviceBindInfo>() {
            @Override
            public void onResult(QvResult<QvDeviceBindInfo> result) {
                // A successful query is reduced to 1 when the limit is reached and 0 otherwise; a
                // failure keeps only the code.
                if (result.retSuccess()) {
                    listener.onResult(new QvResult<>(Integer.valueOf(result.getResult().isUpperLimit() ? 1 : 0)));
                } else {
                    listener.onResult(new QvResult<Integer>(result.getCode()));
                }
            }
        });
    }

    /**
     * 查询设备绑定信息
     *
     * @param uid      设备ID
     * @param isShare  是否为分享设备
     * @param listener 加载监听器，返回 {@link QvDeviceBindInfo} 结果
     */
    public void queryBindInfo(String uid, boolean isShare, final LoadListener<QvDeviceBindInfo> listener) {
        // Maps the share flag to bind type 2 for shared devices and 1 for owned ones.
        queryBindInfoByType(uid, isShare ? 2 : 1, listener);
    }

    /**
     * 查询设备绑定信息（指定绑定类型）
     *
     * @param uid      设备ID
     * @param type     绑定类型（1-普通绑定，2-分享绑定）
     * @param listener 加载监听器
     */
    public void queryBindInfoByType(String uid, int type, LoadListener<QvDeviceBindInfo> listener) {
        // In no-login mode there is no server call; a fixed QvDeviceBindInfo is returned with code
        // 0, so the limit check always sees 0 in that mode.
        if (SDKConfig.isNoLoginMode()) {
            listener.onResult(new QvResult<QvDeviceBindInfo>(0,
                new QvDeviceBindInfo(false, 0, 1, false)));
            return;
        }
        authManager.getDeviceBindInfo(uid, type, listener);
    }

    /**
     * 请求手机验证码
     *
     * @param account      用户名
     * @param listener     简单加载监听器
     */
    public void requestMobileCode(String account, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                // Mobile and email sign-up codes use the same call and differ only in the
                // "auth-mobile" or "auth-email" argument.
                authManager.requestSignUpCode(account, "auth-mobile", listener);
            }
        }, false, 0, 3);
    }
    
    /**
     * 请求邮箱验证码
     *
     * @param account      用户名
     * @param listener     简单加载监听器
     */
    public void requestEmailCode(String account, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.requestSignUpCode(account, "auth-email", listener);
            }
        }, false, 0, 3);
    }

    /**
     * 手机号注册账号
     *
     * @param mobile   手机号
     * @param password 密码
     * @param authCode 验证码
     * @param listener 简单加载监听器
     */
    public void registerByMobile(String mobile, String password, String authCode, SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.registerByMobile(mobile, password, authCode, listener);
            }
        }, false, 0, 3);
    }

    /**
     * 邮箱注册账号
     *
     * @param email    邮箱
     * @param password 密码
     * @param authCode 验证码
     * @param listener 简单加载监听器
     */
    public void registerByEmail(String email, String password, String authCode, SimpleLoadListener listener) {
        // The account is left empty.
        register(email, password, "", authCode, listener);
    }
    
    /**
     * 注册账号
     *
     * @param email      邮箱
     * @param password   密码
     * @param account    用户名
     * @param authCode   验证码
     * @param listener   简单加载监听器
     */
    public void register(final String email, final String password, final String account, final String authCode, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                // The operation type is 0 when authCode is empty and 2 otherwise.
                authManager.register(TextUtils.isEmpty(authCode) ? 0 : 2, email, password, account, authCode, listener);
            }
        }, false, 0, 3);
    }

    /**
     * 请求注册验证码
     *
     * @param account  用户名
     * @param listener 简单加载监听器
     */
    public void requestEmailResetCode(String account, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                // Reset requests pass 1 for email and 0 for mobile, and resetPasswordByEmailCode
                // and resetPasswordByMobileCode use the same mapping.
                authManager.requestResetCode(1, account, listener);
            }
        }, false, 0, 3);
    }
    
    /**
     * 用邮箱验证码重置密码
     *
     * @param account     用户名
     * @param newPassword 新密码
     * @param authCode    验证码
     * @param listener 简单加载监听器
     */
    public void resetPasswordByEmailCode(final String account, final String newPassword, final String authCode, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.resetPasswordByCode(1, account, newPassword, authCode, listener);
            }
        }, false, 0, 3);
    }

    /**
     * 请求重置密码验证码
     *
     * @param account  用户名
     * @param listener 简单加载监听器
     */
    public void requestMobileResetCode(final String account, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.requestResetCode(0, account, listener);
            }
        }, false, 0, 3);
    }

    /**
     * 用手机验证码重置密码
     *
     * @param account      用户名
     * @param newPassword  新密码
     * @param authCode     验证码
     * @param listener     简单加载监听器
     */
    public void resetPasswordByMobileCode(final String account, final String newPassword, final String authCode, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.resetPasswordByCode(0, account, newPassword, authCode, listener);
            }
        }, false, 0, 3);
    }

    /**
     * 从服务器刷新设备列表
     *
     * @param listener 加载监听器，返回 {@link QvDevice} 列表
     */
    public void refreshDeviceList(final LoadListener<List<QvDevice>> listener) {
        // The LAN search time is set before the sync starts, whether or not the sync succeeds.
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            DeviceOnlineMonitor.getInstance().setLanSearchTime(5);
        }

        // The callback below runs for success and for failure; it always builds a list and passes
        // it through dealWithResult.
        syncAttachmentInfo(new LoadListener<List<QvDevice>>() {
            @Override
            public void onResult(QvResult<List<QvDevice>> result) {
                // getDeviceList reads the database, and each device read is pushed into
                // DeviceStore before anything else is added.
                List<QvDevice> deviceList = getDeviceList();
                for (QvDevice device : deviceList) {
                    DeviceStore.addOrUpdateDevice(device);
                }

                if (SDKConfig.isNoLoginMode()) {

                    // In no-login mode, stored beans of types 1, 2 and 3 are added only when some
                    // exist and the sync returned success or -10014; the code is then forced to 0.
                    // For example a -10014 result with two stored beans ends as code 0 with those
                    // two devices in the list.
                    List<QvDeviceBean> localList = QvDeviceBean_Table.queryList(1, 2, 3);
                    if (!localList.isEmpty() && (result.getCode() == -10014 || result.retSuccess())) {
                        result.setCode(0);
                        for (QvDeviceBean bean : localList) {
                            QvDevice device = bean.toQvDevice();
                            deviceList.add(device);
                            DeviceStore.addOrUpdateDevice(device);
                        }
                    }
                }

                // Devices from the server are appended only on success with a non-null payload,
                // after the database and local devices.
                if (result.retSuccess() && result.getResult() != null) {
                    deviceList.addAll(result.getResult());
                }

                // When SUB_DEVICE_ALL is on, every device that lacks attachment info gets
                // generated info, and any device that then has attachment info has its channel
                // list set to null.
                if (SDKConfig.SUB_DEVICE_ALL) {
                    for (QvDevice device : deviceList) {
                        if (device.getQvDeviceAttachmentInfo() == null) {
                            device.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device));
                        }
                        if (device.getQvDeviceAttachmentInfo() != null) device.setChannelList(null);
                    }
                }

                // The merged list replaces the result's payload whatever the code, so the caller
                // may get a failure code together with locally known devices.
                result.setResult(deviceList);
                dealWithResult(listener, result);
            }
        });
    }

    private void syncAttachmentInfo(final LoadListener<List<QvDevice>> listener) {
        // Fetches the account's device list and, when the auth version is 2 or more, also loads
        // attachment info before passing the original list result on.
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.getDeviceList(new LoadListener<List<QvDevice>>() {
                    @Override
                    public void onResult(QvResult<List<QvDevice>> result) {
                        // A failed list fetch and an auth version below 2 both skip the attachment
                        // query and forward the result unchanged.
                        if (!result.retSuccess()) {
                            listener.onResult(result);
                            return;
                        }
                        if (SDKVariates.AUTH_VERSION_CODE < 2) {
                            listener.onResult(result);
                            return;
                        }
                        List<String> umidList = new ArrayList<>();
                        List<Integer> typeList = new ArrayList<>();
                        // The candidates come from DeviceStore's current devices, not from the
                        // list just returned.
                        List<QvDevice> deviceList = DeviceStore.getDevices();
                        for (QvDevice device : deviceList) {
                            // A device qualifies when sub-share is accepted globally or its
                            // ability reports attachment support, and it is either owned or a
                            // share already accepted; for each one umid and cloud type are added
                            // at the same index, with a null cloud type sent as 0.
                            if ((SDKConfig.ACCEPT_SUB_SHARE || device.getQvDeviceAbility().isSupportAttachmentInfo()) &&
                                    (!device.isShareDevice() || device.getShareState() == QvDevice.SHARE_STATE_ACCEPT)) {
                                umidList.add(device.getUmid());
                                typeList.add(device.getDeviceCloudTypeInfo() == null ? 0 : device.getDeviceCloudTypeInfo());
                            }
                        }

                        // With no qualifying device there is nothing to query, so the list result
                        // is forwarded directly.
                        if (umidList.size() == 0) {
                            listener.onResult(result);
                            return;
                        }

                        queryAttachmentInfoByType(umidList, typeList, new LoadListener<List<QvDeviceAttachmentInfo>>() {
                            @Override
                            public void onResult(QvResult<List<QvDeviceAttachmentInfo>> attachmentResult) {
                                // On success the device-list result is forwarded and the
                                // attachment payload is not; on failure only the attachment code
                                // is kept.
                                if (attachmentResult.retSuccess()) {
                                    listener.onResult(result);
                                } else {
                                    listener.onResult(new QvResult(attachmentResult.getCode()));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取本地设备列表
     *
     * @return 设备列表
     */
    public List<QvDevice> getDeviceList() {
        // Reads the database on every call and returns a list that refreshDeviceList then appends
        // to.
        return DeviceStore.loadDevicesFromDb();
    }

    /**
     * 搜索局域网设备
     *
     * @param listener 加载监听器，返回 {@link QvLanSearchInfo} 列表
     */
    public void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener) {
        // Unlike most operations here, this and forgetDevice call the auth manager without the
        // checkLogin gate.
        authManager.searchLanDevices(listener);
    }

    /**
     * 遗忘设备（解绑）
     *
     * @param uid      设备ID
     * @param listener 简单加载监听器
     */
    public void forgetDevice(String uid, SimpleLoadListener listener) {
        authManager.unbindDevice2(uid, listener);
    }

    /**
     * 重命名设备
     *
     * @param uid      设备ID
     * @param name     新名称
     * @param listener 简单加载监听器
     */
    public void renameDevice(final String uid, final String name, final SimpleLoadListener listener) {
        withDevice(uid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice device, ShareState state) {
                // Local devices, and Hs or Lt devices in no-login mode, are renamed without the
                // account server; any other device is renamed on the server with its share flag
                // and cloud type, and the local name is not changed on that path.
                if (device.isLocalMode() || (SDKConfig.isNoLoginMode() && (device.isHsDevice() || device.isLtDevice()))) {
                    // Lt devices are renamed on the device first and saved locally only on 0; the
                    // rest are saved at once and report 0.
                    if (device.isLtDevice()) {
                        SDKVariates.getLtCompatManager().setDeviceName(device, name, new SimpleLoadListener() {
                            @Override
                            public void onResult(int code) {
                                if (code == 0) {
                                    saveDeviceName(device, name);
                                }
                                listener.onResult(code);
                            }
                        });
                    } else {
                        saveDeviceName(device, name);
                        listener.onResult(0);
                    }
                } else {
                    authManager.renameDevice(
                        uid, name, device.isShareDevice(), device.getDeviceCloudTypeInfo(), listener);
                }
            }
        });
    }

    private void saveDeviceName(QvDevice device, String name) {
        // The in-memory name changes even when no database row matches, in which case the new name
        // is lost at the next load from the database.
        device.setDevName(name);
        QvDeviceBean bean = QvDeviceBean_Table.query(device);
        if (bean != null) {
            bean.setName(name);
            bean.update();
        }
    }

    /**
     * 获取设备信息
     *
     * @param uid 设备ID
     * @return 设备信息，未找到返回null
     */
    public QvDevice getDevice(String uid) {
        // Looks the device up in DeviceStore's memory set, not in the database.
        return DeviceStore.findDevice(uid);
    }

    /**
     * 获取设备能力信息
     *
     * @param device 设备
     * @return 设备能力信息
     */
    public QvDeviceAbility getDeviceAbility(QvDevice device) {
        return device.getQvDeviceAbility();
    }

    /**
     * 查询设备附件信息
     *
     * @param umidList 设备ID列表
     * @param listener 加载监听器
     */
    public void queryAttachmentInfo(List<String> umidList, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // A null type list lets the auth manager query without cloud types.
        queryAttachmentInfoByType(umidList, null, listener);
    }

    /**
     * 查询设备附件信息（指定云类型）
     *
     * @param umidList 设备ID列表
     * @param typeList 云类型列表
     * @param listener 加载监听器
     */
    public void queryAttachmentInfoByType(List<String> umidList, List<Integer> typeList,
                                          LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.getDeviceAttachments(umidList, typeList, listener);
            }
        });
    }

    /**
     * 设置子设备
     *
     * @param uid        主设备ID
     * @param subDevices 子设备列表
     * @param listener   简单加载监听器
     */
    public void setSubDevices(final String uid, final List<QvDeviceAttachmentInfo.SubDevice> subDevices,
                              final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                authManager.setSubDevices(uid, subDevices, listener);
            }
        });
    }

    /**
     * 更新设备信息
     *
     * @param device   设备信息
     * @param listener 简单加载监听器
     */
    public void updateDevice(final QvDevice device, final SimpleLoadListener listener) {
        // A channel count of 0 or less is raised to 1 on the caller's object before any path, for
        // example 0 becomes 1.
        if (device.getChannelNum() <= 0) device.setChannelNum(1);

        if (SDKConfig.isNoLoginMode()) {
            // In no-login mode the stored bean of type 1 for this umid is updated directly; when
            // no bean exists the listener gets -1.
            QvDeviceBean bean = QvDeviceBean_Table.query(device.getUmid(), 1);
            if (bean == null) {
                LogUtil.e("not found device: " + device.getUmid());
                listener.onResult(-1);
            } else {
                bean.setModel(device.getModel());
                bean.setAbilityInfo(device.getTransparentBasedata());
                bean.setUserName(device.getUsername());
                bean.setPassword(device.getPassword());
                bean.setChannelNum(device.getChannelNum());
                bean.update();

                // Order matters: database row, then memory cache, then the change listener, then
                // the result.
                updateLocalDeviceCache(device);
                notifyDeviceChanged(device);
                listener.onResult(0);
            }
        } else {
            // On the server path only the memory cache is updated after a 0 code, and
            // notifyDeviceChanged is not called.
            checkLogin(listener, new UserCallback() {
                @Override
                public void handleUser(QvUser user) {
                    authManager.updateHsDevice(device, new SimpleLoadListener() {
                        @Override
                        public void onResult(int code) {
                            if (code == 0) {
                                updateLocalDeviceCache(device);
                            }
                            listener.onResult(code);
                        }
                    });
                }
            }, 0);
        }
    }

    private void updateLocalDeviceCache(QvDevice device) {
        // Devices not present in DeviceStore are skipped without any error.
        QvDevice target = DeviceStore.findDevice(device.getUmid());
        if (target != null) {
            LogUtil.d("update sdk device info: " + device.getUmid());
            target.setModel(device.getModel());
            target.setTransparentBasedata(device.getTransparentBasedata());
            target.setUsername(device.getUsername());
            target.setPassword(device.getPassword());

            // The channel list is rebuilt only when the count differs: 1 to 4 sets 4 and generates
            // channels, while 4 to 4 leaves the list as it is.
            if (target.getChannelNum() != device.getChannelNum()) {
                target.setChannelNum(device.getChannelNum());
                target.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(target));
            }
        }
    }

    /**
     * 重新连接所有设备
     */
    public void reconnect() {
        LogUtil.e("reconnect");
        // Port mappings are deleted and cleared before QvCore resets its connections, so
        // reconnecting starts without old ports.
        NetworkPortUtil.deleteAllPort();
        NetworkPortUtil.clearAllPort();
        QvCore.getInstance().resetConnect();
    }

    /**
     * 创建播放核心
     *
     * @param uid     设备ID
     * @param channel 通道号
     * @return 播放核心实例
     */
    public QvPlayerCore createPlayerCore(String uid, int channel) {
        QvPlayerCore playerCore;
        // The constructor depends on the device: a local Hs device uses user name plus the
        // per-channel password, another local device uses its auth code, and a remote or unknown
        // uid gets a core built from uid and channel only.
        QvDevice device = getDevice(uid);
        if (device != null && device.isLocalMode()) {
            if (device.isHsDevice()) {
                playerCore = new QvPlayerCore(
                    device.getUmid(),
                    device.getIp(),
                    device.getUsername(),
                    device.getSubDevicePassword(channel),
                    device.getPort(),
                    device.getCgiPort(),
                    channel
                );
            } else {
                playerCore = new QvPlayerCore(
                    device.getUmid(),
                    device.getIp(),
                    device.getAuthCode(),
                    device.getPort(),
                    device.getCgiPort(),
                    channel
                );
            }
        } else {
            playerCore = new QvPlayerCore(uid, channel);
        }

        // For a known device the PTZ protocol is 3 for Hs, 2 for PROTOCOL_TYPE_2 and 1 otherwise;
        // Hs devices also get pre-connect talk off and data encryption off. The password is always
        // set to the per-channel value here.
        if (device != null) {
            int mPtzProtocol;
            if (device.isHsDevice()) {
                mPtzProtocol = 3;
                playerCore.setPreConnectTalkConnect(false);
            } else {
                mPtzProtocol = device.getProtocolType() == QvDevice.PROTOCOL_TYPE_2 ? 2 : 1;
            }
            playerCore.setUserName(device.getUsername());
            playerCore.setPassword(device.getSubDevicePassword(channel));
            playerCore.setPtzProtocol(mPtzProtocol);
            playerCore.setCloudType(device.getCloudType());
            playerCore.setIsEncryptData(!device.isHsDevice());
        }
        return playerCore;
    }

    /**
     * 创建默认通道（通道号1）的播放核心
     *
     * @param uid 设备ID
     * @return 播放核心实例
     */
    public QvPlayerCore createDefaultPlayerCore(String uid) {
        // Channel numbering starts at 1 here.
        return createPlayerCore(uid, 1);
    }

    /**
     * 填充播放核心参数
     *
     * @deprecated 该方法已废弃
     *
     * @param playerCore 播放核心
     * @param uid        设备ID
     */
    @Deprecated
    public void fillPlayerCore(QvPlayerCore playerCore, String uid) {
        QvDevice device = getDevice(uid);
        // An unknown uid only logs; the player core is left untouched.
        if (device == null) {
            LogUtil.e("device not exist");
            return;
        }

        playerCore.setCid(uid);
        playerCore.setPassword(device.getPassword());
        playerCore.setDataEncodeKey(device.getDataEncodeKey());
    }

    /**
     * 获取版本信息
     *
     * @return 版本信息字符串
     */
    public String getVersionInfo() {
        // A fixed epoch millisecond value is formatted in UTC with the English locale, so the
        // string is the same on every device and time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "version: S12890 ,build time(UTC): " + sdf.format(new Date(1630032421688L));
    }

    public SdkFacade setAuthMode(int mode) {
        // Same as the two-argument form with no completion listener.
        return setAuthMode(mode, null);
    }

    /**
     * 设置认证模式
     *
     * @param mode 认证模式
     * @return SdkFacade实例，支持链式调用
     */
    public SdkFacade setAuthMode(int mode, @Nullable final SimpleLoadListener listener) {
        LogUtil.i("setAuthMode: " + mode);
        // When the mode already matches, the listener gets 0 at once and nothing is restarted or
        // re-registered.
        if (SDKConfig.getLoginMode() == mode) {
            if (listener != null) listener.onResult(0);
            return this;
        }

        SDKConfig.loginMode = mode;
        // The alarm cookie is cleared and the down channel restarted only if that channel was
        // already initialized.
        if (DownChannelManager.getInstance().isInit()) {
            CookieHelper.getInstance().clearAlarmCookie();
            DownChannelManager.getInstance().restart();
        }
        
        // Auto refresh of the Lt compat manager is turned on exactly when the new mode is
        // no-login.
        SDKVariates.getLtCompatManager().setAutoRefresh(SDKConfig.isNoLoginMode(), null);
        
        if (listener != null) {
            // The listener clears QvCore's init listener on its first completion and reports 0
            // after a 300 ms wait; if QvCore never completes, the caller is never called back.
            QvCore.getInstance().setInitListener(new QvCore.InitListener() {
                @Override
                public void onComplete() {
                    QvCore.getInstance().setInitListener(null);
                    RxJavaUtils.WaitMillis(300L, new RxJavaUtils.WaitCallBack() {
                        @Override
                        public void onWait() {
                            listener.onResult(0);
                        }
                    });
                }
            });
        }
        return this;
    }

    /**
     * 设置SDK日志输出开关
     *
     * @param isLogOpen 是否开启日志输出
     */
    public void setLogShown(boolean isLogOpen) {
        QvCore.getInstance().setLogShown(isLogOpen);
    }

    /**
     * 获取应用令牌
     *
     * @return AppToken
     */
    public String getAppToken() {
        // Returns whatever setAppCredentials stored, null before that.
        return appToken;
    }

    public void setNetStateCallback(NetUtil.CallBack callBack) {
        // Replaces any earlier callback; only the latest one receives network changes.
        this.netStateCallback = callBack;
    }

    public void addLocalDevice(String uid, String ip, String password) {
        // Uses default ports 34567 for streaming and 443 for CGI.
        addLocalDeviceWithPorts(uid, ip, password, 34567, 443);
    }

    /**
     * 添加本地设备（使用端口）
     *
     * @param uid       设备ID
     * @param ip        IP地址
     * @param password  密码
     * @param port      端口
     * @param cgiPort   CGI端口
     */
    public void addLocalDeviceWithPorts(String uid, String ip, String password, int port, int cgiPort) {
        // Adds with an empty name and the fixed user "adminapp2", and treats the password as an
        // auth code.
        addLocalDeviceWithAuth("", uid, ip, "adminapp2", true, password, port, cgiPort);
    }

    /**
     * 添加本地设备（指定认证信息）
     *
     * @param name       设备名称
     * @param uid        设备ID
     * @param ip         IP地址
     * @param user       用户名
     * @param uAuth      是否使用授权码
     * @param userAuth   用户认证信息
     * @param port       端口
     * @param cgiPort    CGI端口
     */
    public void addLocalDeviceWithAuth(String name, String uid, String ip, String user,
                                      boolean uAuth, String userAuth, int port, int cgiPort) {
        // One channel and empty ability data.
        addLocalDeviceFull(name, uid, ip, user, uAuth, userAuth, port, cgiPort,
            1, "");
    }

    /**
     * 添加本地设备（完整参数）
     *
     * @param name              设备名称
     * @param uid               设备ID
     * @param ip                IP地址
     * @param user              用户名
     * @param uAuth             是否使用授权码
     * @param userAuth          用户认证信息
     * @param port              端口
     * @param cgiPort           CGI端口
     * @param channelNum        通道数量
     * @param abilityInfo       能力信息
     */
    public void addLocalDeviceFull(String name, String uid, String ip, String user,
                                   boolean uAuth, String userAuth, int port, int cgiPort,
                                   int channelNum, String abilityInfo) {
        QvDevice device = new QvDevice();
        device.setDevName(name);
        device.setUmid(uid);
        device.setIp(ip);
        device.setUsername(user);

        // With uAuth the raw value is kept as the auth code, the stored password is its SHA-256
        // with the hash flag set to 1, and the cloud type is QV; without it the value is stored as
        // the password unchanged and the cloud type is HS.
        if (uAuth) {
            device.setAuthCode(userAuth);
            userAuth = QvEncrypt.sha256(userAuth);
            device.setPasswordSHA256(1);
            device.setCloudType(QvDevice.CLOUD_TYPE_QV);
        } else {
            device.setCloudType(QvDevice.CLOUD_TYPE_HS);
        }
        device.setPassword(userAuth);

        device.setPort(port);
        device.setCgiPort(cgiPort);
        device.setChannelNum(channelNum);

        // A channel list is built only for more than one channel, named "name:index"; for example
        // "Cam" with 3 channels gives Cam:1, Cam:2 and Cam:3.
        if (channelNum > 1) {
            List<QvDevice.Channel> channelList = new ArrayList<>(channelNum);
            for (int i = 1; i <= channelNum; i++) {
                String channelName = name + ":" + i;
                channelList.add(new QvDevice.Channel(i, channelName));
            }
            device.setChannelList(channelList);
        }

        device.setTransparentBasedata(abilityInfo);
        // The local-mode flag is what makes createPlayerCore and renameDevice treat this device
        // without the server.
        device.setLocalMode(true);
        DeviceStore.addOrUpdateDevice(device);
    }

    public void updateLocalIpDevice(QvDevice device, boolean check, final LoadListener<QvDevice> listener) {
        // A channel count of 0 or less is raised to 1 on the caller's object.
        if (device.getChannelNum() <= 0) device.setChannelNum(1);

        // Only stored beans of type 5 are matched; without one the listener gets -10006 and
        // nothing changes.
        QvDeviceBean bean = QvDeviceBean_Table.query(device.getUmid(), 5);
        if (bean == null) {
            LogUtil.e("not found local ip device: " + device.getUmid());
            if (listener != null) listener.onResult(new QvResult<QvDevice>(-10006));
            return;
        }

        // This must run before the bean is overwritten below, because isDeviceInfoChanged compares
        // the new values with the stored ones.
        boolean needCorrect = check && isDeviceInfoChanged(bean, device);
        int port = device.getHttpPort();
        int securePort = device.getHttpsPort();
        // The CGI port follows the scheme: HTTP picks the HTTP port and any other scheme the HTTPS
        // port. For example HTTP with ports 80 and 443 gives 80, while an unknown scheme gives
        // 443.
        device.setCgiPort(device.getCgiScheme() == QvDevice.CGI_SCHEME_HTTP ? port : securePort);
        bean.setName(device.getDevName());
        bean.setUserName(device.getUsername());
        bean.setPassword(device.getPassword());
        bean.setAuthCode(device.getAuthCode());
        bean.setStreamPort(device.getPort());
        bean.setCgiPort(device.getCgiPort());
        bean.setIntValue1(port);
        bean.setIntValue2(securePort);
        bean.setChannelNum(device.getChannelNum());
        bean.setAbilityInfo(device.getTransparentBasedata());
        bean.update();

        final QvDevice target = DeviceStore.findDevice(device.getUmid());
        // The database row has already been written when the in-memory device is missing, so the
        // listener gets -10006 while the stored data is new.
        if (target == null) {
            if (listener != null) listener.onResult(new QvResult<QvDevice>(-10006));
            return;
        }
        target.setDevName(device.getDevName());
        target.setUsername(device.getUsername());
        target.setPassword(device.getPassword());
        target.setAuthCode(device.getAuthCode());
        target.setPort(device.getPort());
        target.setCgiPort(device.getCgiPort());
        target.setHttpPort(device.getHttpPort());
        target.setHttpsPort(device.getHttpsPort());
        target.setChannelNum(device.getChannelNum());
        // The channel list is always regenerated from the new count and, with SUB_DEVICE_ALL,
        // cleared again when attachment info is generated.
        target.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(target));

        if (SDKConfig.SUB_DEVICE_ALL) {
            target.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(target));
            if (target.getQvDeviceAttachmentInfo() != null) target.setChannelList(null);
        }

        if (needCorrect) {
            // The correction result is not inspected; the listener always receives the updated
            // in-memory device.
            QvDeviceHelper.getInstance().correctDeviceParam(target, new LoadListener<QvDevice>() {
                @Override
                public void onResult(QvResult<QvDevice> result) {
                    if (listener != null) listener.onResult(new QvResult<>(target));
                }
            });
        } else {
            // Without a correction the uid is removed from the checked list.
            SDKVariates.removeCheckedDevUid(device.getUmid());
            if (listener != null) listener.onResult(new QvResult<>(target));
        }
    }

    private boolean isDeviceInfoChanged(QvDeviceBean bean, QvDevice device) {
        // Reports a change when ability data is empty, the CGI scheme or type is unknown, or the
        // user name, password, stream port, HTTP port or HTTPS port differ from the stored bean;
        // for example stored port 34567 against 34568 gives true.
        return TextUtils.isEmpty(device.getTransparentBasedata()) ||
            device.getCgiScheme() == QvDevice.CGI_SCHEME_UNKNOWN ||
            device.getCgiType() == QvDevice.CGI_TYPE_UNKNOWN ||
            !bean.getUserName().equals(device.getUsername()) ||
            !bean.getPassword().equals(device.getPassword()) ||
            bean.getStreamPort() != device.getPort() ||
            bean.getIntValue1() != device.getHttpPort() ||
            bean.getIntValue2() != device.getHttpsPort();
    }

    /**
     * 免登录用户登录
     *
     * @param listener 简单加载监听器
     */
    public void loginNoLoginUser(SimpleLoadListener listener) {
        // Uses the gate with false and 1, unlike the other account calls.
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser user) {
                String name = SpUtil.getInstance().getNoLoginUserName();
                String pwd = SpUtil.getInstance().getNoLoginPassword();
                if (TextUtils.isEmpty(name)) {
                    // 账号为空时直接返回成功
                    listener.onResult(0);
                } else {
                    // Logs in with type 0 using the stored credentials and forwards only the
                    // result code.
                    authManager.login(name, pwd, 0, new LoadListener<QvUser>() {
                        @Override
                        public void onResult(QvResult<QvUser> result) {
                            LogUtil.i("no login ret = " + result.getCode());
                            listener.onResult(result.getCode());
                        }
                    });
                }
            }
        }, false, 1);
    }

    public SdkFacade setDirectShareDevice(boolean directShareDevice) {
        // Static flag read by the rest of the SDK.
        SDKConfig.DIRECT_SHARE_DEVICE = directShareDevice;
        return this;
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 绑定网络监听
     */
    private void bindNetworkWatch(Context context) {
        if (netAvailable != null) return;
        // Starts as available, so only a later loss followed by recovery triggers the reset path.
        netAvailable = true;

        LogUtil.i("setNetworkWatch");
        NetUtil.bindNetState(context, new NetUtil.CallBack() {
            @Override
            public void isAvailable(boolean available) {
                LogUtil.i("network state: " + available);
                if (available) {
                    // The port server reset and the LAN search time of 8 happen only on a
                    // transition from unavailable to available, and are scheduled through
                    // RxJavaUtils.Wait with zero delay.
                    if (!netAvailable) {
                        RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                            @Override
                            public void onWait() {
                                LogUtil.i("ResetNetPortServer");
                                QvJniApi.ResetNetPortServer();
                                if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                                    DeviceOnlineMonitor.getInstance().setLanSearchTime(8);
                                }
                            }
                        });
                    }
                    netAvailable = true;
                } else {
                    // On loss, a version 1 P2P manager also has its ports deleted, and every
                    // version has them cleared; this reads the registered P2P manager, so one must
                    // be set.
                    netAvailable = false;
                    if (SDKVariates.getP2PManager().getVersion() == 1) {
                        NetworkPortUtil.deleteAllPort();
                    }
                    NetworkPortUtil.clearAllPort();
                }
                // The checked IP-device list is cleared on every change in either direction,
                // before the app's callback runs.
                SDKVariates.clearCheckedIpDevUidList();

                if (netStateCallback != null) netStateCallback.isAvailable(available);
            }
        });
    }

    /**
     * 获取设备并执行操作
     */
    private void withDevice(final String uid, final SimpleLoadListener listener, final DeviceShareCallback callback) {
        // Adapts the simple listener so a failed lookup reaches it as a bare code; on success the
        // callback alone is responsible for calling it.
        withDeviceGeneric(uid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                listener.onResult(result.getCode());
            }
        }, callback);
    }

    /**
     * 泛型方法：获取设备并执行操作
     */
    private <T> void withDeviceGeneric(final String uid, final LoadListener<T> listener, final DeviceShareCallback callback) {
        // fetchDevice comes from the inherited gate; a 0 code with a null device becomes -10006,
        // and any other code is forwarded with a null payload.
        fetchDevice(uid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() == 0) {
                    QvDevice device = result.getResult();
                    if (device == null) {
                        listener.onResult(new QvResult<T>(-10006, null));
                        return;
                    }
                    // The ShareState given to the callback does nothing on retry and reports 0
                    // remaining.
                    callback.onDevice(device, new DeviceShareCallback.ShareState() {
                        @Override
                        public void retry(int state) {
                        }

                        @Override
                        public int remaining() {
                            return 0;
                        }
                    });
                } else {
                    listener.onResult(new QvResult<T>(result.getCode(), null));
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LogUtil.i("initData");
        // The device cache is loaded on an IO thread and completion is observed on the main
        // thread; an exception during loading is only logged.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                DeviceStore.loadDeviceCache();
                e.onComplete();
            }
        });

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer value) {
                handleResult(value);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(e.toString());
            }

            @Override
            public void onComplete() {
                LogUtil.i("data init complete");
            }

            private void handleResult(Integer result) {
            }
        });

        // Any status change for a device that is now offline resets that device's port mapping.
        DeviceOnlineMonitor.getInstance().addOnlineListener(new DeviceOnlineMonitor.OnlineListener() {
            @Override
            public void onChange(QvDeviceOnlineStatus statusInfo) {
                if (!DeviceOnlineMonitor.getInstance().isOnline(statusInfo.getUid())) {
                    NetworkPortUtil.resetPort(statusInfo.getUid());
                }
            }
        });

        QvCore.getInstance().setInitListener(new QvCore.InitListener() {
            @Override
            public void onComplete() {
                // This clears itself after the first completion. initListener is read at that
                // moment, so setInitListener still takes effect if called after init() but before
                // completion.
                QvCore.getInstance().setInitListener(null);
                if (initListener != null) initListener.onComplete();
            }
        });
    }
}
