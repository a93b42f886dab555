package com.taltalia.qvfun.device.manage.model;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.ToggleSettingContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public class TalkModeModel extends BaseDeviceModel implements ToggleSettingContract.Model {


    @Override
    public void loadAllSettings(SimpleLoadListener listener) {
        DeviceSdkManager.getInstance().loadDeviceAll(getDevice(), listener);
    }

    @Override
    public void loadSetting(int talkMode) {
        // Only the cached device is changed, followed by update(). No device request is made.
        getDevice().setTalkMode(talkMode);
        getDevice().update();
    }

}
