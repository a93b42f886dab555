package com.taltalia.core;

import android.app.Application;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taltalia.p2p.P2PManager;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import java.util.List;

/**
 * Start-up of the SDK: keeps the server and app settings, starts the P2P client and the device
 * online monitor, finds the account server through the P2P service query, and tells its
 * InitListener once an account server address is known.
 */
public class QvCore {
    private static final QvCore INSTANCE = new QvCore();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String serverHost;
    private int serverPort;
    private String cloudId;
    private String appId;
    private InitListener initListener;
    private boolean started;
    private boolean completed;

    public interface InitListener {
        void onComplete();
    }

    public static QvCore getInstance() {
        return INSTANCE;
    }

    private QvCore() {
    }

    public void initParams(Application application, String serverHost, int serverPort, String cloudId,
                           int cloudPort, String appId, String appKey, String appToken) {
        SDKVariates.applicationContext = application;
        SDKVariates.ADDRESS = serverHost + ":" + serverPort;
        SDKVariates.CID = cloudId;
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.cloudId = cloudId;
        this.appId = appId;
    }

    /**
     * Runs once; needs a P2P manager set on the SDK. The listener hears of the account server on
     * the main thread, never from within this call.
     */
    public void start() {
        P2PManager p2p = SDKVariates.getP2PManager();
        if (p2p == null) {
            LogUtil.e("p2p manager is not set");
            return;
        }
        if (started) return;
        started = true;
        QvLocationManager location = QvLocationManager.getInstance();
        location.init();
        location.addOnServiceInfoChangeListener((type, groupId, address) -> {
            if (type == 0) complete();
        });
        p2p.init(serverHost, serverPort, appId, cloudId);
        DeviceOnlineMonitor.getInstance().startMonitor();
        location.switchToTargetGroup(location.getLastRegionId());
        if (!TextUtils.isEmpty(DownChannelManager.getInstance().getRequestUrl())) complete();
    }

    private void complete() {
        mainHandler.post(() -> {
            completed = true;
            InitListener listener = initListener;
            if (listener != null) listener.onComplete();
        });
    }

    /**
     * A listener set after start-up completed hears of it at once (posted to the main thread).
     */
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
        if (completed && initListener != null) complete();
    }

    public void setAuthVersionCode(int versionCode) {
        SDKVariates.AUTH_VERSION_CODE = versionCode;
    }

    public void setAesKey(byte[] aesKey) {
        QvJniApi.setAesKey(aesKey);
        EncryptUtil.init();
    }

    public void setAudioParam(boolean aecm, boolean agc, boolean ns) {
        SDKVariates.STATE_AUDIO_AECM = aecm;
        SDKVariates.STATE_AUDIO_AGC = agc;
        SDKVariates.STATE_AUDIO_NS = ns;
    }

    public void setLogShown(boolean shown) {
        QvJniApi.setLogShown(shown);
    }

    public void addOnlineListener(DeviceOnlineMonitor.OnlineListener listener) {
        DeviceOnlineMonitor.getInstance().addOnlineListener(listener);
    }

    public void addQueryList(List<String> uids) {
        for (String uid : uids) DeviceOnlineMonitor.getInstance().addQuery(uid, 1);
    }

    public void clearDevStateQuery() {
        DeviceOnlineMonitor.getInstance().clearQueries();
    }

    /**
     * Forgets the server address set on the test screen, so the next start uses discovery again.
     */
    public void clearLocalServerAddress() {
        SpUtil.getInstance().setLocalUrl("");
    }

    public void resetConnect() {
        P2PManager p2p = SDKVariates.getP2PManager();
        if (p2p != null) p2p.reconnect();
    }
}
