/*
 * Presenter for the LAN device search screen. setSearchType stores the type and loads the device
 * config list, and searchDevices asks the model for LAN devices of that type and lists them.
 * checkAndAddDevice uses a password cached per mode id and IP, and asks the user when none is
 * cached or the device answers 401. verifyDevice tries the password already set on the device and
 * caches it only when the add succeeds.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.add.contract.LanSearchContract;
import com.taltalia.qvfun.device.add.model.LanSearchModel;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.AiCache;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;

import java.util.List;

public class DeviceSearchPresenter2 extends BasePresenter<LanSearchModel, DeviceSearchActivity> implements LanSearchContract.Presenter {

    private int searchType;

    public DeviceSearchPresenter2(DeviceSearchActivity activity) {
        super(new LanSearchModel(), activity);
    }

    /**
     * searchType stays 0 until this is called, and searchDevices searches with whatever value it
     * holds.
     */
    public void setSearchType(int type) {
        searchType = type;
        DeviceConfigManager.getInstance().load((LoadListener<DeviceConfigListInfo>) result -> onConfigListResult(result));
    }

    /**
     * The loaded list is not used here; the result only ends the loading state.
     */
    private void onConfigListResult(QvResult result) {
        // Callbacks first check the view, since results can arrive after the screen has gone.
        if (!isViewAttached()) return;
        getView().hideLoading();
    }

    public void searchDevices() {
        getView().showRefreshing(true);
        getModel().searchLanDevices(searchType, list -> showDevices(list));
    }

    private void showDevices(List list) {
        if (!isViewAttached())return;
        getView().showRefreshing(false);
        getView().showDeviceList(list);
    }

    public void checkAndAddDevice(Device device) {
        String pwd = AiCache.getInstance().getAiCache(device.getLanModeId(), device.getIp());
        if (TextUtils.isEmpty(pwd)) {
            getView().showPasswordDialog(device);
            return;
        }
        // The cached password is set on the device so the add attempt uses it.
        device.setAuthCode(pwd);
        getView().showLoading();
        getModel().addDeviceByIp(device, code -> onAuthCheckResult(device, code));
    }

    private void onAuthCheckResult(Device device, int code) {
        if (!isViewAttached()) {
            return;
        }

        getView().hideLoading();
        if (code == 0) {
            getView().goToDeviceConnect(device);
        } else if (code == 401) {
            getView().showPasswordDialog(device);
        } else {
            getView().showMessage(code);
        }
    }

    public void verifyDevice(Device device) {
        getView().showLoading();
        getModel().addDeviceByIp(device, code -> onAddDeviceResult(device, code));
    }

    private void onAddDeviceResult(Device device, int code) {
        if (!isViewAttached()) {
            return;
        }

        getView().hideLoading();
        if (code != 0) {
            getView().showMessage(code);
            return;
        }
        // Only a password that worked is cached, so a rejected one is asked for again next time.
        AiCache.getInstance().putAiCache(device.getLanModeId(), device.getIp(), device.getAuthCode());
        getView().goToDeviceConnect(device);
    }
}
