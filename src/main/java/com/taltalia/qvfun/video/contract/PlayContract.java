/*
 * Declares the three roles of the live-preview screen in a model-view-presenter split: a Presenter
 * for user actions, a PlayDeviceView for what the screen shows, and a Model for player work.
 * PlayItem is the shared unit of state, and every Model operation takes the PlayItem it acts on.
 * PlayPresenterImpl implements Model by driving the QvPlayerCore that each item reaches through
 * its SurfaceController, and by sending preset requests to a device controller. Results come back
 * through LoadListener or SimpleLoadListener callbacks or through PlayDeviceView calls, not as
 * return values, apart from a few getters and startPlay's status code.
 */
package com.taltalia.qvfun.video.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.video.model.PlayItem;

import java.io.File;
import java.util.List;

public interface PlayContract {
    /**
     * Screen-facing operations; about half take a PlayItem to pick one preview window, and the
     * rest (talk, record, snapshot, unlock, retry, all-preview) take no item.
     */
    interface Presenter extends BasePresenter2 {
        void bindSurface(SurfaceController surfaceController, PlayItem item);
        void setFps(int fps);
        File getSnapshotFile(PlayItem playItem);
        void setCurrentFocus(PlayItem item);
        boolean isTalking();
        int getRatioSize();
        void setRatioSize(int ratioSize);
        boolean isAnyPreviewing();
        void setTalking(boolean talking);
        void switchStream(PlayItem item);
        void ptzControl(PlayItem playitem, int command);
        void switchPreview(PlayItem item, boolean previewing);
        void updateDeviceInfo(PlayItem item);

        void onPresetAdded(PlayItem item, PTZPresetBean preset);

        void capturePresetSnapshot(PlayItem item, PTZPresetBean preset);

        void onPresetDeleted(PlayItem item, PTZPresetBean preset);

        void loadUnboundChannels(int channelIndex);

        void onRetry();

        void snapshot();

        void togglePreview(PlayItem item);

        void onSnapshotTaken();

        void switchVoice();

        void resumeMarkedPreview(PlayItem item);

        void loadPresets(PlayItem item);

        void deletePresets(PlayItem item, List<PTZPresetBean> presets);

        void onFishEyeTypeChanged(PlayItem item, EapilSingleFishPlayerType previewType);

        void unlock(int index, String pwd);

        void checkUnlockPassword(String pwd);

        void switchAllPreview(boolean start);

        void createView(PlayItem item);

        void setFixType(PlayItem itemTemp, int fixType);

        void toggleRecord();

        void detachView(PlayItem item);

        void releasePreview(PlayItem item);
    }

    /**
     * Display callbacks; the ones that take a PlayItem let the view update just that item's
     * window, while the others change controls for the whole screen.
     */
    interface PlayDeviceView extends MvpView {
        void hideFishEye();
        void showSnapshotSaved();
        void showUnlockState(int state);
        void setPresetLoading(boolean loading);
        void setPlaybackVisible(boolean visible);
        void showStream(int stream);
        void showPlayStatus(PlayItem playItem, int status);
        void showTalking(boolean talking);
        void showNoPasswordUnlockState(int state);
        void onScaleChanged(boolean isOpen);
        void onSoundChanged(boolean isChecked);
        void showChannelNumber(int channel);
        void showListening(boolean listening);
        void onSpeedChanged(int speed);
        void setHasPreset(boolean hasPreset);
        void showUnlockPasswordDialog();
        void setUnlockVisible(boolean visible);
        void showTalkPressed(boolean pressed);
        void onFishEyeConfig(EapilSingleFishPlayerType playerType, int fixType);
        void onLevel(int level);
        void onChannelsLoaded(List<Channel> channels, int startIndex);

        void onMessage(String message);
        void bindUnlockDevice(int position, Device device);
        void showWindowStatus(PlayItem item, int status);
        void showNetworkTip();
        void refreshPresetList();
        void onTimeChanged(PlayItem item,long time);
        void onOsdChanged(PlayItem item,QvDeviceOsdInfo osdInfo);

