/*
 * Defines the MVP pieces of local video playback. The model wraps the player: start, pause,
 * resume, seek, stop, mute, fish-eye settings, state, current and total time, and saving to the
 * gallery. The view updates play, pause, stop and mute controls, start and end times, OSD time,
 * seek progress and fish-eye display, and reports save results.
 */
package com.taltalia.qvfun.me.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;

import java.util.List;

public interface PlayerContract {
    /**
     * Receives the playback time together with the speed.
     */
    interface PlayTimeListener{
        void timeInfo(long time,int speed);
    }

    interface PlayerViewApi extends MvpView {
        void showFishEye(EapilSingleFishPlayerType fishType, int fishEyeMode);

        void updateSoundIcon(boolean isMuted);

        void onPlaybackEnd();

        void showPaused();

        void showEndTime(String text);

        void updateOsdTime(int timestamp);

        void showStartTime(String text);

        void onSaveResult(boolean isSuccess);

        void setSeekProgress(int progress);

        void showPlaying();

        void showMuted();

        void showStopped();

        void hideFishEye();

        void requestSaveToAlbum();

    }

    interface PlayerPresenterApi extends BasePresenter2 {
    }

    /**
     * Model for local file playback. Fish-eye fix type and player type each have a matching getter
     * and setter.
     */
    interface PlayerModelApi extends Model {

        Observable<Boolean> saveFilesToGallery(List<String> list);

        void setFishEyesFixType(int type);

        void setFishEyesPlayerType(EapilSingleFishPlayerType mode);

        int getFishEyesFixType();

        /**
         * Starts a file on the given surface view with its OSD info; status changes go to the
         * PlayStatusListener and time updates to the PlayTimeListener.
         */
        void startPlay(String file, String filePath,QvDeviceOsdInfo osdInfo, MyGLSurfaceView mySurfaceView, boolean b,
                       QvPlayerCore.PlayStatusListener listener, PlayTimeListener timeListener);

        void setListen(boolean isMuted);

        void pause();

        void stop();

        int getPlayerState();

        QvDateTime getCurrentPlayTime();

        EapilSingleFishPlayerType getFishEyesPlayerType();

        void seekPlayTime(QvDateTime seekTime);

        int getVideoTotalTime();

        void resume();

        void playLocalVideo(String path);
    }
}
