/*
 * Implements the playback Model on top of a QvPlayerCore that setupPlayer creates for the device
 * cid, so setupPlayer must run before the player methods are used. Record searches go to
 * DeviceController with the stored cid, and a search result passed to setPlaybackList goes to the
 * player, which also receives start, stop, seek, pause, listening, recording and snapshot calls. A
 * volatile playing flag, combined with the player's own stop state, decides whether startPlay and
 * stopPlay act. Fisheye and ratio settings are applied to the player and saved through their
 * config objects, while snapshot images come from a local cache or a download.
 */
package com.taltalia.qvfun.playback.presenter;

import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.e.util.FileUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvnet.device.MediaFileDownloader;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.velvelix.mvpart.presenter.BaseModel;

import java.io.File;

public class PlaybackPresenter extends BaseModel implements PlaybackContract.Model {

    /**
     * Null until setupPlayer runs; onDestroy checks for this, but the other player methods assume
     * the player is set.
     */
    private QvPlayerCore player;
    private String cid;
    private Channel channel;
    /**
     * Loaded only for fisheye-capable devices and null otherwise, in which case setFishEyeMode and
     * setFixType update only the player.
     */
    private FishEyeConfigInfo fishEyeConfig;
    /**
     * When non-null, this takes precedence over the OSD info passed to recordVideo and snapShot.
     */
    QvDeviceOsdInfo osdInfo = null;
    /**
     * Set by startPlay and cleared by stopPlay; volatile, so a write is seen by whichever thread
     * reads it next.
     */
    private volatile boolean playing = false;

    private long seekTime = -1;

    @Override
    public void setupPlayer(Channel channel, MyGLSurfaceView playView, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceCallBackImp deviceCallBackImp) {
        this.channel = channel;
        cid = channel.getDevice().getCid();
        player = SdkFacade.getInstance().createDefaultPlayerCore(channel.getDevice().getCid());
        player.setPlayMode(1);
        player.setPlayStatusListener(playStatusListener, false);
        player.setDeviceInfoChangeListener(deviceInfoChangeListener);
        player.setDeviceCallBack(deviceCallBackImp);
        DeviceAbility deviceAbility = channel.getDevice().getDeviceAbility();
        // Fisheye-capable devices get view mode 1 and others get 0; the window mode follows the
        // channel's saved playback ratio flag in the same way.
        player.setPlayView(playView, deviceAbility.isSupportFishEyes() ? 1 : 0);
        player.setWindowShownMode(channel.isPlaybackRationSize() ? 1 : 0);
        // The saved playback fisheye type and fix type are restored from the channel's config, so
        // the view reopens as it was left.
        if(deviceAbility.isSupportFishEyes()) {
            fishEyeConfig = DeviceRepository.getFishEyeConfigInfo(channel);
            player.setFishEyesPlayerType(fishEyeConfig.getplaybackEapilSingleFishPlayerType());
            player.setFishEyesFixType(fishEyeConfig.getPlaybackFixType());
        }
    }


    @Override
    public void searchRecords(QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        Logger.log("getRecordList: " + param.toString());
        DeviceController.getInstance().searchRecordList(cid, param, listener);
    }

    @Override
    public void setPlaybackList(QvSearchMedia record) {
        player.setPlaybackList(record);
    }

    @Override
    public int startPlay(long seekTime) {
        // isPlaying also checks the player, so if the player stopped on its own while playing
        // stayed true, a new startPlay still goes through.
        if (isPlaying()) {
            return 0;
        }
        playing = true;
        player.startPlay(new QvDateTime(seekTime));
        return 0;
    }

