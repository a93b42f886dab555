/*
 * Static helpers that read and write device, channel, fish-eye, app-task, battery and sub-device
 * records through the p call chain, with most conditions pinned to AppSettings.getAuthMode().
 * getLanDevices merges the current auth mode's devices with selected addType 4 devices.
 * getDevicesWithChannels walks that merged list and wires each device to its channels and to two
 * attachment infos from getSubDeviceAttachmentInfo. saveChannels reconciles the stored channels
 * for a cid with a fresh list, either replacing them all or updating them position by position.
 * clearCacheData is scoped to the current auth mode, whereas clearAllData passes no condition.
 */
package com.taltalia.qvfun.db;

import android.text.TextUtils;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.AppTask;
import com.taltalia.qvfun.publico.entity.AppTask_Table;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo_Table;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo_Table;
import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvfun.publico.entity.SubDeviceBean_Table;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubAlarm;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubElevator;
import com.taltalia.qvfun.publico.entity.subDevices.SubLock;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartLight;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartSwitch;
import com.raizlabs.android.dbflow.d.a.p;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备相关持久层
 */
public class DeviceRepository {

    /**
     * No condition is passed, so the list is not limited by auth mode or addType.
     */
    public static List<Device> getAllDevices() {
        return p.a().a(Device.class).c();
    }


    /**
     * The result is the auth-mode list plus the qualifying addType 4 devices; when the auth mode
     * itself is 4, a device that also passes a check below is added a second time.
     */
    public static List<Device> getLanDevices() {
        //devices of the current auth mode
        List<Device> list = getDevicesByAddType(AppSettings.getAuthMode());

        // May be empty; then only the simple-auth branch can add devices, since the second branch
        // requires a non-empty id.
        final String currentUserId = AppInfo.getInstance().getAccountId();
        final List<Device> currentModeList = p.a()
                .a(Device.class)
                .a(Device_Table.addType.a(4))
                .c();

        // Both branches also require device.isLanAddType(). Example: in simple auth mode a LAN
        // device with an empty user id is added whatever the account; outside simple mode that
        // device is skipped, while one whose user id equals the account id is added in either
        // mode.
        boolean isSingleLogin = AppSettings.isSimpleAuthMode();
        for (Device device : currentModeList) {
            if (isSingleLogin && device.isLanAddType() && TextUtils.isEmpty(device.getUserId())) {   //simple auth mode and device without user
                list.add(device);
            } else if (!TextUtils.isEmpty(currentUserId) && device.isLanAddType() && currentUserId.equals(device.getUserId())) { //device belongs to the current user
                list.add(device);
            }
        }

        return list;
    }


    /**
     * Builds on getLanDevices, so it takes over that list's contents; each device is enriched in
     * place and the same list is returned.
     */
    public static List<Device> getDevicesWithChannels() {
        List<Device> devices = getLanDevices();
        for (Device device : devices) {
            List<Channel> list = getChannelsByUid(device.getCid());
            // An empty channel result leaves the device's existing channel list untouched instead
            // of setting an empty one.
            if (list.size() > 0) {  //初始化设备和通道关系
                Logger.log("channel size: " + list.size());
                for (Channel channel : list) {
                    // Gives every channel a back-reference to its owning device before the list is
                    // attached.
                    channel.setDevice(device);
                }
                device.setChannelList(list);
            }
            // Either attachment info can be null, because getSubDeviceAttachmentInfo returns null
            // when it finds no sub-device rows for that cid, auth mode and source.
            device.setDeviceAttachmentInfo(getSubDeviceAttachmentInfo(device.getCid(), 1));
            device.setDeviceServiceAttachmentInfo(getSubDeviceAttachmentInfo(device.getCid(), 0));
        }
        return devices;
    }

    public static List<Device> getDevicesByAddType(int addType) {
        return p.a()
                .a(Device.class)
                .a(Device_Table.addType.a(addType))
                .c();
    }

    /**
     * Conditions on both uid and the current auth mode, so channels stored under another auth mode
     * are not part of the result.
     */
    public static List<Channel> getChannelsByUid(String uid) {
        return p.a()
                .a(Channel.class)
                .a(Channel_Table.uid.a(uid), Channel_Table.addType.a(AppSettings.getAuthMode()))
                .c();
    }

