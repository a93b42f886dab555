/*
 * Base for every kind of sub-device: all state lives in a SubDeviceBean, and the getters and
 * setters here forward to it, so save, update and delete act on that same bean. Subclasses reuse
 * the generic int, string and double argument slots for their own fields and report their kind
 * through getDeviceType. The converting constructor fills a new bean from server data, and
 * toQvSubDevice goes the other way for a subset of the fields. On/off flags are kept as single
 * bits of the long switch state.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.e.util.BitUtils;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.Objects;

public abstract class SubDevice {
	/**
	 * Kind values compared against getType, which holds the type copied from server data.
	 */
	public static final int TYPE_CHANNEL 		= 0;
	public static final int TYPE_LOCK 			= 1;
	public static final int TYPE_ELEVATOR 		= 2;
	public static final int TYPE_ALARM			= 3;
	public static final int TYPE_SMART_SWITCH	= 4;
	public static final int TYPE_SMART_LIGHT 	= 5;

	/**
	 * Shared with the object passed to the bean constructor, so changes made through either one
	 * are seen by both.
	 */
	protected SubDeviceBean bean;

	public SubDevice(SubDeviceBean subDeviceBean) {
		bean = subDeviceBean;
	}

	/**
	 * Auth mode comes from AppSettings at construction time, not from the server data; a null
	 * visibility from the server is stored as false.
	 */
	public SubDevice(String deviceUid, int deviceSource, QvDeviceAttachmentInfo.SubDevice subDevice) {
		bean = new SubDeviceBean();
		bean.setAuthMode(AppSettings.getAuthMode());
		setCode(subDevice.getCode());
		setParentCode(subDevice.getParentCode());
		setName(subDevice.getName());
		setId(subDevice.getId());
		setType(subDevice.getType());
		setSubType(subDevice.getSubType());
		setEnable(subDevice.isEnable());
		setVisibility(subDevice.getVisibility() == null ? false : subDevice.getVisibility());
		setAuthMode(AppSettings.getAuthMode());
		setUid(deviceUid);
		setSource(deviceSource);
	}

	public void save() {
		bean.save();
	}

	public void delete() {
		bean.delete();
	}

	public void update(){
		bean.update();
	}

	public String getKey() {
		return bean.getKey();
	}

	public void setKey(String key) {
		bean.setKey(key);
	}

	public String getUid() {
		return bean.getUid();
	}

	public void setUid(String uid) {
		bean.setUid(uid);
	}

	public String getCode() {
		return bean.getCode();
	}

	public void setSource(int source){
		bean.setSource(source);
	}

	public int getSource(){
		return bean.getSource();
	}

	public void setCode(String code) {
		bean.setCode(code);
	}

	public String getParentCode() {
		return bean.getParentCode();
	}

	public void setParentCode(String parentCode) {
		bean.setParentCode(parentCode);
	}

	public String getName() {
		return bean.getName();
	}

	public void setName(String name) {
		bean.setName(name);
	}

	public int getAuthMode() {
		return bean.getAuthMode();
	}

	public void setAuthMode(int authMode) {
		bean.setAuthMode(authMode);
	}

	public boolean isVisibility() {
		return bean.isVisibility();
	}

	public void setVisibility(boolean visibility) {
		bean.setVisibility(visibility);
	}

	public int getId() {
		return bean.getId();
	}

	public void setId(int id) {
		bean.setId(id);
	}

	public int getType() {
		return bean.getType();
	}

	public void setType(int type) {
		bean.setType(type);
	}

	public int getSubType() {
		return bean.getSubType();
	}

	public void setSubType(int subType) {
		bean.setSubType(subType);
	}

	public boolean isEnable() {
		return bean.isEnable();
	}

	public void setEnable(boolean enable) {
		bean.setEnable(enable);
	}

	public long getDeviceSwitchState() {
		return bean.getDeviceSwitchState();
	}

	public void setDeviceSwitchState(long deviceSwitchState) {
		bean.setDeviceSwitchState(deviceSwitchState);
	}

	public int getIntArg1() {
		return bean.getIntArg1();
	}

	public void setIntArg1(int intArg1) {
		bean.setIntArg1(intArg1);
	}

	public int getIntArg2() {
		return bean.getIntArg2();
	}

	public void setIntArg2(int intArg2) {
		bean.setIntArg2(intArg2);
	}

	public int getIntArg3() {
		return bean.getIntArg3();
	}

	public void setIntArg3(int intArg3) {
		bean.setIntArg3(intArg3);
	}

	public int getIntArg4() {
		return bean.getIntArg4();
	}

	public void setIntArg4(int intArg4) {
		bean.setIntArg4(intArg4);
	}

	public int getIntArg5() {
		return bean.getIntArg5();
	}

	public void setIntArg5(int intArg5) {
		bean.setIntArg5(intArg5);
	}

	public String getStringArg1() {
		return bean.getStringArg1();
	}

	public void setStringArg1(String stringArg1) {
		bean.setStringArg1(stringArg1);
	}

	public String getStringArg2() {
		return bean.getStringArg2();
	}

	public void setStringArg2(String stringArg2) {
		bean.setStringArg2(stringArg2);
	}

	public String getStringArg3() {
		return bean.getStringArg3();
	}

	public void setStringArg3(String stringArg3) {
		bean.setStringArg3(stringArg3);
	}

	public double getDoubleArg1() {
		return bean.getDoubleArg1();
	}

	public void setDoubleArg1(double doubleArg1) {
		bean.setDoubleArg1(doubleArg1);
	}

	public double getDoubleArg2() {
		return bean.getDoubleArg2();
	}

	public void setDoubleArg2(double doubleArg2) {
		bean.setDoubleArg2(doubleArg2);
	}

	public double getDoubleArg3() {
		return bean.getDoubleArg3();
	}

	public void setDoubleArg3(double doubleArg3) {
		bean.setDoubleArg3(doubleArg3);
	}

	/**
	 * Reads the current switch state, changes the bit at position deviceType through BitUtils and
	 * stores the result in the bean; callers pass bit positions such as SubChannel's talk and
	 * video constants.
	 */
	protected void setSwitchState(int deviceType, boolean enable){
		setDeviceSwitchState(BitUtils.setBit(getDeviceSwitchState(), deviceType, enable));
	}

	/**
	 * Tests the bit at position deviceType of the stored switch state.
	 */
	protected boolean getSwitchState(int deviceType){
		return BitUtils.isBitSet(getDeviceSwitchState(), deviceType);
	}

	/**
	 * Builds a server-side object holding only code, parent code, name, id, subtype, enable and
	 * visibility; uid, source, switch state and the argument slots are not copied. The anonymous
	 * subclass reports its kind by delegating to this sub-device's getDeviceType, not to the
	 * stored type.
	 */
	public QvDeviceAttachmentInfo.SubDevice toQvSubDevice() {
		QvDeviceAttachmentInfo.SubDevice qvSubDevice = new QvDeviceAttachmentInfo.SubDevice() {
			@Override
			protected int getSubDeviceType() {
				return SubDevice.this.getDeviceType();
			}
		};
		qvSubDevice.setCode(getCode());
		qvSubDevice.setParentCode(getParentCode());
		qvSubDevice.setName(getName());
		qvSubDevice.setId(getId());
		qvSubDevice.setSubType(getSubType());
		qvSubDevice.setEnable(isEnable());
		qvSubDevice.setVisibility(isVisibility());
		return qvSubDevice;
	}

	/**
	 * Each subclass returns its own TYPE_ constant.
	 */
	protected abstract int getDeviceType();

	/**
	 * Equality and hash rest only on the bean, so wrappers around equal beans are equal even
	 * across subclasses that do not override this method.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SubDevice)) {
			return false;
		}
		SubDevice subDevice = (SubDevice) o;
		return Objects.equals(bean, subDevice.bean);
	}

	@Override
	public int hashCode() {
		return Objects.hash(bean);
	}
}
