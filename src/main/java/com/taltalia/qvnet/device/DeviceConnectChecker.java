/*
 * Opens a device connection on an io thread to ask whether the device uses HTTPS. Before
 * connecting, it checks the device's login fields and resolves its stream port. The singleton is
 * created lazily through a holder class. checkDeviceParams is package-visible, so other
 * subscribers in this package reuse the same checks.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.app.DeviceController;
import com.taltalia.core.QvDeviceCtrlCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class DeviceConnectChecker {

	private DeviceConnectChecker() {}

	public static DeviceConnectChecker getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Emits one result code and completes. The code is the first nonzero value from the parameter
	 * check, the open call or the query. The device is closed whenever login succeeded, even if
	 * the query failed.
	 */
	public Observable<Integer> queryIsUseHttps(final QvDevice device) {
		return Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
				int ret = checkDeviceParams(device);
				if (ret == 0) {
					QvDeviceCtrlCore ctrlCore = new QvDeviceCtrlCore(device);
					if ((ret = ctrlCore.openDevice()) == 0) {
						ret = ctrlCore.queryIsUseHttps(device.isLocalMode());
					}
					if (ctrlCore.isLoginDevice()) {
						ctrlCore.closeDevice();
					}
				}
				LogUtil.d("queryIsUseHttps ret = " + ret);
				emitter.onNext(ret);
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * On success this changes the device: its port is replaced with the stream port from
	 * DeviceController. A null device or an empty username or IP returns -4. A port of zero or
	 * below returns -10007 and leaves the device unchanged.
	 */
	final int checkDeviceParams(QvDevice device) {
		if (device == null || TextUtils.isEmpty(device.getUsername()) || TextUtils.isEmpty(device.getIp())) {
			return -4;
		}
		int streamPort = DeviceController.getInstance().getPort(device, true);
		if (streamPort <= 0) {
			return -10007;
		}
		device.setPort(streamPort);
		LogUtil.i("checkDevParamValid streamPort = " + streamPort);
		return 0;
	}

	private static class InstanceHolder {
		private static final DeviceConnectChecker INSTANCE = new DeviceConnectChecker();
	}
}
