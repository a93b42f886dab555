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
     * Receives playback time and speed while a file plays, and is handed to startPlay.
     */
    interface PlayTimeListener{
        void timeInfo(long time,int speed);
    }

    interface PlayerViewApi extends MvpView {
        void updatePlayerType(EapilSingleFishPlayerType type,int resId);

        void setPlayingState(boolean isPlaying);

        void onPlayStart();

        void onPlayStop();

        void showFileName(String name);

        void showSpeed(int speed);

        void showTime(String playTimeText);

        void setMuteState(boolean isMute);

        void showProgress(int speed);

        void showPlayButton();

        void showPauseButton();

        void hideControls();

        void onReplayEnd();

        void onPlayError();

    }

    interface PlayerPresenterApi extends BasePresenter2 {
    }

    /**
     * Model for local file playback. Window index, player type and play time each have a matching
     * getter and setter.
     */
    interface LocalPlayView extends Model {

        /**
         * Emits a single Boolean for the whole list of paths.
         */
        Observable<Boolean> checkFiles(List<String> paths);

        void setWindowIndex(int index);

        void setPlayerType(EapilSingleFishPlayerType type);

        int getWindowIndex();

        /**
         * Starts playback into the given surface and reports status and time through the two
         * listeners.
         */
        void startPlay(String file, String filePath,QvDeviceOsdInfo osdInfo, MyGLSurfaceView mySurfaceView, boolean b,
                       QvPlayerCore.PlayStatusListener listener, PlayTimeListener timeListener);

        void setAudioEnabled(boolean isAudio);

        void pausePlay();

        void stopPlay();

        int getPlayState();

        QvDateTime getPlayTime();

        EapilSingleFishPlayerType getPlayerType();

        void setPlayTime(QvDateTime time);

        int getPlaybackMode();

        void resumePlay();

        void setFilePath(String absolutePath);
    }
}
