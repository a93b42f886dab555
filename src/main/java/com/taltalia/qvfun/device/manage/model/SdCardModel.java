/*
 * Device-info model for the bound device: upgrade status, full reload, screen flip, reboot, and
 * storage-card queries. Formatting takes two steps: it first fetches the device's full info, then
 * starts a format on the first storage card listed. The same progress callback carries both a
 * fetch failure and the format's progress.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.common.DeviceUpgradeHelper;
import com.taltalia.qvfun.device.manage.contract.DeviceInfoContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public class SdCardModel extends BaseDeviceModel implements DeviceInfoContract.Model {

    @Override
    public void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        // Goes through DeviceUpgradeHelper, so a successful status also updates the Device.
        DeviceUpgradeHelper.checkUpgradeStatus(getDevice(), listener);
    }

    @Override
    public void loadDeviceAll(SimpleLoadListener listener) {
        DeviceSdkManager.getInstance().loadDeviceAll(getDevice(), listener);
    }

    @Override
    public void resetDevice(SimpleLoadListener listener) {
        // Performs the same loadDeviceAll call as loadDeviceAll above.
        DeviceSdkManager.getInstance().loadDeviceAll(getDevice(), listener);
    }

    @Override
    public void setScreenFlip(int screenFlip, SimpleLoadListener listener) {
        // screenFlip is forwarded as the value given to setScreenFlipState.
        DeviceController.getInstance().setScreenFlipState(cid, screenFlip, listener);
    }

    @Override
    public void formatSdCard(QvProgressCallBack callBack) {
        DeviceController.getInstance().getDeviceAllInfo(cid, (LoadListener<QvDeviceAllInfo>) result ->
                handleStorageResult(callBack, result));
    }

    /**
     * With code 0 and two listed cards, only the first card's id reaches startFormatProgress and
     * the second is left as it is.
     */
    private void handleStorageResult(QvProgressCallBack callBack, QvResult result) {
        // A failed query reports its code, and no card reports -1, as SdCardModel2 does.
        if (result.getCode() != 0) {
            callBack.onFail(result.getCode());
            return;
        }

        if ((((QvDeviceAllInfo) result.getResult()).getTfCardInfoList() == null)
                || (((QvDeviceAllInfo) result.getResult()).getTfCardInfoList().size() == 0)) {
            Logger.log("no storage");
            callBack.onFail(-1);
            return;
        }

        //只处理第一张存储卡
        DeviceController.getInstance().startFormatProgress(
                cid, ((QvDeviceAllInfo.Info) ((QvDeviceAllInfo) result.getResult()).getTfCardInfoList().get(0)).getId(), callBack);
    }

    @Override
    public void getSdCardState(DeviceInfoContract.QueryCallback queryCallback) {
        // The query callback receives the parsed full info, from which the caller reads card
        // state.
        DeviceController.getInstance().getDeviceAllInfo(cid, (LoadListener<QvDeviceAllInfo>) result -> handleSdCardResult(queryCallback, result));
    }

    private static void handleSdCardResult(DeviceInfoContract.QueryCallback queryCallback, QvResult result) {
        // A failed query returns without calling queryCallback, so callers get no answer on
        // failure.
        if (result.getCode() != 0) {
            return;
        }
        queryCallback.onQuery((QvDeviceAllInfo) result.getResult());
    }

    @Override
    public void rebootDevice(SimpleLoadListener listener) {
        // Calls rebootDevice by cid.
        DeviceController.getInstance().rebootDevice(cid, listener);
    }
}
