/*
 * Network settings for the device, fetched and saved through DeviceController. The device's
 * QvNetworkConfigInfo is kept in step with the last successful load or save.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.NetworkConfigContract;

public class NetworkConfigModel extends BaseDeviceModel implements NetworkConfigContract.Model {
    @Override
    public void loadNetworkConfig(LoadListener<QvNetworkConfigInfo> listener) {
        DeviceController.getInstance().getNetworkConfig(cid, result -> {
            // The stored config is replaced only when retSuccess holds. The full result, success
            // or not, still reaches the listener afterwards.
            if (result.retSuccess()) getDevice().setNetworkConfigInfo(result.getResult());
            listener.onResult(result);
        });
    }

    @Override
    public void saveNetworkConfig(QvNetworkConfigInfo info, SimpleLoadListener listener) {
        DeviceController.getInstance().setNetworkConfig(cid, info, code -> {
            // On code 0 the info that was sent is stored as the device's config, while any other
            // code leaves the previous value in place. The listener is called in both cases.
            if (code == 0) getDevice().setNetworkConfigInfo(info);
            listener.onResult(code);
        });
    }
}
