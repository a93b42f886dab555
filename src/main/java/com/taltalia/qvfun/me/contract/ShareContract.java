package com.taltalia.qvfun.me.contract;

import android.content.Intent;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public interface ShareContract {
    interface ShareViewApi extends MvpView {
        void openEmailChooser(Intent intent);

        void showDeviceList(List<Device> devices);
    }

    interface ShareModelApi extends Model {
    }

    /**
     * Presenter lists the devices for the feedback screen and sends the feedback email, with the
     * device and optionally the packed log.
     */
    interface SharePresenterApi extends BasePresenter2 {
        void showDevices();

        void sendFeedback(String title, String main, Device device, boolean includeLog);

    }
}
