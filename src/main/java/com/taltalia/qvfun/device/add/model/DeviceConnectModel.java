/*
 * Runs the network-configuration step of adding a device as an RxJava stream, and reports a
 * device's online status. observeResult takes the DeviceAddInfo from BaseDeviceAddModel and hands
 * its uid, auth code and target network name and password to DeviceController.setWifi on an io
 * thread. The controller's result code then ends the stream: 0 becomes a single value followed by
 * completion, and any other code becomes an error. getOnlineStatus is a direct pass-through to
 * DeviceSdkManager.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.ConfigContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class DeviceConnectModel extends BaseDeviceAddModel implements ConfigContract.Model {

    @Override
    public Observable<Integer> observeResult() {
        // The info is fetched when observeResult is called, not when the stream is subscribed, so
        // each subscription reuses this same reference.
        DeviceAddInfo info = getDeviceAddInfo();
        return Observable.<Integer>create(emitter -> {
            connectDevice(info, emitter);
        }).subscribeOn(Schedulers.io());
    }

    private static void connectDevice(DeviceAddInfo info, ObservableEmitter<Integer> emitter) throws Exception {
        DeviceController.getInstance().setWifi(info.getUid(), info.getAuthCode(), info.getTargetName(), info.getTargetPassword(),
                new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        // This callback is the only thing that terminates the emitter, so the
                        // stream stays open until the controller reports a code.
                        notifyConnectResult(emitter, code);
                    }
                });
    }

    private static void notifyConnectResult(ObservableEmitter<Integer> emitter, int code) {
        // Only code 0 counts as success; for example, a code of 3 never reaches onNext and is
        // passed to EmitterUtils.onError instead.
        if (code == 0) {
            emitter.onNext(code);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, code);
        }
    }

    @Override
    public QvDeviceOnlineStatus getOnlineStatus(String cid) {
        return DeviceSdkManager.getInstance().getOnlineStatus(cid);
    }
}
