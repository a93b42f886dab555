/*
 * Presenter for renaming smart-switch entries. onOpen loads the switch info from the model and
 * stores it on the device before showing the name editor. onSwitchSelected sets the room state and
 * then reloads the same info so the view can redraw its switches. onSwitchChanged sends one
 * switch's state to the model, and onSaveNames sends a rename request. Each model callback returns
 * early if the view has detached, and passes a nonzero code to showMessage.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.common.log.LogUtil;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SwitchNameContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import es.golmar.g2callplus.R;

import java.util.HashMap;
import java.util.Map;

public class SmartSwitchNamePresenter extends BaseDevicePresenter<SwitchNameContract.Model, SwitchNameContract.View2> implements SwitchNameContract.Presenter {

    public SmartSwitchNamePresenter(SwitchNameContract.Model model, SwitchNameContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onSwitchChanged(int roomPosition, int switchPosition) {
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
    public void onSwitchSelected(int position) {
        getView().showLoading();
        // The reload is chained inside the room callback, so loadSwitchInfo runs only after
        // setRoomState reports 0; on failure loading is hidden here, on success it stays until the
        // reload returns.
        getModel().setRoomState(position, result -> {
            if (!isViewAttached()) return;
            if (result != 0) {
                getView().hideLoading();
                getView().showMessage(result);
                return;
            }
            getModel().loadSwitchInfo(info -> {
                if (!isViewAttached()) return;
                getView().hideLoading();
                if (info.getCode() != 0) {
                    getView().showMessage(info.getCode());
                    return;
                }
                // The result payload is cast to QvDeviceSmartSwitchInfo and stored on the device,
                // where onSaveNames later reads it.
                getDevice().setSmartSwitchInfo((QvDeviceSmartSwitchInfo) info.getResult());
                getView().refreshSwitches();
            });
        });
    }

    @Override
    public void onSaveNames(QvDeviceModifySmartSwitchName changes, HashMap<Integer, String> channelNames) {
        LogUtil.log(changes.toString());
        getView().showLoading();
        getModel().modifySwitchName(changes, result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result != 0) {
                // With a nonzero result the room comes from the first rename entry only, so
                // changes must hold at least one entry; each channelNames key is used as a switch
                // number in that room, whose cached name is set to the map value before the list
                // is refreshed.
                int room = changes.getRenameList().get(0).getRoomNumber();
                for (Map.Entry<Integer, String> entry : channelNames.entrySet()) {
                    LogUtil.log("key:" + entry.getKey() + " value:" + entry.getValue());
                    getDevice().getSmartSwitchInfo().getSwitch(room, entry.getKey()).setName(entry.getValue());
                }
                getView().refreshSwitchList();
                getView().showMessage(result);
                return;
            }
            getView().showToast(R.string.key_modify_name_success);
        });
    }

    @Override
    public void onOpen() {
        // Switches are set enabled while loading and disabled once the callback runs, whether or
        // not the load succeeded.
        getView().setSwitchesEnabled(true);
        getModel().loadSwitchInfo(result -> {
            if (!isViewAttached()) return;
            getView().setSwitchesEnabled(false);
            if (result.getCode() != 0) {
                getView().showMessage(result.getCode());
                return;
            }
            getDevice().setSmartSwitchInfo((QvDeviceSmartSwitchInfo) result.getResult());
            getView().showNameEditor();
        });
    }
}
