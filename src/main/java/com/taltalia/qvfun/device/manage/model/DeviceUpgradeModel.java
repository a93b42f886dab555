/*
 * Upgrade model for the bound device: status queries go through DeviceUpgradeHelper, so a
 * successful answer also updates the Device, while the upgrade and check calls start
 * DeviceController progress tasks by cid.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.common.DeviceUpgradeHelper;
import com.taltalia.qvfun.device.manage.contract.UpgradeContract;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * 设备升级
 */
public class DeviceUpgradeModel extends BaseDeviceModel implements UpgradeContract.Model {

    @Override
    public void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        DeviceUpgradeHelper.checkUpgradeStatus(getDevice(), listener);
    }

    @Override
    public QvObservable upgradeDevice(QvProgressCallBack callBack) {
        // Returns DeviceController's QvObservable to the caller; progress goes to callBack.
        return DeviceController.getInstance().startUpgradeProgress(cid, callBack);
    }

    @Override
    public QvObservable checkUpgrade(QvProgressCallBack callBack) {
        return DeviceController.getInstance().startProgress(cid, callBack);
    }
}
