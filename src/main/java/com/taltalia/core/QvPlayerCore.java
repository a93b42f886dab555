/*
 * Drives one play window: the open methods resolve the device's address and login, then a
 * background thread asks QvPlayRender to open a live or remote playback stream, while local files
 * open directly on the calling thread. The resulting handle is the shared state that most other
 * methods need; listening, recording, PTZ, snapshots and seeking do nothing or return -1 until it
 * is positive. stop tears those features down before the stream and bumps a sequence number, so a
 * slower open that finishes afterwards closes its own stream instead of installing it. Native
 * callbacks set the player state and reach the listeners, mostly on the main thread.
 */
package com.taltalia.core;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eapil.lib.EapilRender;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.app.DeviceController;
import com.taltalia.app.DeviceStore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvPlayRender;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One play window's player: live preview, remote playback and local file playback of a device
 * channel, with listening, talk, record, snapshot, PTZ and unlock. The stream is opened by the
 * native player (through QvPlayRender), which reports back through the on* methods below.
 * Player states: 0 init, 2 connecting, 3 connect failed, 4 playing, 5 stopped, 6 paused,
 * 19 buffering.
 */
public class QvPlayerCore {
    /**
     * Only the states the Java side sets or tests are named; the documented buffering state 19 has
     * no constant and is never set here, so it can only come in through onPlayStatus.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECT_FAILED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOP = 5;
    public static final int STATE_PAUSE = 6;

    /**
     * A cached pool, so opens and talk setups of several windows do not queue behind one another;
     * every task runs off the main thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Read only by the stream field initializer, so a change applies to players constructed
     * afterwards and leaves existing ones on their stream.
     */
    private static int defaultStream;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String cid;
    private String ip;
    private String userName;
    private String password;
    private String authCode;
    private String dataEncodeKey;
    private int port;
    private int channelNo;
    /**
     * Passed with every ptz call; stays 1 unless setPtzProtocol changes it.
     */
    private int ptzProtocol = 1;
    private int cloudType;
    private boolean encryptData;
    /**
     * When true, a live open that gets a handle goes on to build the talk connection on the same
     * background thread; playback opens never do.
     */
    private boolean preConnectTalk = true;
    /**
     * Sent as inner=1 or inner=0 in the stream URL.
     */
    private boolean connectInner = true;
    private boolean localMode;
    private int stream = defaultStream;
    private int playMode;
    private int windowShownMode;

    private QvPlayRender render;
    private QvSearchMedia playbackList;
    private QvDeviceOsdInfo localVideoOsd;
    private String localVideoPath;
    /**
     * Stream handle from the native player; 0 means nothing is open. It is written by the
     * background open under this object's lock and read from other threads, hence volatile.
     */
    private volatile long handle;
    /**
     * Generation counter: open captures it after its own stop, and stop increments it, so an open
     * whose captured value no longer matches knows that a later stop or open overtook it.
     */
    private volatile int openSeq;
    private volatile int playerState = STATE_INIT;
    /**
     * True for remote and local playback; together with localVideoPath it picks the stop call and
     * the audio path.
     */
    private boolean playback;
    private boolean listening;
    private boolean recording;
    private boolean talkConnected;

    private PlayStatusListener playStatusListener;
    /**
     * When true, onPlayStatus calls the listener on whatever thread reported the state instead of
     * posting to the main thread.
     */
    private boolean syncStatus;
    private DeviceInfoChangeListener deviceInfoChangeListener;
    private DeviceConnectTypeListener deviceConnectTypeListener;
    private DeviceCallBackImp deviceCallBack;

    public interface PlayStatusListener {
        void onStatus(int status);
    }

    public interface DeviceInfoChangeListener {
        void onChange();
    }

    public interface DeviceConnectTypeListener {
        void onConnectType(int type);
    }

    /**
     * What the device sends over the play connection besides audio and video.
     */
    public abstract static class DeviceCallBackImp {
        public void onDeviceHangUp(int reason) {
        }

        public void onCustomFunction(int type, byte[] data) {
        }

        public void onGetAttachmentInfo(QvDeviceAttachmentInfo info) {
        }

