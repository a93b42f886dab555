/*
 * Decides which of three channel rows a settings screen shows: 0 binding, 1 unlock confirmation
 * and 2 alarm confirmation. The choice comes from the device's bind state and the sub-devices in
 * its attachment info. onRefresh recomputes all rows. onSave and onCancel each flip one stored
 * hint flag on the device and redraw its row.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SwitchStateContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public class SwitchStateConfirmPresenter extends BaseDevicePresenter<SwitchStateContract.Model, SwitchStateContract.View2> implements SwitchStateContract.Presenter {

    public SwitchStateConfirmPresenter(SwitchStateContract.Model model, SwitchStateContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onRefresh() {
        showBindState();
        showSwitchConfirmState();
    }

    private void showSwitchConfirmState() {
        Device device = getDevice();
        // Both confirmation rows need a bound device with attachment info; otherwise both are
        // hidden.
        boolean enable = device.isBindDevice() && device.getDeviceServiceAttachmentInfo() != null;
        if (!enable) {
            getView().showChannelSwitch(1, false);
            getView().showChannelSwitch(2, false);
            return;
        }

        boolean showAlarmConfirm = false;
        boolean showUnlockConfirm = false;
        for (SubDevice subDevice : device.getDeviceServiceAttachmentInfo().getSubDeviceList()) {
            // Disabled sub-devices never count toward either row.
            if (!subDevice.isEnable()) continue;

            // Alarm confirmation needs an enabled, visible sub-device of type 3.
            if (!showAlarmConfirm && subDevice.isVisibility() && subDevice.getType() == 3)
                showAlarmConfirm = true;

            // Unlock confirmation needs an enabled SubChannel of type 0 with at least one entry in
            // its lock list.
            if (!showUnlockConfirm && subDevice.getType() == 0 && subDevice instanceof SubChannel) {
                SubChannel subChannel = (SubChannel) subDevice;
                if (subChannel.getSubLockList() != null && subChannel.getSubLockList().size() > 0)
                    showUnlockConfirm = true;
            }

            // Stops early once both rows are known to be shown.
            if (showAlarmConfirm && showUnlockConfirm)
                break;
        }
        if (showAlarmConfirm) {
            getView().showChannelSwitch(2, true);
            getView().showChannelState(2, getDevice().isDeviceSwitchStateConfirmAlarmHint());
        } else
            getView().showChannelSwitch(2, false);

        if (showUnlockConfirm) {
            getView().showChannelSwitch(1, true);
            getView().showChannelState(1, getDevice().isDeviceSwitchStateConfirmUnlockHint());
        } else
            getView().showChannelSwitch(1, false);
    }

    @Override
    public void onSave() {
        // Flips the unlock hint for row 1 on the device, then redraws that row from the device.
        getDevice().setDeviceSwitchStateConfirmUnlockHint(!getDevice().isDeviceSwitchStateConfirmUnlockHint());
        getView().showChannelState(1, getDevice().isDeviceSwitchStateConfirmUnlockHint());
    }

    @Override
    public void onCancel() {
        // Flips the alarm hint for row 2 in the same way.
        getDevice().setDeviceSwitchStateConfirmAlarmHint(!getDevice().isDeviceSwitchStateConfirmAlarmHint());
        getView().showChannelState(2, getDevice().isDeviceSwitchStateConfirmAlarmHint());
    }

    private void showBindState() {
        Device device = getDevice();
        // The bind row is hidden for shared devices and for unbound ones.
        if (device.isShareDevice() || !device.isBindDevice()) {
            getView().showChannelSwitch(0, false);
            return;
        }

        getView().showChannelSwitch(0, true);
    }
}
