/*
 * Represents one device record that DBFlow persists through BaseModel. It is built either from a
 * server-side QvDevice or loaded from the database. Yes/no settings are packed into three long
 * fields: properties, switches and config. Private get/set helpers access each one by a position
 * constant. Derived objects are built lazily and cached until their reset method runs or the
 * backing field is replaced: ability, permission, battery, alarm state and channel list. The
 * composite key is rebuilt whenever cid, addType or userId changes. save and delete cascade to the
 * attachment info objects, and delete also cascades to the channel list.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates accessors for the annotated fields. Where this class writes its own method with
 * the same name, Lombok skips generating one, so the hand-written lazy loading and key rebuilding
 * here always apply. Examples are getChannelList, getDeviceAbility, setCid and
 * getAttachmentShowInfo.
 */
public class Device extends BaseModel {

    /**
     * Camera channels run from 1 and CCTV channels from 100, so up to four of each never share a
     * number.
     */
    public static final int CHANNEL_ALL = 0;
    public static final int CHANNEL_CAMERA_1 = 1;
    public static final int CHANNEL_CAMERA_2 = 2;
    public static final int CHANNEL_CAMERA_3 = 3;
    public static final int CHANNEL_CAMERA_4 = 4;
    public static final int CHANNEL_CCTV_1 = 100;
    public static final int CHANNEL_CCTV_2 = 101;
    public static final int CHANNEL_CCTV_3 = 102;
    public static final int CHANNEL_CCTV_4 = 103;

    /* 设备属性 */
    private static final int PROPERTY_IS_FROM_SHARE = 0;
    private static final int PROPERTY_IS_BIND_TO_SERVICE = 1;
    private static final int PROPERTY_IS_LAN_MODE = 2;

    /**
     * No add type uses the value 2. isLocalMode matches 3 and isLanAddType matches 4. The add type
     * also forms the first part of the key, so the same cid added in two ways yields two keys.
     */
    public static final int DEVICE_ADD_TYPE_LOGIN = 0;// 登录方式添加
    public static final int DEVICE_ADD_TYPE_NO_LOGIN = 1;// 无需登录方式添加
    public static final int DEVICE_ADD_TYPE_LAN = 3;// 局域网通讯
    public static final int DEVICE_ADD_TYPE_LAN_ADD = 4;// ap局域网模式

    /* 设备开关 */
    private static final int DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE = 0; //是否为竖屏ipc
    private static final int DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE = 1; //播放文件列表展现方式
    private static final int DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX = 2; // 全双工对讲模式开关
    /**
     * These positions live in the same deviceSwitchState long as positions 0 to 2.
     */
    private static final int DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK = 30; //  免密解锁设置
    private static final int DEVICE_SWITCH_STATE_CONFIRM_UNLOCK_HINT = 31; // 是否弹出开锁确认
    private static final int DEVICE_SWITCH_STATE_CONFIRM_ALARM_HINT = 32; // 是否弹出报警确认

    /**
     * Only full duplex is stored, as one switch flag; every other talk mode reads back as
     * MODE_TALK_PUSH.
     */
    public static final int MODE_TALK_PUSH = 0; // 一键对讲
    public static final int MODE_TALK_FULL_DUPLEX = 1; // 全双工对讲

    public static final int MODE_PREVIEW_HIGH = 0; // 预览显示
    public static final int MODE_PREVIEW_LOW = 1;
    public static final int MODE_PREVIEW_PICTURE = 2;
    public static final int MODE_SCREEN_FULL = 0; // 全屏显示
    public static final int MODE_SCREEN_RATION = 1;

    /**
     * A model of 0 counts as unset: the QvDevice constructor asks QvDeviceHelper to fill it in.
     */
    public static final int DEVICE_MODEL_VDP = 1;// vdp 设备
    public static final int DEVICE_MODEL_IOT = 2;// iot
    public static final int DEVICE_MODEL_VSU = 3; //vsu 设备

    /* 设备配置功能位 */
    private static final int CONFIG_ENABLE_MOTION_DETECTION = 0; //移动侦测
    /**
     * These positions index into deviceConfigState, which starts at 0, so every config flag reads
     * false until it is set.
     */
    private static final int CONFIG_ENABLE_MOVE_DETECTION = 1;//移动报警
    private static final int CONFIG_ENABLE_VIDEO_SWITCH = 2;//录影开关
    private static final int CONFIG_ENABLE_SUMMERTIME = 3;//夏令时
    private static final int CONFIG_ENABLE_SCREEN_FLIP = 4;//屏幕上下翻转
    private static final int CONFIG_ENABLE_CRY_DETECTION = 5;//哭声检测
    private static final int CONFIG_ENABLE_HUMAN_DETECTION = 6;//人形侦测
    private static final int CONFIG_ENABLE_HUMAN_TRACE = 7;//人体追踪
    private static final int CONFIG_ENABLE_LED_LIGHT = 8;//led 灯开关
    private static final int CONFIG_ENABLE_NEED_TIME_SYNC = 9;//是否需要时间同步
    private static final int CONFIG_ENABLE_NEED_CANCEL_NOTIFY = 10;//是否需要取消通知