    @Override
    public void stopPlay() {
        // Only the flag is checked, so a repeated call, or onDestroy's call when nothing was
        // started, does not reach the player; playing becomes true only in startPlay, after the
        // player has been used.
        if (!playing) {
            return;
        }
        playing = false;
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void setListening(boolean isListening) {
        if (isListening) {
            player.startListen();
        } else {
            player.stopListen();
        }

    }

    @Override
    public void recordVideo(boolean record, QvDeviceOsdInfo qvDeviceOsdInfo) {
        // The recording path is built from the current play time, the chosen OSD info, the device
        // and the channel name.
        QvDeviceOsdInfo tempOsdInfo = (osdInfo != null) ? osdInfo : qvDeviceOsdInfo;
        if (record) {
            //录像
            String recordFilePath = DeviceSdkManager.getRecordPath(getCurrentPlayTime().parseTime(), tempOsdInfo, channel.getDevice(), channel.getName());
            player.startRecordVideo(recordFilePath);
        } else {
            //停止录像
            player.stopRecordVideo();
        }
    }

    @Override
    public void snapShot(QvDeviceOsdInfo qvDeviceOsdInfo) {
        QvDeviceOsdInfo tempOsdInfo = (osdInfo != null) ? osdInfo : qvDeviceOsdInfo;
        String snapshotPath = DeviceSdkManager.getSnapshotPath(getCurrentPlayTime().parseTime(), tempOsdInfo, channel.getDevice(), channel.getName());
        player.snapShot(snapshotPath);
    }

    @Override
    public boolean isPlaying() {
        // Both must hold, because the flag alone can stay true after the player stops; when the
        // flag is false, the player is not queried.
        return playing && !player.isStop();
    }

    @Override
    public boolean isListening() {
        return player.isListening();
    }


    @Override
    public boolean isRecording() {
        return player.isRecording();
    }

    @Override
    public void pausePlayback() {
        player.pausePlaybackVideo();
    }

    @Override
    public int getPlayerState() {
        return player.getPlayerState();
    }

    @Override
    public void seekTo(long dateTime) {
        Logger.log("seekTime: " + dateTime);
        player.seekPlayTime(new QvDateTime(dateTime));
        seekTime = dateTime;
    }

    @Override
    public QvDateTime getCurrentPlayTime() {
        return player.getCurrentPlayTime();
    }

    @Override
    public void loadSnapshot(QvMediaFile qvMediaFile, LoadListener<File> listener) {
        // For example, a parsed name X with describe "front" gives X_front.jpg, while an empty
        // describe gives X.jpg.
        String fileName = (TextUtils.isEmpty(qvMediaFile.getDescribe()) ? DeviceSdkManager.parseFileName(qvMediaFile.getFileName()) : (DeviceSdkManager.parseFileName(qvMediaFile.getFileName()) + "_" + qvMediaFile.getDescribe())) + ".jpg";
        Logger.log("file name = " + fileName);
        // The name is stored on the media file before the cache check, so it is set on both the
        // cached path and the download path.
        qvMediaFile.setSaveFileName(fileName);
        String filePath = AppSettings.recordPath + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            long fileSize = file.length();
            Logger.log("file size : " + file.length());
            // A file of 0 or 1 bytes is treated as missing and downloaded again; onSnapshotLoaded
            // uses the same threshold.
            if (fileSize > 1) {
                Logger.log("file exist");
                listener.onResult(new QvResult<>(file));
                return;
            }
        }
        // The downloader is given AppSettings.recordPath and reports an error code;
        // onSnapshotLoaded then looks for the file at the filePath computed above.
        new MediaFileDownloader(cid, qvMediaFile, AppSettings.recordPath).download(errCode -> onSnapshotLoaded(filePath, listener, errCode));
    }

    // retCode 0 means the download succeeded; a failed download's partial file is removed
    private static void onSnapshotLoaded(String filePath, LoadListener listener, int retCode) {
        if (retCode == 0) {
            File file = new File(filePath);
            // Even when the download succeeds, a file of one byte or less is reported as a failure
            // with -1.
            if (file.exists() && file.length() > 1) {
                listener.onResult(new QvResult<>(file));
            } else {
                listener.onResult(new QvResult<>(-1));
            }
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                boolean isDeleteSuccess = file.delete();
                Logger.log("delete file ret = " + isDeleteSuccess);
            }
            listener.onResult(new QvResult<>(-1));
        }
    }

    @Override
    public void setRatioSize(Channel channel, int ratioSize) {
        // Only 1 enables ratio mode, so 0 and 2 both turn it off; the flag is saved with update
        // before the player applies it.
        channel.setPlaybackRatioSize(ratioSize == 1);
        channel.update();
        player.setWindowShownMode(channel.isPlaybackRationSize() ? 1 : 0);
    }

    @Override
    public int saveToAlbum(File file) {
        // Duplicates are detected by file name alone, and 1 is returned without copying or
        // comparing contents.
        File albumFile = new File(SDKVariates.ALBUM_PATH + file.getName());
        if(albumFile.exists()) {
            return 1;
        }
        return FileUtil.copyFile(file.getAbsolutePath(), SDKVariates.ALBUM_PATH + file.getName()) ? 0 : -1;
    }

    @Override
    public void clearScreen() {
        player.clearScreen();
    }

    @Override
    public void setFishEyeMode(EapilSingleFishPlayerType eapilSingleFishPlayerType) {
        if(fishEyeConfig != null) {
            fishEyeConfig.setplaybackEapilSingleFishPlayerType(eapilSingleFishPlayerType);
            fishEyeConfig.update();
        }
        player.setFishEyesPlayerType(eapilSingleFishPlayerType);
    }

    @Override
    public EapilSingleFishPlayerType getFishEyeMode() {
        return player.getFishEyesPlayerType();
    }

    @Override
    public void setFixType(int fixType) {
        if(fishEyeConfig != null) {
            fishEyeConfig.setPlaybackFixType(fixType);
            fishEyeConfig.update();
        }
        player.setFishEyesFixType(fixType);
    }

    @Override
    public int getFixTypeValue() {
        return player.getFishEyesFixType();
    }

    @Override
    public void onDestroy() {
        // stopPlay runs before release so that active playback is stopped first; release is
        // skipped when setupPlayer never ran.
        stopPlay();
        if(player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
