/*
 * Presenter for the device function settings list, whose rows 0 to 6 are switched on or off
 * through onFunctionChanged. loadFunctions fetches everything and redraws through refreshAllViews,
 * which calls one update helper per row. Each setter sends a value to the model and, in its
 * callback, writes that value to the shared Device and redraws only its own row. Row visibility
 * comes from the device model (IOT or not), ability flags and attached sub-devices.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceFunctionContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import es.golmar.g2callplus.R;

public class DeviceSettingsPresenter2 extends BaseDevicePresenter<DeviceFunctionContract.Model, DeviceFunctionContract.View2> implements DeviceFunctionContract.Presenter {
    public DeviceSettingsPresenter2(DeviceFunctionContract.Model model, DeviceFunctionContract.View2 view) {
        super(model, view);
    }

    @Override
    public void loadFunctions() {
        getView().showLoading();
        // The lambda ignores the code and redraws every row.
        getModel().loadAllFunctions(wrapSimpleListener(code -> refreshAllViews()));
    }

    @Override
    public void refreshAllViews() {
        updateVideoSwitchView();
        updateScreenFlipView();
        updateLedView();
        updateSdCardView();
        updateDeviceModelView();
        updateInfraredView();
        updateSubDeviceView();
    }

    @Override
    public void setInfraredLightMode(int mode) {
        getView().showLoading();
        // The new mode is written to the device only inside the model callback, so the row keeps
        // its old value until then.
        getModel().setInfraredLightMode(mode, wrapSimpleListenerWithError(code -> {
            getDevice().setInfraredLightMode(mode);
            updateInfraredView();
        }));
    }

    @Override
    public void toggleVideoSwitch() {
        getView().showLoading();
        boolean enable = !getDevice().isVideoSwitch();
        // The model takes the flag as 1 or 0, and the local flag flips in the callback.
        int mode = enable ? 1 : 0;
        getModel().setVideoSwitchState(mode, wrapSimpleListenerWithError(code -> {
            getDevice().setVideoSwitch(enable);
            updateVideoSwitchView();
        }));
    }

    @Override
    public void toggleScreenFlip() {
        getView().showLoading();
        boolean enable = !getDevice().isScreenFlip();
        int screenFlip = enable ? 1 : 0;
        getModel().setScreenFlipState(screenFlip, wrapSimpleListenerWithError(code -> {
            getDevice().setScreenFlip(enable);
            updateScreenFlipView();
        }));
    }

    @Override
    public void toggleLedLight() {
        getView().showLoading();
        boolean enable = !getDevice().isLedLightEnable();
        // The LED setting is sent as a boolean, unlike the 1 or 0 ints sent for the video switch
        // and screen flip.
        getModel().setLedLightEnabled(enable, wrapSimpleListenerWithError(code -> {
            getDevice().setLedLightEnable(enable);
            updateLedView();
        }));
    }

    @Override
    public void rebootDevice() {
        LogUtil.i("reboot");
        // Reboot needs local mode or an online display state; otherwise only an offline toast is
        // shown.
        if (!getDevice().isLocalMode() && !getDevice().isShowOnline()) {
            getView().showToast(R.string.key_device_offline);
            return;
        }
        getView().showLoading();
        getModel().rebootDevice(wrapSimpleListener(code -> {
            LogUtil.i("reboot ret: "+code);
            // The lambda calls onFunctionReady for any result code; the code is only logged.
            getView().onFunctionReady();
        }));
    }

    private void updateVideoSwitchView() {
        final Device device = getDevice();
        // Rows 0, 1, 3 and 4 depend only on the IOT device model, while rows 2 and 5 depend on
        // ability flags.
        if (device.getDeviceModel() != Device.DEVICE_MODEL_IOT) {
            getView().onFunctionChanged(0, false);
            return;
        }

        getView().onFunctionChanged(0, true);
        getView().onRecordModeChanged(device.isVideoSwitch());
    }

    private void updateScreenFlipView() {
        final Device device = getDevice();
        if (device.getDeviceModel() != Device.DEVICE_MODEL_IOT) {
            getView().onFunctionChanged(1, false);
            return;
        }

        getView().onFunctionChanged(1, true);
        getView().onNightModeChanged(device.isScreenFlip());
    }

    private void updateLedView() {
        Device device = getDevice();
        if (!device.getDeviceAbility().isSupportLedLight()) {
            getView().onFunctionChanged(2, false);
            return;
        }

        getView().onFunctionChanged(2, true);
        getView().onMotionModeChanged(device.isLedLightEnable());
    }

    private void updateSdCardView() {
        Device device = getDevice();
        if (device.getDeviceModel() != Device.DEVICE_MODEL_IOT) {
            getView().onFunctionChanged(3, false);
            return;
        }

        getView().onFunctionChanged(3, true);
        final String sdCardState = device.getSdCardState();

        if (TextUtils.isEmpty(sdCardState)) {
            getView().onFunctionResult(false, true, getString(R.string.key_no_sd_card));
            return;
        }

        // A used/total text such as 20GB/30GB counts as mounted without error, and the no-card
        // text counts as unmounted and in error. Because && binds before ||, any other text counts
        // as mounted unless it is the formatting text.
        boolean isMounted = sdCardState.split("/").length == 2 ||
                !sdCardState.equals(getString(R.string.key_no_sd_card)) &&
                        !sdCardState.equals(getString(R.string.key_device_manager_format_sd_formatting));
        boolean isError = sdCardState.equals(getString(R.string.key_no_sd_card))
                || sdCardState.equals(getString(R.string.key_device_manager_format_sd_not_format))
                || sdCardState.equals(getString(R.string.key_device_manager_format_sd_card_error));
        getView().onFunctionResult(isMounted, isError, sdCardState);
    }

    private void updateDeviceModelView() {
        Device device = getDevice();
        getView().onFunctionChanged(4, device.getDeviceModel() == Device.DEVICE_MODEL_IOT);
    }

    private void updateInfraredView() {
        Device device = getDevice();
        if (!device.getDeviceAbility().isSupportInfraredLight()) {
            getView().onFunctionChanged(5, false);
            return;
        }

        getView().onFunctionChanged(5, true);
        // A negative mode turns the second argument false; for example, -1 gives (-1, false) and 2
        // gives (2, true).
        boolean hide = device.getInfraredLightMode() < 0;
        getView().onFunctionSwitch(device.getInfraredLightMode(), !hide);
    }

    private void updateSubDeviceView() {
        Device device = getDevice();
        if (device.getDeviceServiceAttachmentInfo() == null) {
            getView().onFunctionChanged(6, false);
            return;
        }

        // Row 6 appears as soon as one sub-device has type 4, and it is hidden when the attachment
        // info is null or no entry matches.
        for (SubDevice subDevice : device.getDeviceServiceAttachmentInfo().getSubDeviceList()) {
            if (subDevice.getType() == 4) {
                getView().onFunctionChanged(6, true);
                return;
            }
        }

        getView().onFunctionChanged(6, false);
    }
}
