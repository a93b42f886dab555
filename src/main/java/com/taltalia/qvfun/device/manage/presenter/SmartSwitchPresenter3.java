/*
 * Presenter for a smart switch's channels. onOpen loads the switch info into the device. Switch
 * toggles, channel toggles and name saves each go to the model behind a loading state, with errors
 * reported through showMessage. loadState starts at 0 and becomes 1 in the first onOpen callback
 * that finds the view attached, even when the load returns an error; until then ensureLoaded turns
 * away every action. A channel's cached state is flipped only after the model reports success.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.common.log.LogUtil;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SwitchChannelContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import es.golmar.g2callplus.R;

import java.util.HashMap;
import java.util.Map;

public class SmartSwitchPresenter3 extends BaseDevicePresenter<SwitchChannelContract.Model, SwitchChannelContract.View2> implements SwitchChannelContract.Presenter {
    /**
     * 0 until an onOpen callback has run with the view attached, 1 afterwards; nothing resets it.
     */
    private int loadState = 0;

    public SmartSwitchPresenter3(SwitchChannelContract.Model model, SwitchChannelContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onSwitchChanged(int roomPosition, int switchPosition) {
        if (ensureLoaded()) return;
        getView().showLoading();
        getModel().setSwitchState(roomPosition, switchPosition, result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result != 0) {
                getView().showMessage(result);
                return;
            }
            getView().showErrorCode(switchPosition);
        });
    }

    @Override
    public void onChannelChanged(int roomPosition, int switchPosition, QvDeviceSmartSwitchInfo.SwitchChannel channel) {
        // A null channel returns before the load check, so the view gets no notice.
        if (channel == null) return;
        if (ensureLoaded()) return;
        getView().showLoading();
        QvDeviceSmartSwitchControl control = new QvDeviceSmartSwitchControl();
        control.setRoomNumber(roomPosition);
        control.setSwitchNumber(switchPosition);
        control.setSwitchChannelNumber(channel.getNumber());
        // The request asks for the opposite of the cached state: a channel that is currently on is
        // sent with open set to false.
        control.setOpen(!channel.isState());
        getModel().controlSwitch(control, result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result != 0) {
                getView().showMessage(result);
                return;
            }
            // The cached flag is inverted only on result 0, so after a failure it still holds the
            // last known state.
            channel.setState(!channel.isState());
            getView().showChannelStates();
        });
    }

    @Override
    public void onSaveNames(QvDeviceModifySmartSwitchName changes, HashMap<Integer, String> channelNames) {
        if (ensureLoaded()) return;
        LogUtil.log(changes.toString());
        getView().showLoading();
        getModel().modifySwitchName(changes, result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result != 0) {
                // For a nonzero result the switch is found from the first rename entry's room and
                // switch numbers; each channelNames key is matched against channel numbers, and a
                // key with no matching channel changes nothing.
                QvDeviceSmartSwitchInfo.Switch switchConfig = getDevice().getSmartSwitchInfo().getSwitch(
                        changes.getRenameList().get(0).getRoomNumber(), changes.getRenameList().get(0).getSwitchNumber());
                for (Map.Entry<Integer, String> entry : channelNames.entrySet()) {
                    LogUtil.log("key:" + entry.getKey() + " value:" + entry.getValue());
                    for (QvDeviceSmartSwitchInfo.SwitchChannel channel : switchConfig.getSwitchChannelList()) {
                        if (channel.getNumber() == entry.getKey()) {
                            channel.setName(entry.getValue());
                            break;
                        }
                    }
                }
                getView().showChannelNames();
                getView().showMessage(result);
                return;
            }
            getView().showToast(R.string.key_modify_name_success);
        });
    }

    @Override
    public void onOpen() {
        getView().setSwitchesEnabled(true);
        getModel().loadSwitchInfo(result -> {
            if (!isViewAttached()) return;
            // Set before the code check, so a failed load still lets later actions through
            // ensureLoaded.
            loadState = 1;
            getView().setSwitchesEnabled(false);
            if (result.getCode() != 0) {
                getView().showMessage(result.getCode());
                return;
            }
            getDevice().setSmartSwitchInfo((QvDeviceSmartSwitchInfo) result.getResult());
            getView().showNameEditor();
        });
    }

    // Returns true (after notifying the view) while the switch info has not been loaded yet.
    private boolean ensureLoaded() {
        if (loadState != 0) return false;
        getView().showSaveSuccess();
        return true;
    }
}
