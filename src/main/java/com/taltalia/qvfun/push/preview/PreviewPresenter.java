package com.taltalia.qvfun.push.preview;

import com.taltalia.app.SdkFacade;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.sdk.AlarmTaskManager;
import com.taltalia.qvfun.push.contract.AlarmPushContract;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.velvelix.mvpart.presenter.BaseModel;

import java.util.ArrayList;

/**
 * Model for the alarm call screen; every method that needs a player returns early, logging, when
 * the item fails isItemInvalid.
 */
public class PreviewPresenter extends BaseModel implements AlarmPushContract.AlarmCallModel {

    @Override
    public void startTalk(PreviewItem item, SimpleLoadListener listener) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayer().startSendTalkData(listener);
    }

    @Override
    public void setDeviceCallBack(PreviewItem item,
                                   QvPlayerCore.DeviceCallBackImp back) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayer().setDeviceCallBack(back);
    }

    @Override
    public void setPlayerListeners(PreviewItem item,
                                   QvPlayerCore.PlayStatusListener playListeners,
                                   QvPlayerCore.DeviceInfoChangeListener mDeviceInfoCLs,
                                   QvPlayerCore.DeviceConnectTypeListener connectTypeListener) {
        // No isItemInvalid check here: this method makes the player, so the item and its device
        // must be non-null but the player may be missing.
        QvPlayerCore player = item.getPlayer();
        if (player == null) {
            player = SdkFacade.getInstance().createDefaultPlayerCore(item.getDevice().getCid());
            player.setConnectInner(true);
            item.setPlayer(player);
        }
        final DeviceAbility ability = item.getDevice().getDeviceAbility();
        // Second argument is 1 for fish-eye devices and 0 otherwise.
        player.setPlayView(item.getRenderView(), ability.isSupportFishEyes() ? 1 : 0);
        if (ability.isSupportFishEyes()) {
            // The config is loaded before the two setters below because both read it from the
            // item.
            item.setFishEyeConfig(DeviceRepository.getFishEyeConfigInfo(item.getChannel()));
            player.setFishEyesPlayerType(item.getFishEyeConfig().getPreviewEapilSingleFishPlayerType());
            player.setFishEyesFixType(item.getFishEyeConfig().getPreviewFixType());
        }
        // Listeners are attached after the view so the first status callback already has a surface
        // to render to.
        player.setPlayStatusListener(playListeners, false);
        player.setDeviceInfoChangeListener(mDeviceInfoCLs);
        player.setWindowShownMode(item.getChannel().isRationSize() ? 1 : 0);
        player.setDeviceConnectTypeListener(connectTypeListener);
    }

    @Override
    public int startPreview(PreviewItem item) {
        if (isItemInvalid(item)) {
            return -3;
        }
        final QvPlayerCore player = item.getPlayer();
        player.setChannelNo(item.getChannel().getChannelNum());
        // Set before startPlay so callers see the item as playing even when startPlay returns a
        // failure code.
        item.playing = true;
        return player.startPlay();
    }

    @Override
    public void setListening(PreviewItem item, boolean listen) {
        if (isItemInvalid(item)) {
            return;
        }
        if (listen) {
            item.getPlayer().startListen();
        } else {
            item.getPlayer().stopListen();
        }
    }

    @Override
    public int getPlayerState(PreviewItem item) {
        if (isItemInvalid(item)) {
            return -1;
        }
        return item.getPlayer().getPlayerState();
    }

    @Override
    public void stopPreview(PreviewItem item) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayer().stop();
    }

    @Override
    public void stopTalk(PreviewItem item) {
        if (isItemInvalid(item)) {
            return;
        }
        item.getPlayer().stopSendTalkData();
    }

    /**
     * True when the item, its device or its player is null; the item's channel is not checked.
     */
    private boolean isItemInvalid(PreviewItem item) {
        final boolean checkFail = item == null || item.getDevice() == null || item.getPlayer() == null;
        if (checkFail) {
            Logger.info("checkItemFail");
        }
        return checkFail;
    }

    @Override
    public void release(PreviewItem item) {
        if (isItemInvalid(item)) {
            return;
        }
        Logger.info("release: " + item.getIndex() + " " + item.getDevice().getCid());
        item.getPlayer().release();
        // Cleared so a later switchPreview does not wait for a device resume on a released player.
        item.playing = false;
    }

    @Override
    public void acceptAlarm(AlarmMessageInfo info) {
        // The task is saved before checkAcceptTask so the check sees this alarm.
        AlarmTaskManager.getInstance().saveAlarmTask(info);
        AlarmTaskManager.getInstance().checkAcceptTask();
    }

    @Override
    public void markAlarmRead(AlarmMessageInfo alarmInfo) {
        ArrayList<AlarmSetRecordStateReqContent.Record> recordList = new ArrayList<>();
        AlarmSetRecordStateReqContent.Record record = new AlarmSetRecordStateReqContent.Record(alarmInfo.getCid(), alarmInfo.getAlarmId());
        recordList.add(record);
        // Marks a single record with state 1; the result code is passed to onRecordMarked.
        SdkFacade.getInstance().setRecordState(1, recordList, i -> onRecordMarked(i));
    }

    private static void onRecordMarked(int i) {

    }

}
