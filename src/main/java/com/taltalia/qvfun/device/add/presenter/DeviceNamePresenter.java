/*
 * Renames a device. saveDeviceName ignores an empty name, shows loading and passes the name to the
 * model, whose callback code drives onDeviceNameSaved. On code 0 the device record is renamed and
 * updated before the view check, so the new name is stored even if the screen has gone. If the
 * view is still attached, it then syncs time when the device needs it, posts a change event with
 * the device's cid, and either opens auth code modification (simple auth mode with the default
 * auth code) or reports the name as saved. Any other code is shown as a message.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.device.add.contract.ApContract;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

import org.greenrobot.eventbus.EventBus;

public class DeviceNamePresenter extends BaseDevicePresenter<ApContract.Model, ApContract.View2> implements ApContract.Presenter {

    public DeviceNamePresenter(ApContract.Model model, ApContract.View2 view) {
        super(model, view);
    }

    @Override
    public void saveDeviceName(String name) {
        if (name.length() == 0) return;
        getView().showLoading();
        // The device is captured before the asynchronous rename, so the callback updates that same
        // object.
        Device device = getDevice();
        getModel().renameDevice(name, (code) -> onDeviceNameSaved(device, name, code));
    }

    private void onDeviceNameSaved(Device device, String mainName, int code) {
        if (code == 0) {
            device.setDeviceName(mainName);
            device.update();
        }
        if (!isViewAttached()) return;
        if (code == 0) {
            getView().hideLoading();
            if (device.isNeedTimeSync()) {
                DeviceSdkManager.getInstance().syncTime(device);
            }
            EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid()));
            if (AppSettings.isSimpleAuthMode() && device.isDefaultAuthCode()) {
                getView().openAuthCodeModify();
            } else {
                getView().onNameSaved();
            }
        } else {
            getView().hideLoading();
            getView().showMessage(code);
        }
    }

}
