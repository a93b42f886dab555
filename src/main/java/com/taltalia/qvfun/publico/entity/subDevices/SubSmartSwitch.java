/*
 * Smart-switch sub-device that keeps its total in intArg1 and its room in intArg2 of the shared
 * bean, both copied from the server data after the base fields, and reports itself as
 * TYPE_SMART_SWITCH.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

public class SubSmartSwitch extends SubDevice {

	public SubSmartSwitch(SubDeviceBean subDeviceBean) {
		super(subDeviceBean);
	}

	public SubSmartSwitch(String deviceUid, int deviceSource, QvDeviceAttachmentInfo.SmartSwitch smartSwitch) {
		super(deviceUid, deviceSource, smartSwitch);
		setTotal(smartSwitch.getTotal());
		setRoom(smartSwitch.getRoom());
	}

	public int getTotal() {
		return getIntArg1();
	}

	public void setTotal(int total) {
		setIntArg1(total);
	}

	public int getRoom() {
		return getIntArg2();
	}

	public void setRoom(int room) {
		setIntArg2(room);
	}

	@Override
	protected int getDeviceType() {
		return TYPE_SMART_SWITCH;
	}

}