    public static final String PERMISSION_INIT = "init";

    /**
     * Composite identity built by initKey. The Lombok setter can overwrite it, but any later
     * setCid, setAddType or setUserId call rebuilds it from those three fields.
     */
    @Setter
    private String key;
    @Getter
    @Setter
    private boolean isConnectInner;
    @Getter
    @Setter
    private String deviceName;
    @Getter
    @Setter
    private String cid;
    @Getter
    @Setter
    private String authCode;
    @Getter
    @Setter
    private String unlockPassword;
    /**
     * Passed to DevicePermissionInfo only when the device is marked as shared; the empty default
     * is used only if nothing else was assigned.
     */
    @Getter
    @Setter
    private String permission = "";
    @Getter
    @Setter
    private String defaultOutAuthCode;
    @Getter
    @Setter
    private String transparentBasedata; // 透传数据
    @Getter
    @Setter
    private int deviceModel;
    @Getter
    @Setter
    private long alarmState;
    @Getter
    @Setter
    private String channelsInfo;  // 设备通道信息
    /**
     * Nullable, unlike deviceConfigState. A null value makes every switch read false, and the
     * first write starts from 0.
     */
    @Getter
    @Setter
    private Long deviceSwitchState;  // 设备功能开关状态
    @Getter
    @Setter
    private long deviceConfigState = 0; //设备配置功能状态
    /**
     * Has no Lombok setter: the hand-written setter logs each replacement. Replacing the whole
     * long changes the shared, bound and direct flags together.
     */
    @Getter
    private Long devicePropertyStatus; // 设备属性状态

    @Getter
    @Setter
    private String screenInfo; //截屏key 保存路径
    @Getter
    @Setter
    private String screenPlaybackInfo; //回放截屏key，保存路径
    @Getter
    @Setter
    private String accountId; // 服务登录后 设备与用户的关系
    @Getter
    @Setter
    private String memoName; // 后端设备备注名
    @Getter
    @Setter
    private String weekdays; // 服务端设置的报警策略
    @Getter
    @Setter
    private String periods;

    /**
     * Has no Lombok setter, because the explicit setter must also rebuild the key.
     */
    @Getter
    private int addType = 0; //设备被添加来源
    @Getter
    @Setter
    private String userId; //设备所属账号 id
    @Getter
    @Setter
    private String deviceType; //设备型号
    @Getter
    @Setter
    private Integer deviceCategory; //设备类型

    /**
     * Read and written only through the service attachment show-info methods. The plain
     * getAttachmentShowInfo and setAttachmentShowInfo work on channelsInfo instead.
     */
    @Getter
    @Setter
    private String attachmentShowInfo; // 设备服务显示拼接
    @Getter
    @Setter
    private String ip = "127.0.0.1";
    @Getter
    @Setter
    private String type;
    @Getter
    @Setter
    private String url;
    @Getter
    @Setter
    private int mode;
    /**
     * Raw online status from the SDK. isP2pOnline and isLanOnline read it directly.
     */
    @Getter
    @Setter
    private QvDeviceOnlineStatus status;
    /**
     * Last non-negative status code copied in by setStatus. A negative status leaves it unchanged,
     * so isP2pShowOnline can keep reporting the previous state.
     */
    @Getter
    @Setter
    private int showStatus = 0;
    @Getter
    @Setter
    private String coverPic;
    @Getter
    @Setter
    private int cgiPort;
    @Getter
    @Setter
    private String mac;
    @Getter
    @Setter
    private String currentVersion;
    @Getter
    @Setter
    private String currentVersionReleaseTime;
    @Getter
    @Setter
    private String latestVersion;
    @Getter
    @Setter
    private String latestVersionReleaseTime;
    @Getter
    @Setter
    private int upgradeStatus;
    @Getter
    @Setter
    private int motionDetectionSensitivity;
    @Getter
    @Setter
    private String motionDetectionRange;
    @Getter
    @Setter
    private String sdCardState;
    @Getter
    @Setter
    private String timeZone = "";
    @Getter
    @Setter
    private int tfCardId;
    @Getter
    @Setter
    private int isDefaultOutAuthCode = -1;
    @Getter
    @Setter
    private int isRead = -1;
    /**
     * Stays -1 until setShareNum is called; shareLimits uses the same default.
     */
    @Getter
    private int shareNum = -1; //分享数量
    @Getter
    private int shareLimits = -1; //分享上限
    @Getter
    @Setter
    private int videoProgram = -1; //录像方案
    @Getter
    @Setter
    private List<QvDeviceVideoProgramInfo> videoProgramInfo;
    @Getter
    @Setter
    private List<QvDeviceAlarmProgramInfo> alarmProgramInfo;
    @Getter
    @Setter
    private EapilSingleFishPlayerType fishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE; // 全景鱼眼平面模式
    @Getter
    @Setter
    private int fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL; // 全景鱼眼平面模式矫正方式

