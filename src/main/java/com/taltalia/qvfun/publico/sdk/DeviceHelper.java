/*
 * Static helpers for device sharing and for mapping a share status code to UI resources.
 * initAttachInfo chains two asynchronous steps: it updates the device's share info with the given
 * auth mode, and only in auth mode 1 after success does it also load attach info through
 * DeviceSdkManager before reporting. The status methods treat 0 and 2 as waiting states and every
 * other value as accepted.
 */
package com.taltalia.qvfun.publico.sdk;

import com.taltalia.app.DeviceShareManager;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;

import es.golmar.g2callplus.R;

public class DeviceHelper {
    /**
     * For example, a bound, non-shared, cloud-added VDP device in simple auth mode that lacks
     * no-login sharing support returns false.
     */
    public static boolean isShareable(Device device) {
        //不是分享设备，是绑定模式，不是本地模式
        //检查是否支持免登录分享
        return !device.isShareDevice()
                && device.isBindDevice()
                && !device.isLocalMode()
                && device.getAddType() != Device.DEVICE_ADD_TYPE_LAN_ADD
                && !(device.getDeviceModel() == Device.DEVICE_MODEL_VDP && AppSettings.isSimpleAuthMode() && !device.getDeviceAbility().isSupportNoLoginShare());
    }

    public static void initAttachInfo(Device device, int authMode, SimpleLoadListener listener) {
        DeviceShareManager.getInstance().updateDeviceInfo(device.getCid(), "", authMode,
                result -> onAttachInfoResult(authMode, device, listener, result));
    }

    /**
     * A nonzero result from the update is passed straight to the listener. In mode 1 the listener
     * gets 0 even when the attach-info load fails; that failure is only logged.
     */
    private static void onAttachInfoResult(int authMode, Device device, SimpleLoadListener listener, int result) {
        if (result == 0) {
            if (authMode == 1) {
                DeviceSdkManager.getInstance().initAttachInfo(device, false, ret -> onInitAttachInfoDone(listener, ret));
            } else {
                listener.onResult(0);
            }
        } else {
            listener.onResult(result);
        }
    }

    private static void onInitAttachInfoDone(SimpleLoadListener listener, int ret) {
        Logger.info("init attach info ret: " + ret);
        listener.onResult(0);
    }

    /**
     * Status 2 shows the same waiting hint as 0, while getStatusTextRes labels it as ignored. For
     * example, status 2 gives key_wait_accept here, key_ignored as text and green as color.
     */
    public static int getStatusHintRes(int status) {
        switch (status) {
            case 0:
            case 2:
                return R.string.key_wait_accept;
            default:
                return R.string.key_accepted;
        }
    }

    public static int getStatusTextRes(int status) {
        switch (status) {
            case 0:
                return R.string.key_wait_accept;
            case 2:
                return R.string.key_ignored;
            default:
                return R.string.key_accepted;
        }
    }

    public static int getStatusColorRes(int status) {
        switch (status) {
            case 0:
            case 2:
                return R.color.green;
            default:
                return R.color.grey;
        }
    }

    /**
     * Only status 0 is red; 2 and every other value are grey.
     */
    public static int getErrorColorRes(int status) {
        switch (status) {
            case 0:
                return R.color.red;
            default:
                return R.color.grey;
        }
    }
}
