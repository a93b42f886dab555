package com.taltalia.qvfun.me.contract;

import android.content.Intent;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public interface ShareContract {
    interface ShareViewApi extends MvpView {
        void onIntentReady(Intent intent);

        void showDevices(List<Device> devices);
    }

    interface CloudView extends Model {
    }

    /**
     * Presenter loads devices for the share view and shares one device under the given name and
     * checksum.
     */
    interface SharePresenterApi extends BasePresenter2 {
        void loadDevices();

        void shareDevice(String name, String generateShareChecksum, Device device, boolean sytrcmain);

    }
}
