package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

/**
 * Rename contract covering both the device name and a channel name.
 */
public interface DeviceNameContract {
    interface View2 extends DeviceInfoProvider {
        void onSaveClick();
        void setSaving(boolean enabled);
        void hideNavigationBar(ChangeListener listener);
    }

    interface Model extends DeviceInfoReceiver {
        /**
         * Both renames send a password along with the new name and report through a
         * SimpleLoadListener.
         */
        void renameDevice(String name, String password, SimpleLoadListener callback);
        void renameChannel(String name, String password, SimpleLoadListener callback);
    }

    interface ChangeListener {
        void onChange();
    }

    interface Presenter extends DevicePresenterContract {
        void showNames(String name, String channel);
        /**
         * The error is passed as a resource id, not as text.
         */
        void showNameError(int resId);
    }
}
