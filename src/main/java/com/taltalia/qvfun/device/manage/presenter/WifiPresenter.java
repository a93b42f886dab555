/*
 * Presenter for the Wi-Fi settings screen. It makes sure the device's current SSID is known, then
 * scans for networks and shows the saved one apart from the rest. showWifiLoading loads the Wi-Fi
 * info first only when the SSID is empty, and both paths then go through loadWifiList.
 * showWifiInfo saves a new SSID and password and asks the view to refresh on success.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.WifiConfigContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.Iterator;

public class WifiPresenter extends BaseDevicePresenter<WifiConfigContract.Model, WifiConfigContract.View2>
    implements WifiConfigContract.Presenter {
	/**
	 * Encryption flag of the saved network as seen in a scan; it is null until a scan contains the
	 * saved SSID and is not cleared by later scans that miss it.
	 */
	private Boolean encrypted;

	public WifiPresenter(WifiConfigContract.Model model, WifiConfigContract.View2 view) {
		super(model, view);
	}

	@Override
	public void showWifiLoading() {
		getView().setWifiEnabled(true);
		if (TextUtils.isEmpty(getDevice().getSsid())) {
			getModel().loadWifiInfo(code -> {
				if (!isViewAttached()) {
					return;
				}
				if (code == 0) {
					loadWifiList();
				} else {
					getView().showMessage(code);
					getView().setWifiEnabled(false);
				}
			});
		} else {
			loadWifiList();
		}
	}

	@Override
	public void showWifiInfo(String ssid, String pwd) {
		getView().showLoading();
		getModel().saveWifi(ssid, pwd, wrapSimpleListener(code -> {
			if (code == 0) {
				getView().onWifiRefresh();
			} else {
				getView().showMessage(code);
			}
		}));
	}

	private void loadWifiList() {
		getModel().loadWifiNetworks(result -> {
			if (!isViewAttached()) {
				return;
			}
			// Disabled on every scan result, success or failure, after showWifiLoading enabled it.
			getView().setWifiEnabled(false);
			if (result.retSuccess()) {
				final Device device = getDevice();
				// Entries matching the saved SSID are removed from the result list, so
				// onWifiListLoaded receives only the other networks, and the last match sets the
				// encrypted flag.
				Iterator<QvDeviceWifiInfo> iterator = result.getResult().iterator();
				while (iterator.hasNext()) {
					QvDeviceWifiInfo wifi = iterator.next();
					if (wifi.getSsid().equals(device.getSsid())){
						encrypted = wifi.isEncrypt();
						iterator.remove();
					}
				}
				getView().onWifiSaved(device.getSsid(), device.getRssi(), encrypted);
				getView().onWifiListLoaded(result.getResult());
			} else {
				getView().showMessage(result.getCode());
			}
		});
	}
}
