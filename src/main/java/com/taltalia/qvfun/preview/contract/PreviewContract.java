/*
 * Declares the three roles of the preview screen's model-view-presenter split. PreviewPresenter is
 * a model whose calls each take the PreviewItem they act on and drive that item's player.
 * Presenter is the screen-level logic built on BasePresenter2, and PreviewListView is the MvpView
 * that shows the results. In PreviewPresenter, work that finishes later reports through
 * SimpleLoadListener or LoadListener callbacks. Only startPlay, getPlayerState, takeSnapshotFile
 * and ptzControl return a value directly. Per-window state travels between the layers inside
 * PreviewItem objects.
 */
package com.taltalia.qvfun.preview.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;

import java.io.File;
import java.util.List;

public interface PreviewContract {
    /**
     * Per-window model. In PreviewPresenterImpl, setPlayListeners is the only method that creates
     * a player. Every other method returns early on an item with no player, so setPlayListeners
     * has to run first.
     */
    interface PreviewPresenter extends Model {
        /**
         * Creates the item's player if it has none, then attaches the render view, fisheye
         * settings and the three listeners. Calling it again reuses the existing player.
         */
        void setPlayListeners(PreviewItem item, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener);

        void setDeviceCallBack(PreviewItem item, QvPlayerCore.DeviceCallBackImp callback);

        /**
         * Returns -3 in the implementation when the item lacks a device or player. Any other value
         * is the player's own start result.
         */
        int startPlay(PreviewItem item);

        void stopPlay(PreviewItem item);

        void release(PreviewItem item);

        void startTalk(PreviewItem item, SimpleLoadListener listener);

        void stopTalk(PreviewItem item);

        /**
         * bits and channelId together choose the talk direction. The implementation sets the
         * opposite flag only for bits 2 with channelId 1.
         */
        void startVsuTalk(PreviewItem item, int channelId, int bits, SimpleLoadListener listener);

        void stopVsuTalk(PreviewItem item);

        void setListening(PreviewItem item, boolean open);

        void setFps(PreviewItem item, int fps);

        void setStream(PreviewItem item, int streamType);

        void unlock(PreviewItem item, int type, int channelNum, String key);

        /**
         * Only 1 turns ratio mode on in the implementation, and the choice is persisted on the
         * channel.
         */
        void setRatioSize(PreviewItem item, int ratioSize);

        /**
         * Returns -1 for an item without device or player.
         */
        int getPlayerState(PreviewItem item);

        void captureThumbnail(PreviewItem item);

        void ptzCommand(PreviewItem item, int action);

        void takeSnapshot(PreviewItem item, String from);

        /**
         * When isStart is true the listener is not called. Only stopping reports a result to it.
         */
        void recordVideo(PreviewItem item, boolean isStart, SimpleLoadListener listener, String from);

        /**
         * from doubles as the preset id in the hashed file name. Returns null for an invalid item,
         * or when no file exists right after the snapshot call.
         */
        File takeSnapshotFile(PreviewItem item, String from);

        /**
         * An invalid item or a non-zero device code reaches the listener as a result with that
         * code and no list.
         */
        void loadPresets(PreviewItem item, LoadListener<List<PTZPresetBean>> listener);

        void downloadPresetPhoto(PreviewItem item, PTZPresetBean preset, SimpleLoadListener listener);

        void deletePreset(PreviewItem item, PTZPresetBean preset, SimpleLoadListener listener);

        void deletePresets(PreviewItem item, List<PTZPresetBean> selected, SimpleLoadListener listener);

        void setFishEyePlayerType(PreviewItem item, EapilSingleFishPlayerType type);

        void setFixType(PreviewItem item, int fixType);

        /**
         * Returns false only for an invalid item. Combinations that send no command still return
         * true.
         */
        boolean ptzControl(PreviewItem item, int ptzDirectionType, int ptzDirectionSon, int direction);
    }

