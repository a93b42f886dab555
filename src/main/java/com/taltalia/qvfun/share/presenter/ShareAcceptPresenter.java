/*
 * Drives the dialog for accepting a device that another account shared. applyShareInfo stores the
 * incoming share and fills the view. setShareCode later checks that stored share and does one of
 * two things: it adds a device that is already waiting for acceptance, or it asks the model to
 * accept the share. After a successful accept, the device is synced through the device SDK before
 * the dialog closes. Which checks and view calls run depends on AppSettings.isSimpleAuthMode().
 */
package com.taltalia.qvfun.share.presenter;

import android.text.TextUtils;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.share.contract.DeviceShareContract;

import es.golmar.g2callplus.R;

public class ShareAcceptPresenter extends BasePresenter<DeviceShareContract.Model, DeviceShareContract.ListView2>
        implements DeviceShareContract.Presenter {
    /**
     * Set only by applyShareInfo and read by every later step, so applyShareInfo must run before
     * setShareCode.
     */
    private DeviceShareInfo shareInfo;

    public ShareAcceptPresenter(DeviceShareContract.Model view, DeviceShareContract.ListView2 listView) {
        super(view, listView);
    }

    @Override
    public void applyShareInfo(DeviceShareInfo info) {
        shareInfo = info;
        if (AppSettings.isSimpleAuthMode()) {
            // The default name passed is the concatenation "Device" + 1, that is "Device1".
            getView().showShareInfo(info.getUid(), info.getShareCode(), "Device" + 1);
        } else {
            getView().showInputError(info.getUid(), info.getOwnerId());
        }
    }

    @Override
    public void setShareCode(String name) {
        // All four fields must be non-empty; otherwise the attempt is only logged and the view
        // gets no feedback.
        if (TextUtils.isEmpty(shareInfo.getUid()) || TextUtils.isEmpty(shareInfo.getOwnerId()) ||
                TextUtils.isEmpty(shareInfo.getShareCode()) || TextUtils.isEmpty(shareInfo.getFrom())) {
            Logger.log("data error");
            return;
        }

        if (AppSettings.isSimpleAuthMode()) {
            if (TextUtils.isEmpty(name)) {
                getView().showToast(R.string.key_input_empty);
                return;
            }
            // Each stored device is checked for a clashing name before its id, so a device that
            // matches on both reports the name clash.
            for (Device device : DeviceRepository.getAllDevices()) {
                if (device.getDeviceName().equals(name)) {
                    getView().showToast(R.string.key_name_exists);
                    return;
                }
                if (device.getCid().equals(shareInfo.getUid())) {
                    getView().showToast(R.string.key_device_exist);
                    return;
                }
            }
        } else {
            // Outside simple mode the name is not checked. A device already in the waiting list is
            // added directly, and acceptShare is skipped.
            for (Device device : DeviceList.mWaitAcceptShareList) {
                if (device.getCid().equals(shareInfo.getUid())) {
                    getView().showLoading();
                    getModel().addDevice(device, wrapSimpleListener(this::onRenameResult));
                    return;
                }
            }
        }

        shareInfo.setName(name);
        getView().showLoading();
        getModel().acceptShare(shareInfo, code -> onAcceptResult(code));
    }

    private void onRenameResult(int code) {
        // Code 0 closes the dialog; any other code is shown as a message.
        if (code == 0) {
            getView().closeDialog();
        } else {
            getView().showMessage(code);
        }
    }

    private void onAcceptResult(int code) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        switch (code) {
            case 0: {
                // Loading is shown again because the sync below is a second asynchronous step;
                // onDeviceAdded hides it.
                getView().showLoading();
                // If the device is not yet in DeviceList, a new Device carrying only the shared id
                // is synced instead.
                Device device = DeviceList.getDevice(shareInfo.getUid());
                if (device == null) {
                    device = new Device();
                    device.setCid(shareInfo.getUid());
                }
                DeviceSdkManager.getInstance().syncDevice(device, false, result -> onDeviceAdded(result));
            }
            break;
            case 100151001:
            case 100151007:
                getView().showResultCode(R.string.key_share_accept_fail_hint);
                break;
            case 100152007:
                getView().showResultCode(R.string.key_share_accept_used_hint);
                break;
            default:
                getView().showMessage(code);
                break;
        }
    }

    /**
     * The result code is ignored, so the dialog closes whether or not the sync succeeded.
     */
    private void onDeviceAdded(int code) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        getView().closeDialog();
    }
}
