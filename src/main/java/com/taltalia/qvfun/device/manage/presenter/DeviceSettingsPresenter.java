/*
 * Decides which device settings menu options, by index, the view should show, from the device's
 * model, binding, sharing, local mode, battery and permission flags. showOptions evaluates the
 * whole menu at once and again after DeviceSdkManager reports the device ready, so options can
 * change once that check completes. The second pass is skipped if the view has detached.
 * deleteDevice shows loading and asks the model to delete, then reports success or an error string
 * according to the result code.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.OptionSettingContract;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import es.golmar.g2callplus.R;

public class DeviceSettingsPresenter extends BaseDevicePresenter<OptionSettingContract.Model, OptionSettingContract.View2> implements OptionSettingContract.Presenter {
    public DeviceSettingsPresenter(OptionSettingContract.Model model, OptionSettingContract.View2 view) {
        super(model, view);
    }

    @Override
    public void showOptions() {
        updateMenuItems();
        // The cast requires the host activity to be a BaseActivity; any other activity type throws
        // ClassCastException here.
        DeviceSdkManager.getInstance().checkDeviceReady((BaseActivity) getView().getHostActivity(), getDevice(), () -> onDeviceChecked());
    }

    private void onDeviceChecked() {
        Logger.log("check");
        // The readiness check calls back asynchronously, so the view may already be gone.
        if (!isViewAttached()) {
            return;
        }
        updateMenuItems();
    }

    @Override
    public void deleteDevice() {
        getView().showLoading();
        getModel().deleteDevice(wrapSimpleListener(this::onDeleteDeviceResult));
    }

    private void onDeleteDeviceResult(int result) {
        // Zero is success; any other code is passed to the view together with the delete-failure
        // string.
        if (result == 0) {
            getView().onDeviceDeleted();
        } else {
            getView().showError(result, R.string.key_delete_fail);
        }
    }

    private void updateMenuItems() {
        updateDoorbellItem();
        updateSecurityItem();
        updateAlarmItem();
        updateDoorItem();
        updateShareItem();
        updateBindStateItem();
        updateLocalModeItem();
        updateBatteryItem();
        updateBindItem();
        updatePreviewItem();
    }

    private void updateBindItem() {
        Device device = getDevice();
        // Unbound devices never show this option, and bound IOT devices that came from a share are
        // also hidden; every other bound device shows it.
        if (!device.isBindDevice()) {
            getView().onOptionChanged(10, false);
            return;
        }
        if (device.getDeviceModel() == Device.DEVICE_MODEL_IOT && device.isFromShare()) {
            getView().onOptionChanged(10, false);
            return;
        }
        getView().onOptionChanged(10, true);
    }

    private void updateDoorbellItem() {
        Device device = getDevice();
        boolean hasDoorbell = false;
        // Scans the sub-devices for one of type 4 and stops at the first match; missing attachment
        // info leaves hasDoorbell false.
        if (device.getDeviceServiceAttachmentInfo() != null) {
            for (SubDevice subDevice : device.getDeviceServiceAttachmentInfo().getSubDeviceList()) {
                if (subDevice.getType() == 4) {
                    hasDoorbell = true;
                    break;
                }
            }
        }
        // Non-IOT devices need such a sub-device before the option can show, and IOT devices skip
        // that requirement. Either way the device must also be owned and bound, e.g. an owned,
        // bound, non-IOT device with a type 4 sub-device shows it, a shared one does not.
        if (getDevice().getDeviceModel() != Device.DEVICE_MODEL_IOT && !hasDoorbell) {
            getView().onOptionChanged(1, false);
        } else if (!device.isShareDevice() && device.isBindDevice()) {
            getView().onOptionChanged(1, true);
        } else {
            getView().onOptionChanged(1, false);
        }
    }

    private void updateSecurityItem() {
        getView().onOptionChanged(2, DeviceHelper.isShareable(getDevice()));
    }

    private void updateAlarmItem() {
        Device device = getDevice();
        // A shared device without alarm permission is hidden outright. Otherwise the option needs
        // a bound, non-local device not added over LAN, and even then IOT models are hidden, so
        // only non-IOT models can show it.
        if (device.isShareDevice() && !device.getDevicePermissionInfo().allowAlarm()) {
            getView().onOptionChanged(3, false);
        } else if (device.isBindDevice() && !device.isLocalMode() && device.getAddType() != Device.DEVICE_ADD_TYPE_LAN_ADD) {
            if (device.getDeviceModel() == Device.DEVICE_MODEL_IOT) {
                getView().onOptionChanged(3, false);
            } else {
                getView().onOptionChanged(3, true);
            }
        } else {
            getView().onOptionChanged(3, false);
        }
    }

    private void updateDoorItem() {
        Device device = getDevice();
        if (!device.isBindDevice()) {
            getView().onOptionChanged(4, false);
            return;
        }
        // The reverse of the alarm rule: only bound IOT devices show this option.
        if (device.getDeviceModel() != Device.DEVICE_MODEL_IOT) {
            getView().onOptionChanged(4, false);
        } else {
            getView().onOptionChanged(4, true);
        }
    }

    private void updateShareItem() {
        Device device = getDevice();
        // Requires an owned, bound IOT device.
        if (!device.isShareDevice() && device.isBindDevice() && device.getDeviceModel() == Device.DEVICE_MODEL_IOT) {
            getView().onOptionChanged(5, true);
        } else {
            getView().onOptionChanged(5, false);
        }
    }

    private void updateBindStateItem() {
        if (!getDevice().isBindDevice()) {
            getView().onOptionChanged(7, false);
        } else {
            getView().onOptionChanged(7, true);
        }
    }

    private void updateLocalModeItem() {
        if (getDevice().isLocalMode()) {
            getView().onOptionChanged(8, false);
        } else {
            getView().onOptionChanged(8, true);
        }
    }

    private void updateBatteryItem() {
        Device device = getDevice();
        // Non-battery devices hide the option without querying the SDK.
        if (!device.isBatterDevice()) {
            getView().onOptionChanged(9, false);
            return;
        }
        Integer battery = DeviceSdkManager.getInstance().getBatteryIconRes(device);
        // A null icon resource hides the option rather than showing it without an icon; otherwise
        // the icon and current power go to the view together.
        if (battery != null) {
            getView().onOptionChanged(9, true);
            getView().showBattery(battery, device.getBatterInfo().getPower());
        } else {
            getView().onOptionChanged(9, false);
        }
    }

    private void updatePreviewItem() {
        // Same preview rule that DeviceFunctionPresenter applies to its toggle 5, reported here as
        // option 11.
        getView().onOptionChanged(11,
                getDevice().getDeviceServiceAttachmentInfo() != null
                        && getDevice().getDevicePermissionInfo().allowPreview());
    }
}
