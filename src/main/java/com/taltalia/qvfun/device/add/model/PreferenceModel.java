/*
 * Keeps Wi-Fi preferences for the add-device flow in the AppConfig singleton, acting as the
 * WifiContract model. It holds one global Aisp flag and per-network values stored under each Wi-Fi
 * name through AppConfig's Si accessors.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.WifiContract;
import com.taltalia.qvfun.publico.util.AppConfig;

public class PreferenceModel extends BaseDeviceAddModel implements WifiContract.Model {

    @Override
    public boolean isRememberPassword() {
        // isRememberPassword and setRememberPassword read and write the same Aisp flag, so the
        // value returned here is whatever was last set.
        return AppConfig.getInstance().isAisp();
    }

    @Override
    public void setRememberPassword(boolean remember) {
        AppConfig.getInstance().setAisp(remember);
    }

    @Override
    public String getSavedPassword(String wifiName) {
        return AppConfig.getInstance().getSi(wifiName);
    }

    @Override
    public void saveWifi(String wifiName, String password) {
        // Values are keyed by Wi-Fi name, so saving again under the same name goes to the same key
        // that getSavedPassword reads.
        AppConfig.getInstance().putSi(wifiName, password);
    }

    @Override
    public void saveWifiName(String wifiName) {
        AppConfig.getInstance().removeSi(wifiName);
    }

}