        public void onGetChannelAbility(QvChannelAbility ability) {
        }

        public void onGetChannelType(int type) {
        }

        public void onGetFps(int fps) {
        }

        public void onGetNotNeedOSd(int value) {
        }

        public void onGetOsdInfo(QvDeviceOsdInfo info) {
        }

        public void onGetOsdTimestamp(long timestamp) {
        }

        public void onGetRecordInfo(QvDeviceRecordInfo info) {
        }

        public void onGetVersion(int version) {
        }

        public void onUnlockRet(int ret) {
        }
    }

    /**
     * Plays local files.
     */
    public QvPlayerCore() {
    }

    /**
     * A device kept in the SDK's device list.
     */
    public QvPlayerCore(String cid, int channelNo) {
        this.cid = cid;
        this.channelNo = channelNo;
    }

    /**
     * A LAN device reached by address, logging in with its auth code.
     */
    public QvPlayerCore(String cid, String ip, String authCode, int port, int cgiPort, int channelNo) {
        this(cid, channelNo);
        this.ip = ip;
        this.authCode = authCode;
        this.port = port;
        this.localMode = true;
    }

    /**
     * A LAN device reached by address, logging in with user name and password.
     */
    public QvPlayerCore(String cid, String ip, String userName, String password, int port, int cgiPort, int channelNo) {
        // Chains through the auth-code constructor with a null auth code, so this form also sets
        // local mode; devicePassword then uses the given password.
        this(cid, ip, null, port, cgiPort, channelNo);
        this.userName = userName;
        this.password = password;
    }

