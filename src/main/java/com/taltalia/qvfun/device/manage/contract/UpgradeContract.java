/*
 * Declares the roles for a firmware upgrade. The model loads the upgrade status through a
 * LoadListener. checkUpgrade and upgradeDevice report progress through QvProgressCallBack and also
 * return a QvObservable. The view is told when the upgrade starts and finishes, the percentage,
 * the state code, and the device version to show.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public interface UpgradeContract {
    interface View2 extends DeviceInfoProvider {
        void onUpgradeStart();
        void onUpgradeFinish();
        void onUpgradeProgress(int percentage);
        void onUpgradeState(int state);
        void showDeviceVersion(String version);
    }

    interface Model extends DeviceInfoReceiver {
        void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> callback);
        QvObservable upgradeDevice(QvProgressCallBack callBack);
        QvObservable checkUpgrade(QvProgressCallBack callBack);
    }

    interface Presenter extends DevicePresenterContract {
        void showUpgradeDialog();
        void upgradeDevice();
    }
}
