package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * An elevator call attached to a device; only the common SubDevice fields are kept.
 */
public class SubElevator extends SubDevice {

	public SubElevator(SubDeviceBean subDeviceBean) {
		super(subDeviceBean);
	}

	public SubElevator(String deviceUid, int deviceSource, QvDeviceAttachmentInfo.Elevator elevator) {
		super(deviceUid, deviceSource, elevator);
	}

	@Override
	protected int getDeviceType() {
		return TYPE_ELEVATOR;
	}

}
