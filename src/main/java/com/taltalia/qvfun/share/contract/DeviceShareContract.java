/*
 * Groups the interfaces used to accept a shared device. The model, implemented by
 * DeviceShareModel, adds a device or accepts a DeviceShareInfo and reports the outcome through a
 * SimpleLoadListener. The presenter takes either share info or a bare share code. The view shows
 * input errors, the share details or an integer result code, and closes its dialog.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

public interface DeviceShareContract {

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void addDevice(Device device, SimpleLoadListener listener);

        void acceptShare(DeviceShareInfo shareInfo, SimpleLoadListener listener);
    }

    interface Presenter extends BasePresenter2 {
        void applyShareInfo(DeviceShareInfo shareInfo);

        void setShareCode(String shareCode);
    }

    interface ListView2 extends MvpView {
        void showInputError(String uid, String shareCode);

        void showShareInfo(String uid, String name, String shareCode);

        void showResultCode(int resultCode);

        void closeDialog();
    }

}
