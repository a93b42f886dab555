package com.taltalia.qvfun.push.alarmcall;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.push.contract.AlarmPushContract;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for one alarm call: rings and vibrates until the call is accepted, refused or times
 * out, then runs the preview, talk and listening of currentItem.
 */
public class AlarmCallPresenterImpl extends BasePresenter<AlarmPushContract.AlarmCallModel, AlarmPushContract.AlarmCallView>
        implements AlarmPushContract.AlarmCallPresenter {

    private AlarmMessageInfo alarmInfo;
    private PreviewItem currentItem;
    private CompositeDisposable disposables = new CompositeDisposable();
    private boolean phoneCalling;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    private boolean talking = false;
    private String lastStatus;

    public AlarmCallPresenterImpl(AlarmPushContract.AlarmCallModel model, AlarmPushContract.AlarmCallView view) {
        super(model, view);
    }

    @Override
    public void startAutoRefuse() {
        // EventBus rejects registering the same subscriber twice, so this must not run again
        // before releaseCall or onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Observable.timer(30L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept in disposables so releaseCall cancels the 30 second timer when the
                        // call is handled earlier.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object value) {
                        onTimeout((Long) value);
                    }

                    public void onTimeout(Long value) {
                        Logger.info("auto refuse");
                        refuseCall();
                    }
                });
    }

    @Override
    public void handleIncomingCall(AlarmMessageInfo alarmInfo, boolean acceptFromAlarmList) {
        // Stored before anything else; onMessageReceive compares incoming messages against this
        // cid and needs it non-null.
        this.alarmInfo = alarmInfo;
        getView().stopRinging();
        if (acceptFromAlarmList) {
            releaseCall();
            getView().showAcceptedCall();
        } else {
            if (AppConfig.getInstance().isNotificationSound()) {
                playDefaultRingtone();
            }
            if (AppConfig.getInstance().isVibration()) {
                startVibrate();
            }
        }
    }

    @Override
    public void acceptCall() {
        Logger.info("accept");
        // Ringing, vibration, the timer and the EventBus registration are stopped before the alarm
        // is accepted.
        releaseCall();
        getModel().acceptAlarm(alarmInfo);
        getView().showAcceptedCall();
    }

    @Override
    public void hangUp() {
        releaseCall();
        getModel().markAlarmRead(alarmInfo);
        getView().showHangUp();
    }

    @Override
    public void refuseCall() {
        Logger.info("refuse");
        releaseCall();
        // Can run from the timer after the view is gone, so the view is checked first.
        if (isViewAttached()) {
            getView().dismissRefused();
        }
    }

    @Override
    public void releaseCall() {
        // Shared by accept, refuse and hang up; it stops all ringing state but leaves the preview
        // running.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        stopRingtone();
        stopVibrate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        stopRingtone();
        stopVibrate();
        EventBus.getDefault().unregister(this);
    }

    private void playDefaultRingtone() {
        playRingtone(false);
    }

    private void playAssetRingtone() {
        playRingtone(true);
    }

    private void playRingtone(boolean fromAsset) {
        if (phoneCalling) {
            if (isViewAttached()) {
                getView().showToast(R.string.key_is_phone_calling);
            }
            return;
        }
        // Releases any player still ringing, so a second call never leaves two players looping.
        stopRingtone();
        try {
            mediaPlayer = new MediaPlayer();
            if (fromAsset) {
                final AssetFileDescriptor desc = getView().getHostActivity().getAssets().openFd("ring/dududu.mp3");
                try {
                    mediaPlayer.setDataSource(desc.getFileDescriptor(), desc.getStartOffset(), desc.getLength());
                } finally {
                    desc.close();
                }
            } else {
                final Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.qvfun_lingsheng);
                mediaPlayer.setDataSource(App.getContext(), uri);
            }
            // With a headset connected the ring goes to the music stream, otherwise to the ring
            // stream.
            mediaPlayer.setAudioStreamType(QvBluetoothHelper.getInstance().isConnectHeadset() ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_RING);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    private void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startVibrate() {
        stopVibrate();
        vibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 100 ms, vibrates 1000 ms, waits 100 ms, vibrates 1000 ms; repeat index 2 then
        // loops the last off/on pair (100 ms off, 1000 ms on) until cancel.
        long[] pattern = new long[]{100, 1000, 100, 1000};
        if (vibrator != null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            vibrator.vibrate(pattern, 2, audioAttributes);
        }
    }

    private void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo alarmInfo) {
        Logger.info("onMessageReceive: " + alarmInfo.toString());
        // Any of these events for the call's device closes the call screen and refuses the call.
        if (alarmInfo.getAlarmEvent() == 20
                || alarmInfo.getAlarmEvent() == 39
                || alarmInfo.getAlarmEvent() == 46) {
            if (alarmInfo.getCid().equals(this.alarmInfo.getCid())) { // Message for current device
                getView().finishCall();
                refuseCall();
            }
        } else if (alarmInfo.getAlarmEvent() == 38) {
            if (alarmInfo.getCid().equals(this.alarmInfo.getCid())) { // Message for current device
                if (alarmInfo.getState() == 1) {
                    getView().showToast(R.string.key_indoor_call_hang_up);
                    refuseCall();
                }
            }
        }
    }

    @Override
    public void createView(PreviewItem item) {
        Logger.info("createView:" + item.getDevice().getCid());
        currentItem = item;
        // Reset to 0 so selectStreamType picks a stream again on this item's first connect type
        // callback.
        currentItem.getChannel().setPreviewSteam(0);
        getModel().setPlayerListeners(item,
                i -> onConnectStatus(item, i),
                () -> onPreviewChange(item),
                i -> selectStreamType(item, i));
        getModel().setDeviceCallBack(item, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onDeviceHangUp(int reason) {
                // Ringing and preview are stopped before the view check so they are released even
                // with the view detached.
                stopRingtone();
                switchPreview(item, false);
                if (!isViewAttached()) {
                    return;
                }
                switch (reason) {
                    case 0:
                        getView().showCallStatus(100);
                        break;
                    case 1:
                        getView().showCallStatus(103);
                        break;
                    case 6:
                        getView().showCallStatus(104);
                        break;
                }
            }

            @Override
            public void onCustomFunction(int paramType, byte[] paramData) {
                if (paramType == 15) {
                    // For type 15, paramData must hold at least one byte; a first byte of 0 stops
                    // ringing and opens talk and listening.
                    if (paramData[0] == 0) {
                        stopRingtone();
                        setTalking(true);
                        toggleTrack();
                    }
                }
            }
        });
        switchPreview(currentItem, true);
    }

    private void onConnectStatus(PreviewItem item, int connectStatus) {
        if (getView() == null) {
            return;
        }
        // Status 0 is reported further down as status 2.
        if (connectStatus != 0) {
            getView().showCallStatus(connectStatus);
        }
        final String statusString;
        switch (connectStatus) {
            case 0:
                statusString = "init";
                break;
            case 2:
                statusString = "connecting...";
                break;
            case 3:
                statusString = "connect fail";
                break;
            case 19:
                statusString = "buffer...";
                break;
            case 4:
                statusString = "playing...";
                break;
            case 5:
                statusString = "stop";
                break;
            case 6:
                statusString = "pause";
                break;
            default:
                statusString = String.valueOf(connectStatus);
                break;
        }
        // Logged only when the text changes, so repeated callbacks with one status don't flood the
        // log.
        if (!statusString.equals(lastStatus)) {
            Logger.info("tag: "
                    + " status: " + statusString);
            lastStatus = statusString;
        }
        switch (connectStatus) {
            case -42:
                break;
            case -37:
                switchPreview(item, false);
                getView().showCallStatus(5);
                break;
            case -27:
                switchPreview(item, false);
                getView().showCallStatus(103);
                break;
            // Falls through into case 2, which does nothing more.
            case 0:
                getView().showCallStatus(2);
            case 2:
                break;
            case 4:
                if (!item.getDevice().isBindDevice()) {
                    switchPreview(item, false);
                }
                // selected is cleared by switchPreview when play starts, so onPreviewStart runs
                // once per start even if status 4 repeats.
                if (!item.selected) {
                    item.selected = true;
                    onPreviewStart(item);
                }
                break;
            case 3:
                pausePreview(item);
                getView().showCallStatus(3);
                break;
            case 19:
                break;
            case 5: { // play stop
                getView().showCallStatus(5);
                // Example: onPreviewChange sets the stream type to 1; the next stop lowers it to 0
                // and restarts the preview.
                int streamType = item.getStreamType();
                if (streamType > 0) {
                    getView().showCallStatus(3);
                    item.setStreamType(streamType - 1);
                    if (item.getStreamType() == 0) {
                        switchPreview(item, true);
                    }
                } else {
                    getView().showCallStatus(2);
                }
            }
            break;
            default:
                switchPreview(item, false);
                if (item.getDevice().isShowOnline()) {
                    getView().showCallStatus(connectStatus);
                } else {
                    getView().showCallStatus(101);
                }
                break;
        }
    }

    private void onPreviewChange(PreviewItem item) {
        Logger.info("on change: " + item.getIndex());
        if (!item.enabled) {
            return;
        }
        // Pausing first clears recording, so the later restart in the stop branch is not skipped
        // by switchPreview's guard.
        pausePreview(item);
        item.setStreamType(1);
    }

    /**
     * Returns null when a stream type is already set for the channel, otherwise stores and returns
     * the new one. Example: no channel ability, no FPS change support and connect type 3 gives 1;
     * connect type other than 3 gives 2.
     */
    private static Integer selectStreamType(PreviewItem item, int connectType) {
        Logger.info("connect type: " + connectType);
        if (item.getChannel().getPreviewSteam() > 0) { // It has been set before
            return null;
        }
        // 3 is kept only when the channel ability supports none of the preferred choices for this
        // connect type.
        int streamType = 3;
        final QvChannelAbility okAbility = item.getChannel().getChannelAbility();
        if (okAbility == null) {
            final DeviceAbility deviceAbility = item.getDevice() == null ? null : item.getDevice().getDeviceAbility();
            if (deviceAbility != null && deviceAbility.isSupportFpsModify()) {
                streamType = 2;
            } else if (connectType != 3) {
                streamType = 2;
            } else {
                streamType = 1;
            }
        } else {
            if (connectType != 3) {
                if (okAbility.getSupportStatus(1)) {
                    streamType = 2;
                } else if (!okAbility.getSupportStatus(2)) {
                    streamType = 1;
                }
            } else {
                if (okAbility.getSupportStatus(0)) {
                    streamType = 1;
                } else if (okAbility.getSupportStatus(1)) {
                    streamType = 2;
                }
            }
        }
        item.getChannel().setPreviewSteam(streamType);
        return streamType;
    }

    public void pausePreview(PreviewItem item) {
        // switchPreview(false) clears enabled; restoring it keeps the item marked as wanted so
        // onPreviewChange still acts on it.
        final boolean isEnabled = item.enabled;
        switchPreview(item, false);
        item.enabled = isEnabled;
    }

    public void switchPreview(PreviewItem item, boolean enabled) {
        final Device dev = item.getDevice();
        // No-op when the state is unchanged, which also stops the recursive calls below from
        // looping.
        if (item.recording == enabled) {
            return;
        }
        Logger.info("previewSwitch: position = " + item.getIndex() + "  " + enabled);
        item.recording = enabled;
        item.connected = false;
        item.enabled = enabled;

        if (isViewAttached()) {
            getView().showCallStatus(enabled ? -101 : -100);
        }
        if (enabled) {
            Logger.info("isBindDevice="+dev.isBindDevice());
            // Bind the device before preview
            if (!dev.isBindDevice()) {
                // Undoes recording=true so startPreviewAfterBind can switch on again; otherwise
                // the guard above would skip it.
                switchPreview(item, false);
                DeviceSdkManager.getInstance().bindDevice((BaseActivity)getView().getHostActivity(), dev, () -> startPreviewAfterBind(item));
                return;
            }

            Logger.info("allowPreview="+dev.getDevicePermissionInfo().allowPreview());
            // Check permissions after the device is bound
            if (dev.isShareDevice() && !dev.getDevicePermissionInfo().allowPreview()) {
                // Shared devices need preview permission; recording is cleared again before the
                // status is shown.
                switchPreview(item, false);
                getView().showCallStatus(106);
                return;
            }
            // A playing item with a stream type above 0 is waiting for the stop handling in
            // onConnectStatus, which restarts it at 0.
            if (item.playing && item.getStreamType() > 0) {
                Logger.info("wait device resume");
                return;
            }
            Logger.info("start play");
            final int ret = getModel().startPreview(item);
            Logger.info("start play ret: " + ret);
            if (ret < 0) {
                // Only -1 shows status -29; any negative result switches the preview off again.
                if (ret == -1) {
                    getView().showCallStatus(-29);
                }
                switchPreview(item, false);
            }
            item.selected = false;
            item.maxWindowCount = 6;
        } else {
            if (item.getSubscription() != null) {
                if (!item.getSubscription().isDisposed()) {
                    item.getSubscription().dispose();
                }
                item.setSubscription(null);
            }

            // Listening and talk are closed before the player stops, while checkDevicePreview can
            // still see state 4.
            setTrackEnabled(item, false);
            sendTalkData(item, false);
            item.ready = false;
            getModel().stopPreview(item);
        }
    }

    private void startPreviewAfterBind(PreviewItem item) {
        switchPreview(item, true);
    }

    private boolean checkDevicePreview(PreviewItem item) {
        // Passes only when the player state is 4, so talk and listening calls do nothing before
        // play starts.
        final boolean devicePreview_checkOk = item != null && item.getDevice() != null && getPlayState(item) == 4;
        if (!devicePreview_checkOk) {
            Logger.warn("checkDevicePreview fail!");
        }
        return devicePreview_checkOk;
    }

    @Override
    public void setTalking(boolean talking) {
        if (!checkDevicePreview(currentItem)) {
            return;
        }
        // Talk cannot start during a phone call; stopping it is still allowed.
        if (phoneCalling && talking) {
            Logger.info("手机正在通话中，不能打开对讲");
            if (isViewAttached()) {
                getView().showToast(R.string.key_is_phone_calling);
            }
            return;
        }
        sendTalkData(currentItem, talking);
    }

    public void sendTalkData(PreviewItem item, boolean send) {
        Logger.info("talkDataSend: " + send);
        if (!checkDevicePreview(currentItem)) {
            return;
        }
        // A status listener is only needed when starting; stopTalk takes none.
        final SimpleLoadListener listener = send ? i -> onTalkStatus(item, i) : null;
        if (send) {
            getModel().startTalk(item, listener);
        } else {
            getModel().stopTalk(item);
        }
        if (send && isViewAttached()) {
            getView().showTalkStarted();
        }
        updateTalkControls(item, send);
    }

    private void onTalkStatus(PreviewItem item, int statusCode) {
        final boolean talkSuccess = statusCode == 0;
        talking = talkSuccess;
        // A failed start stops talk again, which also resets talking and the talk control.
        if (!talkSuccess) {
            sendTalkData(item, false);
        }
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        getView().setTalkEnabled(talkSuccess);
        if (!talkSuccess) {
            getView().showMessage(statusCode);
        }
    }

    private void updateTalkControls(PreviewItem item, boolean send) {
        if (item != currentItem) { // Don't interrupt if it's not the current window
            return;
        }
        if (send) {
            // Loading stays visible until onTalkStatus reports the talk result.
            if (isViewAttached() && item.getPlayer() != null && !item.getPlayer().isTalkConnected()) {
                getView().showLoading();
            }
        } else {
            talking = false;
            if (isViewAttached()) {
                getView().setTalkEnabled(false);
                getView().hideLoading();
            }
        }
    }

    @Override
    public void toggleTrack() {
        if (!checkDevicePreview(currentItem)) {
            return;
        }
        if (phoneCalling) {
            if (isViewAttached()) {
                getView().showToast(R.string.key_is_phone_calling);
            }
            return;
        }
        // Unless the device's talk mode is 1, listening cannot be toggled while talking.
        if (currentItem.getDevice().getTalkMode() != Device.MODE_TALK_FULL_DUPLEX) {
            if (talking) {
                return;
            }
        }
        final boolean listening = !currentItem.listening;
        Logger.info("track switch:" + listening);
        // fullScreen follows the listening state here.
        currentItem.fullScreen = listening;
        setTrackEnabled(currentItem, listening);
    }

    private void setTrackEnabled(PreviewItem item, boolean listening) {
        if (!checkDevicePreview(currentItem)) {
            return;
        }
        if (phoneCalling && listening) {
            Logger.info("手机正在通话中，不能打开监听");
            return;
        }
        // Unchanged state returns early so the player is not asked to start or stop listening
        // twice.
        if (item.listening == listening) {
            return;
        }
        item.listening = listening;
        Logger.info("trackSwitch: " + item.getIndex() + "  " + listening);
        getModel().setListening(item, listening);
        if (isViewAttached()) {
            getView().setTrackEnabled(item.listening);
        }
    }

    private int getPlayState(PreviewItem item) {
        return getModel().getPlayerState(item);
    }

    private void onPreviewStart(PreviewItem item) {
        // With no alarm the asset ring plays; with an alarm talk and listening open at once.
        if (alarmInfo == null) {
            playAssetRingtone();
        } else {
         setTalking(true);
         toggleTrack();
        }
        if (getPlayState(item) != 4) {
            return;
        }

        // In simple auth mode an owned device with the default auth code pauses the preview until
        // the password is changed.
        if (AppSettings.isSimpleAuthMode() && !item.getDevice().isShareDevice() && item.getDevice().isDefaultAuthCode()) {
            Logger.info("modify default password");
            getView().promptPasswordChange(item.getDevice());
            pausePreview(item);
            return;
        }
    }

    @Override
    public void setPreviewAllEnabled(boolean open) {
        Logger.info("previewAllSwitch: open: " + open);
        if (currentItem == null) {
            return;
        }
        if (!open) {
            pausePreview(currentItem);
            getModel().release(currentItem);
        } else {
            switchPreview(currentItem, true);
        }
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public void setPhoneCalling(boolean calling) {
        phoneCalling = calling;
        // A phone call closes listening, talk and ringing; these do nothing unless the preview is
        // playing.
        if (calling) {
            setTrackEnabled(currentItem, false);
            setTalking(false);
            stopRingtone();
        }
    }

}
