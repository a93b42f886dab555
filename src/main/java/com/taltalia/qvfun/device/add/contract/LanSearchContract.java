/*
 * Declares the roles for searching the local network for devices. The view lists
 * DeviceLanSearchInfo results, asks for a password for a chosen Device, shows refreshing and moves
 * on to connecting. SearchCallback delivers a search's result list.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;

import java.util.List;

public interface LanSearchContract {
    interface View2 extends MvpView {
        void showDeviceList(List<DeviceLanSearchInfo> deviceList);

        void showPasswordDialog(Device device);

        void showRefreshing(boolean isVisible);

        void goToDeviceConnect(Device device);
    }

    interface Presenter extends BasePresenter2 {
    }

    interface Model extends com.velvelix.mvpart.presenter.Model {
    }

    interface SearchCallback {
        void onSearchResult(List<DeviceLanSearchInfo> result);
    }
}