    @Getter
    @Setter
    private int fps; // 回放刷新率
    @Getter
    @Setter
    private String lanModeId; // 离线播放，id
    /**
     * The default -1 is one of the two values isAcceptShare treats as accepted.
     */
    @Getter
    @Setter
    private int shareStatus = -1;  // 分享接受状态
    @Getter
    @Setter
    private int infraredLightMode = -1;
    @Getter
    @Setter
    private String ssid; // 当前配网连接wifi ssid
    @Getter
    @Setter
    private int rssi; // 当前 SSID 信号强度
    private QvNetworkConfigInfo networkConfigInfo; // 网络配置信息
    /**
     * Loaded lazily from DeviceRepository by cid; see getBatterInfo.
     */
    @Getter
    private DeviceBatterInfo batterInfo; // 电池电量信息
    @Getter
    @Setter
    private QvDeviceSmartSwitchInfo smartSwitchInfo; // 智能开关信息
    /**
     * Cache built from cid and transparentBasedata. It is not rebuilt when either field changes
     * until resetAbilityInfo clears it.
     */
    @Getter
    private DeviceAbility deviceAbility; //设备能力级
    /**
     * Wraps the alarmState long. It has no Lombok accessor, so the explicit getter and setter keep
     * the two in step.
     */
    private DeviceAlarmState deviceAlarmState; //设备报警情况
    /**
     * Null until first read. getChannelList then fills it from the repository, or with a single
     * default channel.
     */
    @Getter
    private List<Channel> channelList;
    /**
     * Cached. Call resetDevicePermissionInfo after permission or the share flag changes, or the
     * old object keeps being returned.
     */
    @Getter
    private DevicePermissionInfo devicePermissionInfo;
    @Getter
    @Setter
    private DeviceAttachmentInfo deviceAttachmentInfo;
    /**
     * Attachment info that came from the server. getUseDeviceAttachmentInfo falls back to it when
     * no local attachment info is set.
     */
    @Getter
    private DeviceAttachmentInfo deviceServiceAttachmentInfo; // 服务获取的 attachment info
    @Getter
    private int crySensitivity; // 哭声检测灵敏度

    public Device() {

    }

    /**
     * Copies the server fields, then derives the key and flags. The key is built while addType is
     * still 0 and userId is null, so it starts as "0_" plus cid until one of those setters runs.
     */
    public Device(QvDevice qvDevice) {
        cid = qvDevice.getUmid();
        deviceName = qvDevice.getDevName();
        transparentBasedata = qvDevice.getTransparentBasedata();
        isDefaultOutAuthCode = qvDevice.getIsDefaultOutAuthcode();
        defaultOutAuthCode = qvDevice.getDefaultOutAuthcode();
        permission = qvDevice.getPowers();
        weekdays = qvDevice.getWeekdays();
        periods = qvDevice.getPeriods();
        deviceModel = qvDevice.getDeviceModel();
        authCode = qvDevice.getAuthCode();
        deviceType = qvDevice.getModel();
        deviceCategory = qvDevice.getDeviceCategory();
        accountId = qvDevice.getAccountId();
        memoName = qvDevice.getMemoName();
        shareStatus = qvDevice.getShareState();
        // Only server-origin attachment info is kept here; the local deviceAttachmentInfo stays
        // null.
        if (qvDevice.getQvDeviceAttachmentInfo() != null && qvDevice.getQvDeviceAttachmentInfo().isFormService()) {
            setDeviceServiceAttachmentInfo(new DeviceAttachmentInfo(qvDevice.getQvDeviceAttachmentInfo()));
        }
        initKey();
        setProperty(PROPERTY_IS_FROM_SHARE, qvDevice.getFromShare() == 1);
        setProperty(PROPERTY_IS_BIND_TO_SERVICE, !TextUtils.isEmpty(qvDevice.getPassword())); // 用服务绑定的密码，判断这台设备是否绑定到服务端了
        // QvDeviceHelper writes the model into qvDevice, so the value is read back from it
        // afterwards.
        if (deviceModel == 0) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
            deviceModel = qvDevice.getDeviceModel();
        }

