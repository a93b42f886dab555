/*
 * Drives a camera playback screen: it builds a one-day search, asks the model for recorded files,
 * filters them on an io thread and gives the list to the view. It then plays a file from a seek
 * position, or downloads the file as a snapshot in picture mode. Player status callbacks move
 * currentTime forward, switch to the next file when the current one ends and rewind to the first
 * file near the end of the list. currentTime, fileStartTime, fileEndTime and fileIndex are shared
 * by searching, seeking and those callbacks. bindChannel or bindChannelWithMedia must run first to
 * set channel and register the listeners, and searchDate and setRecordFileType need the
 * searchParam that bindChannel or resetSearch creates.
 */
package com.taltalia.qvfun.playback.presenter2;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TimeUtils;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Search and download results arrive through callbacks, so most view calls are guarded by
 * isViewAttached() or getView() checks.
 */
public class PlaybackPresenter extends BasePresenter<PlaybackContract.Model, PlaybackContract.PlaybackListView>
        implements PlaybackContract.Presenter {

    private Channel channel; // 当前预览的摄像头
    /**
     * Null until bindChannel or resetSearch runs; searchDate and setRecordFileType dereference it.
     */
    private QvSearchParam searchParam; // 查询文件列表的参数，主要是包含要查的时间段，当前对应日期界面的时间
    private QvSearchMedia searchMedia; // 从SDK搜索得到的文件列表
    private int fileIndex; // 当前播放的文件索引
    /**
     * -1 forces the next status callback through the state switch; setPlaybackEnabled resets it to
     * -1 and seekTo sets it to 3.
     */
    private int lastStatus = -1; // 上一次的播放状态，状态变化时才更新UI
    private int resumeCount = 0; // 返回播放时，暂停处理的次数
    private boolean playCompleteNotified = false; // 播放完成通知
    /**
     * firstFileStart and lastFileEnd are set by setSearchMedia and used to rewind playback at the
     * end of the list.
     */
    private long firstFileStart = 0; // 第一个文件的开始时间
    private long lastFileEnd = 0; // 最后一个文件的结束时间
    /**
     * fileEndTime is stored as the file's end time minus 1000 ms, both in locateFile and
     * applyFile.
     */
    private long fileStartTime = 0; // 当前文件的开始时间
    private long fileEndTime = 0; // 当前文件的结束时间
    /**
     * A negative value means no file is chosen; setPlaying(true) refuses to start while it is
     * below zero, and reloadRecords resets it to -1.
     */
    private long currentTime = -1; // 当前播放到的时间
    private boolean videoMode = true; // 点播模式（图片，或录像）
    private File snapshotFile = null; // 当前图片/录像对应的文件
    private boolean autoListen = true; // 播放开始后是否自动开启声音

    /**
     * Set only by bindChannelWithMedia; searchDate then reloads without auto play.
     */
    private boolean hasSearchMedia = false;

    private boolean needsRetry = false; // 设备没有准备好，等待下次onDeviceInfoChanged()时重连


    // 1: 图片，其他: 录像
    private int recordFileType = 0;
    // 文件过滤类型，0 为不过滤
    private int fileFilterType = 0;

    /**
     * Filled by applyFile from the file's description; passed to recordVideo and snapShot.
     */
    private QvDeviceOsdInfo osdInfo = null; // 当前图片/录像的文件信息

    public PlaybackPresenter(PlaybackContract.Model model, PlaybackContract.PlaybackListView view) {
        super(model, view);
    }


    /**
     * Created once per presenter, so each setupPlayer call registers the same listener object.
     */
    private QvPlayerCore.PlayStatusListener playStatusListener = this::updatePlayStatus;

    // 播放状态: 0 初始化, 2 连接中, 3 连接失败, 4 播放中, 5 停止, 6 暂停, 19 缓冲
    private void updatePlayStatus(int status) {
        // A callback can arrive after the model is gone, so it returns before any state is read.
        if (getModel() == null) {
            Logger.error("model is null!");
            return;
        }
        // This state drives change detection and the switch below; the playing check further down
        // reads the model again.
        int state = getModel().getPlayerState();
        // After reconnect() sets resumeCount to 3, each status callback counts one down and
        // keeps the view's loading index at 3. Playback restarts only on the third callback, when
        // the count reaches 0.
        if (resumeCount > 0) {
            Logger.debug("resume num = " + resumeCount);
            getView().showPlayState(3);
            resumeCount--;
            if (resumeCount == 0) {
                setPlaying(true);
            }
        }

        QvDateTime time = getModel().getCurrentPlayTime();
        if (time != null) {
            // Only while the player is in state 4 does the reported time move currentTime and the
            // progress bar.
            if (getModel().getPlayerState() == 4) {
                currentTime = time.parseTime();
                if (isViewAttached()) {
                    // Past the current file's end, locateFile finds the file containing
                    // currentTime and the view jumps to it. Example: a file ending at E has
                    // fileEndTime E-1000, so a report of E+500 selects the next file if it starts
                    // at E.
                    if (currentTime > fileEndTime) {
                        Logger.debug("switch file");
                        locateFile(currentTime);
                        getView().setSelectedPosition(fileIndex);
                        getView().setTimeRange(fileStartTime, fileEndTime, 0);
                    }
                    // Within one second of the end, the time snaps to fileEndTime so the progress
                    // bar reaches its end.
                    if (fileEndTime - currentTime <= 1000) {
                        currentTime = fileEndTime;
                    }

                    // Offset in ms from the file start, for example 90000 when the player is 1 min
                    // 30 s into the file.
                    int seekValue = (int) (currentTime - fileStartTime);
                    getView().setPlayProgress(currentTime, seekValue);
                }

                // Within one second of the last file's end, playback stops and the position
                // rewinds to the first file, so a later start begins at firstFileStart; this runs
                // even with no view attached.
                if (currentTime >= lastFileEnd - 1000) {
                    currentTime = firstFileStart;
                    locateFile(currentTime);
                    if (isViewAttached()) {
                        getView().setSelectedPosition(fileIndex);
                    }
                    setPlaying(false);
                }
            }
        }

        // The time tracking above runs on every callback, but the code below runs only when the
        // state differs from the previous callback.
        if (lastStatus == state) return;

        String str;

        // This maps the state to a log label only.
        switch (state) {
            case 0:
                str = "init";
                break;
            case 2:
                str = "connecting...";
                break;
            case 3:
                str = "connect fail";
                break;
            case 4:
                str = "playing...";
                break;
            case 5:
                str = "stop";
                break;
            case 6:
                str = "pause";
                break;
            case 19:
                str = "buffer...";
                break;
            default:
                str = String.valueOf(state);
                break;
        }

        Logger.debug(" status: " + str);


        // lastStatus is updated before the view check, so a state seen while no view is attached
        // is not replayed later.
        lastStatus = state;
        if (getView() == null) return;
        // State 0 is not passed to showStatus; it is handled only by the switch below.
        if (state != 0) {
            getView().showStatus(state);
        }

        switch (state) {
            case 0:
                // While the model still reports playing, init shows loading index 3; otherwise it
                // shows 2.
                getView().showPlayState(getModel().isPlaying() ? 3 : 2);
                break;
            // A connect failure stops playback and sets needsRetry, so the next
            // onDeviceInfoChanged restarts it.
            case 3:
                setPlaying(false);
                getView().showPlayState(2);
                needsRetry = true;
                break;
            case 2:
                break;
            case 19:
                getView().showPlayState(3);
                break;
            case 4:
                getView().showPlayState(0);
                // When the device is not a bound device, playback is stopped as soon as it reaches
                // state 4; onPlayComplete below still runs.
                if (!channel.getDevice().isBindDevice()) {
                    setPlaying(false);
                }

                // This flag is reset on each start in setPlaying(true), so onPlayComplete()
                // runs once per start.
                if (!playCompleteNotified) {
                    playCompleteNotified = true;
                    onPlayComplete();
                }
                break;
            // Every other state, including 5 (stop) and 6 (pause), shows index 2 and stops
            // playback.
            default:
                getView().showPlayState(2);
                setPlaying(false);
                break;
        }
    }

    private QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener = this::onDeviceInfoChanged;

    private void onDeviceInfoChanged() {
        Logger.debug("on change");
        // A stop followed by a start, so that a failed connection or a running stream reconnects.
        // The start is still subject to the checks in setPlaying().
        if (needsRetry || getModel().isPlaying()) {
            Logger.debug("retry");
            setPlaying(false);
            setPlaying(true);
        }
    }

    /**
     * Scans every file and keeps the last one whose start is at or before time and whose end is
     * after it. If no file matches, fileIndex and the file times keep their previous values.
     */
    private void locateFile(long time) {
        for (int i = 0; i < searchMedia.getFileList().size(); i++) {
            if (searchMedia.getFileList().get(i).getStartTime().parseTime() <= time &&
                    searchMedia.getFileList().get(i).getEndTime().parseTime() > time) {
                fileIndex = i;
                fileStartTime = searchMedia.getFileList().get(i).getStartTime().parseTime();
                // The same minus 1000 ms as in applyFile, so switching files and seeking use the
                // same end bound.
                fileEndTime = searchMedia.getFileList().get(i).getEndTime().parseTime() - 1000;
            }
        }
    }

    /**
     * 设置查询日期并重新加载文件列表
     */
    @Override
    public void searchDate(Date date) {
        // Only the day window changes; the media type and channel set earlier stay in searchParam.
        searchParam.setStartTime(new QvDateTime(TimeUtils.getDayStart(date)));
        searchParam.setEndTime(new QvDateTime(TimeUtils.getDayEnd(date)));
        updateDateLabel(date);
        // Auto-play happens only when the presenter was not bound with a ready media list.
        // Requires searchParam, which bindChannel() or resetSearch() creates.
        reloadRecords(!hasSearchMedia);
    }

    /**
     * 按设备能力重建查询参数，并加载该日期的文件列表
     */
    @Override
    public void resetSearch(Date date) {
        // Media type 1 is used when the device supports recording, otherwise 2; the other
        // arguments match bindChannel.
        searchParam = new QvSearchParam(
                channel.getDevice().getDeviceAbility().isSupportRecord() ? 1 : 2,
                255,
                1,
                channel.getChannelNum(),
                new QvDateTime(TimeUtils.getDayStart(date)),
                new QvDateTime(TimeUtils.getDayEnd(date)));
        searchParam.setStartTime(new QvDateTime(TimeUtils.getDayStart(date)));
        searchParam.setEndTime(new QvDateTime(TimeUtils.getDayEnd(date)));
        updateDateLabel(date);
        // Without autoPlay the list is not cleared and no file starts; loadFileList only selects
        // the row at currentTime.
        reloadRecords(false);
    }

    /**
     * 开始或停止回放，停止时释放播放器
     */
    @Override
    public void setPlaybackEnabled(boolean isChecked) {
        // setPlaying runs first so recording and listening are stopped before the player is
        // released.
        setPlaying(isChecked);
        if (!isChecked) {
            getModel().release();
        }
        // With lastStatus back at -1, the next status callback runs the state switch even if the
        // state is unchanged.
        lastStatus = -1;
    }

    /**
     * 设置是播放录像还是图片
     *
     * @param position 1为播放图片，其他为播放录像
     * @param isOnUser 为 true 时，类型未变化则忽略
     */
    @Override
    public void setRecordFileType(int position, boolean isOnUser) {
        Logger.debug("setRecordFileType: " + position);
        // When isOnUser is true, choosing the same type again is ignored; when it is false, the
        // list is always reloaded.
        if (recordFileType == position && isOnUser) {
            Logger.debug("Filter");
            return;
        }

        recordFileType = position;
        // recordFileType 1 sets videoMode to false and searches media type 2. Any other value
        // sets videoMode to true with media type 1.
        if (recordFileType == 1) {
            videoMode = false;
            searchParam.setMediaType(2);
        } else {
            videoMode = true;
            searchParam.setMediaType(1);
        }
        // Playback stops before the reload, which then auto-plays the first file of the new type.
        setPlaying(false);

        getView().setVideoMode(videoMode);

        reloadRecords(true);
    }

    /**
     * 绑定通道并初始化播放器
     * @param channel 当前预览的摄像通道
     */
    @Override
    public void bindChannel(Channel channel, MyGLSurfaceView surfaceView) {
        this.channel = channel;
        // The status, device-info and hang-up callbacks are registered here, before any search.
        getModel().setupPlayer(channel, surfaceView, playStatusListener, deviceInfoChangeListener, deviceCallBack);
        Date date = new Date();
        updateDateLabel(new Date());
        // The first search always uses media type 1, whatever the device ability.
        searchParam = new QvSearchParam(
                1,
                255,
                1,
                channel.getChannelNum(),
                new QvDateTime(TimeUtils.getDayStart(date)),
                new QvDateTime(TimeUtils.getDayEnd(date)));
        // Shows ratio, fish-eye and battery state for the new channel.
        updateDeviceInfo();
    }

    private void updateDateLabel(Date date) {
        // Day-month-year with an English locale, so the label does not follow the device language.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String dateStr = dateFormat.format(date);
        getView().showDate(dateStr);
    }

    @Override
    public void bindChannelWithMedia(Channel channel, MyGLSurfaceView surfaceView, QvSearchMedia media) {
        this.channel = channel;
        getModel().setupPlayer(channel, surfaceView, playStatusListener, deviceInfoChangeListener, deviceCallBack);
        setSearchMedia(media);
        hasSearchMedia = true;

        // The mode follows the first file: media type 2 sets videoMode to false.
        if (media.getFileList().size() > 0) {
            // The mode follows the first file; with an empty list, the previous videoMode stays.
            videoMode = media.getFileList().get(0).getMediaType() != 2;
        }
        getView().setVideoMode(videoMode);
        // The model receives the list before playFile(0) starts or downloads from it.
        getModel().setPlaybackList(media);
        updateDeviceInfo();

        if (media.getFileList().size() > 0) {
            setSearchMedia(media);
            // In videoMode this seeks to the file start; otherwise it downloads the file's
            // snapshot.
            playFile(0);
        }
    }

    // 切换播放/停止
    @Override
    public void togglePlay() {
        // The model's state decides the direction, and a start is still filtered by setPlaying.
        setPlaying(!getModel().isPlaying());
    }

    /**
     * 开始或停止回放
     *
     * @param isPlaying true 为开始播放，false 为停止
     */
    @Override
    public void setPlaying(boolean isPlaying) {

        // needsRetry is cleared on every start request, even one that the checks below then
        // refuse.
        if (isPlaying) {
            needsRetry = false;
        }

        if (isPlaying && currentTime < 0) {
            Logger.debug("filter 1");
            return;
        }

        // Nothing happens if the model is already in the requested state, so repeated stops do not
        // touch recording or listening again.
        if (getModel().isPlaying() == isPlaying) {
            Logger.debug("filter 2");
            return;
        }

        if (isPlaying) {
            // Playback can start only when videoMode is true. Otherwise the file is shown as a
            // downloaded snapshot.
            if (!videoMode) {
                Logger.debug("picture mode");
                return;
            }

            // Reset here so that onPlayComplete runs once when this start reaches state 4.
            playCompleteNotified = false;

            getView().showPlayState(3);
            // The view receives the file range before startPlay, so the progress bar matches the
            // start position.
            getView().setTimeRange(fileStartTime, fileEndTime, currentTime);
            getModel().startPlay(currentTime);
        } else {
            // Recording and listening are turned off before stopPlay, while the stream still
            // exists.
            setRecording(false);
            setListening(false);
            getModel().stopPlay();
            getView().showPlayState(2);
        }
    }

    @Override
    public void pause() {
        // Pausing updates neither the view nor lastStatus; the next status callback reports the
        // new state.
        getModel().pausePlayback();
    }

    @Override
    public void toggleListening() {
        // Works only while the player is in state 4; otherwise isPreviewing logs an error and
        // nothing changes.
        if (!isPreviewing()) return;
        // This toggles listening. autoListen keeps the choice so that onPlayComplete() applies
        // it again on the next start.
        autoListen = !getModel().isListening();
        setListening(autoListen);
    }

    public void setListening(boolean isListening) {
        if (getModel().isListening() == isListening) {
            Logger.debug("filter");
            return;
        }

        getModel().setListening(isListening);

        // The view shows what the model reports after the call, not the requested value.
        getView().showListening(getModel().isListening());
    }

    @Override
    public void toggleRecording() {
        if (!isPreviewing()) return;
        // Works only in state 4; stopping recording on playback stop goes through setRecording in
        // setPlaying.
        setRecording(!getModel().isRecording());
    }

    private void setRecording(boolean isRecording) {
        if (getModel().isRecording() == isRecording) return;

        getModel().recordVideo(isRecording, osdInfo);
        // As with listening, the view shows the model's recording state after the call.
        getView().showRecording(getModel().isRecording());
    }

    @Override
    public void snapshot() {
        // In videoMode a snapshot is taken from the live picture. Otherwise the downloaded file
        // is saved and the result code goes to the view.
        if (videoMode) {
            if (!isPreviewing()) return;
            getModel().snapShot(osdInfo);

            getView().showSaveResult(0);
        } else {
            if (snapshotFile != null) {

                // The result code from saveToAlbum goes to the view, while the videoMode branch
                // always reports 0.
                int mode = getModel().saveToAlbum(snapshotFile);

                getView().showSaveResult(mode);
            }
        }
    }

    @Override
    public void checkPlaybackPermission() {
        // A channel without playback permission is stopped; nothing is started when permission is
        // present.
        if (!channel.getDevice().getDevicePermissionInfo().allowPlayback()) {
            setPlaying(false);
        }
    }

    // 获取当前回放画面比例设置
    @Override
    public int getRatioSize() {
        // 1 when the channel's playback ratio flag is set, 0 otherwise; setRatioSize reads it the
        // same way.
        return channel.isPlaybackRationSize() ? 1 : 0;
    }

    // 设置回放画面比例
    @Override
    public void setRatioSize(int index) {
        getModel().setRatioSize(channel, index);
        // The flag is read again after the model applies the index, so the view shows the stored
        // value.
        getView().showRatioMode(channel.isPlaybackRationSize() ? 1 : 0);
    }

    @Override
    public boolean isPlaying() {
        return getModel().isPlaying();
    }

    @Override
    public void reconnect() {
        setPlaying(false);
        // Playback is stopped first, because the restart at count 0 calls setPlaying(true), which
        // does nothing if the model is already playing.
        resumeCount = 3;
    }

    @Override
    public void seekTo(int seekPosition) {
        if (!videoMode) {
            Logger.debug("picture mode");
            return;
        }

        // seekPosition is an offset in ms from the current file start, so 60000 seeks one minute
        // in.
        currentTime = fileStartTime + seekPosition;

        Logger.debug("seekTime: " + currentTime);
        // A stop then start restarts the stream at the new currentTime, subject to the checks in
        // setPlaying.
        setPlaying(false);
        setPlaying(true);

        // With lastStatus at 3, a following callback that reports any other state runs the state
        // switch.
        lastStatus = 3;
        getView().setTimeRange(fileStartTime, fileEndTime, currentTime);
        // The model also seeks to the same absolute time after the restart.
        getModel().seekTo(currentTime);
    }

    private QvPlayerCore.DeviceCallBackImp deviceCallBack = new QvPlayerCore.DeviceCallBackImp() {
        @Override
        public void onDeviceHangUp(int code) {
            // The base handler runs first; playback then stops for any hang-up code, even with no
            // view attached.
            super.onDeviceHangUp(code);
            setPlaying(false);
            if (!isViewAttached()) return;
            // Codes 0 and 1 map to view statuses 100 and 103; other codes only stop playback.
            switch (code) {
                case 0:
                    getView().showStatus(100);
                    break;

                case 1:
                    getView().showStatus(103);
                    break;
            }
        }
    };

    /**
     * position must be a valid index into the search list. In videoMode the file plays from its
     * start; otherwise its snapshot is downloaded.
     */
    @Override
    public void playFile(int position) {

        fileIndex = position;

        // Throws if position is outside the search list; fileIndex is already set at that point.
        QvMediaFile mediaFile = searchMedia.getFileList().get(position);

        if (videoMode) {
            applyFile(mediaFile);
            // applyFile puts currentTime at the file start, so seekTo(0) restarts playback there.
            seekTo(0);
        } else {
            if (isViewAttached()) {
                getView().showLoading();
            }

            // The download result arrives through the callback, which hides the loading view
            // started here.
            getModel().loadSnapshot(mediaFile, result -> onFileDownloaded(mediaFile, result));
        }
    }

    private void onFileDownloaded(QvMediaFile mediaFile, QvResult result) {
        if (isViewAttached()) {
            getView().hideLoading();
        }

        // Code 0 means success, and the result is then the downloaded File, kept for
        // snapshot().
        if (result.getCode() == 0) {
            snapshotFile = (File) result.getResult();
            if (isViewAttached()) {
                getView().showSnapshot(mediaFile, (File) result.getResult());
            }
        } else {
            if (isViewAttached()) {
                // On failure snapshotFile keeps its previous value.
                getView().showToast(getString(R.string.key_fail));
            }
        }
    }

    @Override
    public void setWindowScale(String msg) {
        // Only logs the message.
        Logger.debug("setWindowScale: " + msg);
    }

    //设置鱼眼模式
    @Override
    public void setFishEyeModeView(EapilSingleFishPlayerType type) {
        getModel().setFishEyeMode(type);
    }

    @Override
    public void setFixType(int pageIndex) {
        getModel().setFixType(pageIndex);
    }

    /**
     * snapshotFile is cleared so snapshot() cannot save a file from the previous list.
     */
    public void reloadRecords(boolean autoPlay) {
        // The loading view is hidden later by onRecordsQueried on failure or by loadFileList.
        getView().showLoading();
        snapshotFile = null;
        currentTime = -1;

        if (autoPlay) {
            getView().clearFileList();
            getModel().clearScreen();
        }
        // The host activity must be a BaseActivity; the query starts only when the device-ready
        // callback runs.
        DeviceSdkManager.getInstance().checkDeviceReady((BaseActivity) getView().getHostActivity(), channel.getDevice(),
                () -> queryRecords(autoPlay));
    }

    private void queryRecords(boolean autoPlay) {
        getModel().searchRecords(searchParam, result -> onRecordsQueried(autoPlay, result));
    }

    private void onRecordsQueried(boolean autoPlay, QvResult result) {
        // A result that arrives after the view is detached is dropped, and the list is not
        // updated.
        if (!isViewAttached()) return;
        if (result.getCode() == 0) {
            // On code 0 the result is a QvSearchMedia, which also updates the first and last file
            // times.
            setSearchMedia((QvSearchMedia) result.getResult());
            getModel().setPlaybackList(searchMedia);
            loadFileList(autoPlay);
        } else {
            getView().hideLoading();
            getView().showError(result.getCode(), R.string.key_search_fail);
        }
    }

    @Override
    public void updateBattery(String uid) {
        // Updates for other devices, or before a channel is bound, are ignored.
        if (channel == null || !uid.equals(channel.getUid())) return;
        getView().showLowBattery(channel.getDevice().getBatterInfo().isLowPower());
    }

    private void applyFile(QvMediaFile file) {
        // currentTime and fileStartTime both start at the file start; fileEndTime is set one
        // second before its end.
        currentTime = file.getStartTime().parseTime();
        fileStartTime = currentTime;
        fileEndTime = file.getEndTime().parseTime() - 1000;
        osdInfo = DeviceSdkManager.parseOsdInfo(file.getDescribe());
        if (videoMode &&  isViewAttached() && osdInfo != null) {
            getView().showOsdInfo(osdInfo);
        }
    }

    private void setSearchMedia(QvSearchMedia searchMedia) {
        this.searchMedia = searchMedia;
        // With an empty list, firstFileStart and lastFileEnd keep the values from the previous
        // list.
        if (searchMedia.getFileList().size() > 0) {
            firstFileStart = searchMedia.getFileList().get(0).getStartTime().parseTime();
            lastFileEnd = searchMedia.getFileList().get(searchMedia.getFileList().size() - 1).getEndTime().parseTime();
        }
    }

    private boolean isPreviewing() {
        // State 4 is playing, so recording, listening and snapshots need an active stream.
        boolean isPlayering = getModel().getPlayerState() == 4;
        if (!isPlayering) {
            Logger.error("checkDevicePreview fail!");
        }
        return isPlayering;
    }

    private void onPlayComplete() {
        Logger.debug("onPlayComplete");
        // autoListen starts as true, so sound is switched on when playback first reaches state
        // 4, unless it was turned off in toggleListening().
        if (autoListen) {
            setListening(true);
        }
        // The device SDK manager is told the preview started on every run, whether or not sound is
        // turned on.
        DeviceSdkManager.getInstance().onPreviewStarted(channel.getDevice());
    }

    private void loadFileList(final boolean autoPlay) {
        if (!isViewAttached()) {
            return;
        }

        // A null list here means no successful search has been stored yet.
        if (searchMedia == null) {
            getView().showErrorMessage(getString(R.string.key_query_video_fail));
            getView().hideLoading();
            return;
        }
        // Filtering runs on an io thread and the list returns on the main thread, where the view
        // is updated.
        Observable.create(emitter -> filterFiles(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    @SuppressWarnings(value = "unchecked")
                    public void onNext(Object arg) {
                        List<QvMediaFile> list = (List<QvMediaFile>) arg;
                        // The view can detach while filtering runs, so it is checked again on the
                        // main thread.
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        if (list.size() > 0) {
                            getView().setVideoMode(videoMode);
                            getView().showFileList(list);
                            if (autoPlay) {
                                QvMediaFile mediaFile = list.get(0);
                                // Running playback is stopped with recording and listening turned
                                // off before the first file is applied.
                                if (getModel().isPlaying()) {
                                    setRecording(false);
                                    setListening(false);
                                    getModel().stopPlay();
                                }
                                applyFile(mediaFile);
                                // The progress is set to the start of the first file before seekTo
                                // restarts playback.
                                getView().setPlayProgress(currentTime, 0);
                                seekTo(0);
                                // With videoMode false, seekTo() returns at once, so the
                                // first file is loaded as a snapshot instead.
                                if (!videoMode) {
                                    playFile(0);
                                }
                            } else {
                                // Without autoPlay the view selects the row at currentTime.
                                getView().selectFileAt(currentTime);
                            }
                        } else {
                            getView().showErrorMessage(getString(R.string.key_no_record));
                        }
                    }
                });
    }

    private void filterFiles(ObservableEmitter emitter) throws Exception {
        List<QvMediaFile> mediaFiles;
        // fileFilterType 1 keeps files with record type 2 and 2 keeps all other files; 0 and any
        // other value keep the full list.
        switch (fileFilterType) {
            case 1:
                mediaFiles = new ArrayList<>(searchMedia.getCount());
                for (QvMediaFile file : searchMedia.getFileList()) {
                    if (file.getRecordType() == 2) {
                        mediaFiles.add(file);
                    }
                }
                break;
            case 2:
                mediaFiles = new ArrayList<>(searchMedia.getCount());
                for (QvMediaFile file : searchMedia.getFileList()) {
                    if (file.getRecordType() != 2) {
                        mediaFiles.add(file);
                    }
                }
                break;
            case 0:
            default:
                // The search list itself is emitted, not a copy.
                mediaFiles = searchMedia.getFileList();
                break;
        }
        Logger.debug("file size = " + mediaFiles.size());
        // Exactly one list is emitted, then the stream completes, so onNext runs once per load.
        emitter.onNext(mediaFiles);
        emitter.onComplete();
    }

    /**
     * 更新设备信息
     */
    private void updateDeviceInfo() {
        // Runs only with a view, a channel and a device, so bindChannel can call it before any
        // search.
        if (isViewAttached() && channel != null && channel.getDevice() != null) {
            getView().showRatioMode(channel.isPlaybackRationSize() ? 1 : 0);
            boolean supportFishEye = channel.getDevice().getDeviceAbility().isSupportFishEyes();
            if (supportFishEye) {
                getView().setFishEyeModeAndFix(getModel().getFishEyeMode(),
                        getModel().getFixTypeValue());
            } else {
                getView().hideFishEye();
            }
            // The low-battery flag is shown only for battery devices; updateBattery refreshes it
            // later by uid.
            if (channel.getDevice().isBatterDevice()) {
                // 设置低电量
                getView().showLowBattery(channel.getDevice().getBatterInfo().isLowPower()
                );
            }
        }
    }
}
