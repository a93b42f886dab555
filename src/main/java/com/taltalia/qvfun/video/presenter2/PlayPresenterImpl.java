/*
 * Carries out PlayContract.Model for one PlayItem at a time by calling the QvPlayerCore that the
 * item reaches through its SurfaceController. Channel and fish-eye settings that change are also
 * written back through update() where the code calls it, and PTZ presets are fetched, added and
 * deleted through DeviceController with the results passed to listeners. Every public method
 * except attachListeners and detachListeners starts with checkItem and returns a fallback when it
 * fails: -3 from startPlay, -1 from getPlayerState, null from captureSnapshot, -1 to the preset
 * listeners, and otherwise nothing. Preset photos live under AppSettings.presetSnapshotPath with
 * names hashed from the device cid and the preset name.
 */
package com.taltalia.qvfun.video.presenter2;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.FileUtil;
import com.taltalia.e.util.HashUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.video.contract.PlayContract;
import com.taltalia.qvfun.video.model.PlayItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayPresenterImpl extends BaseModel implements PlayContract.Model {
    @Override
    public void attachListeners(PlayItem item, QvPlayerCore.PlayStatusListener statusListener, QvPlayerCore.DeviceInfoChangeListener infoChangeListener) {
        QvPlayerCore core = item.getPlayerCore();
        if (core == null) {
            Logger.info("player core is null");
            return;
        }
        core.setConnectInner(false);
        Device device = item.getDevice();
        SdkFacade.getInstance().fillPlayerCore(core, device.getCid());
        core.clearScreen();
        //鱼眼解码支持
        if (item.getDevice().getDeviceAbility().isSupportFishEyes()) {
            FishEyeConfigInfo fishEyeConfig = DeviceRepository.getFishEyeConfigInfo(item.getChannel());
            //保存鱼眼解码类型
            item.setFishEyeConfig(fishEyeConfig);
            EapilSingleFishPlayerType playerType = item.getFishEyeConfig().getPreviewEapilSingleFishPlayerType();
            int fixType = item.getFishEyeConfig().getPreviewFixType();
            //设置鱼眼解码类型
            core.setFishEyesPlayerType(playerType);
            core.setFishEyesFixType(fixType);
        }
        //设置播放状态监听
        core.setPlayStatusListener(statusListener, false);
        //设置设备信息监听
        core.setDeviceInfoChangeListener(infoChangeListener);
        //设置显示模式
        core.setWindowShownMode(item.getChannel().isRationSize() ? 1 : 0);
        //设置预览码流
        item.getChannel().setPreviewSteam(2);
    }

    @Override
    public void detachListeners(PlayItem item) {
        QvPlayerCore core = item.getPlayerCore();
        if (core == null) {
            Logger.info("play core is null");
            return;
        }
        core.setPlayStatusListener(null, false);
        core.setDeviceInfoChangeListener(null);
        core.setDeviceCallBack(null);
    }

    @Override
    public void setDeviceCallback(PlayItem playItem, QvPlayerCore.DeviceCallBackImp imp) {
        if (checkItem(playItem)) return;
        playItem.getPlayerCore().setDeviceCallBack(imp);
    }

    /**
     * The channel number is set again before each start so the core plays the item's current
     * channel, and playing is set to true before the core is asked to start, whatever startPlay
     * returns.
     */
    @Override
    public int startPlay(PlayItem playItem) {
        if (checkItem(playItem)) return -3;
        Logger.info("play: " + playItem.getIndex());
        QvPlayerCore core = playItem.getPlayerCore();
        Channel channel = playItem.getChannel();
        core.setChannelNo(channel.getChannelNum());
        playItem.playing = true;
        return core.startPlay();
    }

    /**
     * 停止预览，保存缩略图
     */
    @Override
    public void stopPlay(PlayItem playItem) {
        // Only when the player state is 4 and a channel exists, the old thumbnail file is deleted,
        // a new one is saved under the name from DeviceSdkManager, and the channel's thumbnail is
        // stored with update(); all of this happens before stop() is called. Stopping does not
        // clear playing, and only release does.
        if (checkItem(playItem)) {
            return;
        }
        Logger.info("stop: " + playItem.getIndex());
        QvPlayerCore core = playItem.getPlayerCore();
        Channel channel = playItem.getChannel();
        if (core.getPlayerState() == 4 && channel != null) {
            File delThumbnail = new File(AppSettings.channelThumbnailPath + channel.getThumbnail());
            if (delThumbnail.exists()) {
                Logger.debug("delete old thumbnail: " + delThumbnail.delete());
            }
            String thumbnail = DeviceSdkManager.getThumbnailName(playItem.getOsdInfo(), channel);
            core.snapShot(AppSettings.channelThumbnailPath, thumbnail);
            channel.setThumbnail(thumbnail);
            channel.update();
        }
        playItem.getPlayerCore().stop();
    }

    @Override
    public void release(PlayItem playItem) {
        if (checkItem(playItem)) return;
        Logger.info("release: " + playItem.getIndex() + " " + playItem.getDevice().getCid());
        playItem.getPlayerCore().release();
        playItem.playing = false;
    }

    @Override
    public void setTalking(PlayItem playItem, boolean talking) {
        if (checkItem(playItem)) return;
        if (talking) {
            playItem.getPlayerCore().startSendTalkData(new SimpleLoadListener() {
                @Override
                public void onResult(int result) {

                }
            });
        } else {
            playItem.getPlayerCore().stopSendTalkData();
        }
    }

    @Override
    public void setListening(PlayItem playItem, boolean listening) {
        if (checkItem(playItem)) return;
        if (listening) {
            playItem.getPlayerCore().startListen();
        } else {
            playItem.getPlayerCore().stopListen();
        }
    }

    @Override
    public void setFps(PlayItem playItem, int fpsType) {
        if (checkItem(playItem)) return;
        playItem.getPlayerCore().setFps(fpsType);
    }

    @Override
    public void setStream(PlayItem playItem, int streamType) {
        // Both the core and the channel's in-memory preview stream are updated; unlike
        // setAspectMode, no channel.update() follows.
        if (checkItem(playItem)) return;
        Logger.info("setSteam: " + streamType);
        playItem.getPlayerCore().setStream(streamType);
        playItem.getChannel().setPreviewSteam(streamType);
    }

    @Override
    public void unlock(PlayItem playItem, int blockType, int action, String pwd) {
        if (checkItem(playItem)) return;
        playItem.getPlayerCore().unlock(action, blockType, pwd);
    }

    @Override
    public void setAspectMode(PlayItem playItem, int displayMode) {
        if (checkItem(playItem)) return;
        Channel channel = playItem.getChannel();
        //设置显示模式
        channel.setRatioSize(displayMode == 1);
        channel.update();//更新显示模式
        playItem.getPlayerCore().setWindowShownMode(channel.isRationSize() ? 1 : 0);
    }

    @Override
    public int getPlayerState(PlayItem playItem) {
        return checkItem(playItem) ? -1 : playItem.getPlayerCore().getPlayerState();
    }

    @Override
    public void snapThumbnail(PlayItem playItem) {
        if (checkItem(playItem)) return;
        Logger.info("Item: " + playItem.getIndex());
        // The thumbnail path comes from DeviceSdkManager for the channel, not from the AppSettings
        // folder that stopPlay uses.
        playItem.getPlayerCore().snapThumbnail(DeviceSdkManager.getInstance().getThumbnailPath(playItem.getChannel()));
    }

    @Override
    public void ptzControl(PlayItem playItem, int ptzCommand) {
        if (checkItem(playItem)) return;
        playItem.getPlayerCore().ptzControl(ptzCommand);
    }

    @Override
    public void saveSnapshot(PlayItem playItems1) {
        if (checkItem(playItems1)) return;
        playItems1.getPlayerCore().snapShot(DeviceSdkManager.getSnapshotPath(System.currentTimeMillis(), playItems1.getOsdInfo(), playItems1.getDevice(),  playItems1.getChannel().getName()));
    }

    @Override
    public void recordVideo(PlayItem playItem, boolean isRecord, SimpleLoadListener listener) {
        if (checkItem(playItem)) return;
        // The listener is used only on the stop path, so it must not be null when isRecord is
        // false.
        if (isRecord) {
            playItem.getPlayerCore().startRecordVideo(DeviceSdkManager.getRecordPath(System.currentTimeMillis(), playItem.getOsdInfo(), playItem.getDevice(),  playItem.getChannel().getName()));
        } else {
            listener.onResult(playItem.getPlayerCore().stopRecordVideo());
        }
    }

    @Override
    public File captureSnapshot(PlayItem playItem, String methodName) {
        if (checkItem(playItem)) return null;
        // The file name is built from the cid and methodName with the same hash as the preset
        // paths.
        String fileName = presetFileName(playItem.getDevice().getCid(), methodName);
        Logger.info("path = " + AppSettings.presetSnapshotPath + " : " + fileName);
        playItem.getPlayerCore().snapShot(AppSettings.presetSnapshotPath , fileName);
        File file = new File(AppSettings.presetSnapshotPath + fileName);
        // Existence is checked right after the snapshot call, so a file that is not there at that
        // moment gives null.
        if (!file.exists()) {
            Logger.info("file not exist");
            return null;
        }
        return file;
    }

    @Override
    public void loadPresets(PlayItem playItem, LoadListener<List<PTZPresetBean>> listener) {
        // For a bad item the failure is reported at once with code -1, without asking the
        // controller.
        if (checkItem(playItem)) {
            listener.onResult(new QvResult<>(-1));
            return;
        }
        String cid = playItem.getDevice().getCid();

        DeviceController.getInstance().getPtzPresets(cid, result -> onPresetsFetched(listener, cid, result));
    }

    /**
     * A non-zero code is passed on without data. On success each preset becomes a bean whose photo
     * path is derived, not checked: cid "A" with name "Door" gives presetSnapshotPath + "preset_"
     * + hash("A_Door") + ".jpg".
     */
    private void onPresetsFetched(LoadListener<List<PTZPresetBean>> listener, String cid, QvResult<List<QvPTZPresetInfo>> result) {
        if (result.getCode() != 0) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }

        List<PTZPresetBean> presetBeans = new ArrayList<>();
        for (QvPTZPresetInfo info : result.getResult()) {
            presetBeans.add(new PTZPresetBean(cid, info.getName(), info.getId(), presetPath(cid, info.getName())));
        }

        listener.onResult(new QvResult<>(presetBeans));
    }

    @Override
    public void addPreset(PlayItem playItem, PTZPresetBean preset, SimpleLoadListener listener) {
        if (checkItem(playItem)) {
            listener.onResult(-1);
            return;
        }
        String cid = playItem.getDevice().getCid();

        // The cast gives the lambda its SimpleLoadListener target type, and the cid and bean are
        // captured for onPresetSaved.
        DeviceController.getInstance().addPtzPreset(cid, preset.getPresetName(), (SimpleLoadListener) code -> onPresetSaved(preset, playItem, listener, code));
    }

    /**
     * On success the photo moves to the same hashed path that onPresetsFetched later builds, so a
     * reloaded preset finds its picture; on failure the photo is discarded. The listener always
     * gets the code after the file step.
     */
    private void onPresetSaved(PTZPresetBean preset, PlayItem playItem, SimpleLoadListener listener, int code) {
        if (code == 0) {
            FileUtil.moveFile(preset.getPhotoPath(), presetPath(playItem.getDevice().getCid(), preset.getPresetName()));
        } else {
            FileUtil.deleteFile(preset.getPhotoPath());
        }
        listener.onResult(code);
    }

    @Override
    public void deletePreset(PlayItem playItem, PTZPresetBean preset, SimpleLoadListener listener) {
        if (checkItem(playItem)) {
            listener.onResult(-1);
            return;
        }
        String cid = playItem.getDevice().getCid();

        DeviceController.getInstance().gotoPtzPreset(cid, preset.getPresetId(), listener);
    }

    @Override
    public void deletePresets(PlayItem playItem, List<PTZPresetBean> presets, SimpleLoadListener listener) {
        if (checkItem(playItem)) {
            listener.onResult(-1);
            return;
        }
        String cid = playItem.getDevice().getCid();

        List<String> presetIds = new ArrayList<>(presets.size());
        for (PTZPresetBean preset : presets) {
            presetIds.add(preset.getPresetId());
        }

        DeviceController.getInstance().deletePtzPresets(cid, presetIds, listener);
    }

    @Override
    public void setFishEyeType(PlayItem item, EapilSingleFishPlayerType fishEyesPlayerType) {
        if (checkItem(item)) return;
        FishEyeConfigInfo fishEyeConfigInfo = item.getFishEyeConfig();
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setPreviewEapilSingleFishPlayerType(fishEyesPlayerType);
            fishEyeConfigInfo.update();
        }
        item.getPlayerCore().setFishEyesPlayerType(fishEyesPlayerType);
    }

    @Override
    public void setFixType(PlayItem item, int fixType) {
        if (checkItem(item)) return;
        FishEyeConfigInfo fishEyeConfigInfo = item.getFishEyeConfig();
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setPreviewFixType(fixType);
            fishEyeConfigInfo.update();
        }
        item.getPlayerCore().setFishEyesFixType(fixType);
    }

    private String presetPath(String cid, String presetName) {
        return AppSettings.presetSnapshotPath + presetFileName(cid, presetName);
    }

    /**
     * The same cid and name always give the same file, and the "_" joins the two parts before they
     * are hashed.
     */
    private String presetFileName(String cid, String presetName) {
        return "preset_" + HashUtil.hash(cid + "_" + presetName) + ".jpg";
    }

    /**
     * Returns true on failure, which is why callers return when it is true; getDevice throws
     * instead of failing when the item has no channel.
     */
    private boolean checkItem(PlayItem playItem) {
        boolean result = playItem == null || playItem.getDevice() == null || playItem.getPlayerCore() == null;
        if (result) {
            Logger.info("checkItemFail");
        }
        return result;
    }
}
