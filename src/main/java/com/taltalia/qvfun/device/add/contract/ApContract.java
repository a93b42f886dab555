/*
 * Groups the MVP roles for naming a device. The presenter takes a name to save, the model renames
 * through a SimpleLoadListener callback, and the view is told once saving is done or is asked to
 * open auth code editing.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface ApContract {
    public interface Model extends DeviceInfoReceiver {
        void renameDevice(String name, SimpleLoadListener listener);
    }

    public interface Presenter extends DevicePresenterContract {
        void saveDeviceName(String name);
    }

    public interface View2 extends DeviceInfoProvider {
        void onNameSaved();

        void openAuthCodeModify();
    }
}
