/*
 * Six nested subclasses of a_2, three typed on Device and three on Channel, each passing its table
 * class to the superclass. Every a() override calls super.a() first, then a(...) once per column,
 * pairing a d_2 type of INTEGER or TEXT with the d() value of a Device_Table or Channel_Table
 * column.
 */
package com.taltalia.qvfun.db;

import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.raizlabs.android.dbflow.d.b.a_2;
import com.raizlabs.android.dbflow.d.d_2;

/**
 * 设备&通道额外添加的列
 */

public class ExtraColumns {
	/***
	 * 设备数据库原有字段之外扩展的字段
	 */
	public static class DeviceConfigColumns extends a_2<Device> {

		public DeviceConfigColumns(Class<Device> table) {
			super(table);
		}

		@Override
		public void a() {
			// super.a() runs ahead of the column calls, and the other five overrides keep the same
			// order.
			super.a();
			// One of two classes with two columns, deviceConfigState as INTEGER, then deviceType
			// as TEXT; ChannelThumbnailSwitchColumns is the other.
			a(d_2.INTEGER, Device_Table.deviceConfigState.d());//设备配置状态
			a(d_2.TEXT, Device_Table.deviceType.d());//扩展属性 设备类型
		}
	}

	/***
	 * 设备数据库原有字段之外扩展的字段
	 */
	public static class DeviceCategoryColumn extends a_2<Device> {

		public DeviceCategoryColumn(Class<Device> table) {
			super(table);
		}

		@Override
		public void a() {
			super.a();
			a(d_2.INTEGER, Device_Table.deviceCategory.d());//设备分类属性
		}
	}

	/***
	 * 通道数据库原有字段之外扩展的字段
	 */
	public static class ChannelAbilityColumn extends a_2<Channel> {

		public ChannelAbilityColumn(Class<Channel> table) {
			super(table);
		}

		@Override
		public void a() {
			super.a();
			a(d_2.TEXT, Channel_Table.ability.d());
		}
	}

	/***
	 * 通道数据库原有字段之外扩展的字段
	 */
	public static class ChannelThumbnailSwitchColumns extends a_2<Channel> {

		public ChannelThumbnailSwitchColumns(Class<Channel> table) {
			super(table);
		}

		@Override
		public void a() {
			super.a();
			a(d_2.TEXT, Channel_Table.thumbnail.d());
			a(d_2.INTEGER, Channel_Table.switchState.d());
		}
	}

	/***
	 * 设备数据库原有字段之外扩展的字段
	 */
	public static class DeviceAttachmentShowColumn extends a_2<Device> {

		public DeviceAttachmentShowColumn(Class<Device> table) {
			super(table);
		}

		@Override
		public void a() {
			super.a();
			a(d_2.TEXT, Device_Table.attachmentShowInfo.d());
		}
	}

	/***
	 * 通道数据库原有字段之外扩展的字段
	 */
	public static class ChannelPreviewSteamColumn extends a_2<Channel> {

		public ChannelPreviewSteamColumn(Class<Channel> table) {
			super(table);
		}

		@Override
		public void a() {
			super.a();
			a(d_2.INTEGER, Channel_Table.previewSteam.d());
		}
	}
}