    /**
     * Screen-level presenter on BasePresenter2. Unlike PreviewPresenter, several of its methods
     * act on screen-wide settings such as fps, ratio size, unlock and tracking without taking a
     * PreviewItem.
     */
    interface Presenter extends BasePresenter2 {
        void toggleRecord(String fileName);

        void refresh();

        void loadPresets(PreviewItem item);

        void release(PreviewItem item);

        void onItemReleased(PreviewItem item);

        void onItemReady(PreviewItem item);

        void deletePresets(PreviewItem item, List<PTZPresetBean> presets);

        void onPresetDeleted(PreviewItem item, PTZPresetBean preset);

        void capturePresetSnapshot(PreviewItem item, PTZPresetBean preset);

        int getRatioSize();

        void setFps(int status);

        void snapshot(String photoPath);

        void checkUnlockPassword(String password, int type);

        void unlock(int type, String data, boolean isInit);

        void setCurrentFocus(PreviewItem item);

        void togglePreview(PreviewItem item);

        void updateDeviceInfo(PreviewItem item);

        File takeTempSnapshot(PreviewItem previewItem);

        void onBatteryTimeout(PreviewItem item);

        void onBatteryContinue(PreviewItem item);

        void onFishEyeType(PreviewItem item, EapilSingleFishPlayerType playerType);

        void setFixType(PreviewItem item, int fixType);

        void switchPreview(PreviewItem item, boolean on);

        void openTrack();

        void stopTrackAndTalk();

        boolean isConnected();

        boolean isAnyPreviewing();

        void pausePreview(PreviewItem item);

        void restorePreview(PreviewItem item);

        void addPreset(PreviewItem item, PTZPresetBean info);

        void onPtzDirection(PreviewItem item, int ptzCode);

        void onPtzResult(PreviewItem item, int action, int speed, int index);

        void onSubChannelSelected(SubChannel subChannel);

        void setPhoneCalling(boolean v);

        void setTalkInner(boolean v);

        void setPreviewEnabled(boolean enabled);

        void setTalkEnabled(boolean isRecording);

        void loadUnboundChannels(int type);

        void toggleTrack();

        void updateBatteryInfo(String cid);

        void setRatioSize(int ratio);
    }

    /**
     * Display side of the contract. Every method here returns void, so the view reports nothing
     * back through this interface.
     */
    interface PreviewListView extends MvpView {
        void showBatteryTimeoutPopup(PreviewItem item);

        void showTalking(boolean talking);

        void setSoundVisible(boolean isVisible);

        void setHasPreset(boolean hasPreset);

        void showListening(boolean listening);

        void showTalkPressed(boolean pressed);

        void setPtzVisible(boolean isVisible);

        void showPreviewing(boolean previewing);

        void showSnapshotSaved();

        void setControlsVisible(boolean isVisible);

        void removePresets(PreviewItem item, List<PTZPresetBean> presets);

        void showPresets(PreviewItem item, List<PTZPresetBean> presets);

        void showSnackbar(String message);

        void hideLoading6();

        void showUnlockPasswordDialog(int type);

        void refreshPresetList();

        void onReconnect();

        void onDisconnect();

        void showDeviceInfo(int status, Device device);

        void showAuthCodeForceModifyDialog(Device device);

        void showWindowState(int status);

        void showWindowStatus(PreviewItem item, int status);

        void showFishEyeMode(EapilSingleFishPlayerType playerType, int mode);

        void showChannels(List<Channel> channels, int currentPageIndex);

        void showTimestamp(PreviewItem item, long time);

        void showNetworkTip();

        void showOsdInfo(PreviewItem item, QvDeviceOsdInfo osdInfo);

        void showRecordState(PreviewItem item);

        void showNoPasswordUnlockState(int state);

        void showRecording(PreviewItem item, boolean recording);

        void showUnlockState(int state);

        void showFps(int fps);

        void showStream(int stream);

        void showChannelIndex(int index);

        void setLocked(boolean locked);

        void showEmpty();

        void showPlayStatusCode(PreviewItem item, int state);

        void showBatteryInfo(PreviewItem item, boolean lowPower);
    }
}
