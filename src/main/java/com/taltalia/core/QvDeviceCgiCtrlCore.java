package com.taltalia.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntSupplier;

/**
 * A CGI control session with one channel of a device (-1: the device itself), opened on the
 * device's CGI port by the native library: reboot, LED, presets, channel count. Results arrive on
 * the main thread.
 */
public class QvDeviceCgiCtrlCore {
    /**
     * The CGI error of a device that does not take the requested login protocol.
     */
    private static final int CGI_ERROR_UNSUPPORTED_PROTOCOL = 6;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final QvDevice device;
    private final int channel;
    private long handle;

    public QvDeviceCgiCtrlCore(QvDevice device, int channel) {
        this.device = device;
        this.channel = channel;
    }

    public static int convertCgiError(int error) {
        return error;
    }

    public static boolean isNoSupportEncryptProtocol(SystemAbilityInfoResp info) {
        return info.getBody() != null && info.getBody().getError() == CGI_ERROR_UNSUPPORTED_PROTOCOL;
    }

    /**
     * The ability the device reported over CGI, kept as the device's ability data.
     */
    public static String convertToTransparentAbility(Object ability, int cgiType, int cgiScheme) {
        return ability == null ? "" : new Gson().toJson(ability);
    }

    /**
     * Opens the session; 0 on success, -10007 without a CGI port, else the native code.
     */
    public int createCgiCtrl() {
        int port = DeviceController.getInstance().getPort(device, false);
        if (port <= 0) return -10007;
        long h = create(device.getIp(), port, device.getCgiScheme() == QvDevice.CGI_SCHEME_HTTPS, device.getUsername(), device.getPassword(), channel);
        if (h <= 0) return h == 0 ? -1 : (int) h;
        handle = h;
        return 0;
    }

    public void deleteDeviceCtrlCore() {
        if (handle > 0) destroy(handle);
        handle = 0;
    }

    private void run(IntSupplier op, SimpleLoadListener listener) {
        EXECUTOR.execute(() -> {
            int ret = handle > 0 ? op.getAsInt() : -1;
            MAIN.post(() -> listener.onResult(ret));
        });
    }

    public void deviceReboot(SimpleLoadListener listener) {
        run(() -> reboot(handle), listener);
    }

    public void deviceSetLedState(boolean on, SimpleLoadListener listener) {
        run(() -> setLed(handle, on), listener);
    }

    public void addPreset(int index, int mask, SimpleLoadListener listener) {
        run(() -> preset(handle, true, index, mask), listener);
    }

    public void deletePreset(int index, int mask, SimpleLoadListener listener) {
        run(() -> preset(handle, false, index, mask), listener);
    }

    /**
     * The device's channel count.
     */
    public void getChannelNum(LoadListener<Integer> listener) {
        EXECUTOR.execute(() -> {
            int num = handle > 0 ? channelNum(handle) : -1;
            MAIN.post(() -> listener.onResult(num >= 0 ? new QvResult<>((Integer) num) : new QvResult<Integer>(num)));
        });
    }

    private static native long create(String ip, int port, boolean https, String user, String password, int channel);

    private static native void destroy(long handle);

    private static native int reboot(long handle);

    private static native int setLed(long handle, boolean on);

    private static native int preset(long handle, boolean add, int index, int mask);

    private static native int channelNum(long handle);
}
