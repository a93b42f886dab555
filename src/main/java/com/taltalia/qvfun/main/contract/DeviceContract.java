/*
 * Declares the MVP roles for the device list screen. The model loads devices, reports
 * online-status changes, switches and syncs devices, reads and writes device properties and
 * switches smart lights. The presenter turns user actions on devices, sub-devices and channels
 * into model calls. The view renders the list, refresh and login state, sharing prompts and light
 * results.
 */
package com.taltalia.qvfun.main.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceContract {
	interface DeviceModel extends Model {
		void loadDeviceList(LoadListener<List<Device>> callback);

		void setDeviceOnlineStatusListener(DeviceOnlineListener listener);

		/**
		 * DeviceModelImpl maps setinfo true to mode 0x01 and false to mode 0x02 when calling
		 * DeviceHelper.initAttachInfo.
		 */
		void switchDevice(Device device, boolean setinfo, SimpleLoadListener loadListener);

		/**
		 * DeviceModelImpl returns an observable that runs the sync on an RxJava io thread, emits a
		 * single 0 and then completes.
		 */
		Observable<Integer> syncDevices(List<Device> deviceList);

		/**
		 * In DeviceModelImpl these property calls map onto DeviceController methods with different
		 * names, so check that mapping before changing a signature.
		 */
		void getDeviceProperty(String cid, int type, SimpleLoadListener listener);

		void setDeviceProperty(String cid, int type, String value, SimpleLoadListener listener);

		void setDevicePropertyWithIndex(String cid, int type, int index, String value, SimpleLoadListener listener);

		void clearDeviceProperty(String cid, int childType, SimpleLoadListener listener);

		void setSmartLightState(Device device, SubDevice subDevice, boolean state, SimpleLoadListener listener);
	}

	interface DeviceView extends MvpView {
		void showDeviceList(List<Device> devices);

		void showShareCancelled(Device device);

		void refreshDevice(Device device);

		void showLoginState(int state);

		void refreshDeviceList();

		void showLightSwitched(boolean on);

		void setRefreshing(boolean refreshing);

		void showShareRequestDialog(Device device);

		void showDeviceChannel(Device deviceCid, int bidId, int channel);
	}

	interface DevicePresenter extends BasePresenter2 {
		void loadDevices();

		void switchVideo(Device device);

		void onSubDeviceSelected(Device device, SubDevice subDevice);

		void onDeviceSwitchChanged(Device device, boolean isSwitchOpen);

		void onDeviceOptionChanged(Device device, int option);

		void onDeviceNameChanged(Device device, int option, String newValue);

		void onDeviceChannelChanged(Device device, int bidId, int channel);

		void onDeviceTextChanged(Device device, int bidId, int option, String text);

		void refreshLoginState();
	}

	/**
	 * DeviceModelImpl fills devCid from the status uid and onLine from its status integer.
	 */
	interface DeviceOnlineListener {

		void onQuery(String devCid, int onLine);
	}
}
