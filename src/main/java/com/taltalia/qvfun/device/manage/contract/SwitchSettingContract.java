/*
 * Declares the roles for a switch settings screen. The model loads the switch state and reports
 * through SimpleLoadListener, the presenter shows that state, and the view receives each switch as
 * a setting id with an enabled flag.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface SwitchSettingContract {
    interface View2 extends DeviceInfoProvider {
        void onSwitchChanged(int settingId, boolean enabled);
    }

    interface Model extends DeviceInfoReceiver {
        void loadSwitchState(SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showSwitchState();
    }
}
