package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * A door lock attached to a device; only the common SubDevice fields are kept.
 */
public class SubLock extends SubDevice {

	public SubLock(SubDeviceBean subDeviceBean) {
		super(subDeviceBean);
	}

	public SubLock(String deviceUid, int deviceSource, QvDeviceAttachmentInfo.Lock lock) {
		super(deviceUid, deviceSource, lock);
	}

	@Override
	protected int getDeviceType() {
		return TYPE_LOCK;
	}

}
