/*
 * Declares the roles of a device network configuration screen. The model loads a
 * QvNetworkConfigInfo through a typed LoadListener and saves one through a SimpleLoadListener. The
 * presenter handles the screen opening and a submit that carries the DHCP flag, address, mask and
 * gateway. The view shows the DHCP flag, MAC address, address and gateway, and is told when a save
 * succeeds.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

/**
 * 网络配置功能
 */
public interface NetworkConfigContract {

    interface Model extends DeviceInfoReceiver {
        void loadNetworkConfig(LoadListener<QvNetworkConfigInfo> listener);
        void saveNetworkConfig(QvNetworkConfigInfo configInfo, SimpleLoadListener listener);
    }

    interface Presenter extends DevicePresenterContract {
        void onOpen();
        void onSubmit(boolean isDhcp, String address, String mask, String gateway);
    }

    interface View2 extends DeviceInfoProvider {
        void showNetworkConfig(boolean isDhcp, String macAddress, String address, String gateway);
        void onSaveSuccess();
    }
}