        // A null server list leaves channelList null so getChannelList can load it later. A
        // non-null empty list stays empty and never gets the default channel.
        if (qvDevice.getChannelList() != null) {
            channelList = new ArrayList<>();
            for (QvDevice.Channel channel : qvDevice.getChannelList()) {
                Channel channel1 = new Channel();
                channel1.setDevice(this);
                channel1.setChannelNum(channel.getChannel());
                channel1.setName(channel.getName());
                channel1.setUid(cid);
                // The add type comes from the app-wide auth mode, not from this device's addType
                // field.
                channel1.setAddType(AppSettings.getAuthMode());
                channelList.add(channel1);
            }
        }
    }

    /* ################设备setting 基本方法################ */
    private void setSwitchState(int type, boolean savePercent) {
        // Stores one flag at position type in deviceSwitchState through DataUtil.setLongState. It
        // first promotes a null long to 0, so the first write has a value to modify.
        if (this.deviceSwitchState == null) {
            deviceSwitchState = (long) 0;
        }
        deviceSwitchState = DataUtil.setLongState(deviceSwitchState, type, savePercent);
    }

    /**
     * A null long reads as all switches off instead of failing.
     */
    private boolean getSwitchState(int type) {
        if (deviceSwitchState == null) {
            return false;
        }
        return DataUtil.getLongState(deviceSwitchState, type);
    }

    /**
     * Same pattern as setSwitchState, applied to devicePropertyStatus: the share, bound and direct
     * flags.
     */
    private void setProperty(int type, boolean savePercent) {
        if (this.devicePropertyStatus == null) {
            this.devicePropertyStatus = (long) 0;
        }
        this.devicePropertyStatus = DataUtil.setLongState(devicePropertyStatus, type, savePercent);
    }

    /**
     * A null long reads as every property false.
     */
    private boolean getProperty(int type) {
        if (devicePropertyStatus == null) {
            return false;
        }
        return DataUtil.getLongState(devicePropertyStatus, type);
    }

    /**
     * deviceConfigState is a primitive starting at 0, so unlike the other two helpers it needs no
     * null check.
     */
    private void setConfigState(int type, boolean savePercent) {
        this.deviceConfigState = DataUtil.setLongState(deviceConfigState, type, savePercent);
    }

    private boolean getConfigState(int type) {
        return DataUtil.getLongState(deviceConfigState, type);
    }

    /**
     * Goes through getChannelList, so it may query the repository and add a default channel on
     * first use.
     */
    public int getChannelNum() {
        return getChannelList().size();
    }

    /**
     * The key depends on cid, so it is rebuilt immediately.
     */
    public void setCid(String cid) {
        this.cid = cid;
        initKey();
    }

    /**
     * Rebuilds the key. For example, changing addType from 0 to 3 for cid "C1" turns "0_C1" into
     * "3_C1".
     */
    public void setAddType(int addType) {
        this.addType = addType;
        initKey();
    }

    /**
     * A null or empty userId drops the third key part, as in "0_C1"; a value such as "u1" gives
     * "0_C1_u1".
     */
    public void setUserId(String userId) {
        this.userId = userId;
        initKey();
    }

    /**
     * Replaces all property flags at once; no per-flag merge happens.
     */
    public void setDevicePropertyStatus(Long devicePropertyStatus) {
        Logger.log("setDevicePropertyStatus: " + devicePropertyStatus);
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public boolean isLanAddType() {
        return addType == DEVICE_ADD_TYPE_LAN_ADD;
    }

    /**
     * True only when at least two channels are loaded.
     */
    public boolean isHaveMultiChannel() {
        return getChannelList().size() > 1;
    }

    /**
     * Returns the first channel from the lazily loaded list; an empty list makes get(0) throw.
     */
    public Channel getOnlyChannel() {
        return getChannelList().get(0);
    }

    public boolean isLocalMode() {
        return addType == DEVICE_ADD_TYPE_LAN;
    }

    public String getKey() {
        return key;
    }

    /**
     * Joins addType, cid and, when present, userId with underscores. For example, addType 4, cid
     * "C1" and userId "u1" give "4_C1_u1". With no userId the result is "4_C1".
     */
    private void initKey() {
        if (!TextUtils.isEmpty(userId)) {
            key = addType + "_" + cid + "_" + userId;
        } else {
            key = addType + "_" + cid;
        }
        Logger.log("initKey: " + key);
    }

    /**
     * Built on first call from cid and transparentBasedata, then reused.
     */
    public DeviceAbility getDeviceAbility() {
        if (deviceAbility == null) {
            deviceAbility = new DeviceAbility(new QvDeviceAbility(cid, transparentBasedata));
        }
        return deviceAbility;
    }

    /**
     * Forces the next getDeviceAbility call to rebuild from the current cid and
     * transparentBasedata.
     */
    public void resetAbilityInfo() {
        deviceAbility = null;
    }

    public void setDeviceAttachmentInfo(DeviceAttachmentInfo deviceAttachmentInfo) {
        this.deviceAttachmentInfo = deviceAttachmentInfo;
    }

    /**
     * Prefers the local attachment info. When that is null, it returns the server copy, which may
     * itself be null.
     */
    public DeviceAttachmentInfo getUseDeviceAttachmentInfo() {
        if (deviceAttachmentInfo == null) {
            Logger.log("deviceAttachmentInfo is null, use service");
            return deviceServiceAttachmentInfo;
        }
        return deviceAttachmentInfo;
    }

    public void resetDeviceAttachmentInfo() {
        deviceAttachmentInfo = null;
    }

    public void setDeviceServiceAttachmentInfo(DeviceAttachmentInfo deviceServiceAttachmentInfo) {
        this.deviceServiceAttachmentInfo = deviceServiceAttachmentInfo;
    }

    /**
     * Sorts the attachment's channel list in place by ascending subType; subTypes 2, 0, 1 end up
     * as 0, 1, 2. A null info or a null list is left alone.
     */
    private void channelListSort(DeviceAttachmentInfo deviceAttachmentInfo) {
        if (deviceAttachmentInfo == null || deviceAttachmentInfo.getChannelList() == null) {
            return;
        }
        Collections.sort(deviceAttachmentInfo.getChannelList(), (first, second) -> first.getSubType() - second.getSubType());
    }

    /**
     * Checks only the server copy, not the local deviceAttachmentInfo.
     */
    public boolean isHaveServiceDeviceAttachment() {
        return getDeviceServiceAttachmentInfo() != null;
    }

    public void updateDeviceServiceAttachmentInfo() {
    }

    public void resetServiceDeviceAttachmentInfo() {
        deviceServiceAttachmentInfo = null;
    }

    /**
     * Shared devices use the permission string received from the server. Other devices get the
     * fixed string "9999". The choice is made once and cached.
     */
    public DevicePermissionInfo getDevicePermissionInfo() {
        if (devicePermissionInfo == null) { // 非分享设备默认为管理员权限
            devicePermissionInfo = new DevicePermissionInfo(isShareDevice() ? permission : "9999");
        }
        return devicePermissionInfo;
    }

    /**
     * Clears the cache so the next getDevicePermissionInfo call re-reads permission and the share
     * flag.
     */
    public void resetDevicePermissionInfo() {
        devicePermissionInfo = null;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public void setFishPlayerType(EapilSingleFishPlayerType fishPlayerType) {
        this.fishPlayerType = fishPlayerType;
    }

    public void setFishFixType(int fishFixType) {
        this.fishFixType = fishFixType;
    }

    // 设备免密解锁开关
    public void setDeviceSwitchStateNoPasswordUnlock(boolean savePercent) {
        setSwitchState(DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK, savePercent);
    }

    public boolean isDeviceSwitchStateNoPasswordUnlock() {
        return getSwitchState(DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK);
    }

    // 是否弹出开锁确认hint
    public void setDeviceSwitchStateConfirmUnlockHint(boolean savePercent) {
        setSwitchState(DEVICE_SWITCH_STATE_CONFIRM_UNLOCK_HINT, savePercent);
    }

    public boolean isDeviceSwitchStateConfirmUnlockHint() {
        return getSwitchState(DEVICE_SWITCH_STATE_CONFIRM_UNLOCK_HINT);
    }

    // 是否弹出报警确认hint
    public void setDeviceSwitchStateConfirmAlarmHint(boolean savePercent) {
        setSwitchState(DEVICE_SWITCH_STATE_CONFIRM_ALARM_HINT, savePercent);
    }

    public boolean isDeviceSwitchStateConfirmAlarmHint() {
        return getSwitchState(DEVICE_SWITCH_STATE_CONFIRM_ALARM_HINT);
    }

    /**
     * 对讲模式
     */
    public int getTalkMode() {
        // Unset or null switch state yields MODE_TALK_PUSH.
        return getSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX) ? MODE_TALK_FULL_DUPLEX : MODE_TALK_PUSH;
    }

    /**
     * Any value other than MODE_TALK_FULL_DUPLEX clears the flag. For example, setTalkMode(5)
     * makes getTalkMode return 0.
     */
    public void setTalkMode(int talkMode) {
        setSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX, talkMode == MODE_TALK_FULL_DUPLEX);
    }

    /**
     * Reads from the first channel only, so it depends on getChannelList returning a non-empty
     * list.
     */
    public int getCurrentChannel() {
        return getChannelList().get(0).getChannelNum();
    }

    /**
     * Values below 1 are clamped to 1: 0 and -5 both store 1, while 3 stays 3.
     */
    public void setCurrentChannel(int currentChannel) {
        getChannelList().get(0).setChannelNum(currentChannel < 1 ? 1 : currentChannel);
    }

    /**
     * Reads the same property flag as isShareDevice.
     */
    public boolean isFromShare() {
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    public void setFromShare(boolean fromShare) {
        setProperty(PROPERTY_IS_FROM_SHARE, fromShare);
    }

    /**
     * The QvDevice constructor sets this from whether the server password is non-empty.
     */
    public boolean isBingToSever() {
        return getProperty(PROPERTY_IS_BIND_TO_SERVICE);
    }

    public void setBingToSever(boolean isBingToSever) {
        setProperty(PROPERTY_IS_BIND_TO_SERVICE, isBingToSever);
    }

    public boolean isDirectMode() {
        return getProperty(PROPERTY_IS_LAN_MODE);
    }

    public void setDirectMode(boolean directMode) {
        setProperty(PROPERTY_IS_LAN_MODE, directMode);
    }

    /**
     * 移动侦测
     */
    public boolean isMotionDetection() {
        // Each config getter and setter pair from here to isNeedCancelNotify reads or writes one
        // position of deviceConfigState.
        return getConfigState(CONFIG_ENABLE_MOTION_DETECTION);
    }

    public void setMotionDetection(boolean motionDetection) {
        setConfigState(CONFIG_ENABLE_MOTION_DETECTION, motionDetection);
    }

    /**
     * 移动报警
     */
    public boolean isMoveDetection() {
        return getConfigState(CONFIG_ENABLE_MOVE_DETECTION);
    }

    public void setMoveDetection(boolean moveDetection) {
        setConfigState(CONFIG_ENABLE_MOVE_DETECTION, moveDetection);
    }

    /**
     * 录像开关
     */
    public boolean isVideoSwitch() {
        return getConfigState(CONFIG_ENABLE_VIDEO_SWITCH);
    }

    public void setVideoSwitch(boolean videoSwitch) {
        setConfigState(CONFIG_ENABLE_VIDEO_SWITCH, videoSwitch);
    }

    /**
     * 夏时令开关
     */
    public boolean isSummerTime() {
        return getConfigState(CONFIG_ENABLE_SUMMERTIME);
    }

    public void setSummerTime(boolean summerTime) {
        setConfigState(CONFIG_ENABLE_SUMMERTIME, summerTime);
    }

    /**
     * 屏幕上下翻转开关
     */
    public boolean isScreenFlip() {
        return getConfigState(CONFIG_ENABLE_SCREEN_FLIP);
    }

    public void setScreenFlip(boolean screenFlip) {
        setConfigState(CONFIG_ENABLE_SCREEN_FLIP, screenFlip);
    }

    /**
     * 哭声检测
     */
    public boolean isCryDetection() {
        return getConfigState(CONFIG_ENABLE_CRY_DETECTION);
    }

    public void setCryDetection(boolean cryDetection) {
        setConfigState(CONFIG_ENABLE_CRY_DETECTION, cryDetection);
    }

    /**
     * Sensitivity is a separate int, independent of the cry-detection flag.
     */
    public void setCrySensitivity(int crySensitivity) {
        this.crySensitivity = crySensitivity;
    }

    /**
     * 人形侦测
     */
    public boolean isHumanDetection() {
        return getConfigState(CONFIG_ENABLE_HUMAN_DETECTION);
    }

    public void setHumanDetection(boolean humanDetection) {
        setConfigState(CONFIG_ENABLE_HUMAN_DETECTION, humanDetection);
    }

    /**
     * 人体追踪
     */
    public boolean isHumanTrace() {
        return getConfigState(CONFIG_ENABLE_HUMAN_TRACE);
    }

    public void setHumanTrace(boolean humanTrace) {
        setConfigState(CONFIG_ENABLE_HUMAN_TRACE, humanTrace);
    }

    /**
     * led 开关
     */
    public boolean isLedLightEnable() {
        return getConfigState(CONFIG_ENABLE_LED_LIGHT);
    }

    public void setLedLightEnable(boolean enable) {
        setConfigState(CONFIG_ENABLE_LED_LIGHT, enable);
    }

    /**
     * 是否需要时间校准
     */
    public boolean isNeedTimeSync() {
        return getConfigState(CONFIG_ENABLE_NEED_TIME_SYNC);
    }

    public void setNeedTimeSync(boolean enable) {
        setConfigState(CONFIG_ENABLE_NEED_TIME_SYNC, enable);
    }

    /**
     * 是否需要取消相同通知
     */
    public boolean isNeedCancelNotify() {
        return getConfigState(CONFIG_ENABLE_NEED_CANCEL_NOTIFY);
    }

    public void setNeedCancelNotify(boolean enable) {
        setConfigState(CONFIG_ENABLE_NEED_CANCEL_NOTIFY, enable);
    }

    /**
     * 是否为竖屏展示
     */
    public boolean isVerticalShowType() {
        // Stored in deviceSwitchState, not in deviceConfigState.
        return getSwitchState(DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE);
    }

    public void setVerticalShowType(boolean verticalShowType) {
        setSwitchState(DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE, verticalShowType);
    }

    /**
     * 回放文件列表展现方式
     */
    public boolean isFileListShowType() {
        return getSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE);
    }

    public void setFileListShowType(boolean fileListShowType) {
        setSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE, fileListShowType);
    }

    /**
     * Combines the cached showStatus check with the SDK's LAN check on the raw status.
     */
    public boolean isShowOnline() {
        return isP2pShowOnline() || isLanOnline();
    }

    /**
     * Uses the raw status, so it can disagree with isP2pShowOnline after setStatus received a
     * negative code. A null status gives false.
     */
    public boolean isP2pOnline() {
        return (status != null) && (status.getStatus() == 3 || status.getStatus() == 4);
    }

    /**
     * Passes status as is, which may be null, to DeviceSdkManager for the decision.
     */
    public boolean isLanOnline() {
        return DeviceSdkManager.getInstance().isLanOnline(status);
    }

    /**
     * True for either local add type, 3 or 4, or when the bound-to-server flag is set.
     */
    public boolean isBindDevice() {
        return isLocalMode() || isBingToSever() || isLanAddType();
    }

    public boolean isShareDevice() {
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    /**
     * Tests the cached showStatus against the codes 3 and 4 with DataUtils.checkIntValue.
     */
    public boolean isP2pShowOnline() {
        return DataUtils.checkIntValue(showStatus, 3, 4);
    }

    /**
     * A null or empty code on either side gives false. Otherwise both codes pass through
     * QvEncrypt.EncodeDevicePassword, and the check is whether the encoded default ends with the
     * encoded authCode.
     */
    public boolean isDefaultAuthCode() {
        if (TextUtils.isEmpty(defaultOutAuthCode) || TextUtils.isEmpty(authCode)) {
            return false;
        }
        return QvEncrypt.EncodeDevicePassword(defaultOutAuthCode).endsWith(QvEncrypt.EncodeDevicePassword(authCode));
    }

    /**
     * Same suffix comparison as isDefaultAuthCode, applied to unlockPassword.
     */
    public boolean isDefaultUnlockPassword() {
        if (TextUtils.isEmpty(defaultOutAuthCode) || TextUtils.isEmpty(unlockPassword)) {
            return false;
        }
        return QvEncrypt.EncodeDevicePassword(defaultOutAuthCode).endsWith(QvEncrypt.EncodeDevicePassword(unlockPassword));
    }

    /**
     * deviceCategory is a nullable Integer, so it is null-checked before being compared with 5 and
     * 11.
     */
    public boolean isXvrDevice() {
        return (deviceCategory != null && (deviceCategory == 5 || deviceCategory == 11));
    }

    /**
     * The default -1 counts as accepted, as does 1.
     */
    public boolean isAcceptShare() {
        return getShareStatus() == -1 || getShareStatus() == 1;
    }

    /**
     * Builds the ability cache if needed.
     */
    public boolean isBatterDevice() {
        return getDeviceAbility().isSupportBatter();
    }

    /**
     * Replaces the cache with the stored row, which may be null. In that case the next
     * getBatterInfo call queries the repository again and falls back to a new object.
     */
    public void resetBatterInfo() {
        batterInfo = DeviceRepository.getDeviceBatterInfo(cid);
    }

    /**
     * Order: use the cached object, then the stored row for cid, then a fresh object tagged with
     * cid. The fresh object is not saved here.
     */
    public DeviceBatterInfo getBatterInfo() {
        if (batterInfo == null) {
            batterInfo = DeviceRepository.getDeviceBatterInfo(cid);
            if (batterInfo == null) {
                batterInfo = new DeviceBatterInfo();
                batterInfo.setUid(cid);
            }
        }
        return batterInfo;
    }

    /**
     * Built once from the current alarmState, with a reference back to this device.
     */
    public DeviceAlarmState getDeviceAlarmState() {
        if (deviceAlarmState == null) {
            deviceAlarmState = new DeviceAlarmState(this, alarmState);
        }
        return deviceAlarmState;
    }

    /**
     * Copies the data into the existing cached object instead of replacing it, so holders of that
     * object see the update. alarmState is mirrored so the stored value matches.
     */
    public void setDeviceAlarmState(DeviceAlarmState state) {
        getDeviceAlarmState().setData(state.getData());
        alarmState = state.getData();
    }

    /**
     * Uses only the local attachment info, with no server fallback. Without it the device counts
     * as one camera and no CCTV.
     */
    public int getDeviceCameraNum() {
        return getDeviceAttachmentInfo() != null ? getDeviceAttachmentInfo().getDeviceCameraNum() : 1;
    }

    public int getDeviceCctvNum() {
        return getDeviceAttachmentInfo() != null ? getDeviceAttachmentInfo().getDeviceCctvNum() : 0;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * status must be non-null. A code of -1 leaves showStatus unchanged: after codes 3 and then
     * -1, showStatus stays 3.
     */
    public void setStatus(QvDeviceOnlineStatus status) {
        this.status = status;
        if (status.getStatus() >= 0) {
            showStatus = status.getStatus();
        }
    }

    /* #############多通道相关############### **/

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * On first call, loads stored channels for cid and links each one back to this device. The
     * repository must return a list, not null. If none are stored, a single channel numbered 1 is
     * created with the current device name and cached, but not saved. Later device renames don't
     * update that default name.
     */
    public List<Channel> getChannelList() {
        if (channelList == null) {
            List<Channel> list = DeviceRepository.getChannelsByUid(cid);
            if (list.size() > 0) {
                for (Channel channel : list) {
                    channel.setDevice(this);
                }
            } else { // 单通道，默认通道名称为设备名称
                Channel channel = new Channel();
                channel.setUid(getCid());
                channel.setName(deviceName);
                channel.setDevice(this);
                channel.setChannelNum(1);
                channel.setAddType(AppSettings.getAuthMode());
                list.add(channel);
            }
            setChannelList(list);
        }
        return channelList;
    }

    /* ###########存储方法######################*/

    @Override
    public boolean save() {
        // Attachment info is saved before the device row. Channels are not saved by this method.
        if (deviceAttachmentInfo != null) {
            deviceAttachmentInfo.save();
        }
        if (deviceServiceAttachmentInfo != null) {
            deviceServiceAttachmentInfo.save();
        }
        return super.save();
    }

    /**
     * Deletes channels through getChannelList, which may first load them or create the unsaved
     * default. It then deletes both attachment infos and finally this row.
     */
    @Override
    public boolean delete() {
        //删除通道信息
        for (Channel channel : getChannelList()) {
            channel.delete();
        }
        if (deviceAttachmentInfo != null) {
            deviceAttachmentInfo.delete();
        }
        if (deviceServiceAttachmentInfo != null) {
            deviceServiceAttachmentInfo.delete();
        }
        return super.delete();
    }

    /**
     * Fills only identity, auth, ability data and motion-detection fields; every other QvDevice
     * field keeps its default.
     */
    public QvDevice parseQvDevice() {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(cid);
        qvDevice.setAuthCode(authCode);
        qvDevice.setTransparentBasedata(transparentBasedata);
        qvDevice.setIsDefaultOutAuthcode(isDefaultOutAuthCode);
        qvDevice.setDefaultOutAuthcode(defaultOutAuthCode);
        qvDevice.setMotionDetectionSensitivity(motionDetectionSensitivity);
        qvDevice.setMotionDetectionRange(motionDetectionRange);
        return qvDevice;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Backed by channelsInfo, not by attachmentShowInfo.
     */
    public String getAttachmentShowInfo() {
        return channelsInfo;
    }

    public void setAttachmentShowInfo(String showInfo) {
        channelsInfo = showInfo;
    }

    /**
     * The server-side display text is stored in attachmentShowInfo.
     */
    public String getServiceAttachmentShowInfo() {
        return attachmentShowInfo;
    }

    public void setServiceAttachmentShowInfo(String showInfo) {
        attachmentShowInfo = showInfo;
    }

    /**
     * Has no Lombok annotations, so these explicit methods are its only accessors.
     */
    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo qvNetworkConfigInfo) {
        this.networkConfigInfo = qvNetworkConfigInfo;
    }

    /**
     * Reads fields directly and never triggers lazy loading, so caches not built yet, such as
     * deviceAbility or channelList, print as null.
     */
    @Override
    public String toString() {
        return "Device{" +
                "key='" + key + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", cid='" + cid + '\'' +
                ", authCode='" + authCode + '\'' +
                ", unlockPassword='" + unlockPassword + '\'' +
                ", permission='" + permission + '\'' +
                ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                ", transparentBasedata='" + transparentBasedata + '\'' +
                ", deviceModel=" + deviceModel +
                ", alarmState=" + alarmState +
                ", channelsInfo='" + channelsInfo + '\'' +
                ", deviceSwitchState=" + deviceSwitchState +
                ", deviceConfigState=" + deviceConfigState +
                ", devicePropertyStatus=" + devicePropertyStatus +
                ", screenInfo='" + screenInfo + '\'' +
                ", screenPlaybackInfo='" + screenPlaybackInfo + '\'' +
                ", accountId='" + accountId + '\'' +
                ", memoName='" + memoName + '\'' +
                ", weekdays='" + weekdays + '\'' +
                ", periods='" + periods + '\'' +
                ", addType=" + addType +
                ", userId='" + userId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceCategory=" + deviceCategory +
                ", attachmentShowInfo='" + attachmentShowInfo + '\'' +
                ", ip='" + ip + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", mode=" + mode +
                ", status=" + status +
                ", showStatus=" + showStatus +
                ", coverPic='" + coverPic + '\'' +
                ", cgiPort=" + cgiPort +
                ", mac='" + mac + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", currentVersionReleaseTime='" + currentVersionReleaseTime + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", latestVersionReleaseTime='" + latestVersionReleaseTime + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                ", motionDetectionSensitivity=" + motionDetectionSensitivity +
                ", motionDetectionRange='" + motionDetectionRange + '\'' +
                ", sdCardState='" + sdCardState + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", tfCardId=" + tfCardId +
                ", isDefaultOutAuthCode=" + isDefaultOutAuthCode +
                ", isRead=" + isRead +
                ", deviceAbility=" + deviceAbility +
                ", shareNum=" + shareNum +
                ", shareLimits=" + shareLimits +
                ", videoProgram=" + videoProgram +
                ", videoProgramInfo=" + videoProgramInfo +
                ", alarmProgramInfo=" + alarmProgramInfo +
                ", fishPlayerType=" + fishPlayerType +
                ", fishFixType=" + fishFixType +
                ", deviceAttachmentInfo=" + deviceAttachmentInfo +
                ", devicePermissionInfo=" + devicePermissionInfo +
                ", fps=" + fps +
                ", channelList=" + channelList +
                ", lanModeId='" + lanModeId + '\'' +
                ", deviceAlarmState=" + deviceAlarmState +
                ", crySensitivity=" + crySensitivity +
                ", networkConfigInfo=" + networkConfigInfo +
                ", shareStatus=" + shareStatus +
                ", ssid='" + ssid + '\'' +
                ", rssi=" + rssi +
                ", batterInfo=" + batterInfo +
                ", infraredLightMode=" + infraredLightMode +
                ", isConnectInner=" + isConnectInner +
                ", smartSwitchInfo=" + smartSwitchInfo +
                '}';
    }
}
