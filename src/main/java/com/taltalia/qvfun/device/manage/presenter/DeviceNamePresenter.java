/*
 * Renames a device through the model. On success it stores the new name on the Device, posts a
 * MessageDeviceChangeEvent with its cid and tells the view the save is done.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;

/**
 * 重命名
 */

public class DeviceNamePresenter extends BasePresenter<DeviceContract.Model, DeviceContract.View2> implements DeviceContract.Presenter {
    public DeviceNamePresenter(DeviceContract.Model model, DeviceContract.View2 view) {
        super(model, view);
    }

    public void renameDevice(final Device device, final String name) {
        // An empty name is ignored, with no message and no model call.
        if (name.length() == 0) return;

        getView().showLoading();
        getModel().modifyDevice(device, name, code -> {
            // The Device is updated before the view check, so the new name is kept even if the
            // view has gone.
            if (code == 0) {
                device.setDeviceName(name);
                device.update();
            }

            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code == 0) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid()));
                getView().onSaveClick();
            } else {
                getView().showMessage(code);
            }

        });
    }
}
