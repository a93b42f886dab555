/*
 * Declares the roles for saving an added device. The presenter's saveDevice passes a DeviceAddInfo
 * to the model, which reports a DeviceSdkResult through a LoadListener. The view then shows add
 * success.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;

public interface DeviceAddContract2 {
    interface View2 extends MvpView {
        void showAddSuccess();
    }

    interface Presenter extends BasePresenter2 {
        void saveDevice(DeviceAddInfo info);
    }

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void addDevice(DeviceAddInfo info, LoadListener<DeviceSdkManager.DeviceSdkResult> listener);
    }
}
