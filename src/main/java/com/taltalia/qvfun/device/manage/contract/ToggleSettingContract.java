/*
 * Declares the roles for a list of toggle settings addressed by integer id. The model loads either
 * all settings with a completion listener, or one setting by id with no callback. The presenter
 * shows a single setting and drives the loading indicator. The view reports clicks and toggle
 * changes per id.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface ToggleSettingContract {
    interface View2 extends DeviceInfoProvider {
        void onSettingClicked(int settingId);
        void onToggleChanged(int settingId, boolean enabled);
    }

    interface Model extends DeviceInfoReceiver {
        void loadAllSettings(SimpleLoadListener callback);
        void loadSetting(int settingId);
    }

    interface Presenter extends DevicePresenterContract {
        void showSetting(int settingId);
        void showLoading();
        void hideLoading();
    }
}
