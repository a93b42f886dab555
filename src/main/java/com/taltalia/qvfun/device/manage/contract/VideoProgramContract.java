/*
 * Declares the roles for a weekly video schedule built from QvDeviceVideoProgramInfo, the items
 * VideoProgramAdapter lists by weekday. The model loads all programs and saves the list for one
 * day. The presenter shows the items for one day, and the view reports the selected day, the
 * loaded programs and the save click. Here the view is named View, not View2.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public interface VideoProgramContract {
    interface View extends DeviceInfoProvider {
        void onDaySelected(int day);
        void onProgramsLoaded(List<QvDeviceVideoProgramInfo> programs);
        void onSaveClicked();
    }

    interface Model extends DeviceInfoReceiver {
        void loadVideoPrograms(SimpleLoadListener callback);
        void saveVideoProgram(int day, List<QvDeviceVideoProgramInfo> infoList, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showProgramList(int day, List<QvDeviceVideoProgramInfo> items);
        void dismissLoading();
    }
}
