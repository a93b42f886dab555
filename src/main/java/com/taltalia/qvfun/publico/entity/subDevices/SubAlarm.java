/*
 * Alarm sub-device that stores its mode in intArg1 and its numbers in intArg2 of the shared bean,
 * copying both from the server alarm after the base fields.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

public class SubAlarm extends SubDevice {

	public SubAlarm(SubDeviceBean subDeviceBean) {
		super(subDeviceBean);
	}

	public SubAlarm(String uid, int source, QvDeviceAttachmentInfo.AlarmInfo alarm) {
		super(uid, source, alarm);
		setMode(alarm.getMode());
		setNumbers(alarm.getNumbers());
	}

	public void setMode(int mode) {
		setIntArg1(mode);
	}

	public int getMode() {
		return getIntArg1();
	}

	public void setNumbers(int numbers) {
		setIntArg2(numbers);
	}

	public int getNumbers() {
		return getIntArg2();
	}

	/**
	 * Reported as TYPE_ALARM when converted back with toQvSubDevice.
	 */
	@Override
	protected int getDeviceType() {
		return TYPE_ALARM;
	}

}
