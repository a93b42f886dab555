/*
 * Converts a device's attachment data, received as a QvDeviceAttachmentInfo, into local sub-device
 * wrappers grouped by kind, and keeps two flattened views of them for counting, lookup, saving and
 * deleting. The converting constructor builds each per-kind list, indexes channels by id, then
 * calls updateSumSubDevice to rebuild the flattened views. The per-kind setters do not rebuild
 * those views, so callers must call updateSumSubDevice after replacing a list. A nested Profile
 * carries per-kind channel counts, and the count getters fall back to defaults when no profile is
 * present.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import android.text.TextUtils;

import com.taltalia.e.util.Logger;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DeviceAttachmentInfo {
	private String uid;
	private List<SubChannel> channelList;
	private List<SubElevator> elevatorList;
	private List<SubAlarm> alarmInfoList;
	private List<SubSmartSwitch> smartSwitchList;
	private List<SubLock> lockList;
	private List<SubSmartLight> smartLightList;
	/**
	 * Channel lookup by sub-device id, filled only by the converting constructor through
	 * setChannel; a later channel with a repeated id replaces the earlier one, and setChannelList
	 * does not touch this map.
	 */
	private final Map<Integer, SubChannel> channelMap = new HashMap<>();
	private Profile profile;
	/**
	 * Top-level sub-devices only, in the order updateSumSubDevice adds them.
	 */
	private final List<SubDevice> subDeviceList = new ArrayList<>();
	/**
	 * Same as subDeviceList, but each channel is followed by its nested locks and smart lights;
	 * save, delete and getSubDevice walk this list.
	 */
	private final List<SubDevice> allSubDeviceList = new ArrayList<>();

	public DeviceAttachmentInfo() {
	}

	public DeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
		uid = qvDeviceAttachmentInfo.getUid();
		// Source flag given to every sub-device: 1 when isFormService() is false, 0 when it is
		// true.
		int source = !qvDeviceAttachmentInfo.isFormService() ? 1 : 0;
		// Without a server profile, profile stays null and the count getters below return their
		// defaults.
		if (qvDeviceAttachmentInfo.getProfile() != null) {
			profile = new Profile(qvDeviceAttachmentInfo.getProfile().getTotalChannelNum(),
					qvDeviceAttachmentInfo.getProfile().getCamNum(),
					qvDeviceAttachmentInfo.getProfile().getCctvNum(),
					qvDeviceAttachmentInfo.getProfile().getIpgNum(),
					qvDeviceAttachmentInfo.getProfile().getManageNum(),
					qvDeviceAttachmentInfo.getProfile().getEpNum());
		}
		// Each per-kind list stays null when the incoming list is null, which updateSumSubDevice
		// and callers of the getters must tolerate; an empty incoming list gives an empty list.
		if (qvDeviceAttachmentInfo.getChannelList() != null) {
			channelList = new ArrayList<>(qvDeviceAttachmentInfo.getChannelList().size());
			for (QvDeviceAttachmentInfo.Channel channel : qvDeviceAttachmentInfo.getChannelList()) {
				// Subtype 3 matches SubChannel.TYPE_MANAGE, so such channels are left out of both
				// channelList and channelMap.
				if (channel.getSubType() == 3) { // 不接收manage类型的目录
					Logger.log("filter manager: " + channel.getCode());
					continue;
				}
				SubChannel subChannel = new SubChannel(uid, source, channel);
				channelList.add(subChannel);
				setChannel(subChannel.getId(), subChannel);
			}
		}
		if (qvDeviceAttachmentInfo.getElevatorList() != null) {
			elevatorList = new ArrayList<>(qvDeviceAttachmentInfo.getElevatorList().size());
			for (QvDeviceAttachmentInfo.Elevator elevator : qvDeviceAttachmentInfo.getElevatorList()) {
				SubElevator subElevator = new SubElevator(uid, source, elevator);
				elevatorList.add(subElevator);
			}
		}
		if (qvDeviceAttachmentInfo.getAlarmInfoList() != null) {
			alarmInfoList = new ArrayList<>(qvDeviceAttachmentInfo.getAlarmInfoList().size());
			for (QvDeviceAttachmentInfo.AlarmInfo alarm : qvDeviceAttachmentInfo.getAlarmInfoList()) {
				SubAlarm subAlarm = new SubAlarm(uid, source, alarm);
				alarmInfoList.add(subAlarm);
			}
		}
		if (qvDeviceAttachmentInfo.getSmartSwitchList() != null) {
			smartSwitchList = new ArrayList<>(qvDeviceAttachmentInfo.getSmartSwitchList().size());
			for (QvDeviceAttachmentInfo.SmartSwitch smartSwitch : qvDeviceAttachmentInfo.getSmartSwitchList()) {
				SubSmartSwitch subSmartSwitch = new SubSmartSwitch(uid, source, smartSwitch);
				smartSwitchList.add(subSmartSwitch);
			}
		}
		if (qvDeviceAttachmentInfo.getLockList() != null) {
			lockList = new ArrayList<>(qvDeviceAttachmentInfo.getLockList().size());
			for (QvDeviceAttachmentInfo.Lock lock : qvDeviceAttachmentInfo.getLockList()) {
				SubLock subLock = new SubLock(uid, source, lock);
				lockList.add(subLock);
			}
		}
		if (qvDeviceAttachmentInfo.getSmartLightList() != null) {
			smartLightList = new ArrayList<>(qvDeviceAttachmentInfo.getSmartLightList().size());
			for (QvDeviceAttachmentInfo.SmartLight smartLight : qvDeviceAttachmentInfo.getSmartLightList()) {
				SubSmartLight subSmartLight = new SubSmartLight(uid, source, smartLight);
				smartLightList.add(subSmartLight);
			}
		}
		// Must run last so the flattened lists include every list built above.
		updateSumSubDevice();
	}

	/**
	 * Rebuilds both flattened lists from scratch in a fixed order: channels, alarms, smart lights,
	 * elevators, smart switches, locks. For example, one channel with two nested locks plus one
	 * alarm gives subDeviceList [channel, alarm] and allSubDeviceList [channel, lock, lock,
	 * alarm].
	 */
	public void updateSumSubDevice() {
		subDeviceList.clear();
		allSubDeviceList.clear();
		if (channelList != null) {
			subDeviceList.addAll(channelList);
			for (SubChannel channel : channelList) {
				allSubDeviceList.add(channel);
				if (channel.getSubLockList() != null) {
					allSubDeviceList.addAll(channel.getSubLockList());
				}
				if (channel.getSubSmartLightList() != null) {
					allSubDeviceList.addAll(channel.getSubSmartLightList());
				}
			}
		}
		if (alarmInfoList != null) {
			subDeviceList.addAll(alarmInfoList);
			allSubDeviceList.addAll(alarmInfoList);
		}
		if (smartLightList != null) {
			subDeviceList.addAll(smartLightList);
			allSubDeviceList.addAll(smartLightList);
		}
		if (elevatorList != null) {
			subDeviceList.addAll(elevatorList);
			allSubDeviceList.addAll(elevatorList);
		}
		if (smartSwitchList != null) {
			subDeviceList.addAll(smartSwitchList);
			allSubDeviceList.addAll(smartSwitchList);
		}
		if (lockList != null) {
			subDeviceList.addAll(lockList);
			allSubDeviceList.addAll(lockList);
		}
	}

	/**
	 * Counts top-level entries only, so locks and lights nested in channels are not included.
	 */
	public int getSubDeviceCount(){
		return getSubDeviceList().size();
	}

	/**
	 * Counts only top-level sub-devices whose visibility flag is set.
	 */
	public int getShowSubDeviceCount(){
		int showNum = 0;
		for (SubDevice subDevice : getSubDeviceList()) {
			if (subDevice.isVisibility()) {
				showNum ++;
			}
		}
		return showNum;
	}

	/**
	 * Saves every entry of the flattened list, nested ones included; the first exception stops the
	 * loop and is only logged, so later entries stay unsaved.
	 */
	public void save() {
		try {
			for (SubDevice subDevice : getAllSubDeviceList()) {
				subDevice.save();
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * Unlike save, an exception here reaches the caller and leaves later entries undeleted.
	 */
	public void delete() {
		for (SubDevice subDevice : getAllSubDeviceList()) {
			subDevice.delete();
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<SubChannel> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<SubChannel> channelList) {
		this.channelList = channelList;
	}

	public List<SubElevator> getElevatorList() {
		return elevatorList;
	}

	public void setElevatorList(List<SubElevator> elevatorList) {
		this.elevatorList = elevatorList;
	}

	public List<SubAlarm> getAlarmInfoList() {
		return alarmInfoList;
	}

	public void setAlarmInfoList(List<SubAlarm> alarmInfoList) {
		this.alarmInfoList = alarmInfoList;
	}

	public List<SubSmartSwitch> getSmartSwitchList() {
		return smartSwitchList;
	}

	public void setSmartSwitchList(List<SubSmartSwitch> smartSwitchList) {
		this.smartSwitchList = smartSwitchList;
	}

	public List<SubLock> getLockList() {
		return lockList;
	}

	public void setLockList(List<SubLock> lockList) {
		this.lockList = lockList;
	}

	public List<SubSmartLight> getSmartLightList() {
		return smartLightList;
	}

	public void setSmartLightList(List<SubSmartLight> smartLightList) {
		this.smartLightList = smartLightList;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public List<SubDevice> getSubDeviceList() {
		return subDeviceList;
	}

	public List<SubDevice> getAllSubDeviceList() {
		return allSubDeviceList;
	}

	/**
	 * Returns the first entry in the flattened list, nested ones included, whose code equals the
	 * argument; a null or empty code and no match both give null.
	 */
	public SubDevice getSubDevice(String code) {
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		for (SubDevice subDevice : getAllSubDeviceList()) {
			if (code.equals(subDevice.getCode())) {
				return subDevice;
			}
		}
		return null;
	}

	/**
	 * Chooses the icon from the type stored in the bean; channels with subtype TYPE_CCTV or
	 * TYPE_IPG get the CCTV icon, while every other channel subtype and any unknown type get the
	 * camera icon.
	 */
	public static int GetTypeIcon(SubDevice subDevice) {
		switch (subDevice.getType()) {
			case SubDevice.TYPE_CHANNEL:
				switch (subDevice.getSubType()) {
					case SubChannel.TYPE_CCTV:
					case SubChannel.TYPE_IPG:
						return R.drawable.shortcut_setting_cctv;
					default:
						return R.drawable.shortcut_setting_cam;
				}
			case SubDevice.TYPE_LOCK:
				return R.drawable.shortcut_setting_lock;
			case SubDevice.TYPE_ELEVATOR:
				return R.drawable.device_attachment_elevator;
			case SubDevice.TYPE_ALARM:
				return R.drawable.device_attachment_alarm_on;
			case SubDevice.TYPE_SMART_SWITCH:
				return R.drawable.shortcut_setting_switch;
			case SubDevice.TYPE_SMART_LIGHT:
				return R.drawable.shortcut_setting_light;
			default:
				return R.drawable.shortcut_setting_cam;
		}
	}


	/**
	 * Overwrites any channel already stored under that id.
	 */
	public void setChannel(int subChannelId, SubChannel subChannel) {
		channelMap.put(subChannelId, subChannel);
	}

	/**
	 * Null when no channel has that id, including manage channels filtered out during
	 * construction.
	 */
	public SubChannel getChannel(int subChannelId){
		return channelMap.get(subChannelId);
	}

	/**
	 * With no profile the device counts as one channel and one camera; the other counts below
	 * default to zero.
	 */
	public int getTotalChannelNum(){
		return getProfile() == null ? 1 : getProfile().getTotalChannelNum();
	}

	public int getDeviceCameraNum(){
		return getProfile() == null ? 1 : getProfile().getCamNum();
	}

	public int getDeviceCctvNum(){
		return getProfile() == null ? 0 : getProfile().getCctvNum();
	}

	public int getDeviceIpgNum(){
		return getProfile() == null ? 0 : getProfile().getIpgNum();
	}

	public int getDeviceManageNum(){
		return getProfile() == null ? 0 : getProfile().getManageNum();
	}

	public int getDeviceEpNum(){
		return getProfile() == null ? 0 : getProfile().getEpNum();
	}

	/**
	 * Compares uid, the six per-kind lists and the profile; the flattened lists and channelMap are
	 * not part of the comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DeviceAttachmentInfo)) {
			return false;
		}
		DeviceAttachmentInfo other = (DeviceAttachmentInfo) obj;
		return Objects.equals(uid, other.uid)
				&& Objects.equals(channelList, other.channelList)
				&& Objects.equals(elevatorList, other.elevatorList)
				&& Objects.equals(alarmInfoList, other.alarmInfoList)
				&& Objects.equals(smartSwitchList, other.smartSwitchList)
				&& Objects.equals(lockList, other.lockList)
				&& Objects.equals(smartLightList, other.smartLightList)
				&& Objects.equals(profile, other.profile);
	}

	@Override
	public int hashCode() {
		return Objects.hash(uid, channelList, elevatorList, alarmInfoList, smartSwitchList, lockList, smartLightList, profile);
	}

	/**
	 * Per-kind channel counts copied from the server profile; equality and hash use all six
	 * values.
	 */
	public static class Profile {
		private  int totalChannelNum;
		private  int camNum;
		private  int cctvNum;
		private  int ipgNum;
		private  int manageNum;
		private  int epNum;

		public  Profile(int totalChannelNum, int camNum, int cctvNum, int ipgNum, int manageNum, int epNum) {
			this.totalChannelNum = totalChannelNum;
			this.camNum = camNum;
			this.cctvNum = cctvNum;
			this.ipgNum = ipgNum;
			this.manageNum = manageNum;
			this.epNum = epNum;
		}

		public int getTotalChannelNum() {
			return totalChannelNum;
		}

		public void setTotalChannelNum(int totalChannelNum) {
			this.totalChannelNum = totalChannelNum;
		}

		public int getCamNum() {
			return camNum;
		}

		public void setCamNum(int camNum) {
			this.camNum = camNum;
		}

		public int getCctvNum() {
			return cctvNum;
		}

		public void setCctvNum(int cctvNum) {
			this.cctvNum = cctvNum;
		}

		public int getIpgNum() {
			return ipgNum;
		}

		public void setIpgNum(int ipgNum) {
			this.ipgNum = ipgNum;
		}

		public int getManageNum() {
			return manageNum;
		}

		public void setManageNum(int manageNum) {
			this.manageNum = manageNum;
		}

		public int getEpNum() {
			return epNum;
		}

		public void setEpNum(int epNum) {
			this.epNum = epNum;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof Profile)) {
				return false;
			}
			Profile other = (Profile) obj;
			return getTotalChannelNum() == other.getTotalChannelNum()
					&& getCamNum() == other.getCamNum()
					&& getCctvNum() == other.getCctvNum()
					&& getIpgNum() == other.getIpgNum()
					&& getManageNum() == other.getManageNum()
					&& getEpNum() == other.getEpNum();
		}

		@Override
		public int hashCode() {
			return Objects.hash(getTotalChannelNum(), getCamNum(), getCctvNum(), getIpgNum(), getManageNum(), getEpNum());
		}
	}
}
