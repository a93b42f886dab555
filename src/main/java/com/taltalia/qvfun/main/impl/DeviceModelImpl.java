/*
 * Adapts SDK and controller calls to the device contract. It loads the device list and wraps each
 * QvDevice in a Device, and forwards online-status events to the presenter's listener. It runs
 * device sync on an RxJava io thread and maps the property and smart-light operations onto
 * DeviceController methods. A single flag stops device-list refreshes from overlapping.
 */
package com.taltalia.qvfun.main.impl;

import android.content.Context;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.core.QvCore;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.main.contract.DeviceContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceModelImpl extends BaseModel implements DeviceContract.DeviceModel {

	private Context context;

	public DeviceModelImpl(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Set before a refresh starts and cleared when its result arrives. A call made while it is set
	 * returns at once and never invokes its callback.
	 */
	private boolean queryInProgress = false;

	@Override
	public void loadDeviceList(LoadListener<List<Device>> callback) {
		Logger.info("getAuthServerDevList");
		if (queryInProgress) {
			Logger.debug("query...");
			return;
		}
		queryInProgress = true;
		SdkFacade.getInstance().refreshDeviceList(qvResult -> {
			// Cleared first, so a failed refresh does not block later refreshes.
			queryInProgress = false;
			Logger.info("getDeviceList ret = " + qvResult.getCode());
			if (qvResult.getCode() != 0) {
				// On failure only the error code is passed on, as a new result.
				callback.onResult(new QvResult<>(qvResult.getCode()));
				return;
			}
			List<Device> deviceList = new ArrayList<>();
			// Keeps the SDK's device order.
			for (QvDevice qvDevice : qvResult.getResult()) {
				deviceList.add(new Device(qvDevice));
			}
			callback.onResult(new QvResult<>(deviceList));
		});
	}

	@Override
	public void setDeviceOnlineStatusListener(DeviceContract.DeviceOnlineListener listener) {
		// Each call passes a new wrapper around the given listener to QvCore.addOnlineListener.
		QvCore.getInstance().addOnlineListener(qvDeviceOnlineStatus -> notifyOnlineStatus(listener, qvDeviceOnlineStatus));
	}

	private static void notifyOnlineStatus(DeviceContract.DeviceOnlineListener listener, QvDeviceOnlineStatus qvDeviceOnlineStatus) {
		listener.onQuery(qvDeviceOnlineStatus.getUid(), qvDeviceOnlineStatus.getStatus());
	}


	@Override
	public void switchDevice(Device device, boolean setinfo, SimpleLoadListener loadListener) {
		DeviceHelper.initAttachInfo(device, setinfo ? 0x01 : 0x02, loadListener);
	}

	@Override
	public Observable<Integer> syncDevices(List<Device> deviceList) {
		// create defers the work until subscription, and subscribeOn moves the blocking sync off
		// the subscribing thread.
		return Observable.<Integer>create(emitter -> doSyncDevices(deviceList, emitter)).subscribeOn(Schedulers.io());
	}

	private static void doSyncDevices(List deviceList, ObservableEmitter emitter) throws Exception {
		// Because create is used, an exception from the sync reaches subscribers through onError,
		// and no 0 is emitted.
		DeviceSdkManager.getInstance().syncDevices(deviceList);
		emitter.onNext(0);
		emitter.onComplete();
	}

	@Override
	public void getDeviceProperty(String cid, int type, SimpleLoadListener listener) {
		// Delegates to DeviceController.callElevator, passing type through unchanged.
		DeviceController.getInstance().callElevator(cid, type, listener);
	}

	@Override
	public void setDeviceProperty(String cid, int type, String value, SimpleLoadListener listener) {
		// Delegates to DeviceController.setChannelTitle, with type and value passed through
		// unchanged.
		DeviceController.getInstance().setChannelTitle(cid, type, value, listener);
	}

	@Override
	public void setDevicePropertyWithIndex(String cid, int type, int index, String value, SimpleLoadListener listener) {
		// Delegates to DeviceController.setIotControl with all arguments passed through unchanged.
		DeviceController.getInstance().setIotControl(cid, type, index, value, listener);
	}

	@Override
	public void clearDeviceProperty(String cid, int childType, SimpleLoadListener listener) {
		// Maps onto DeviceController.setVideoSwitchState, passing the child type.
		DeviceController.getInstance().setVideoSwitchState(cid, childType, listener);
	}

	@Override
	public void setSmartLightState(Device device, SubDevice subDevice, boolean state, SimpleLoadListener listener) {
		// Builds a single light entry from the sub-device code and the requested state, with its
		// other two fields null, and sends it for the parent device's cid.
		QvSmartLightInfo info = new QvSmartLightInfo(subDevice.getCode(), state, null, null);
		DeviceController.getInstance().setSmartLights(device.getCid(), Collections.singletonList(info), listener);
	}
}
