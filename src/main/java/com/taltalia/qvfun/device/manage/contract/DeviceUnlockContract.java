/*
 * Declares the roles of a device unlock settings screen. The presenter loads the item list,
 * toggles quick unlock and starts an unlock-password change. The model applies the
 * no-password-unlock flag, and the view shows or hides items by index, sets the quick-unlock
 * switch and opens the password editor.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface DeviceUnlockContract {

    interface Model extends DeviceInfoReceiver {
        void setNoPasswordUnlock(boolean enabled);
    }

    interface Presenter extends DevicePresenterContract {
        void loadItems();
        void toggleQuickUnlock();
        void modifyUnlockPassword();
    }

    interface View2 extends DeviceInfoProvider {
        void setItemVisible(int index, boolean visible);
        void openUnlockPasswordModify();
        void setQuickUnlockSwitch(boolean on);
    }
}
