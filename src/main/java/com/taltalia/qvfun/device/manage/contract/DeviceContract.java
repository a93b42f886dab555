/*
 * Declares the roles for editing a device. The model sends a modified Device together with a
 * password, and the view reports the save click. These roles build directly on the mvpart base
 * types rather than on the device-manage common bases.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

public interface DeviceContract {
    interface Model extends com.velvelix.mvpart.presenter.Model {
        void modifyDevice(Device device, String pwd, SimpleLoadListener callback);
    }

    interface View2 extends com.velvelix.mvpart.presenter.MvpView {
        void onSaveClick();
    }

    interface Presenter extends com.velvelix.mvpart.presenter.BasePresenter2 {

    }
}
