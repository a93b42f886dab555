/*
 * Presenter that deletes or renames sub devices through the model and reports the outcome to the
 * view. Both actions show the view's loading state first. The delete callback applies the passed
 * string as the device's name and channel names, then notifies the view and posts a
 * MessageDeviceChangeEvent for the device's cid. The rename callback updates the sub device, and
 * any matching copy in the device's attachment info, before asking the view to refresh its list.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SubDeviceNameContract;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import org.greenrobot.eventbus.EventBus;

public class DeviceNamePresenter2 extends BaseDevicePresenter<SubDeviceNameContract.Model, SubDeviceNameContract.View2> implements SubDeviceNameContract.Presenter {

    public DeviceNamePresenter2(SubDeviceNameContract.Model model, SubDeviceNameContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onDelete(String deviceCode) {
        // An empty code returns at once, so no loading indicator is shown and the model is never
        // called; a null code would throw here.
        if (deviceCode.length() == 0) return;

        getView().showLoading();
        // The device is captured now so the callback works on this instance rather than reading
        // getDevice again later.
        Device device = getDevice();

        getModel().deleteSubDevice(deviceCode, status -> this.onRenameDeviceResult(device, deviceCode, status));
    }

    /**
     * A result of 0 counts as success; only then are the device and its channels rewritten and
     * persisted with update, and this happens even if the view has detached.
     */
    private void onRenameDeviceResult(Device device, String newName, int result) {
        if (result == 0) {
            device.setDeviceName(newName);
            device.update();

            if (device.isHaveMultiChannel()) {
                // Channel names are numbered from 1 while i - 1 is the list index, so three
                // channels and newName "Gate" become "Gate:1", "Gate:2" and "Gate:3".
                for (int i = 1; i <= device.getChannelList().size(); i++) {
                    Channel channel = device.getChannelList().get(i - 1);
                    channel.setName(newName + ":" + i);
                    channel.update();
                }
            } else {
                device.getOnlyChannel().setName(newName);
                device.getOnlyChannel().update();
            }
        }

        // The persistence above has already run; only the view calls are skipped once the view is
        // gone.
        if (!isViewAttached()) return;
        getView().hideLoading();

        if (result == 0) {
            EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid()));
            getView().showRenameSuccess();
        } else {
            getView().showMessage(result);
        }
    }

    @Override
    public void onRename(SubDevice subDevice, String newName) {
        getView().showLoading();
        getModel().renameSubDevice(subDevice, newName, wrapSimpleListener(errCode -> onRenameSubDeviceResult(subDevice, newName, errCode)));
    }

    /**
     * Code 0 renames the sub device and also renames and persists the separate object with the
     * same code in the device's attachment info, if one exists, so both copies agree.
     */
    private void onRenameSubDeviceResult(SubDevice subDevice, String newName, int errCode) {
        if (errCode == 0) {
            subDevice.setName(newName);
            subDevice.update();

            if (getDevice().getDeviceAttachmentInfo() != null) {
                SubDevice subDeviceCopy = getDevice().getDeviceAttachmentInfo().getSubDevice(subDevice.getCode());
                if (subDeviceCopy != null) {
                    subDeviceCopy.setName(newName);
                    subDeviceCopy.update();
                }
            }

            getView().refreshSubDeviceList();
            return;
        }

        // -10023 gets its own view message; every other nonzero code goes to showMessage.
        if (errCode == -10023) {
            getView().showEncodeNotSupported();
            return;
        }

        getView().showMessage(errCode);
    }
}
