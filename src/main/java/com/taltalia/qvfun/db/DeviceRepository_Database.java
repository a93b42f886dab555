/*
 * Declares the DeviceRepository database. Its constructor hands eight table classes to add, each
 * built with this definition, and queues six ExtraColumns migrations: three on Device and three on
 * Channel.
 */
package com.taltalia.qvfun.db;

import com.raizlabs.android.dbflow.config.c;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.qvfun.publico.entity.AppInfo_Table;
import com.taltalia.qvfun.publico.entity.AppTask_Table;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo_Table;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo_Table;
import com.taltalia.qvfun.publico.entity.SubDeviceBean_Table;

/**
 * 数据库定义（以 DeviceRepository 为键）：表和列迁移
 */
public final class DeviceRepository_Database extends c {

    public DeviceRepository_Database() {
        // The name and the number 1 go to the superclass before any table is added.
        super("DeviceRepository", 1);
        add(new Device_Table(this));
        add(new Channel_Table(this));
        add(new SubDeviceBean_Table(this));
        add(new AppInfo_Table(this));
        add(new AppTask_Table(this));
        add(new DeviceBatterInfo_Table(this));
        add(new FishEyeConfigInfo_Table(this));
        // QvDeviceBean_Table comes from the SDK's db entity package, unlike the app tables above
        // it.
        add(new QvDeviceBean_Table(this));
        // Migrations go into the inherited migrations list in the order written, with the Device
        // columns before the Channel columns.
        migrations.add(new ExtraColumns.DeviceConfigColumns(Device.class));
        migrations.add(new ExtraColumns.DeviceCategoryColumn(Device.class));
        migrations.add(new ExtraColumns.DeviceAttachmentShowColumn(Device.class));
        migrations.add(new ExtraColumns.ChannelAbilityColumn(Channel.class));
        migrations.add(new ExtraColumns.ChannelThumbnailSwitchColumns(Channel.class));
        migrations.add(new ExtraColumns.ChannelPreviewSteamColumn(Channel.class));
    }
}
