/*
 * Declares the roles for listing unlock QR codes. The model loads a QvDeviceUnlockQrCodeInfo
 * through a LoadListener. The view receives a list of QrCode entries and a flag saying whether QR
 * codes are enabled.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.List;

public interface UnlockQrCodeContract {
    interface View2 extends DeviceInfoProvider {
        void onQrCodesLoaded(List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodes);
        void setQrCodeEnabled(boolean enabled);
    }

    interface Model extends DeviceInfoReceiver {
        void loadQrCodes(LoadListener<QvDeviceUnlockQrCodeInfo> callback);
    }

    interface Presenter extends DevicePresenterContract {
        void getQrCodes();
    }
}