    /**
     * The stream that players created from now on open.
     */
    public static void setDefaultStream(int stream) {
        defaultStream = stream;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setPtzProtocol(int ptzProtocol) {
        this.ptzProtocol = ptzProtocol;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setIsEncryptData(boolean encryptData) {
        this.encryptData = encryptData;
    }

    public void setPreConnectTalkConnect(boolean preConnectTalk) {
        this.preConnectTalk = preConnectTalk;
    }

    public void setConnectInner(boolean connectInner) {
        this.connectInner = connectInner;
    }

    /**
     * Playback mode 1 opens the recording at the start time with speed control; other modes open
     * it from its beginning.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlaybackList(QvSearchMedia playbackList) {
        this.playbackList = playbackList;
    }

    public void setLocalVideoFOSD(QvDeviceOsdInfo osdInfo) {
        this.localVideoOsd = osdInfo;
    }

    public void setPlayView(MyGLSurfaceView view) {
        setPlayView(view, 0);
    }

    /**
     * Render type 0 draws through the view's GL renderer, 1 through the fisheye renderer.
     */
    public void setPlayView(MyGLSurfaceView view, int renderType) {
        // Render type 0 reuses the view's own renderer; any other value creates a fresh fisheye
        // renderer. The size is reset to 0×0 until frames arrive, and the current window mode is
        // applied to the new view.
        render = renderType == 0 ? new QvPlayRender(view.getRenderer(), 0) : new QvPlayRender(new EapilRender(), renderType);
        render.setSurfaceView(view);
        render.update(0, 0);
        applyWindowShownMode(view);
    }

    public void setWindowShownMode(int mode) {
        windowShownMode = mode;
        if (render != null) applyWindowShownMode(render.getSurfaceView());
    }

    private void applyWindowShownMode(MyGLSurfaceView view) {
        if (view != null) view.setShowMode(windowShownMode);
    }

    public void setFishEyesPlayerType(EapilSingleFishPlayerType type) {
        if (render != null) render.setFishEyesPlayerTye(type);
    }

    public EapilSingleFishPlayerType getFishEyesPlayerType() {
        // Without a render the ball mode, and fix type 0 below, are reported as defaults.
        return render == null ? EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE : render.getFishEyesPlayerTye();
    }

    public void setFishEyesFixType(int fixType) {
        if (render != null) render.setFishEyesFixTye(fixType);
    }

    public int getFishEyesFixType() {
        return render == null ? 0 : render.getFishFixType();
    }

    public void setPlayStatusListener(PlayStatusListener listener, boolean sync) {
        this.playStatusListener = listener;
        this.syncStatus = sync;
    }

    public void setDeviceInfoChangeListener(DeviceInfoChangeListener listener) {
        this.deviceInfoChangeListener = listener;
    }

    public void setDeviceConnectTypeListener(DeviceConnectTypeListener listener) {
        this.deviceConnectTypeListener = listener;
    }

    public void setDeviceCallBack(DeviceCallBackImp callBack) {
        this.deviceCallBack = callBack;
    }

    public int getPlayerState() {
        return playerState;
    }

    /**
     * Connecting, playing, paused and any other state count as running.
     */
    public boolean isStop() {
        return playerState == STATE_STOP || playerState == STATE_INIT || playerState == STATE_CONNECT_FAILED;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isTalkConnected() {
        return talkConnected;
    }

    /**
     * Opens the live stream of the channel. Returns -1 without a play view, else 0; connecting
     * runs in the background and its outcome arrives as player states.
     */
    public int startPlay() {
        return open(null);
    }

    /**
     * Opens the remote recording of the playback list from the given time.
     */
    public void startPlay(QvDateTime startTime) {
        open(startTime == null ? new QvDateTime() : startTime);
    }

    /**
     * Shared by both startPlay overloads; a null start time means live, any other value means
     * remote playback.
     */
    private int open(final QvDateTime playbackStart) {
        if (render == null) return -1;
        // Stops whatever runs first, which also bumps openSeq before it is captured below.
        stop();
        playback = playbackStart != null;
        localVideoPath = null;
        onPlayStatus(STATE_CONNECTING);
        // The render and sequence are captured so the task keeps using this call's render even if
        // setPlayView or release replaces the field meanwhile.
        final QvPlayRender r = render;
        final int seq = openSeq;
        EXECUTOR.execute(() -> {
            QvDevice device = resolveDevice();
            if (device == null) {
                onPlayStatus(STATE_CONNECT_FAILED);
                return;
            }
            long h;
            if (playback) {
                if (playbackList == null) {
                    onPlayStatus(STATE_CONNECT_FAILED);
                    return;
                }
                // Mode 1 hands the start time to the native player; other modes ignore the time
                // that startPlay(QvDateTime) supplied.
                h = playMode == 1 ? r.startPlaybackVideo(playbackList, userCode(device), playbackStart, this)
                        : r.startPlaybackVideo(playbackList, userCode(device), this);
            } else {
                // The password goes both inside the URL and as a separate argument, URL-encoded
                // either way.
                h = r.startPlay(streamUrl(device), QvDeviceCtrlCore.getCorrectPassword(devicePassword(device)), this);
            }
            boolean stale;
            // The compare and store are one step under the same lock that stop takes, so stop
            // either sees this handle and closes it, or this task sees a stale sequence.
            synchronized (this) {
                stale = seq != openSeq;
                if (!stale) handle = h;
            }
            if (stale) {
                // A stale open closes what it got with the call matching how it opened it, without
                // touching the handle, state or listeners.
                if (h > 0) {
                    if (playbackStart != null) r.stopPlayBackVideo((int) h);
                    else r.stopPlay(h);
                }
                return;
            }
            // The task reports only failure; open itself sets only connecting or connect failed,
            // so playing must come through onPlayStatus from the native side.
            if (h <= 0) {
                onPlayStatus(STATE_CONNECT_FAILED);
            } else if (preConnectTalk && !playback) {
                buildTalkConnection();
            }
        });
        return 0;
    }

    /**
     * Local mode builds a throwaway device from the constructor fields; otherwise the stored
     * device is used and its port is set on it. A port of 0 or less from DeviceController makes
     * the open fail.
     */
    private QvDevice resolveDevice() {
        QvDevice device;
        if (localMode) {
            device = new QvDevice();
            device.setUmid(cid);
            device.setIp(ip);
            device.setPort(port);
            device.setLocalMode(true);
            device.setAuthCode(authCode);
        } else {
            device = DeviceStore.findDevice(cid);
            if (device == null) return null;
        }
        int p = DeviceController.getInstance().getPort(device);
        if (p <= 0) return null;
        device.setPort(p);
        return device;
    }

    /**
     * An explicitly set password wins; otherwise local mode uses the auth code and stored devices
     * use the password kept for this channel.
     */
    private String devicePassword(QvDevice device) {
        if (!TextUtils.isEmpty(password)) return password;
        return localMode ? authCode : device.getSubDevicePassword(channelNo);
    }

    /**
     * User and password joined by a colon for playback; for example, user admin with password 1234
     * gives admin:1234, and a missing user name gives :1234.
     */
    private String userCode(QvDevice device) {
        String user = TextUtils.isEmpty(userName) ? device.getUsername() : userName;
        return (user == null ? "" : user) + ":" + devicePassword(device);
    }

    private String streamUrl(QvDevice device) {
        String user = TextUtils.isEmpty(userName) ? device.getUsername() : userName;
        String pwd = devicePassword(device);
        return "quii://" + (user == null ? "" : user)
                + (TextUtils.isEmpty(pwd) ? "" : ":" + QvDeviceCtrlCore.getCorrectPassword(pwd))
                + "@" + device.getIp() + ":" + device.getPort()
                + "/" + (device.isHsDevice() ? "&ap=1" : "&ap=3")
                + "&ch=" + channelNo + "&stream=" + stream + "&inner=" + (connectInner ? 1 : 0)
                + "&encrypt=" + (encryptData ? 1 : 0) + "&cloud=" + cloudType
                + (TextUtils.isEmpty(dataEncodeKey) ? "" : "&key=" + dataEncodeKey);
    }

    /**
     * Plays a recording the app saved itself.
     */
    public void startPlayLocalVideo(String path) {
        // Unlike the remote opens, this runs synchronously and reports playing or connect failed
        // at once.
        if (render == null) return;
        stop();
        // A non-null localVideoPath is what tells stop and the time getters that a local file is
        // open.
        localVideoPath = path;
        playback = true;
        handle = render.startPlayLocalVideoRecord(path);
        if (localVideoOsd != null) applyTimeTitle(localVideoOsd);
        onPlayStatus(handle > 0 ? STATE_PLAYING : STATE_CONNECT_FAILED);
    }

    /**
     * Places the recording's time title on the fisheye picture as the device's OSD set it.
     */
    private void applyTimeTitle(QvDeviceOsdInfo osd) {
        // A missing or unparsable colour falls back to white. Padding and size are percentages
        // turned into fractions; for example, paddingY 5 gives 0.05, and colour #FF8000 gives red
        // 1.0, green about 0.502 and blue 0. Y padding goes before X padding, and the size fills
        // both size arguments.
        int color;
        try {
            color = Color.parseColor(osd.getColor());
        } catch (RuntimeException e) {
            color = Color.WHITE;
        }
        render.setFishEyesTimeTitle(osd.getTimePaddingY() / 100f, osd.getTimePaddingX() / 100f,
                osd.getTimeSize() / 100f, osd.getTimeSize() / 100f,
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
    }

    /**
     * Zero unless a local file is open; in that case the render must still be set.
     */
    public int getLocalVideoTotalTime() {
        return localVideoPath == null ? 0 : render.getLocalFileTotalTime(localVideoPath);
    }

    public long getLocalVideoStartTime() {
        return localVideoPath == null ? 0 : render.getLocalFileStartTime(localVideoPath);
    }

    public void stop() {
        // Audio, recording and talk go first, while the handle they rely on is still set.
        if (listening) stopListen();
        if (recording) stopRecordVideo();
        if (talkConnected) breakTalkConnection();
        long h;
        // Bumping openSeq here also invalidates any open still connecting in the background.
        synchronized (this) {
            openSeq++;
            h = handle;
            handle = 0;
        }
        if (h > 0) {
            // Remote playback handles go through the playback stop call as an int; live and
            // local-file handles go through stopPlay. STATE_STOP is reported only when a handle
            // was open.
            if (playback && localVideoPath == null) render.stopPlayBackVideo((int) h);
            else render.stopPlay(h);
            onPlayStatus(STATE_STOP);
        }
    }

    public void release() {
        // After release the render is gone, so startPlay returns -1 and local playback does
        // nothing until setPlayView is called again.
        stop();
        playStatusListener = null;
        deviceInfoChangeListener = null;
        deviceConnectTypeListener = null;
        deviceCallBack = null;
        render = null;
    }

    public void clearScreen() {
        if (render != null) render.clearScreen();
    }

    public void pausePlaybackVideo() {
        // The state changes only when the native call returns 0; resume follows the same rule.
        if (handle > 0 && pausePlay(handle, true) == 0) onPlayStatus(STATE_PAUSE);
    }

    public void resumePlaybackVideo() {
        if (handle > 0 && pausePlay(handle, false) == 0) onPlayStatus(STATE_PLAYING);
    }

    public void seekPlayTime(QvDateTime time) {
        // Needs a non-null time, since parseTime is called on it.
        if (handle > 0) seek(handle, time.parseTime());
    }

    public QvDateTime getCurrentPlayTime() {
        return handle > 0 ? new QvDateTime(getPlayTime(handle)) : null;
    }

    public void startListen() {
        if (handle <= 0) return;
        listening = true;
        // The playback flag picks the playback or the live audio path; stopListen makes the same
        // choice, and stop calls it before any new open changes the flag.
        if (playback) AudioPlayerManager.getInstance().startListeningForPlayBackEx(handle);
        else AudioPlayerManager.getInstance().startListeningEx(handle, false);
    }

    public void stopListen() {
        listening = false;
        if (playback) AudioPlayerManager.getInstance().stopListeningForPlayBackEx(handle);
        else AudioPlayerManager.getInstance().stopListeningEx(handle, false);
    }

    public void buildTalkConnection() {
        // The talk connection is keyed by the stream URL; resolveDeviceQuietly does not ask
        // DeviceController for a port, so the URL carries whatever port the found device holds.
        QvDevice device = resolveDeviceQuietly();
        if (device == null) return;
        AudioPlayerManager.getInstance().startTalking(streamUrl(device), dataEncodeKey);
        talkConnected = true;
    }

    public void breakTalkConnection() {
        // talkConnected is cleared even when no device is found, in which case nothing is stopped.
        QvDevice device = resolveDeviceQuietly();
        talkConnected = false;
        if (device != null) AudioPlayerManager.getInstance().stopTalking(streamUrl(device));
    }

    private QvDevice resolveDeviceQuietly() {
        if (localMode) {
            QvDevice device = new QvDevice();
            device.setIp(ip);
            device.setPort(port);
            return device;
        }
        return DeviceStore.findDevice(cid);
    }

    /**
     * Sends the microphone to the device; builds the talk connection first when it is not up.
     */
    public void startSendTalkData(final SimpleLoadListener listener) {
        // Runs on the executor so building the connection does not block the caller; the listener
        // hears -1 when no device resolves and 0 otherwise, on the main thread.
        EXECUTOR.execute(() -> {
            if (!talkConnected) buildTalkConnection();
            QvDevice device = resolveDeviceQuietly();
            int ret = device == null ? -1 : 0;
            if (device != null) AudioPlayerManager.getInstance().startSendVoice(streamUrl(device));
            if (listener != null) mainHandler.post(() -> listener.onResult(ret));
        });
    }

    public void stopSendTalkData() {
        AudioPlayerManager.getInstance().stopSendVoice();
    }

    public void vsuTalkStart(int channel, boolean opposite, SimpleLoadListener listener) {
        // Unlike startSendTalkData, this runs on the caller's thread and calls the listener there.
        int ret = handle > 0 ? vsuTalk(handle, channel, opposite, true) : -1;
        if (listener != null) listener.onResult(ret);
    }

    public void vsuTalkStop() {
        if (handle > 0) vsuTalk(handle, 0, false, false);
    }

    public void startRecordVideo(String path) {
        if (handle <= 0) return;
        // Missing parent folders are created; recording becomes true only when the native call
        // returns 0.
        File dir = new File(path).getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        recording = startRecord(handle, path) == 0;
    }

    public int stopRecordVideo() {
        // Returns -1 without calling native code when no recording runs.
        if (!recording) return -1;
        recording = false;
        return stopRecord(handle);
    }

    /**
     * Saves the current frame as the given file.
     */
    public int snapShot(String path) {
        // Splits the path into folder and file name for the two-argument form.
        File file = new File(path);
        return snapShot(file.getParent(), file.getName());
    }

    public int snapShot(String dir, String fileName) {
        // Returns -1 without a view or an open stream; the folder is created if missing.
        if (render == null || handle <= 0) return -1;
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        return render.snapShot(handle, dir, fileName);
    }

    public int snapThumbnail(String path) {
        return snapShot(path);
    }

    public void ptzControl(int command) {
        ptzControl(command, 0);
    }

    public void ptzControl(int command, int speed) {
        if (handle > 0) ptz(handle, ptzProtocol, command, speed);
    }

    public void setFps(int fps) {
        if (handle > 0) setVideoFps(handle, fps);
    }

    /**
     * Switches between main (0) and sub stream; a running live stream is reopened on it.
     */
    public void setStream(int stream) {
        // The same stream changes nothing. A new stream reopens only a running live stream;
        // playback keeps going, and later opens use the new value.
        if (this.stream == stream) return;
        this.stream = stream;
        if (handle > 0 && !playback) startPlay();
    }

    public void unlock(int channel, int type, String key) {
        // The outcome, -1 without a stream, goes only to the device callback, on the caller's
        // thread.
        int ret = handle > 0 ? unlockDoor(handle, channel, type, key) : -1;
        if (deviceCallBack != null) deviceCallBack.onUnlockRet(ret);
    }

    /**
     * Called by the native player with each state change.
     */
    public void onPlayStatus(final int state) {
        // The state is stored before delivery, so getPlayerState already shows it while a posted
        // listener call waits.
        playerState = state;
        // Read once, so a release on another thread cannot null it between the check and the call.
        final PlayStatusListener listener = playStatusListener;
        if (listener == null) return;
        if (syncStatus || Looper.myLooper() == Looper.getMainLooper()) listener.onStatus(state);
        else mainHandler.post(() -> listener.onStatus(state));
    }

    /**
     * Called by the native player with each decoded frame.
     */
    public void onYuvFrame(int width, int height, byte[] y, byte[] u, byte[] v) {
        QvPlayRender r = render;
        if (r == null) return;
        // The fisheye renderer takes one buffer with the Y, U and V planes back to back, and the Y
        // plane also locates the fisheye centre. For planes of 307200, 76800 and 76800 bytes the
        // buffer is 460800 bytes, with U starting at 307200 and V at 384000.
        if (r.getEapilRender() != null) {
            byte[] yuv = new byte[y.length + u.length + v.length];
            System.arraycopy(y, 0, yuv, 0, y.length);
            System.arraycopy(u, 0, yuv, y.length, u.length);
            System.arraycopy(v, 0, yuv, y.length + u.length, v.length);
            r.setFishEyesCenterPoint(y, width, height);
            r.update(yuv, width, height);
        } else {
            // The GL renderer gets the frame size first, then the three planes separately.
            r.update(width, height);
            r.update(y, u, v);
        }
    }

    /**
     * Called by the native player when the device's login data changed (password, ports).
     */
    public void onDeviceInfoChange() {
        DeviceInfoChangeListener listener = deviceInfoChangeListener;
        // Posted to the main thread, as onConnectType is as well.
        if (listener != null) mainHandler.post(listener::onChange);
    }

    /**
     * Called by the native player with the connection kind (P2P, relay, LAN) once connected.
     */
    public void onConnectType(int type) {
        DeviceConnectTypeListener listener = deviceConnectTypeListener;
        if (listener != null) mainHandler.post(() -> listener.onConnectType(type));
    }

    private native int pausePlay(long handle, boolean pause);

    private native int seek(long handle, long timeMillis);

    private native long getPlayTime(long handle);

    private native int startRecord(long handle, String path);

    private native int stopRecord(long handle);

    private native int ptz(long handle, int protocol, int command, int speed);

    private native int setVideoFps(long handle, int fps);

    private native int unlockDoor(long handle, int channel, int type, String key);

    private native int vsuTalk(long handle, int channel, boolean opposite, boolean start);
}
