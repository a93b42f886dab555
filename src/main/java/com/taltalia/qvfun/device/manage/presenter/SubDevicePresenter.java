/*
 * Shows the device's service attachment info and toggles a sub-device's visibility through the
 * model.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SubDeviceAttachmentContract;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public class SubDevicePresenter extends BaseDevicePresenter<SubDeviceAttachmentContract.Model, SubDeviceAttachmentContract.View2> implements SubDeviceAttachmentContract.Presenter {

    public SubDevicePresenter(SubDeviceAttachmentContract.Model model, SubDeviceAttachmentContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onOpen() {
        // Shows what the device already holds; nothing is loaded here.
        getView().showAttachmentInfo(getDevice().getDeviceServiceAttachmentInfo());
    }

    @Override
    public void onSubDeviceSelected(SubDevice subDevice) {
        // Asks for the opposite of the current visibility. After the wrapped callback, the
        // device's attachment info is updated and the view is asked to refresh.
        final boolean enable = !subDevice.isVisibility();
        getView().showLoading();
        getModel().setSubDeviceEnabled(subDevice, enable, this.wrapSimpleListenerWithError(code -> {
            getDevice().updateDeviceServiceAttachmentInfo();
            getView().showRefreshing();
        }));
    }
}
