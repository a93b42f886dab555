/*
 * Declares the roles for choosing the Wi-Fi network to hand to a device. The model stores a
 * remember-password flag, a password per SSID and the SSID itself. The presenter reports whether
 * Wi-Fi is connected, takes SSID and password changes, toggles password visibility and connects,
 * and the view shows the network, errors, password input or a network list.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;

public interface WifiContract {
    interface Model extends DeviceAddInfoHolder {
        boolean isRememberPassword();

        void setRememberPassword(boolean remember);

        /**
         * Looks up the password stored for this SSID, if one was remembered.
         */
        String getSavedPassword(String ssid);

        void saveWifi(String ssid, String password);

        void saveWifiName(String ssid);
    }

    interface Presenter extends DeviceAddPresenterContract {
        boolean isWifiConnected();

        void onWifiChanged(String ssid, String password);

        void setPasswordVisible(boolean visible);

        void connectWifi();
    }

    interface View2 extends DeviceAddViewContract {
        void setWifiEnabled(boolean enabled);

        void showError();

        void showWifi(String name, String password);

        void showPasswordInput();

        void showWifiList();
    }
}