    /**
     * 保持通道数据
     */
    public static void saveChannels(String cid, List<Channel> channelList) {
        // Existing channels are fetched for cid only; the incoming channels are saved or copied as
        // given, with their own uid and addType.
        List<Channel> list = getChannelsByUid(cid);
        // On a size mismatch everything is replaced: for example, 4 stored and 5 incoming means 4
        // deletes followed by 5 saves.
        if (list.size() != channelList.size()) {
            Logger.log("reset channel data");
            for (Channel channel : list) {
                channel.delete();
            }
            for (Channel channel : channelList) {
                channel.save();
            }
        } else {
            // With equal sizes the lists are paired by index, so both must be in the same order;
            // for example, 3 stored and 3 incoming where only index 1 differs yields a single
            // update.
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(channelList.get(i))) {
                    Channel channel = list.get(i);
                    Channel other = channelList.get(i);

                    Logger.log("update channel " + channel.getChannelNum());
                    // Only uid, name, channelNum and addType are copied onto the stored object, so
                    // its other stored columns, such as thumbnail, switchState, ability and
                    // previewSteam, keep their values.
                    channel.setUid(other.getUid());
                    channel.setName(other.getName());
                    channel.setChannelNum(other.getChannelNum());
                    channel.setAddType(other.getAddType());
                    channel.update();
                }
            }
        }
    }


    /**
     * 清除缓存数据
     */
    public static void clearCacheData() {
        // Both conditions use the current auth mode, unlike clearAllDevices and clearAllChannels,
        // which pass none.
        Logger.log("deleteCacheData");
        p.a(Device.class).a(Device_Table.addType.a(AppSettings.getAuthMode())).g();
        p.a(Channel.class).a(Channel_Table.addType.a(AppSettings.getAuthMode())).g();
    }

    /**
     * 清除所有数据
     */
    public static void clearAllData() {
        // Covers only Device and Channel; FishEyeConfigInfo, AppTask, DeviceBatterInfo and
        // SubDeviceBean are left as they are.
        clearAllDevices();
        clearAllChannels();
    }

    /**
     * 清除所有设备
     */
    public static void clearAllDevices() {
        p.a(Device.class).g();
    }

    /**
     * 清除所有通道
     */
    public static void clearAllChannels() {
        p.a(Channel.class).g();
    }

    /**
     * Conditions on cid and the current auth mode together, so the same cid under another auth
     * mode does not match.
     */
    public static Device getDeviceByCid(String cid) {
        return p.a()
                .a(Device.class)
                .a(Device_Table.cid.a(cid), Device_Table.addType.a(AppSettings.getAuthMode()))
                .d();
    }

    /**
     * Never returns null: when no record matches the channel's uid and channelNum, a fresh one
     * carrying those two keys is saved first, so later calls with the same channel get that stored
     * record.
     */
    public static FishEyeConfigInfo getFishEyeConfigInfo(Channel channel) {
        FishEyeConfigInfo configInfo = p.a().a(FishEyeConfigInfo.class).a(
                FishEyeConfigInfo_Table.uid.a(channel.getUid()),
                FishEyeConfigInfo_Table.channelNum.a(channel.getChannelNum())
        ).d();
        if (configInfo == null) {
            configInfo = new FishEyeConfigInfo();
            configInfo.setUid(channel.getUid());
            configInfo.setChannelNum(channel.getChannelNum());
            Logger.log("save fish eye config info");
            configInfo.save();
        }
        return configInfo;
    }

    public static List<AppTask> getAppTasksByType(int type) {
        return p.a()
                .a(AppTask.class)
                .a(AppTask_Table.type.a(type))
                .c();
    }

    public static void deleteAppTasks(List<Integer> ids) {
        // The whole id list goes into one AppTask_Table.id.a call rather than one call per id.
        p.a(AppTask.class).a(AppTask_Table.id.a(ids)).g();
    }

    //电池电量状态
    public static DeviceBatterInfo getDeviceBatterInfo(String cid) {
        // Conditions on the uid column even though the parameter is a cid, and has no auth-mode
        // condition.
        return p.a().a(DeviceBatterInfo.class).
                a(DeviceBatterInfo_Table.uid.a(cid)).d();
    }

    /*******
     * SubDevice
     *********/
    public static DeviceAttachmentInfo getSubDeviceAttachmentInfo(String cid, int source) {
        // Two passes over the same rows: the first turns every type 0 row into a SubChannel
        // indexed by code, and the second places types 1 to 5, so a lock or light row finds its
        // parent channel wherever it sits in the list.
        List<SubDeviceBean> list = p.a()
                .a(SubDeviceBean.class)
                .a(SubDeviceBean_Table.uid.a(cid),
                        SubDeviceBean_Table.authMode.a(AppSettings.getAuthMode()),
                        SubDeviceBean_Table.source.a(source)).c();
        // No rows at all yields null rather than an empty info, and getDevicesWithChannels stores
        // that null as is.
        if (list.size() == 0) {
            return null;
        }
        DeviceAttachmentInfo attachmentInfo = new DeviceAttachmentInfo();
        // Keyed by channel code; if two channels share a code the later one wins here and receives
        // the children, while both stay in the channel list.
        Map<String, SubChannel> map = new HashMap<>();
        // i counts type 0 rows; the five subtype counters are offset by one, so subType 0 feeds
        // subType1Count and so on up to subType 4 feeding subType5Count.
        int i = 0;
        int subType1Count = 0;
        int subType2Count = 0;
        int subType3Count = 0;
        int subType4Count = 0;
        int subType5Count = 0;
        //通道
        for (SubDeviceBean bean : list) {
            if (bean.getType() != 0) {
                continue;
            }
            // Lists are created lazily, so a category with no rows stays null rather than empty.
            if (attachmentInfo.getChannelList() == null) {
                attachmentInfo.setChannelList(new ArrayList<SubChannel>());
            }
            SubChannel channel = new SubChannel(bean);
            map.put(channel.getCode(), channel);
            attachmentInfo.getChannelList().add(channel);
            attachmentInfo.setChannel(channel.getId(), channel);
            i++;
            // A subType outside 0 to 4 is counted in i but in none of the five counters; for
            // example, subTypes 0, 0, 3 and 7 give i = 4, subType1Count = 2 and subType4Count = 1.
            switch (channel.getSubType()) {
                case 0:
                    subType1Count++;
                    break;
                case 1:
                    subType2Count++;
                    break;
                case 2:
                    subType3Count++;
                    break;
                case 3:
                    subType4Count++;
                    break;
                case 4:
                    subType5Count++;
                    break;
            }
        }

        for (SubDeviceBean bean : list) {
            int type = bean.getType();
            if (type == 0) {
                continue;
            }
            switch (type) {
                case 1:
                    // A lock whose parentCode matches a channel goes into that channel's list;
                    // otherwise it lands in the top-level lock list, and type 5 lights follow the
                    // same rule.
                    SubChannel channel = map.get(bean.getParentCode());
                    if (channel != null) {
                        if (channel.getSubLockList() == null) {
                            channel.setSubLockList(new ArrayList<SubLock>(2));
                        }
                        channel.getSubLockList().add(new SubLock(bean));
                    } else {
                        if (attachmentInfo.getLockList() == null) {
                            attachmentInfo.setLockList(new ArrayList<SubLock>());
                        }
                        attachmentInfo.getLockList().add(new SubLock(bean));
                    }
                    break;
                // Elevators, alarms and smart switches have no parent lookup and always go to
                // top-level lists.
                case 2:
                    if (attachmentInfo.getElevatorList() == null) {
                        attachmentInfo.setElevatorList(new ArrayList<SubElevator>(2));
                    }
                    attachmentInfo.getElevatorList().add(new SubElevator(bean));
                    break;
                case 3:
                    if (attachmentInfo.getAlarmInfoList() == null) {
                        attachmentInfo.setAlarmInfoList(new ArrayList<SubAlarm>(1));
                    }
                    attachmentInfo.getAlarmInfoList().add(new SubAlarm(bean));
                    break;
                case 4:
                    if (attachmentInfo.getSmartSwitchList() == null) {
                        attachmentInfo.setSmartSwitchList(new ArrayList<SubSmartSwitch>(1));
                    }
                    attachmentInfo.getSmartSwitchList().add(new SubSmartSwitch(bean));
                    break;
                case 5:
                    SubChannel channel1 = map.get(bean.getParentCode());
                    if (channel1 != null) {
                        if (channel1.getSubSmartLightList() == null) {
                            channel1.setSubSmartLightList(new ArrayList<SubSmartLight>(2));
                        }
                        channel1.getSubSmartLightList().add(new SubSmartLight(bean));
                    } else {
                        if (attachmentInfo.getSmartLightList() == null) {
                            attachmentInfo.setSmartLightList(new ArrayList<SubSmartLight>());
                        }
                        attachmentInfo.getSmartLightList().add(new SubSmartLight(bean));
                    }
                    break;

                // Rows of any other type are dropped.
                default:
                    break;
            }
        }
        // The profile counts channels only; locks, elevators, alarms, switches and lights are not
        // part of it.
        attachmentInfo.setProfile(new DeviceAttachmentInfo.Profile(i, subType1Count, subType2Count, subType3Count, subType4Count, subType5Count));
        // Called last, once both passes and the profile are in place.
        attachmentInfo.updateSumSubDevice();
        return attachmentInfo;
    }
}
