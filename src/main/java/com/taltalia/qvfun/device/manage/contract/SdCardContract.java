/*
 * Declares the roles of a device SD card screen. The model registers a QvProgressCallBack and
 * queries card state, answering through the nested QueryListener with a QvDeviceAllInfo. The
 * presenter handles opening and refresh. The view shows total and free space as strings, an error
 * message, or a hint that formatting failed.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

/**
 * 设备SD卡信息界面。
 */
public interface SdCardContract {
    interface Model extends DeviceInfoReceiver {
        void registerProgress(QvProgressCallBack callBack);
        void getSdCardState(QueryListener listener);
    }

    interface Presenter extends DevicePresenterContract {
        void onOpen();
        void onRefresh();
    }

    interface View2 extends DeviceInfoProvider {
        void showSdCardState(String total, String free);
        void showSdCardError(String message);
        void showFormatFailedResetHint();
    }

    interface QueryListener {
        void onQuery(QvDeviceAllInfo info);
    }
}