        void showPresets(PlayItem item,List<PTZPresetBean> presets);

        void showAuthCodeForceModifyDialog(Device device);

        void showRecording(PlayItem item, boolean recording);

        void showPreviewing(boolean previewing);

        void removePresets(PlayItem item, List<PTZPresetBean> presets);
    }

    /**
     * In PlayPresenterImpl every call here except attachListeners and detachListeners first checks
     * the item, its device and its player core, and does nothing or reports a failure value if any
     * is null.
     */
    interface Model extends com.velvelix.mvpart.presenter.Model {
        //启动播放核心流程
        int startPlay(PlayItem item);
        //停止播放核心流程
        void stopPlay(PlayItem item);
        //释放播放器核心流程
        void release(PlayItem item);
        //设置说话状态到QvPlayer
        void setTalking(PlayItem item, boolean isTalk);
        //设置监听状态到QvPlayer
        void setListening(PlayItem item, boolean isListen);
        //设置帧率 到QvPlayer
        void setFps(PlayItem item, int fpsType);
        //设置码流 到QvPlayer
        void setStream(PlayItem item, int streamType);
        /**
         * Forwards the block type, action and password to the item's player core and returns
         * nothing.
         */
        void unlock(PlayItem item,int blockType,int action, String pwd);
        //PlayView DisplayMode 到QvPlayer
        void setAspectMode(PlayItem item, int displayMode);
        //获取当前视频状态到QvPlayer
        int getPlayerState(PlayItem item);
        //设置快照缩略图
        void snapThumbnail(PlayItem item);
        //设置PT控制到QvPlayer
        void ptzControl(PlayItem item, int ptzCommand);
        /**
         * The snapshot path is built from the current time, the OSD info, the device and the
         * channel name.
         */
        void saveSnapshot(PlayItem item);
        /**
         * In PlayPresenterImpl the listener is called only when stopping, with stopRecordVideo's
         * result; starting never calls it, and a null item on either path returns without calling
         * it.
         */
        void recordVideo(PlayItem item, boolean isRecord, SimpleLoadListener listener);
        /**
         * Returns null when the item fails its check or when no file exists at the hashed preset
         * path right after the snapshot call.
         */
        File captureSnapshot(PlayItem item, String name);
        /**
         * The listener gets -1 for a bad item, the fetch's own code when it is non-zero, or
         * otherwise the list of PTZPresetBean.
         */
        void loadPresets(PlayItem item, LoadListener<List<PTZPresetBean>> listener);
        /**
         * On code 0 the bean's photo is moved to its hashed preset path; on any other code the
         * photo is deleted, and then the listener gets the code.
         */
        void addPreset(PlayItem item, PTZPresetBean preset, SimpleLoadListener listener);
        void deletePreset(PlayItem item, PTZPresetBean preset, SimpleLoadListener listener);
        /**
         * Preset ids are collected in list order and sent in a single request; -1 goes to the
         * listener for a bad item.
         */
        void deletePresets(PlayItem playItem, List<PTZPresetBean> playItemList, SimpleLoadListener listener);
        /**
         * detachListeners clears this callback again.
         */
        void setDeviceCallback(PlayItem playItem, QvPlayerCore.DeviceCallBackImp imp);

        /**
         * The choice is saved in the item's FishEyeConfigInfo when attachListeners loaded one, and
         * it is always applied to the core.
         */
        void setFishEyeType(PlayItem item, EapilSingleFishPlayerType fishEyesPlayerType);
        /**
         * Prepares the core before the listeners are set: it turns off connect-inner, fills the
         * core for the device cid, clears the screen, applies the fish-eye settings and display
         * mode, and sets the channel preview stream to 2.
         */
        void attachListeners(PlayItem item, QvPlayerCore.PlayStatusListener l, QvPlayerCore.DeviceInfoChangeListener infoChangeListener);

        void setFixType(PlayItem item, int fixType);

        /**
         * Clears only the two listeners and the device callback, and does not stop or release the
         * core.
         */
        void detachListeners(PlayItem item);
    }
}
