/*
 * Runs the same check, open, query and close sequence as DeviceConnectChecker.queryIsUseHttps, but
 * asks whether HTTPS is enabled. Both fields must be set before subscribing. It emits one result
 * code, completes, and leaves the choice of scheduler to the caller.
 */
package com.taltalia.qvnet.device;

import com.taltalia.core.QvDeviceCtrlCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class QueryHttpsEnableOnSubscribe implements ObservableOnSubscribe<Integer> {
    DeviceConnectChecker finalDeviceCheckRepository;
    QvDevice finalQvDevice;

    @Override
    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
        int ret = this.finalDeviceCheckRepository.checkDeviceParams(this.finalQvDevice);
        if (ret == 0) {
            QvDeviceCtrlCore ctrlCore = new QvDeviceCtrlCore(this.finalQvDevice);
            if ((ret = ctrlCore.openDevice()) == 0) {
                ret = ctrlCore.queryHttpsEnable();
            }
            // Closes whenever login succeeded, even if the query failed.
            if (ctrlCore.isLoginDevice()) {
                ctrlCore.closeDevice();
            }
        }
        LogUtil.d("queryHttpsEnable ret = " + ret);
        emitter.onNext(ret);
        emitter.onComplete();
    }
}
