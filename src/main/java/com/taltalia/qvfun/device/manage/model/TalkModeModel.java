/*
 * Talk mode settings for the bound device.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.ToggleSettingContract;

public class TalkModeModel extends BaseDeviceModel implements ToggleSettingContract.Model {


    @Override
    public void loadAllSettings(SimpleLoadListener listener) {
        // Forwards cid with a true flag to syncTime and hands the result to the listener.
        DeviceController.getInstance().syncTime(cid, true, listener);
    }

    @Override
    public void loadSetting(int talkMode) {
        // Writes the talk mode on the local Device and saves it with update; nothing is sent to
        // the device.
        getDevice().setTalkMode(talkMode);
        getDevice().update();
    }

}
