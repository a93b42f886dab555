/*
 * Presenter for a device's unlock options. loadItems always shows item 0, and shows items 1 and 2
 * only when the device's abilities, share and bind status, and permissions allow.
 * toggleQuickUnlock switches no-password unlock. Turning it on, or off for a shared device,
 * updates the model and view at once. Turning it off for any other device goes through
 * DeviceSdkManager with the host activity, and updates only in the callback.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockContract;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public class UnlockPresenter extends BaseDevicePresenter<DeviceUnlockContract.Model, DeviceUnlockContract.View2> implements DeviceUnlockContract.Presenter {

    public UnlockPresenter(DeviceUnlockContract.Model model, DeviceUnlockContract.View2 view) {
        super(model, view);
    }

    @Override
    public void loadItems() {
        getView().setItemVisible(0, true);
        getView().setQuickUnlockSwitch(getDevice().isDeviceSwitchStateNoPasswordUnlock());
        // Item 1 needs no-login-share support on a bound device that is not shared; item 2 needs
        // QR-code unlock support and unlock permission.
        getView().setItemVisible(1, getDevice().getDeviceAbility().isSupportNoLoginShare() && !getDevice().isShareDevice() && getDevice().isBindDevice());
        getView().setItemVisible(2, getDevice().getDeviceAbility().isSupportQrCodeUnlock() && getDevice().getDevicePermissionInfo().allowUnlock());
    }

    @Override
    public void toggleQuickUnlock() {
        // When no-password unlock is off, the stored unlock password is cleared and no-password
        // unlock is turned on.
        if (!getDevice().isDeviceSwitchStateNoPasswordUnlock()) {
            getDevice().setUnlockPassword("");
            getModel().setNoPasswordUnlock(true);
            getView().setQuickUnlockSwitch(true);
        } else {
            if (getDevice().isShareDevice()) {
                getModel().setNoPasswordUnlock(false);
                getView().setQuickUnlockSwitch(false);
            } else {
                DeviceSdkManager.getInstance().disableNoPasswordUnlock((BaseActivity) getView().getHostActivity(), getDevice(), wrapSimpleListener(this::onNoPasswordUnlockResult));
            }
        }
    }

    /**
     * The model and switch are set to off whatever errorCode the SDK reports.
     */
    private void onNoPasswordUnlockResult(int errorCode) {
        getModel().setNoPasswordUnlock(false);
        getView().setQuickUnlockSwitch(false);
    }

    @Override
    public void modifyUnlockPassword() {
        DeviceSdkManager.getInstance().verifyUnlock((BaseActivity) getView(), getDevice(), result -> onVerifyResult(result));
    }

    /**
     * Once the view is confirmed attached, the password-modify screen opens for whatever result
     * verifyUnlock delivers.
     */
    private void onVerifyResult(QvResult result) {
        if (!isViewAttached()) {
            return;
        }
        getView().openUnlockPasswordModify();
    }
}
