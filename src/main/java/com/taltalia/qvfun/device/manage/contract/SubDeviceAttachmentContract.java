/*
 * Declares the roles of a sub-device accessory settings screen. The model switches one SubDevice
 * on or off and reports through a SimpleLoadListener. The presenter handles the screen opening and
 * the selection of a sub-device, and the view shows a DeviceAttachmentInfo or a refreshing state.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

/**
 * 子设备配件设置。
 */
public interface SubDeviceAttachmentContract {

    interface Model extends DeviceInfoReceiver {
        void setSubDeviceEnabled(SubDevice subDevice,boolean isOn, SimpleLoadListener listener);
    }

    interface Presenter extends DevicePresenterContract {
        void onOpen();
        void onSubDeviceSelected(SubDevice subDevice);
    }

    interface View2 extends DeviceInfoProvider {
        void showAttachmentInfo(DeviceAttachmentInfo subDevice);
        void showRefreshing();
    }
}
