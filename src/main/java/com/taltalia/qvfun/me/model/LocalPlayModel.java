/*
 * Drives a QvPlayerCore for local video playback and keeps fish-eye view settings in step with a
 * stored per-device config. startPlay creates the player and must run first, because the other
 * playback methods call it without a check. A fish-eye type change goes to the live player and,
 * when a config was loaded, back into that config through update(). onDestroy stops and releases
 * the player before the base model cleans up.
 */
package com.taltalia.qvfun.me.model;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.e.util.FileUtils;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.me.contract.PlayerContract;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.velvelix.mvpart.presenter.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class LocalPlayModel extends BaseModel implements PlayerContract.PlayerModelApi {
    private QvPlayerCore player;
    /**
     * Loaded only in fish-eye mode; while it is null, the setters change the player alone.
     */
    private FishEyeConfigInfo fishEyeConfig;
    private String uid;

    @Override
    public void startPlay(String path, String uid, QvDeviceOsdInfo deviceOsd, MyGLSurfaceView playerView,
                  boolean isFishEyesPlayer, QvPlayerCore.PlayStatusListener statusListener,
                  PlayerContract.PlayTimeListener timeListener) {
        // Each call builds a new player and stores it in the field.
        player = new QvPlayerCore();
        // The second argument is 1 for the fish-eye renderer and 0 otherwise.
        player.setPlayView(playerView, isFishEyesPlayer ? 1 : 0);
        this.uid = uid;
        if (isFishEyesPlayer) {
            player.setLocalVideoFOSD(deviceOsd);
            // The config is looked up for this uid on channel 1, and its stored player type and
            // fix type are applied before playback starts.
            Channel channel = new Channel();
            channel.setUid(this.uid);
            channel.setChannelNum(1);
            fishEyeConfig = DeviceRepository.getFishEyeConfigInfo(channel);
            player.setFishEyesPlayerType(fishEyeConfig.getlocalPlayEapilSingleFishPlayerType());
            player.setFishEyesFixType(fishEyeConfig.getLocalPlayFixType());
        }
        player.setPlayStatusListener(statusListener, false);
        player.startPlayLocalVideo(path);
        // The total time is read after startPlayLocalVideo and passed with the start time to
        // timeListener before startPlay returns.
        int totalTime = player.getLocalVideoTotalTime();
        timeListener.timeInfo(player.getLocalVideoStartTime(),totalTime);
    }

    @Override
    public int getVideoTotalTime() {
        return player.getLocalVideoTotalTime();
    }

    @Override
    public void playLocalVideo(String path) {
        player.startPlayLocalVideo(path);
    }

    @Override
    public void pause() {
        player.pausePlaybackVideo();
    }

    @Override
    public void resume() {
        player.resumePlaybackVideo();
    }

    @Override
    public int getPlayerState() {
        return player.getPlayerState();
    }

    @Override
    public void setListen(boolean isMuted) {
        if (isMuted) {
            player.startListen();
        } else {
            player.stopListen();
        }
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public QvDateTime getCurrentPlayTime() {
        return player.getCurrentPlayTime();
    }

    @Override
    public void seekPlayTime(QvDateTime seekTime) {
        // The player gets a new QvDateTime built from seekTime.parseXml(), not the caller's
        // instance.
        QvDateTime time = new QvDateTime(seekTime.parseXml());
        player.seekPlayTime(time);
    }

    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType mode) {
        // The mode is written into the loaded config and stored with update() when a config
        // exists; the player is changed in every case.
        if (fishEyeConfig != null) {
            fishEyeConfig.setlocalPlayEapilSingleFishPlayerType(mode);
            fishEyeConfig.update();
        }
        player.setFishEyesPlayerType(mode);
    }

    @Override
    public void setFishEyesFixType(int type) {
        if (fishEyeConfig != null) {
            fishEyeConfig.setLocalPlayFixType(type);
            fishEyeConfig.update();
        }
        player.setFishEyesFixType(type);
    }

    @Override
    public EapilSingleFishPlayerType getFishEyesPlayerType() {
        return player.getFishEyesPlayerType();
    }

    @Override
    public int getFishEyesFixType() {
        return player.getFishEyesFixType();
    }

    @Override
    public Observable<Boolean> saveFilesToGallery(List<String> list) {
        // Runs on the io scheduler. It emits true only if every file was saved to the gallery, and an empty
        // list emits true.
        return Observable.<Boolean>create(emitter -> saveFiles(list, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Every path is tried even after a failure. Elements are cast to String, so the list must hold
     * path strings.
     */
    private static void saveFiles(List list, ObservableEmitter emitter) throws Exception {
        boolean result = true;
        for (int i = 0; i < list.size(); i++) {
            File file = new File((String) list.get(i));
            boolean saved = FileUtils.saveToGallery(App.getContext(), file);
            if (!saved) {
                result = false;
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onDestroy() {
        // The null check covers a model destroyed before startPlay. stop comes before release, and
        // super.onDestroy runs either way.
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }
}
