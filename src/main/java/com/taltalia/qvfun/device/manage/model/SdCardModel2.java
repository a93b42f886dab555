/*
 * SD card support for the device, where both calls first fetch QvDeviceAllInfo for the cid.
 * registerProgress then starts format-progress reporting for the first TF card. getSdCardState
 * hands the whole fetched info to the listener.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SdCardContract;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

public class SdCardModel2 extends BaseDeviceModel implements SdCardContract.Model {
    @Override
    public void registerProgress(QvProgressCallBack callBack) {
        DeviceController.getInstance().getDeviceAllInfo(cid, (LoadListener<QvDeviceAllInfo>) result -> {
            // Failure paths work as follows: a nonzero fetch code is passed to onFail, and a null
            // or empty card list logs a message and fails with -1.
            if (result.getCode() != 0) {
                callBack.onFail(result.getCode());
            } else if (result.getResult().getTfCardInfoList() != null
                    && result.getResult().getTfCardInfoList().size() != 0) {
                // Only index 0 of the card list is used, so any further cards are ignored.
                int id = result.getResult().getTfCardInfoList().get(0).getId();
                DeviceController.getInstance().startFormatProgress(cid, id, callBack);
            } else {
                Logger.log("no storage");
                callBack.onFail(-1);
            }
        });
    }

    @Override
    public void getSdCardState(SdCardContract.QueryListener listener) {
        DeviceController.getInstance().getDeviceAllInfo(cid, (LoadListener<QvDeviceAllInfo>) result -> {
            // On a nonzero code the method returns without calling the listener, so a failed query
            // produces no callback at all.
            if (result.getCode() != 0) return;
            listener.onQuery(result.getResult());
        });
    }

}
