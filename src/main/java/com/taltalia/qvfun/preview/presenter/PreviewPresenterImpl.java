/*
 * Carries out each per-window request by calling that item's QvPlayerCore, DeviceController for
 * PTZ presets, and the stored Channel or FishEyeConfigInfo records. setPlayListeners is the entry
 * point: it creates the player on first use and wires view, fisheye settings and listeners. Every
 * other public method begins with isItemInvalid and returns early when the item, its device or its
 * player is missing. Those early returns yield -3, -1, null, false, or a -1 result given to the
 * listener. Preset photos live under AppSettings.presetSnapshotPath with names hashed from cid and
 * preset id, so snapshot, load and download agree on where a preset image is.
 */
package com.taltalia.qvfun.preview.presenter;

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
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewPresenterImpl extends BaseModel implements PreviewContract.PreviewPresenter {

    @Override
    public void setPlayListeners(PreviewItem item, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoListener, QvPlayerCore.DeviceConnectTypeListener connectTypeListener) {
        QvPlayerCore player = item.getPlayer();
        if (player == null) {
            // A new player is built from the device cid with setConnectInner(false). An existing
            // player is kept, so repeat calls only rewire the view and listeners.
            player = SdkFacade.getInstance().createDefaultPlayerCore(item.getDevice().getCid());
            player.setConnectInner(false);
            item.setPlayer(player);
        }
        DeviceAbility deviceAbility = item.getDevice().getDeviceAbility();
        // View mode is 1 for fisheye-capable devices and 0 otherwise. The same ability check
        // decides whether fisheye settings are loaded below.
        player.setPlayView(item.getRenderView(), deviceAbility.isSupportFishEyes() ? 1 : 0);
        if (deviceAbility.isSupportFishEyes()) {
            // The config is read from DeviceRepository and cached on the item before use. That
            // lets setFishEyePlayerType and setFixType update and persist this same object later.
            FishEyeConfigInfo fishEyeConfig = DeviceRepository.getFishEyeConfigInfo(item.getChannel());
            item.setFishEyeConfig(fishEyeConfig);
            player.setFishEyesPlayerType(item.getFishEyeConfig().getPreviewEapilSingleFishPlayerType());
            player.setFishEyesFixType(item.getFishEyeConfig().getPreviewFixType());
        }
        player.setPlayStatusListener(playStatusListener, false);
        player.setDeviceInfoChangeListener(deviceInfoListener);

        // Mirrors the channel's stored ratio flag: 1 when isRationSize is true, else 0.
        // setRatioSize recomputes the mode the same way.
        int windowModel = item.getChannel().isRationSize() ? 1 : 0;
        player.setWindowShownMode(windowModel);
        player.setDeviceConnectTypeListener(connectTypeListener);
    }

    @Override
    public void setDeviceCallBack(PreviewItem item, QvPlayerCore.DeviceCallBackImp callback) {
        if (isItemInvalid(item)) return;
        item.getPlayer().setDeviceCallBack(callback);
    }

    @Override
    public int startPlay(PreviewItem item) {
        if(isItemInvalid(item)) return -3;
        QvPlayerCore player = item.getPlayer();
        // The channel number is pushed on every start, so the player follows whatever channel the
        // item holds.
        player.setChannelNo(item.getChannel().getChannelNum());
        // Set before starting, so it stays true even when startPlay returns an error code. Only
        // release clears it; stopPlay does not.
        item.playing = true;
        return player.startPlay();
    }

    @Override
    public void stopPlay(PreviewItem item) {
        if(isItemInvalid(item)) return;
        item.getPlayer().stop();
    }

    @Override
    public void release(PreviewItem item) {
        if (isItemInvalid(item)) return;
        Logger.log("release: " + item.getIndex() + " " + item.getDevice().getCid());
        // The released player stays referenced by the item. Only the playing flag changes here.
        item.getPlayer().release();
        item.playing = false;
    }

    @Override
    public void startTalk(PreviewItem item, SimpleLoadListener listener) {
        if (isItemInvalid(item)) return;
        item.getPlayer().startSendTalkData(listener);
    }

    @Override
    public void stopTalk(PreviewItem item) {
        if (isItemInvalid(item)) return;
        item.getPlayer().stopSendTalkData();
    }

    @Override
    public void startVsuTalk(PreviewItem item, int channelId, int bits, SimpleLoadListener listener) {
        if (isItemInvalid(item)) return;
        boolean opposite = false;
        // Only this exact pair flips direction. For example, bits 2 with channelId 0, or bits 1
        // with channelId 1, keep opposite false.
        if (bits == 2 && channelId == 1) {
            opposite = true;
        }
        item.getPlayer().vsuTalkStart(channelId, opposite, listener);
    }

    @Override
    public void stopVsuTalk(PreviewItem item) {
        if (isItemInvalid(item)) return;
        item.getPlayer().vsuTalkStop();
    }

    @Override
    public void setListening(PreviewItem item, boolean open) {
        if(isItemInvalid(item)) return;
        if (open) {
            item.getPlayer().startListen();
        } else {
            item.getPlayer().stopListen();
        }
    }

    @Override
    public void setFps(PreviewItem item, int fps) {
        if(isItemInvalid(item)) return;
        item.getPlayer().setFps(fps);
    }

    @Override
    public void setStream(PreviewItem item, int steam) {
        if(isItemInvalid(item)) return;
        Logger.log("setSteam: " + steam);
        item.getPlayer().setStream(steam);
        // The stream is written to the channel and persisted with update, so the stored choice
        // outlives this player.
        item.getChannel().setPreviewSteam(steam);
        item.getChannel().update();
    }

    @Override
    public void unlock(PreviewItem item, int type, int channelNum, String key) {
        if(isItemInvalid(item)) return;
        // The player takes channel number before type, the reverse of this method's parameter
        // order.
        item.getPlayer().unlock(channelNum, type, key);
    }

    @Override
    public void setRatioSize(PreviewItem item, int ratioSize) {
        if (isItemInvalid(item)) return;
        Channel channel = item.getChannel();
        // Any value other than 1, such as 0 or 2, stores false and leads to window mode 0.
        channel.setRatioSize(ratioSize == 1);
        channel.update();
        item.getPlayer().setWindowShownMode(channel.isRationSize() ? 1 : 0);
    }

    @Override
    public int getPlayerState(PreviewItem item) {
        return (isItemInvalid(item)) ? -1 : item.getPlayer().getPlayerState();
    }

    @Override
    public void captureThumbnail(PreviewItem item) {
        if(isItemInvalid(item)) return;
        Logger.log("Item: " + item.getIndex());
        // The thumbnail path comes from DeviceSdkManager per channel, so each channel has its own
        // thumbnail file.
        item.getPlayer().snapThumbnail(DeviceSdkManager.getInstance().getThumbnailPath(item.getChannel()));
    }

    @Override
    public void ptzCommand(PreviewItem item, int action) {
        if(isItemInvalid(item)) return;
        item.getPlayer().ptzControl(action);
    }

    @Override
    public void takeSnapshot(PreviewItem item, String from) {
        if (isItemInvalid(item)) return;
        // The path is derived from the current time in milliseconds, the item's OSD info (which
        // may still be null), the device and the from tag.
        item.getPlayer().snapShot(DeviceSdkManager.getSnapshotPath(System.currentTimeMillis(), item.getOsdInfo(), item.getDevice(), from));
    }

    @Override
    public void recordVideo(PreviewItem item, boolean isStart, SimpleLoadListener listener, String from) {
        if (isItemInvalid(item)) return;
        if (isStart) {
            // Starting records to a new time-based path without touching the listener. Only
            // stopping passes stopRecordVideo's result to it.
            item.getPlayer().startRecordVideo(DeviceSdkManager.getRecordPath(System.currentTimeMillis(), item.getOsdInfo(), item.getDevice(), from));
        } else {
            listener.onResult(item.getPlayer().stopRecordVideo());
        }
    }

    @Override
    public File takeSnapshotFile(PreviewItem item, String from) {
        if (isItemInvalid(item)) return null;
        // from is used as the preset id. For example, cid "A1" and from "3" hash "A1_3" into
        // preset_<hash>.jpg under presetSnapshotPath.
        String path = buildPhotoFileName(item.getDevice().getCid(), from);
        Logger.log("path = " + AppSettings.presetSnapshotPath + " : " + path);
        item.getPlayer().snapShot(AppSettings.presetSnapshotPath, path);
        File file = new File(AppSettings.presetSnapshotPath + path);
        // The file is returned only if it already exists when snapShot returns. Otherwise this
        // logs and returns null.
        if (file.exists()) {
            return file;
        } else {
            Logger.log("file not exist");
        }
        return null;
    }

    @Override
    public void loadPresets(PreviewItem item, LoadListener<List<PTZPresetBean>> listener) {
        if (isItemInvalid(item)) {
            // An invalid item is still reported through the listener, with code -1, instead of
            // leaving the callback unanswered.
            listener.onResult(new QvResult<List<PTZPresetBean>>(-1));
            return;
        }
        String cid = item.getDevice().getCid();
        // Presets are fetched by cid through DeviceController, and buildPresetList converts the
        // reply.
        DeviceController.getInstance().getPtzPresets(cid, presetListResult -> buildPresetList(listener, cid, presetListResult));
    }

    /**
     * Forwards a non-zero code unchanged with no list. On success, each device preset becomes a
     * PTZPresetBean carrying cid, name, id and its local photo path, in reply order. An empty
     * reply gives an empty list with success, not an error.
     */
    private void buildPresetList(LoadListener<List<PTZPresetBean>> listener, String cid, QvResult<List<QvPTZPresetInfo>> presetListResult) {
        if (presetListResult.getCode() != 0) {
            listener.onResult(new QvResult<List<PTZPresetBean>>(presetListResult.getCode()));
            return;
        }

        List<PTZPresetBean> presets = new ArrayList<>();
        for (QvPTZPresetInfo info : presetListResult.getResult()) {
            presets.add(new PTZPresetBean(cid, info.getName(), info.getId(), getPhotoPath(cid, info.getId())));
        }
        listener.onResult(new QvResult<List<PTZPresetBean>>(presets));
    }

    @Override
    public void downloadPresetPhoto(PreviewItem item, PTZPresetBean preset, SimpleLoadListener listener) {
        if (isItemInvalid(item)) {
            listener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        String presetName = preset.getPresetName();
        // The cast picks the LoadListener<String> form for the lambda. The returned string is then
        // treated as the new preset's id.
        DeviceController.getInstance().addPtzPreset(cid, presetName, (LoadListener<String>) result -> onPhotoDownloaded(preset, item, listener, result));
    }

    /**
     * On success, the photo at the preset's current path is copied to the path built from cid and
     * the returned id, where loadPresets will look for it. On failure, the preset's photo file is
     * deleted. The listener gets the raw result code either way.
     */
    private void onPhotoDownloaded(PTZPresetBean preset, PreviewItem item, SimpleLoadListener listener, QvResult<String> result) {
        if (result.retSuccess()) {
            FileUtil.copyFile(preset.getPhotoPath(), getPhotoPath(item.getDevice().getCid(), result.getResult()));
        } else {
            FileUtil.deleteFile(preset.getPhotoPath());
        }
        listener.onResult(result.getCode());
    }

    @Override
    public void deletePreset(PreviewItem item, PTZPresetBean preset, SimpleLoadListener listener) {
        if (isItemInvalid(item)) {
            listener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        DeviceController.getInstance().gotoPtzPreset(cid, preset.getPresetId(), listener);
    }

    @Override
    public void deletePresets(PreviewItem item, List<PTZPresetBean> selected, SimpleLoadListener listener) {
        if (isItemInvalid(item)) {
            listener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        // Only preset ids are sent, in the order of selected. An empty selection still makes the
        // call, with an empty list.
        List<String> presets = new ArrayList<>(selected.size());
        for (PTZPresetBean preset : selected) {
            presets.add(preset.getPresetId());
        }
        DeviceController.getInstance().deletePtzPresets(cid, presets, listener);
    }

    @Override
    public void setFishEyePlayerType(PreviewItem item, EapilSingleFishPlayerType playerType) {
        if (isItemInvalid(item)) return;
        // The config is changed and persisted only when the item has one. The player receives the
        // new type in either case.
        FishEyeConfigInfo info = item.getFishEyeConfig();
        if (info != null) {
            info.setPreviewEapilSingleFishPlayerType(playerType);
            info.update();
        }
        item.getPlayer().setFishEyesPlayerType(playerType);
    }

    @Override
    public void setFixType(PreviewItem item, int fixType) {
        if (isItemInvalid(item)) return;
        FishEyeConfigInfo info = item.getFishEyeConfig();
        if (info != null) {
            info.setPreviewFixType(fixType);
            info.update();
        }
        item.getPlayer().setFishEyesFixType(fixType);
    }

    @Override
    public boolean ptzControl(PreviewItem item, int ptzDirectionType, int ptzDirectionSon, int direction) {
        if (isItemInvalid(item)) return false;
        // ptzDirectionSon 2 stops the movement; otherwise 0 selects the first command of each pair
        if (ptzDirectionSon == 2) {
            item.getPlayer().ptzControl(4);
        } else {
            // Types 1 to 3 map to command pairs 12/13, 14/15 and 16/17, taking the second for any
            // son other than 0. For example, type 2 with son 1 sends 15.
            switch (ptzDirectionType) {
                case 1:
                    item.getPlayer().ptzControl(ptzDirectionSon == 0 ? 12 : 13);
                    break;
                case 2:
                    item.getPlayer().ptzControl(ptzDirectionSon == 0 ? 14 : 15);
                    break;
                case 3:
                    item.getPlayer().ptzControl(ptzDirectionSon == 0 ? 16 : 17);
                    break;
                case 4:
                    // Type 4 uses the two-argument form with direction: son 3 sends 9, son 4 sends
                    // 11, son 5 sends 10, and any other son sends nothing.
                    switch (ptzDirectionSon) {
                        case 3:
                            item.getPlayer().ptzControl(9, direction);
                            break;
                        case 4:
                            item.getPlayer().ptzControl(11, direction);
                            break;
                        case 5:
                            item.getPlayer().ptzControl(10, direction);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

        }

        // Reached even when no command was sent, for example type 5, or type 4 with son 0.
        return true;
    }

    private String getPhotoPath(String cid, String presetId) {
        return AppSettings.presetSnapshotPath + buildPhotoFileName(cid, presetId);
    }

    private String buildPhotoFileName(String cid, String presetId) {
        // Builds preset_ plus HashUtil.hash of cid_presetId plus .jpg; cid A1 with id 3 hashes
        // A1_3. The callers join presetSnapshotPath to this name with no separator, so that path
        // must end with one.
        return "preset_" + HashUtil.hash(cid + "_" + presetId) + ".jpg";
    }

    private boolean isItemInvalid(PreviewItem item) {
        // Checks item, then device, then player in that order, so a null item never reaches
        // getDevice. getDevice itself reads through the item's channel.
        boolean fail = item == null || item.getDevice() == null || item.getPlayer() == null;
        if (fail) Logger.log("checkItemFail");
        return fail;
    }
}
