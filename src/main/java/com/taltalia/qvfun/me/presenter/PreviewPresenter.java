/*
 * Drives playback of one local recording. startPlay works out from the file name whether the video
 * is fish-eye, then starts the model's player with the matching device cid and OSD info. The model
 * reports the start time and length back through a callback. The player's status callback,
 * onPlayStatus, updates the time labels, seek bar and play/pause icons. It also sets three flags
 * on a PreviewItem, which pauseOrResume, the seek methods and mute read to decide their next step.
 * Saving and fish-eye display settings are passed on to the model.
 */
package com.taltalia.qvfun.me.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.e.util.HashUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.common.util.OsdParser;
import com.taltalia.e.util.TimeUtils;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.me.contract.PlayerContract;
import com.taltalia.qvfun.me.download.DownloadClickListener;
import com.taltalia.qvfun.me.model.LocalPlayModel;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;
import com.taltalia.qvfun.publico.util.ImageUtils;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PreviewPresenter extends BasePresenter<PlayerContract.PlayerModelApi, PlayerContract.PlayerViewApi> implements PlayerContract.PlayerPresenterApi {

    private String filePath;
    /**
     * Start of the recording in seconds, set by the model's time callback. seekTo adds an offset
     * to it and multiplies by 1000 for a Date, so it must be in seconds.
     */
    private long startTime;
    /**
     * Length in seconds. It stays 0 until the model reports it, and both updateTimeText and the
     * progress math guard against that.
     */
    private int totalSeconds;
    /**
     * Its flags hold the playback state. recording set means running; talking set means paused;
     * both clear, as after status 5, makes the next pauseOrResume play the file again through
     * playLocalVideo.
     */
    private PreviewItem playerState;
    /**
     * Set when a drag starts and by status 5; seekTo and the replay branch of pauseOrResume clear
     * it.
     */
    private boolean seeking = false;
    /**
     * Filled by isFishEye from the file name's FOSD field and passed to the player by startPlay.
     */
    private QvDeviceOsdInfo osdInfo = new QvDeviceOsdInfo();
    private List<String> selectedFiles;

    /**
     * Set by isFishEye when a cid in the name matches a known device; otherwise it keeps its
     * previous value.
     */
    private String deviceCid;

    public PreviewPresenter(Context context, PlayerContract.PlayerViewApi viewApi) {
        super(new LocalPlayModel(), viewApi);
        this.context = context;
        this.playerState = new PreviewItem();
    }

    public void startPlay(String filePath, MyGLSurfaceView surfaceView) {
        this.filePath = filePath;
        // Must run before the model call, because it fills osdInfo and deviceCid, which are passed
        // in below.
        boolean isFishEye = isFishEye(this.filePath);
        getModel().startPlay(this.filePath, deviceCid, osdInfo, surfaceView, isFishEye, createPlayListener(),
                (startTime, totalSeconds) -> setTimeInfo(startTime, totalSeconds));
        // Marks the state as playing before any status arrives, so an early pauseOrResume pauses
        // instead of replaying.
        playerState.talking = false;
        playerState.recording = true;
        // Does nothing unless the time callback has already set totalSeconds.
        updateTimeText();
        if (isFishEye) {
            getView().showFishEye(getModel().getFishEyesPlayerType(), getModel().getFishEyesFixType());
        } else {
            getView().hideFishEye();
        }
        Logger.info("is Support fish eye:" + isFishEye(this.filePath));
    }

    private void setTimeInfo(long startTime, int totalSeconds) {
        this.startTime = startTime;
        this.totalSeconds = totalSeconds;
    }

    public void pauseOrResume() {
        if (!playerState.talking && !playerState.recording) {
            getModel().playLocalVideo(filePath);
            // The length is read back from the model after the replay starts.
            totalSeconds = getModel().getVideoTotalTime();
            seeking = false;
        } else if (playerState.recording) {
            getModel().pause();
        } else if (playerState.talking) {
            getModel().resume();
        }
    }

    /**
     * 声音
     */
    public void toggleMute() {
        // Mute only toggles while the model reports state 4, the state onPlayStatus shows as
        // playing.
        if (getModel().getPlayerState() != 4) return;
        if (playerState.listening) {
            playerState.listening = false;
            getModel().setListen(false);
            getView().updateSoundIcon(false);
        } else {
            playerState.listening = true;
            getModel().setListen(true);
            getView().updateSoundIcon(true);
        }
    }

    /**
     * 设置视图
     */
    public void updateTimeText() {
        // The start label follows the shape of the end label: an end label of 8 or more characters
        // gets 00:00:00, one of 5 to 7 gets 00:00, and a shorter one gets nothing.
        if (totalSeconds <= 0) return;
        String totalTime = TimeUtils.formatDuration(totalSeconds);
        getView().showEndTime(totalTime);
        int timeLen = totalTime.length();
        if (timeLen >= 8) {
            getView().showStartTime("00:00:00");
        } else if (timeLen >= 5 && timeLen < 8) {
            getView().showStartTime("00:00");
        }
    }

    public void seekTo(int cur) {
        // cur is a percentage of the length. With totalSeconds 600 and cur 25, 25*600/100 = 150
        // seconds are added to startTime. The multiplication comes first, so integer division does
        // not cut a small step to 0.
        long totalSecond = startTime + cur * totalSeconds / 100;
        long time = totalSecond * 1000;
        // The absolute time is formatted in the device's default time zone, then parsed into the
        // player's date-time type.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(time));
        QvDateTime startTime = new QvDateTime(date);
        // Marks the state as playing, so the next pauseOrResume pauses.
        playerState.recording = true;
        playerState.talking = false;
        if (seeking) {
            seeking = false;
        }
        getModel().seekPlayTime(startTime);
    }

    public void onSeekStart() {
        // Sound is switched off and the player stopped for the drag; seekTo then asks the model
        // for the chosen time.
        seeking = true;
        if (playerState.listening) {
            playerState.listening = false;
            getModel().setListen(false);
            getView().updateSoundIcon(false);
        }
        getModel().stop();
    }

    public void onSeekEnd() {
        if (playerState.listening) {
            playerState.listening = false;
            getModel().setListen(true);
            getView().updateSoundIcon(false);
        }

        // If the state is still marked as playing when the drag ends, the player is paused and the
        // flags switch to paused.
        if (playerState.recording) {
            playerState.recording = false;
            playerState.talking = true;
            getModel().pause();
        }
    }

    public void setFiles(List<String> selectedFiles) {
        // With nothing selected, the view is not asked and the previous selection stays.
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return;
        }
        // saveToAlbum reads selectedFiles, so it relies on this call having stored a non-empty
        // list.
        getView().requestSaveToAlbum();
        this.selectedFiles = selectedFiles;
    }

    public void saveToAlbum() {
        if (AppStateUtils.isAvailable()) {
            getView().showLoading();
            getModel().saveFilesToGallery(selectedFiles).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserverBase<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().hideLoading();
                            getView().onSaveResult(result);
                        }
                    });
        } else {
            // context must be an Activity here, since it is cast for the download helper.
            new DownloadClickListener((Activity) context, selectedFiles).startDownload();
        }
    }

    private QvPlayerCore.PlayStatusListener createPlayListener() {
        return state -> onPlayStatus(state);
    }

    private void onPlayStatus(int playState) {
        // Status updates are dropped after the view detaches, and also while the model has no
        // current play time.
        if (!this.isViewAttached()) return;
        QvDateTime currentTime = getModel().getCurrentPlayTime();
        int state = getModel().getPlayerState();
        if (currentTime == null) return;
        // Position in seconds from the hour, minute and second of the player time: 00:02:05 gives
        // 125.
        int time = currentTime.getHour() * 3600 + currentTime.getMinute() * 60 + currentTime.getSecond();
        // In state 5, a position one second short of the end is rounded up so the label and bar
        // reach the full length. With totalSeconds 125 and time 124, time becomes 125.
        if (state == 5 && totalSeconds - time == 1) {
            time++;
        }

        getView().showStartTime(TimeUtils.formatDuration(time));

        // Percent progress with integer division: 62 of 125 seconds gives 49. A length of 0 yields
        // 0 and avoids dividing by zero.
        int fit = totalSeconds != 0 ? (time * 100 / totalSeconds) : totalSeconds;
        getView().setSeekProgress(fit);
        getView().updateOsdTime(time);

        // Each state updates the icons and the flags that pauseOrResume reads; any other value
        // changes nothing here.
        switch (state) {
            case 0:
            case 2:
                getView().onPlaybackEnd();
                break;
            case 3:
                getView().showStopped();
                break;
            case 4:
                playerState.talking = false;
                playerState.recording = true;
                getView().showPlaying();
                break;
            // Besides showing muted, this turns sound off, sets seeking and clears both play
            // flags, so the next pauseOrResume plays the file again.
            case 5:
                getView().showMuted();
                getModel().setListen(false);
                seeking = true;
                playerState.talking = false;
                playerState.recording = false;
                playerState.listening = false;
                break;
            case 6:
                playerState.talking = true;
                playerState.recording = false;
                getView().showPaused();
                break;
            default:
                break;
        }
    }

    public boolean isFishEye(String filePath) {
        Logger.info("file path:" + filePath);
        // First test: a name with '_' whose last path segment, extension removed, has a non-empty
        // FOSD field gets that OSD parsed into osdInfo with device type 1, and it counts as
        // fish-eye without any device lookup.
        if (!TextUtils.isEmpty(filePath) && filePath.contains("_")) {
            String file = filePath.substring(0, filePath.lastIndexOf("."));
            String[] path = file.split(File.separator);
            if (path.length > 1) {
                String fosd = ImageUtils.fieldValue(path[path.length - 1], "FOSD", null);
                if (!TextUtils.isEmpty(fosd)) {
                    osdInfo.setData(OsdParser.parse(fosd));
                    osdInfo.setDeviceType(1);
                    return true;
                }
            } else {
                String fosd = ImageUtils.fieldValue(filePath, "FOSD", null);
                if (!TextUtils.isEmpty(fosd)) {
                    osdInfo.setData(OsdParser.parse(fosd));
                    osdInfo.setDeviceType(1);
                    return true;
                }
            }
        }
        // Second test: the text after the first '_' and before a '.' has 'cid' removed and is
        // matched against hashed device cids. A matching device that supports fish-eye gives true,
        // and deviceCid is set even when the device does not support it.
        if (filePath != null && !filePath.equals("") && filePath.contains("_")) {
            String[] spit = filePath.split("_")[1].split("\\.");
            if (spit.length > 0) {
                String cid = spit[0].replace("cid", "");
                String deviceId = findDeviceCid(cid);
                if (!TextUtils.isEmpty(deviceId)) {
                    deviceCid = deviceId;
                    com.taltalia.qvfun.publico.entity.Device device = DeviceList.getDevice(deviceId);
                    if (device != null) {
                        DeviceAbility ability = device.getDeviceAbility();
                        if (ability != null && ability.isSupportFishEyes()) {
                            return true;
                        }
                    }
                }
            }
        }
        // Third test, on the file name alone: at least four '_' parts, the first 13 characters
        // long, the second starting with cid and the third with stream. The cid is then matched as
        // in the second test.
        File localFile = new File(filePath);
        String[] split = localFile.getName().split("_");

        if (split.length >= 4 &&
                localFile.getName().split("_")[1].startsWith("cid") &&
                localFile.getName().split("_")[0].length() == 13 &&
                localFile.getName().split("_")[2].startsWith("stream")) {

            String cid = localFile.getName().split("_")[1].replace("cid", "");
            String deviceId = findDeviceCid(cid);
            if (!TextUtils.isEmpty(deviceId)) {
                deviceCid = deviceId;
                com.taltalia.qvfun.publico.entity.Device device = DeviceList.getDevice(deviceId);
                if (device != null) {
                    DeviceAbility ability = device.getDeviceAbility();
                    if (ability != null && ability.isSupportFishEyes()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据文件名中的 cid 查找设备 cid
     */
    private String findDeviceCid(String cid) {
        // Returns null for an empty list or when nothing matches; otherwise it returns the first
        // device, in list order, whose hashed cid equals the given text.
        if (DeviceList.mList.size() < 1) return null;
        Iterator<com.taltalia.qvfun.publico.entity.Device> iterator = DeviceList.mList.iterator();
        while (iterator.hasNext()) {
            com.taltalia.qvfun.publico.entity.Device device = iterator.next();
            if (HashUtil.hash(device.getCid()).equals(cid)) {
                return device.getCid();
            }
        }

        return null;
    }

    public void setFishPlayerType(EapilSingleFishPlayerType playType) {
        if (playerState != null) {
            getModel().setFishEyesPlayerType(playType);
        }
    }

    /**
     * 设置鱼眼显示模式
     *
     * @param displayMode 模式
     */
    public void setFishEyeMode(int displayMode) {
        if (playerState != null) {
            getModel().setFishEyesFixType(displayMode);
        }
    }
}
