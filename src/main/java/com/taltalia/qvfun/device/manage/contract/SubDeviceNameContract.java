/*
 * Declares the roles of a sub-device name screen. The model deletes a sub-device by its string id
 * or renames a SubDevice, each reporting through a SimpleLoadListener. The presenter receives the
 * matching delete and rename requests. The view shows a rename success or an
 * encoding-not-supported notice, or refreshes the sub-device list.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

/**
 * 子设备名称设置。
 */
public interface SubDeviceNameContract {
    interface Model extends DeviceInfoReceiver {
        void deleteSubDevice(String deviceId, SimpleLoadListener listener);
        void renameSubDevice(SubDevice subDevice, String newName, SimpleLoadListener listener);
    }

    interface Presenter extends DevicePresenterContract {
        void onDelete(String deviceId);
        void onRename(SubDevice subDevice, String newName);
    }

    interface View2 extends DeviceInfoProvider  {
        void showRenameSuccess();
        void showEncodeNotSupported();
        void refreshSubDeviceList();
    }

}
