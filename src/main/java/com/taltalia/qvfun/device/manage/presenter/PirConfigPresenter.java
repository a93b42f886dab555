/*
 * Shows and edits a device's PIR settings, held in one QvDevicePIRConfigInfo. loadPirConfig fills
 * pirConfig. togglePir and setSensitivity change that object before saving and undo the change if
 * the save fails, and savePirConfig sends it as it stands.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.PirConfigContract;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public class PirConfigPresenter extends BaseDevicePresenter<PirConfigContract.Model, PirConfigContract.View2> implements PirConfigContract.Presenter {
    /**
     * Null until loadPirConfig succeeds. togglePir, setSensitivity and savePirConfig dereference
     * it, so they must not run before that.
     */
    private QvDevicePIRConfigInfo pirConfig;

    public PirConfigPresenter(PirConfigContract.Model model, PirConfigContract.View2 view) {
        super(model, view);
    }

    @Override
    public void loadPirConfig() {
        // The switch is shown off until the load answers.
        getView().onPirEnabled(false);
        getView().showLoading();
        getModel().loadPirConfig(result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result.retSuccess()) {
                pirConfig = result.getResult();
                getView().onPirEnabled(pirConfig.isEnable());
                getView().onPirSchedulesLoaded(pirConfig.getScheduleList());
                getView().showSensitivity(pirConfig.getSensitivity());
            } else
                getView().showMessage(result.getCode());
        });
    }

    @Override
    public void togglePir() {
        boolean enable = !pirConfig.isEnable();
        pirConfig.setEnable(enable);
        getView().showLoading();
        getModel().savePirConfig(pirConfig, wrapSimpleListener(code -> {
            if (code != 0) {
                // Puts the previous flag back so pirConfig still matches the device after a failed
                // save.
                pirConfig.setEnable(!enable);
                getView().showMessage(code);
                return;
            }
            // Redrawn from pirConfig, which now holds the saved value.
            getView().onPirEnabled(pirConfig.isEnable());
        }));
    }

    @Override
    public void setSensitivity(int sensitivity) {
        // Kept so a failed save can restore it; for example, 2 changed to 3 and rejected goes back
        // to 2.
        int oldSensitivity = pirConfig.getSensitivity();
        pirConfig.setSensitivity(sensitivity);
        getView().showLoading();
        getModel().savePirConfig(pirConfig, wrapSimpleListener(code -> {
            if (code != 0) {
                pirConfig.setSensitivity(oldSensitivity);
                getView().showMessage(code);
                return;
            }
            getView().showSensitivity(pirConfig.getSensitivity());
        }));
    }

    @Override
    public void savePirConfig() {
        getView().showLoading();
        // Saves pirConfig as it stands. showSaveSuccess runs only after success.
        getModel().savePirConfig(pirConfig, wrapSimpleListener(code -> {
            if (code != 0) {getView().showMessage(code);return;}

            getView().showSaveSuccess();
        }));

    }
}
