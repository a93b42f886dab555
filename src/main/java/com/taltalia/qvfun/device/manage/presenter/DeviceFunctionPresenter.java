/*
 * Pushes the on/off state of seven device function toggles, indices 0 to 6, to the view from the
 * device's sharing, binding, model and ability flags. showLoading recomputes every toggle from the
 * cached Device without calling the model. hideLoading shows the view's loading state and asks the
 * model to reload all settings, passing the result code straight to showMessage. showSetting loads
 * one setting by id, reports the device's talk mode and posts a change event carrying the device
 * cid on the default EventBus.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.ToggleSettingContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class DeviceFunctionPresenter extends BaseDevicePresenter<ToggleSettingContract.Model, ToggleSettingContract.View2> implements ToggleSettingContract.Presenter {
    public DeviceFunctionPresenter(ToggleSettingContract.Model model, ToggleSettingContract.View2 view) {
        super(model, view);
    }

    @Override
    public void showLoading() {
        updateDeviceStateItem();
        updateUnlockItem();
        updateWifiItem();
        updateTwoWayTalkItem();
        updateRemoteItem();
        updatePreviewItem();
        updateMultiChannelItem();
    }

    private void updatePreviewItem() {
        // Enabled only when attachment info exists and preview is permitted; the null check comes
        // first, so the permission lookup is skipped when there is no attachment info.
        getView().onToggleChanged(5,
                getDevice().getDeviceServiceAttachmentInfo() != null
                        && getDevice().getDevicePermissionInfo().allowPreview());
    }

    private void updateMultiChannelItem() {
        // Inverted: the toggle is enabled when the device reports no multiple channels.
        getView().onToggleChanged(6, !getDevice().isHaveMultiChannel());
    }

    @Override
    public void showSetting(int id) {
        getModel().loadSetting(id);
        getView().onSettingClicked(getDevice().getTalkMode());
        // Posted after the view update so that subscribers elsewhere learn the device with this
        // cid has changed.
        EventBus.getDefault().post(new MessageDeviceChangeEvent(getDevice().getCid()));
    }

    @Override
    public void hideLoading() {
        getView().showLoading();
        getModel().loadAllSettings(wrapSimpleListener(this::onRefreshResult));
    }

    private void onRefreshResult(int result) {
        getView().showMessage(result);
    }

    private void updateDeviceStateItem() {
        Device device = getDevice();
        // Only owned (not shared) and bound devices enable this toggle; any shared or unbound
        // device disables it.
        if (!device.isShareDevice() && device.isBindDevice()) {
            getView().onToggleChanged(0, true);
        } else {
            getView().onToggleChanged(0, false);
        }
    }

    private void updateUnlockItem() {
        getView().onToggleChanged(1, getDevice().getDeviceAbility().isSupportUnlock() && getDevice().isBindDevice());
    }

    private void updateWifiItem() {
        Device device = getDevice();
        if (!device.isShareDevice() && device.isBindDevice() && device.getDeviceAbility().isSupportWifiInfo()) {
            getView().onToggleChanged(2, true);
        } else {
            getView().onToggleChanged(2, false);
        }
    }

    private void updateTwoWayTalkItem() {
        if (getDevice().getDeviceAbility().isSupportTwoWayTalk() && getDevice().isBindDevice()) {
            getView().onToggleChanged(3, true);
            // The talk mode reaches the view only in the enabled branch, so unsupported or unbound
            // devices leave the view's talk selection unchanged.
            getView().onSettingClicked(getDevice().getTalkMode());
        } else {
            getView().onToggleChanged(3, false);
        }
    }

    private void updateRemoteItem() {
        Device device = getDevice();
        // VSU-model devices are excluded even when owned and bound.
        if (!device.isShareDevice() && device.isBindDevice() &&
                device.getDeviceModel() != Device.DEVICE_MODEL_VSU) {
            getView().onToggleChanged(4, true);
        } else {
            getView().onToggleChanged(4, false);
        }
    }
}
