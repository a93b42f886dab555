package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * A smart light attached to a device; only the common SubDevice fields are kept.
 */
public class SubSmartLight extends SubDevice {

	public SubSmartLight(SubDeviceBean subDeviceBean) {
		super(subDeviceBean);
	}

	public SubSmartLight(String deviceUid, int deviceSource, QvDeviceAttachmentInfo.SmartLight smartLight) {
		super(deviceUid, deviceSource, smartLight);
	}

	@Override
	protected int getDeviceType() {
		return TYPE_SMART_LIGHT;
	}

}
