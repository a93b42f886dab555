/*
 * Channel sub-device that owns its own lists of locks and smart lights and packs its talk and
 * video flags into bits of the bean's switch state. The converting constructor copies the base
 * fields, sets bits 0 and 1, stores the CCTV type in intArg1, then wraps each nested lock and
 * light with the same device uid and source. The lock queries scan the nested lock list by id and
 * enable flag, and equality adds both nested lists to the bean comparison.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubChannel extends SubDevice {
	/**
	 * Subtype values; TYPE_CCTV and TYPE_IPG select the CCTV icon, and DeviceAttachmentInfo drops
	 * TYPE_MANAGE channels.
	 */
	public static final int TYPE_CAM = 0;
	public static final int TYPE_CCTV = 1;
	public static final int TYPE_IPG = 2;
	public static final int TYPE_MANAGE = 3;
	public static final int TYPE_EP = 4;

	/**
	 * Bit positions in the bean's switch state: talk is bit 0, video is bit 1.
	 */
	private static final int ENABLE_TALK = 0;
	private static final int ENABLE_VIDEO = 1;
	private List<SubLock> subLockList;
	private List<SubSmartLight> subSmartLightList;

	/**
	 * Nested lock and light lists stay null when built from a bean.
	 */
	public SubChannel(SubDeviceBean subDeviceBean) {
		super(subDeviceBean);
	}

	public SubChannel(String deviceUid, int deviceSource, QvDeviceAttachmentInfo.Channel channel) {
		super(deviceUid, deviceSource, channel);
		setTalkEnable(channel.isTalkEnable());
		setVideoEnable(channel.isVideo());
		setCctvType(channel.getCctvType());
		if (channel.getLockList() != null) {
			subLockList = new ArrayList<>(channel.getLockList().size());
			for (QvDeviceAttachmentInfo.Lock lock : channel.getLockList()) {
				SubLock subLock = new SubLock(deviceUid, deviceSource, lock);
				subLockList.add(subLock);
			}
		}
		if (channel.getLightList() != null) {
			subSmartLightList = new ArrayList<>(channel.getLightList().size());
			for (QvDeviceAttachmentInfo.SmartLight smartLight : channel.getLightList()) {
				SubSmartLight subSmartLight = new SubSmartLight(deviceUid, deviceSource, smartLight);
				subSmartLightList.add(subSmartLight);
			}
		}
	}

	/**
	 * True if at least one nested lock is enabled; a null list gives false.
	 */
	public boolean isHaveEnableLock() {
		if (getSubLockList() == null) {
			return false;
		}
		for (SubLock subLock : getSubLockList()) {
			if (subLock.isEnable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only for a nested lock with that id that is also enabled; hasLock below ignores the
	 * enable flag.
	 */
	public boolean isLockEnable(int subId) {
		if (getSubLockList() == null) {
			return false;
		}
		for (SubLock subLock : getSubLockList()) {
			if (subLock.getId() == subId && subLock.isEnable()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasLock(int subId) {
		if (getSubLockList() == null) {
			return false;
		}
		for (SubLock subLock : getSubLockList()) {
			if (subLock.getId() == subId) {
				return true;
			}
		}
		return false;
	}

	public boolean isTalkEnable() {
		return getSwitchState(ENABLE_TALK);
	}

	public void setTalkEnable(boolean enable) {
		setSwitchState(ENABLE_TALK, enable);
	}

	public boolean isVideoEnable() {
		return getSwitchState(ENABLE_VIDEO);
	}

	public void setVideoEnable(boolean enable) {
		setSwitchState(ENABLE_VIDEO, enable);
	}

	public void setCctvType(int cctvType) {
		setIntArg1(cctvType);
	}

	public int getCctvType() {
		return getIntArg1();
	}

	public List<SubLock> getSubLockList() {
		return subLockList;
	}

	public void setSubLockList(List<SubLock> subLockList) {
		this.subLockList = subLockList;
	}

	public List<SubSmartLight> getSubSmartLightList() {
		return subSmartLightList;
	}

	public void setSubSmartLightList(List<SubSmartLight> subSmartLightList) {
		this.subSmartLightList = subSmartLightList;
	}

	/**
	 * Nested lists take part in equality, so two channels with equal beans but different locks are
	 * unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SubChannel)) {
			return false;
		}
		if(!super.equals(o)){
			return false;
		}
		SubChannel that = (SubChannel) o;
		return Objects.equals(getSubLockList(), that.getSubLockList())
				&& Objects.equals(getSubSmartLightList(), that.getSubSmartLightList());
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), getSubLockList(), getSubSmartLightList());
	}

	@Override
	protected int getDeviceType() {
		return TYPE_CHANNEL;
	}
}
