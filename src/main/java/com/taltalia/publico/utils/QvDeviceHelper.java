package com.taltalia.publico.utils;

import com.taltalia.app.DeviceController;
import com.taltalia.app.DeviceStore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Derives what the SDK knows of a device from its type and ability (model, category, protocol)
 * and builds its channels and attachment info.
 */
public class QvDeviceHelper {
    private static final QvDeviceHelper instance = new QvDeviceHelper();
    /** Category names, indexed by the QvDevice.DEVICE_CATEGORY_* codes. */
    private static final String[] CATEGORIES = {"pt_shaking", "cube", "inner_door_bell", "bullet", "panoramic",
            "uvr", "v_bullet", "tube", "hemisphere", "conch", "fly_saucer", "nvr", "box", "out_door_bell"};

    public static QvDeviceHelper getInstance() {
        return instance;
    }

    /**
     * Model of a device: VDP (door stations), IOT (cloud cameras) or VSU (recorders and wired
     * cameras), read from the type text; IOT when the type tells none.
     */
    public static class ModelInfo {
        private final int model;

        ModelInfo(int model) {
            this.model = model;
        }

        public int getModel() {
            return model;
        }
    }

    public ModelInfo getDeviceModel(String type, String ability) {
        String t = type == null ? "" : type.toUpperCase(Locale.ENGLISH);
        if (t.contains("VDP")) return new ModelInfo(QvDevice.DEVICE_MODEL_VDP);
        if (t.contains("VSU") || t.contains("XVR") || t.contains("NVR") || t.contains("IPC")) {
            return new ModelInfo(QvDevice.DEVICE_MODEL_VSU);
        }
        return new ModelInfo(QvDevice.DEVICE_MODEL_IOT);
    }

    /**
     * QvDevice.DEVICE_CATEGORY_* code of a category name, DEVICE_CATEGORY_UNKNOWN when unknown.
     */
    public int getDeviceCategory(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ENGLISH).replace(' ', '_');
        for (int i = 0; i < CATEGORIES.length; i++) {
            if (CATEGORIES[i].equals(n)) return i;
        }
        return QvDevice.DEVICE_CATEGORY_UNKNOWN;
    }

    /**
     * Sets model and protocol (CGI over HTTP, PROTOCOL_TYPE_1) from type and ability; call after
     * type and model are set.
     */
    public void setDeviceModelInfo(QvDevice device) {
        device.setDeviceModel(getDeviceModel(device.getType(), device.getTransparentBasedata()).getModel());
        device.setProtocolType(QvDevice.PROTOCOL_TYPE_1);
    }

    /**
     * Channels 1..channelNum, named by the device for one channel and "CH n" otherwise.
     */
    public List<QvDevice.Channel> generateChannelInfo(QvDevice device) {
        int count = Math.max(device.getChannelNum(), 1);
        List<QvDevice.Channel> channels = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            channels.add(new QvDevice.Channel(i, count == 1 ? device.getDevName() : "CH " + i));
        }
        return channels;
    }

    /**
     * Attachment info built locally from the channels, for devices the cloud keeps none for.
     */
    public QvDeviceAttachmentInfo generateDeviceAttachmentInfo(QvDevice device) {
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo();
        info.setUid(device.getUmid());
        List<QvDeviceAttachmentInfo.Channel> channels = new ArrayList<>();
        for (QvDevice.Channel c : generateChannelInfo(device)) {
            QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
            channel.setId(c.getChannel());
            channel.setName(c.getName());
            channel.setCode(device.getUmid() + "_" + c.getChannel());
            channel.setParentCode(device.getUmid());
            channel.setEnable(true);
            channel.setVideo(true);
            channels.add(channel);
        }
        info.setChannelList(channels);
        info.setProfile(new QvDeviceAttachmentInfo.Profile(channels.size(), channels.size(), 0, 0, 0, 0));
        return info;
    }

    /**
     * The cloud's attachment info, marked as coming from the service and kept on the known device.
     */
    public List<QvDeviceAttachmentInfo> getAttachmentInfo(GetSubDeviceListResp resp) {
        List<QvDeviceAttachmentInfo> list = resp.getContent() != null ? resp.getContent() : new ArrayList<>();
        for (QvDeviceAttachmentInfo info : list) {
            info.setFormService(true);
            QvDevice known = DeviceStore.findDevice(info.getUid());
            if (known != null) known.setQvDeviceAttachmentInfo(info);
        }
        return list;
    }

    public List<QvDevice> getDeviceList(DeviceListResp resp) {
        List<QvDevice> devices = new ArrayList<>();
        if (resp.getContent() == null || resp.getContent().getDevices() == null) return devices;
        for (DeviceListResp.Device content : resp.getContent().getDevices()) {
            QvDevice device = new QvDevice();
            device.setUmid(content.getDeviceid());
            device.updateDeviceInfo(content);
            device.setType(content.getType());
            if (content.getFromShare() != null) device.setFromShare(content.getFromShare());
            device.setShareMode(content.getShareMode());
            if (content.getShareState() != null) device.setShareState(content.getShareState());
            device.setAccountId(content.getOwnerId());
            device.setDevName(content.getDeviceName());
            device.setMemoName(content.getMemoName());
            setDeviceModelInfo(device);
            device.setChannelList(generateChannelInfo(device));
            QvDevice known = DeviceStore.updateDevice(device);
            devices.add(known != null ? known : device);
        }
        return devices;
    }

    /**
     * Derives the device's model info and channels again from its current data.
     */
    public void correctDeviceParam(QvDevice device, LoadListener<QvDevice> listener) {
        setDeviceModelInfo(device);
        device.setChannelList(generateChannelInfo(device));
        listener.onResult(new QvResult<>(device));
    }

    /**
     * An HS device's dynamic password is its device password.
     */
    public void setHsDeviceInfoFromDynamicPassword(QvDevice device, String dynamicPwd) {
        if (dynamicPwd != null && !dynamicPwd.isEmpty()) device.setPassword(dynamicPwd);
    }

    /**
     * Search answers with no valid OEM id (below 0) are dropped.
     */
    public boolean isFilterDevice(int oemId) {
        return oemId < 0;
    }

    /**
     * Reloads the device's information (and so its ability) after it connected.
     */
    public void updateDeviceInfo(String uid) {
        DeviceController.getInstance().getDeviceAllInfo(uid, result -> {
        });
    }
}
