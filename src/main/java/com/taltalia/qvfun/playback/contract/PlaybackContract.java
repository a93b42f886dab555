/*
 * Declares the three sides of the playback screen's MVP split: a Presenter that the screen drives,
 * a Model that wraps the player core and the device record search, and a PlaybackListView that
 * receives file lists, time ranges, play state and fisheye settings. On the Model side,
 * searchRecords delivers a QvSearchMedia to its listener, and setPlaybackList accepts that same
 * type before startPlay and seekTo act on it. Player status reaches the caller through the
 * listeners handed to setupPlayer.
 */
package com.taltalia.qvfun.playback.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Groups the playback contracts. PlaybackPresenter implements Model, which owns the player
 * and the record search.
 */
public interface PlaybackContract {

    /**
     * Screen-facing operations that take UI-level input, such as a Date, a Channel with its GL
     * surface, or a file-list position.
     */
    interface Presenter extends BasePresenter2 {
        void setWindowScale(String scale);

        void reconnect();

        void searchDate(Date date);

        void resetSearch(Date date);

        void seekTo(int offsetMs);

        void bindChannel(Channel channel, MyGLSurfaceView surfaceView);

        void updateBattery(String uid);

        void checkPlaybackPermission();

        void pause();

        void toggleListening();

        void setRecordFileType(int type,boolean fromUser);

        void togglePlay();

        boolean isPlaying();

        void setFishEyeModeView(EapilSingleFishPlayerType playerType);

        void bindChannelWithMedia(Channel channel, MyGLSurfaceView glSurfaceView, QvSearchMedia qvSearchMedia);

        int getRatioSize();

        void setRatioSize(int ratioSize);

        void setFixType(int fixType);
        void playFile(int position);

        void toggleRecording();

        void snapshot();

        void setPlaying(boolean playing);

        void setPlaybackEnabled(boolean enabled);
    }

    /**
     * setupPlayer has to run first: in PlaybackPresenter it creates the player and stores the
     * device cid, and most other methods here use one or the other.
     */
    interface Model extends com.velvelix.mvpart.presenter.Model {

        void setupPlayer(Channel channel, MyGLSurfaceView playView, QvPlayerCore.PlayStatusListener playStatusListener , QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceCallBackImp deviceCallBackImp);

        void searchRecords(QvSearchParam param, LoadListener<QvSearchMedia> listener);

        void setPlaybackList(QvSearchMedia record);

        /**
         * PlaybackPresenter returns 0 on both of its paths, including when playback is already
         * running and the call is ignored.
         */
        int startPlay(long seekTime);

        void stopPlay();

        void release();

        void setListening(boolean isListening);

        boolean isPlaying();

        boolean isListening();

        void recordVideo(boolean record, QvDeviceOsdInfo qvDeviceOsdInfo);

        void snapShot(QvDeviceOsdInfo qvDeviceOsdInfo);

        boolean isRecording();

        void seekTo(long dateTime);

        void pausePlayback();

        int getPlayerState();

        QvDateTime getCurrentPlayTime();

        /**
         * The listener gets either a QvResult wrapping the image file or one built from -1 on
         * failure; a cached copy larger than one byte is returned without downloading.
         */
        void loadSnapshot(QvMediaFile qvMediaFile, LoadListener<File> listener);

        void clearScreen();

        void setFishEyeMode(EapilSingleFishPlayerType eapilSingleFishPlayerType);

        EapilSingleFishPlayerType getFishEyeMode();

        void setFixType(int type);

        int getFixTypeValue();

        /**
         * A checkPosition of 1 turns the channel's playback ratio mode on and any other value
         * turns it off; the choice is saved on the channel and applied as window mode 1 or 0.
         */
        void setRatioSize(Channel channel, int checkPosition);

        /**
         * Result codes in PlaybackPresenter: 1 when a file with the same name is already in the
         * album, 0 after a successful copy, -1 when the copy fails.
         */
        int saveToAlbum(File recordFile);
    }

    interface PlaybackListView extends MvpView {
        void showFileList(List<QvMediaFile> mediaFiles);

        void showSaveResult(int result);

        void setSelectedPosition(int id);

        void clearFileList();

        void showRecording(boolean isRecording);

        void showListening(boolean isListening);

        void setTimeRange(long startTime, long duration, long endTime);

        void setFishEyeModeAndFix(EapilSingleFishPlayerType eapilSingleFishPlayerType, int fixType);

        void hideFishEye();

        void showSnapshot(QvMediaFile file, File image);

        void showLowBattery(boolean show);

        void showLoading();

        void showRatioMode(int ratioMode);

        void showPlayState(int state);

        void showDate(String date);

        void selectFileAt(long time);

        void showStatus(int state);

        void setVideoMode(boolean videoMode);

        void setPlayProgress(long startTime, int duration);

        void showErrorMessage(String errorMessage);

        void showOsdInfo(QvDeviceOsdInfo osdInfo);
    }
}
