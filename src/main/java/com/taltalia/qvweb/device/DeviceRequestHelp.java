/*
 * Builds request envelopes for device commands, pairing a credential header with a body that holds
 * a command string and a content bean. Each builder picks one of the command constants, fills the
 * matching content bean from its arguments, wraps both in a Body and hands it to initEnvelope,
 * which gets its header from initHeader. initHeader chooses credentials by device kind and
 * connection: HS devices go through initHsHeader, LAN or local connections use a fixed account
 * with an encoded auth code, and remote connections use the stored username with the account or
 * per-channel password. The only shared state is the static clientNonce, created on the first
 * token-style HS header and reused after that. The methods only build objects; they send nothing.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.Body;
import com.taltalia.qvweb.device.bean.requset.CheckUnlockPasswordContent;
import com.taltalia.qvweb.device.bean.requset.Content;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.DeviceUnlockContent;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.requset.GetAlarmEventCommonVContent;
import com.taltalia.qvweb.device.bean.requset.GetAlarmProgramContent;
import com.taltalia.qvweb.device.bean.requset.GetFpsContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordAlarmContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordConfigContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordMessageContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordSessionContent;
import com.taltalia.qvweb.device.bean.requset.GetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.requset.Header;
import com.taltalia.qvweb.device.bean.requset.ModifyDevOuterAuthCode;
import com.taltalia.qvweb.device.bean.requset.OpenLockContent;
import com.taltalia.qvweb.device.bean.requset.Record;
import com.taltalia.qvweb.device.bean.requset.SetAlarmMotionDetectionVContent;
import com.taltalia.qvweb.device.bean.requset.SetAlarmVideoLostVContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetDebugSyncTimeContent;
import com.taltalia.qvweb.device.bean.requset.SetDeviceConnectModeContent;
import com.taltalia.qvweb.device.bean.requset.SetDeviceFormatContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetHumanDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetHumantraceInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetMotionDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetMoveDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetNetworkConfigContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetPanTiltControlContent;
import com.taltalia.qvweb.device.bean.requset.SetRecordConfigContent;
import com.taltalia.qvweb.device.bean.requset.SetScreenFlipStateContent;
import com.taltalia.qvweb.device.bean.requset.SetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetSmartLightModeContent;
import com.taltalia.qvweb.device.bean.requset.SetSystemGeneralContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.SetUnlockPasswordContent;
import com.taltalia.qvweb.device.bean.requset.SetWifiInfoContent;
import com.taltalia.qvweb.device.bean.requset.SummerTimeContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.requset.VideoSwitchContent;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds static builders only; every method returns a new Envelope and keeps no per-device state.
 */
public class DeviceRequestHelp {

    private static final String CONTENT_TYPE_XML = "application/xml;charset=utf-8";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    /**
     * Each command constant becomes the command name of a Body, and it alone tells the device
     * which operation the envelope asks for.
     */
    private static final String COMMAND_GET_MOTION_DETECTION = "get.motiondetection.info";
    private static final String COMMAND_SET_MOTION_DETECTION = "set.motiondetection.info";

    /**
     * The only public command constant, so code outside this class can compare against the
     * door-open command name.
     */
    public static final String COMMAND_OPEN_LOCK = "set.device.opendoor";

    private static final String COMMAND_GET_DEVICE_INFO = "get.product.info";
    private static final String COMMAND_GET_DEVICE_UPGRADE_STATUS = "get.system.upgradestatus";
    private static final String COMMAND_GET_DEVICE_UPGRADE_PROCESS = "get.system.upgradeprocess";
    private static final String COMMAND_GET_DEVICE_LATEST_VERSION = "get.system.upgradeversion";
    private static final String COMMAND_SET_DEVICE_UPGRADE = "set.system.upgrade";
    private static final String COMMAND_GET_TIME_ZONE = "get.product.time";
    private static final String COMMAND_SET_TIME_ZONE = "set.product.time";
    private static final String COMMAND_SET_SUMMER_TIME = "set.system.summertime";
    private static final String COMMAND_SET_TF_CARD_FORMAT = "set.tfcard.format";
    private static final String COMMAND_MODIFY_VERIFICATION_CODE = "set.seurity.verifycode";
    private static final String COMMAND_GET_DEVICE_ALL_INFO = "get.device.status";
    private static final String COMMAND_GET_QR_CODE = "get.device.qrcode";
    private static final String COMMAND_GET_RECORD_CONFIG = "get.record.config";
    private static final String COMMAND_GET_RECORD_MESSAGE = "get.record.message";
    private static final String COMMAND_SET_RECORD_CONFIG = "set.record.config";
    private static final String COMMAND_GET_RECORD_SESSION = "get.record.session";
    private static final String COMMAND_GET_RECORD_ALARM_INFO = "get.record.alarmrecord";
    private static final String COMMAND_GET_DEVICE_SECRET = "get.device.streamkey";
    private static final String COMMAND_GET_SYSTEM_GENERAL = "get.system.general";
    private static final String COMMAND_SET_SYSTEM_GENERAL = "set.system.general";

    private static final String COMMAND_SET_PTZ_PRESET = "set.ptz.preset";
    private static final String COMMAND_GET_PTZ_PRESET = "get.ptz.preset";
    private static final String COMMAND_SET_PTZ_PRESET_CLEAR = "set.ptz.preset.clear";
    private static final String COMMAND_SET_PTZ_PRESET_GOTO = "ctrl.ptz.preset.goto";

    private static final String COMMAND_GET_ALARM_MOTION_DETECTION = "get.alarm.motiondetection";
    private static final String COMMAND_SET_ALARM_MOTION_DETECTION = "set.alarm.motiondetection";
    private static final String COMMAND_GET_ALARM_VIDEO_LOST = "get.alarm.videolost";
    private static final String COMMAND_SET_ALARM_VIDEO_LOST = "set.alarm.videolost";

    private static final String COMMAND_GET_DEVICE_ALARM_SCHEDULE = "get.alarm.motiondetection.schedule";
    private static final String COMMAND_SET_DEVICE_ALARM_SCHEDULE = "set.alarm.motiondetection.schedule";

    private static final String COMMAND_SET_NETWORK_WORKMODE = "set.network.workmode";
    private static final String COMMAND_SET_NETWORK_CONFIG = "set.network.config";
    private static final String COMMAND_GET_NETWORK_CONFIG = "get.network.config";
    private static final String COMMAND_GET_NETWORK_WORKMODE = "get.network.workmode";

    private static final String COMMAND_GET_VIDEO_TIME_TITLE = "get.video.timetitle";
    private static final String COMMAND_SET_DEBUG_SYNC_TIME = "set.debug.synctime";

    private static final String COMMAND_GET_FPS = "get.encode.fps";
    private static final String COMMAND_SET_FPS = "set.encode.fps";

    private static final String COMMAND_GET_MOVEDETECTION_INFO = "get.movedetection.info";
    private static final String COMMAND_SET_MOVEDETECTION_INFO = "set.movedetection.info";

    private static final String COMMAND_SET_UNLOCK_PASSWORD = "set.opendoor.password";
    private static final String COMMAND_CHECK_UNLOCK_PASSWORD = "set.opendoor.checkpassword";

    private static final String COMMAND_GET_HUMANTRACE_INFO = "get.humantrace.info";
    private static final String COMMAND_SET_HUMANTRACE_INFO = "set.humantrace.info";

    private static final String COMMAND_GET_SHAPE_MIRROR = "get.shape.mirror";
    private static final String COMMAND_SET_SHAPE_MIRROR = "set.shape.mirror";

    private static final String COMMAND_GET_VIDEO_SWITCH = "get.videoswitch.vionoff";
    private static final String COMMAND_SET_VIDEO_SWITCH = "set.videoswitch.vionoff";

    private static final String COMMAND_GET_PAN_TILT_CONTROL_POSITION = "get.ptz.position";
    private static final String COMMAND_SET_PAN_TILT_CONTROL_POSITION = "set.ptz.position";

    private static final String COMMAND_GET_ALARM_CRYDETECTION = "get.alarm.crydetection";
    private static final String COMMAND_SET_ALARM_CRYDETECTION = "set.alarm.crydetection";

    private static final String COMMAND_GET_ALARM_HUMANDETECTION = "get.alarm.humandetection";
    private static final String COMMAND_SET_ALARM_HUMANDETECTION = "set.alarm.humandetection";

    private static final String COMMAND_SET_SMART_LIGHT_MODE = "set.smart.lightmode";
    private static final String COMMAND_SET_SMART_LIGHT_INFO = "set.smart.lightinfo";
    private static final String COMMAND_GET_SMART_LIGHT_INFO = "get.smart.lightinfo";
    private static final String COMMAND_GET_WIFI_LIST = "get.wifi.list";
    private static final String COMMAND_GET_ATTACHMENT_INFO = "get.device.attachInfo";
    private static final String COMMAND_SET_WIFI_INFO = "set.wifi.info";
    private static final String COMMAND_GET_SYSTEM_ABILITY = "get.system.ability";
    private static final String COMMAND_GET_TF_CARD_INFO = "get.tfcard.info";
    /**
     * Holds the same string as COMMAND_OPEN_LOCK, so deviceUnlock and openLock send the same
     * command and differ only in their content bean.
     */
    private static final String COMMAND_GET_DEVICE_UNLOCK = "set.device.opendoor";
    /**
     * Static and shared by all devices: it is created once, the first time initHsHeader builds a
     * usernametoken header, and then sent with every later such header for as long as the class
     * stays loaded.
     */
    private static String clientNonce;

    /**
     * Builds a record-session search from the search parameters. This is one of the few builders
     * that passes a channel to the header, so a remote non-HS device authenticates with that
     * channel's sub-device password rather than the account password.
     */
    static Envelope getRecordSession(QvDevice device, QvSearchParam qvSearchParam) {
        Record record = new Record();
        // The search channel is zero-based and the device expects one-based numbers, so channel 0
        // becomes "1". The same one-based value is also used for the header's sub-device password
        // lookup.
        int chNo = qvSearchParam.chNo + 1;
        record.setFileType(CgiUtils.toCgiFileType(qvSearchParam.mediaType));
        record.setOccurType(CgiUtils.toCgiOccurType(qvSearchParam.recordType));
        record.setChannels(String.valueOf(chNo));
        record.setStartTime(qvSearchParam.startTime.parseXml());
        record.setEndTime(qvSearchParam.endTime.parseXml());
        // stream
        switch (qvSearchParam.getStreamType()) {
            // Stream type 1 selects "main" and 2 selects "sub". Type 0 and any other value fall
            // through to "all", so an unknown type widens the search instead of failing.
            case 1:
                record.setStream("main");
                break;
            case 2:
                record.setStream("sub");
                break;
            case 0:
            default:
                record.setStream("all");
                break;
        }
        GetRecordSessionContent getRecordSessionContent = new GetRecordSessionContent(record);
        Body body = new Body<>(COMMAND_GET_RECORD_SESSION, getRecordSessionContent);
        return initEnvelope(device, chNo, body);
    }

    @Deprecated
    static Envelope getRecordMessage(QvDevice device, String userId) {
        return getRecordMessage(device, -1, userId);
    }

    /**
     * Only the user id goes into the record. A chNo of zero or more makes a remote non-HS device
     * authenticate with that channel's sub-device password. A negative chNo uses the account
     * password.
     */
    static Envelope getRecordMessage(QvDevice device, int chNo, String userId) {
        Record record = new Record();
        record.setId(userId);
        GetRecordMessageContent getRecordMessageContent = new GetRecordMessageContent(record);
        Body body = new Body<>(COMMAND_GET_RECORD_MESSAGE, getRecordMessageContent);
        return initEnvelope(device, chNo, body);
    }

    static Envelope getScreenFlipState(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_SHAPE_MIRROR);
    }

    /**
     * Turns numeric flip and rotate settings into the device's string values. For example, mirror
     * 1 with rotate 180 sends "up_down" and "r180".
     */
    static Envelope setScreenFlipState(QvDevice device, int mirror, int rotate) {
        // mirror 0-关闭镜像 1-打开镜像
        String status = "close";
        // Only 1 turns mirroring on, as "up_down". Any other value, not just 0, sends "close".
        if (mirror == 1) {
            status = "up_down";
        }
        SetScreenFlipStateContent.Mirror mirrorBean = new SetScreenFlipStateContent.Mirror(status);

        SetScreenFlipStateContent screenFlipStateContent = new SetScreenFlipStateContent();
        screenFlipStateContent.setMirror(mirrorBean);

        // 0-close 90-r90 180-r180 270-r270
        String rotateStr = "";
        // Only 0, 90, 180 and 270 map to a value. Any other angle, such as 45, leaves rotateStr
        // empty.
        if (rotate == 90) {
            rotateStr = "r90";
        } else if (rotate == 180) {
            rotateStr = "r180";
        } else if (rotate == 270) {
            rotateStr = "r270";
        } else if (rotate == 0) {
            rotateStr = "close";
        }
        SetScreenFlipStateContent.Rotate rotateBean = new SetScreenFlipStateContent.Rotate();
        // With an empty rotateStr the Rotate bean is still attached but has no value set, so an
        // unsupported angle sends a rotate element without a value.
        if (!TextUtils.isEmpty(rotateStr)) {
            rotateBean.setValue(rotateStr);
        }
        screenFlipStateContent.setRotate(rotateBean);

        Body body = new Body<>(COMMAND_SET_SHAPE_MIRROR, screenFlipStateContent);
        return initEnvelope(device, body);
    }

    static Envelope getVideoSwitch(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_VIDEO_SWITCH);
    }

    /**
     * Only function 1 sends "video_on"; 0 and every other value send "video_off".
     */
    static Envelope setVideoSwitch(QvDevice device, int function) {
        String value = "video_off";
        if (function == 1) {
            value = "video_on";
        }

        VideoSwitchContent.Vionoff vionoff = new VideoSwitchContent.Vionoff(value);
        VideoSwitchContent content = new VideoSwitchContent(vionoff);
        Body body = new Body<>(COMMAND_SET_VIDEO_SWITCH, content);
        return initEnvelope(device, body);
    }

    static Envelope getPTZ(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_PAN_TILT_CONTROL_POSITION);
    }

    /**
     * The position string is passed to the device unchanged; this method does no validation or
     * conversion.
     */
    static Envelope setPTZ(QvDevice device, String value) {
        SetPanTiltControlContent.Position position = new SetPanTiltControlContent.Position(value);
        SetPanTiltControlContent content = new SetPanTiltControlContent(position);
        Body body = new Body<>(COMMAND_SET_PAN_TILT_CONTROL_POSITION, content);
        return initEnvelope(device, body);
    }

    /**
     * Builds its own header instead of calling initHeader, so HS devices, LAN connections and
     * sub-device passwords get no special handling here. The header always carries the device's
     * stored security, username and password.
     */
    static Envelope setWifiInfo(QvDevice device, String ssid, String password) {
        SetWifiInfoContent.Info info = new SetWifiInfoContent.Info(ssid, password);
        SetWifiInfoContent content = new SetWifiInfoContent(info);
        Body body = new Body<>(COMMAND_SET_WIFI_INFO, content);
        int isPasswordEnc = device.getTypeOfPwdEncrypted();
        Header header = new Header(device.getSecurity(), device.getUsername(), device.getPassword());
        // Because && binds tighter than ||, this reads as: encrypted-password type 1, or an
        // IoT-model device on a LAN or local connection. Either case marks the password as encoded
        // with "1".
        if (isPasswordEnc == 1 || device.getDeviceModel() == QvDevice.DEVICE_MODEL_IOT &&
                (device.isLanConnect() || device.isLocalMode())) {
            header.setPasswordencode("1");
        }
        return new Envelope(header, body);
    }

    static Envelope getTfCardInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_TF_CARD_INFO);
    }

    /**
     * The only public builder apart from the initializers, so code outside the package can request
     * the system ability query.
     */
    public static Envelope getSystemAbilityInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_SYSTEM_ABILITY);
    }

    /**
     * Builds an alarm-record lookup. The header gets the channel from getChNo() with no offset,
     * while the record body gets the one-based chNo + 1.
     */
    static Envelope getRecordAlarm(QvDevice device, QvSearchParam searchParam) {
        int chNo = searchParam.getChNo();
        Header header = initHeader(device, chNo);

        GetRecordAlarmContent.Record recordBean = new GetRecordAlarmContent.Record();
        recordBean.setFiletype(CgiUtils.toCgiFileType(searchParam.mediaType));
        recordBean.setStream(CgiUtils.toCgiSteamType(searchParam.streamType));
        recordBean.setOccurType(CgiUtils.toCgiOccurType(searchParam.recordType));
        recordBean.setChannel(searchParam.chNo + 1);
        // Only the start time is sent, as the timestamp; the search's end time is not used by this
        // request.
        recordBean.setTimestamp(searchParam.startTime.parseXml());

        GetRecordAlarmContent content = new GetRecordAlarmContent(recordBean);
        Body body = new Body<>(COMMAND_GET_RECORD_ALARM_INFO, content);

        return new Envelope(header, body);
    }

    static Envelope getMotionDetection(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_MOTION_DETECTION);
    }

    /**
     * Sends enabled as the string "true" or "false". The supported field is always the fixed list
     * "true,false", whatever the enabled value.
     */
    static Envelope setMotionDetection(QvDevice device, int channel, boolean enabled) {
        SetMotionDetectionContent.MotionDetection motionDetection = new SetMotionDetectionContent.MotionDetection();
        if (enabled) {
            motionDetection.setEnabled("true");
        } else {
            motionDetection.setEnabled("false");
        }
        motionDetection.setSupported("true,false");

        SetMotionDetectionContent.Channel setChannel = new SetMotionDetectionContent.Channel(channel, motionDetection);
        SetMotionDetectionContent setMotionDetectionContent = new SetMotionDetectionContent(setChannel);

        Body body = new Body<>(COMMAND_SET_MOTION_DETECTION, setMotionDetectionContent);
        return initEnvelope(device, body);
    }

    /**
     * Only enable == 1 sends "on"; 0 and every other value send "off".
     */
    static Envelope setSummerTime(QvDevice device, int enable) {
        String value = "off";
        if (enable == 1) {
            value = "on";
        }
        SummerTimeContent.SummerTime summerTime = new SummerTimeContent.SummerTime(value);
        SummerTimeContent summerTimeContent = new SummerTimeContent(summerTime);
        Body body = new Body<>(COMMAND_SET_SUMMER_TIME, summerTimeContent);
        return initEnvelope(device, body);
    }

    /**
     * Same as setMotionDetection, plus the sensitivity sent as its decimal string; for example, 3
     * becomes "3".
     */
    static Envelope setMotionDetectionSensitivity(QvDevice device, int channel, boolean enabled, int sensitivity) {
        SetMotionDetectionContent.MotionDetection motionDetection = new SetMotionDetectionContent.MotionDetection();
        if (enabled) {
            motionDetection.setEnabled("true");
        } else {
            motionDetection.setEnabled("false");
        }

        motionDetection.setSensitivity(sensitivity+"");
        motionDetection.setSupported("true,false");

        SetMotionDetectionContent.Channel setChannel = new SetMotionDetectionContent.Channel(channel, motionDetection);
        SetMotionDetectionContent setMotionDetectionContent = new SetMotionDetectionContent(setChannel);

        Body body = new Body<>(COMMAND_SET_MOTION_DETECTION, setMotionDetectionContent);
        return initEnvelope(device, body);
    }

    /**
     * Builds motion detection from an alarm config, where each unset (null) option is left out of
     * the request and not forced to a default. The channel is always 1, whatever device or channel
     * the config came from.
     */
    static Envelope setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig qvAlarmConfig) {
        SetMotionDetectionContent.MotionDetection motionDetection = new SetMotionDetectionContent.MotionDetection();
        // A null enable leaves the enabled field unset; true or false become "true" or "false".
        if (qvAlarmConfig.getEnable() != null) {
            motionDetection.setEnabled(qvAlarmConfig.getEnable() ? "true" : "false");
        }

        if (qvAlarmConfig.getSensitivity() != null) {
            motionDetection.setSensitivity(String.valueOf(qvAlarmConfig.getSensitivity()));
        }
        motionDetection.setSupported("true,false");
        // Siren and alarm-light values are passed through unchanged, including null.
        motionDetection.setWhistleEnable(qvAlarmConfig.getSiren());
        motionDetection.setAlarmLightEnable(qvAlarmConfig.getAlarmLight());

        SetMotionDetectionContent.Channel setChannel = new SetMotionDetectionContent.Channel(1, motionDetection);
        SetMotionDetectionContent setMotionDetectionContent = new SetMotionDetectionContent(setChannel);

        Body body = new Body<>(COMMAND_SET_MOTION_DETECTION, setMotionDetectionContent);
        return initEnvelope(device, body);
    }

    static Envelope getDeviceInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_INFO);
    }

    static Envelope getDeviceUpgradeStatus(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_UPGRADE_STATUS);
    }

    static Envelope getDeviceUpgradeProcess(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_UPGRADE_PROCESS);
    }

    static Envelope getDeviceLatestVersion(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_LATEST_VERSION);
    }

    static Envelope setDeviceUpgrade(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_SET_DEVICE_UPGRADE);
    }

    static Envelope getTimeZone(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_TIME_ZONE);
    }

    /**
     * Sets the time zone name and NTP server address together in one time element.
     */
    static Envelope setTimeZone(QvDevice device, String timeZone, String ntpUrl) {
        SetTimeZoneContent setTimeZoneContent = new SetTimeZoneContent(new SetTimeZoneContent.Time(timeZone, ntpUrl));
        Body body = new Body<>(COMMAND_SET_TIME_ZONE, setTimeZoneContent);
        return initEnvelope(device, body);
    }

    /**
     * Sends a time element carrying only the daylight-saving settings, with no time zone or NTP
     * fields set.
     */
    static Envelope setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        SetTimeZoneContent.Time time = new SetTimeZoneContent.Time();
        time.setDstset(dstset);
        SetTimeZoneContent setTimeZoneContent = new SetTimeZoneContent(time);
        Body body = new Body<>(COMMAND_SET_TIME_ZONE, setTimeZoneContent);
        return initEnvelope(device, body);
    }

    /**
     * Passes the codes to the content bean in the order new, old, verification, which differs from
     * this method's parameter order.
     */
    static Envelope modifyDevOuterAuthCode(QvDevice device, String verificationCode, String newAuthCode, String oldAuthCode) {
        ModifyDevOuterAuthCode modifyDevOuterAuthCode = new ModifyDevOuterAuthCode(newAuthCode, oldAuthCode, verificationCode);
        return initEnvelope(device, new Body<>(COMMAND_MODIFY_VERIFICATION_CODE, modifyDevOuterAuthCode));
    }

    /**
     * An empty or null verification code is sent as "0", so the bean always gets a non-empty value
     * here. The flag is passed through to the content bean.
     */
    static Envelope modifyDevOuterAuthCode(QvDevice device, String verificationCode, String newAuthCode, String originalAuthCode, boolean flag) {
        if (TextUtils.isEmpty(verificationCode)) {
            verificationCode = "0";
        }
        ModifyDevOuterAuthCode modifyDevOuterAuthCode = new ModifyDevOuterAuthCode(newAuthCode, originalAuthCode, verificationCode, flag);
        return initEnvelope(device, new Body<>(COMMAND_MODIFY_VERIFICATION_CODE, modifyDevOuterAuthCode));
    }

    static Envelope getDeviceAllInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_ALL_INFO);
    }

    /**
     * The format value goes into the content bean unchanged; any meaning it has is left to the
     * bean and the device.
     */
    static Envelope setDeviceTfCardFormat(QvDevice device, int format) {
        SetDeviceFormatContent content = new SetDeviceFormatContent(format);
        Body body = new Body<>(COMMAND_SET_TF_CARD_FORMAT, content);
        return initEnvelope(device, body);
    }

    /**
     * Uses the same set.record.config command as setDeviceRecordConfigInfo, but the caller
     * supplies the whole content bean.
     */
    static Envelope setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        Body body = new Body<>(COMMAND_SET_RECORD_CONFIG, content);
        return initEnvelope(device, body);
    }

    static Envelope getDeviceQrCode(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_QR_CODE);
    }

    /**
     * Sends the record-config query with empty content, unlike getDeviceRecordConfigInfo, which
     * names a channel.
     */
    static Envelope getDeviceVideoProgram(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_RECORD_CONFIG);
    }

    /**
     * Sends the password and lock number to the door-open command. The header uses the account
     * password, not a sub-device one.
     */
    static Envelope openLock(QvDevice device, int lockNum, String password) {
        OpenLockContent openLockContent = new OpenLockContent(password, lockNum);
        Body body = new Body<>(COMMAND_OPEN_LOCK, openLockContent);
        return initEnvelope(device, body);
    }

    /**
     * Sends the caller's channel list and mode in one request. The list is handed to the bean as
     * given.
     */
    static Envelope setFps(QvDevice device, ArrayList<SetFpsContent.Channel> channels, int mode) {
        SetFpsContent content = new SetFpsContent(channels, mode);
        Body body = new Body<>(COMMAND_SET_FPS, content);
        return initEnvelope(device, body);
    }

    /**
     * The channel and stream numbers go into the body only. The header still uses the account
     * password, because this calls initEnvelope without a channel.
     */
    static Envelope getFps(QvDevice device, int chNo, int streamNo) {
        GetFpsContent.Channel channel = new GetFpsContent.Channel(chNo, streamNo);
        GetFpsContent content = new GetFpsContent(channel);
        Body body = new Body<>(COMMAND_GET_FPS, content);
        return initEnvelope(device, body);
    }

    static Envelope getSecret(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_SECRET);
    }

    /**
     * Sends an explicit GetAlarmProgramContent rather than the empty Content that
     * initSimpleEnvelope would use.
     */
    static Envelope getAlarmProgram(QvDevice device) {
        GetAlarmProgramContent content = new GetAlarmProgramContent();
        Body body = new Body<>(COMMAND_GET_DEVICE_ALARM_SCHEDULE, content);
        return initEnvelope(device, body);
    }

    static Envelope setAlarmProgram(QvDevice device, AlarmProgramScheduleContent content) {
        Body body = new Body<>(COMMAND_SET_DEVICE_ALARM_SCHEDULE, content);
        return initEnvelope(device, body);
    }

    /**
     * The work mode integer is passed to the content bean unchanged.
     */
    static Envelope setConnectMode(QvDevice device, int workmode) {
        SetDeviceConnectModeContent content = new SetDeviceConnectModeContent(workmode);
        Body body = new Body<>(COMMAND_SET_NETWORK_WORKMODE, content);
        return initEnvelope(device, body);
    }

    /**
     * Reads DHCP, IP address, subnet mask and gateway from the device object, so the caller must
     * update those fields on the device before building this request.
     */
    static Envelope setNetworkConfig(QvDevice device) {
        SetNetworkConfigContent.Network config = new SetNetworkConfigContent.Network(device.isDhcp(), device.getIpAddress(),
                device.getSubmask(), device.getGateway());

        SetNetworkConfigContent content = new SetNetworkConfigContent(config);
        Body body = new Body<>(COMMAND_SET_NETWORK_CONFIG, content);
        return initEnvelope(device, body);
    }

    static Envelope GetNetworkConfig(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_NETWORK_CONFIG);
    }

    static Envelope GetTimeTitle(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_VIDEO_TIME_TITLE);
    }

    /**
     * The content bean gets the new password first and the old one second.
     */
    static Envelope SetUnlockPassword(QvDevice device, String newPwd, String oldPwd) {
        SetUnlockPasswordContent content = new SetUnlockPasswordContent(newPwd, oldPwd);
        Body body = new Body<>(COMMAND_SET_UNLOCK_PASSWORD, content);
        return initEnvelope(device, body);
    }

    /**
     * Sends only the password to check, in the body; the header uses the device credentials as
     * usual.
     */
    static Envelope CheckUnlockPassword(QvDevice device, String pwd) {
        CheckUnlockPasswordContent content = new CheckUnlockPasswordContent(pwd);
        Body body = new Body<>(COMMAND_CHECK_UNLOCK_PASSWORD, content);
        return initEnvelope(device, body);
    }

    /**
     * Sends the on/off flag to the move-detection command as a boolean.
     */
    static Envelope setMoveDetectionInfo(QvDevice device, boolean isEnabled) {
        SetMoveDetectionContent content = new SetMoveDetectionContent(isEnabled);
        Body body = new Body<>(COMMAND_SET_MOVEDETECTION_INFO, content);
        return initEnvelope(device, body);
    }

    static Envelope getMoveDetectionInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_MOVEDETECTION_INFO);
    }

    /**
     * Sends only the preset name; the device supplies the current position.
     */
    static Envelope setPTZPreset(QvDevice device, String name) {
        SetPTZPresetContent content = new SetPTZPresetContent(name);
        Body body = new Body<>(COMMAND_SET_PTZ_PRESET, content);
        return initEnvelope(device, body);
    }

    static Envelope getPTZPreset(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_PTZ_PRESET);
    }

    /**
     * The caller's preset list is wrapped in a Presetlist element, and all listed presets go in
     * one clear request.
     */
    static Envelope deletePTZPreset(QvDevice device, List<DeletePTZPresetContent.Preset> presetList) {
        DeletePTZPresetContent.Presetlist presetlist = new DeletePTZPresetContent.Presetlist(presetList);
        DeletePTZPresetContent content = new DeletePTZPresetContent(presetlist);
        Body body = new Body<>(COMMAND_SET_PTZ_PRESET_CLEAR, content);
        return initEnvelope(device, body);
    }

    /**
     * Sends the caller's Ptz bean to the preset goto command.
     */
    static Envelope setPTZPresetPosition(QvDevice device, SetPTZPresetPositionContent.Ptz ptz) {
        SetPTZPresetPositionContent content = new SetPTZPresetPositionContent(ptz);
        Body body = new Body<>(COMMAND_SET_PTZ_PRESET_GOTO, content);
        return initEnvelope(device, body);
    }

    /**
     * The caller builds the whole crying-detection content; this method only sets the command and
     * header.
     */
    static Envelope setCryingDetection(QvDevice device, SetCryingDetectionContent content) {
        Body body = new Body<>(COMMAND_SET_ALARM_CRYDETECTION, content);
        return initEnvelope(device, body);
    }

    static Envelope getCryingDetection(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_ALARM_CRYDETECTION);
    }

    /**
     * Sets only the enabled flag and passes null for siren and alarm light.
     */
    static Envelope setHumanDetection(QvDevice device, boolean enabled) {
        SetHumanDetectionContent.Humandetection humandetection = new SetHumanDetectionContent.Humandetection(enabled, null, null);
        SetHumanDetectionContent content = new SetHumanDetectionContent(humandetection);
        Body body = new Body<>(COMMAND_SET_ALARM_HUMANDETECTION, content);
        return initEnvelope(device, body);
    }

    /**
     * Passes enable, siren and alarm light from the config unchanged, including any null values,
     * which the content bean receives as they are.
     */
    static Envelope setHumanDetection(QvDevice device, QvAlarmConfig qvAlarmConfig) {
        SetHumanDetectionContent.Humandetection humandetection =
                new SetHumanDetectionContent.Humandetection(qvAlarmConfig.getEnable(), qvAlarmConfig.getSiren(), qvAlarmConfig.getAlarmLight());
        SetHumanDetectionContent content = new SetHumanDetectionContent(humandetection);
        Body body = new Body<>(COMMAND_SET_ALARM_HUMANDETECTION, content);
        return initEnvelope(device, body);
    }

    static Envelope getHumanDetection(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_ALARM_HUMANDETECTION);
    }

    /**
     * Sends the human-tracking on/off flag as a boolean.
     */
    static Envelope setHumanTraceInfo(QvDevice device, boolean isEnabled) {
        SetHumantraceInfoContent content = new SetHumantraceInfoContent(isEnabled);
        Body body = new Body<>(COMMAND_SET_HUMANTRACE_INFO, content);
        return initEnvelope(device, body);
    }

    static Envelope getHumanTraceInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_HUMANTRACE_INFO);
    }

    /**
     * Sends the UTC value and time zone name as the caller gives them, with no formatting.
     */
    static Envelope setDebugSyncTime(QvDevice device, String utc, String timezoneName) {
        SetDebugSyncTimeContent content = new SetDebugSyncTimeContent(utc, timezoneName);
        Body body = new Body<>(COMMAND_SET_DEBUG_SYNC_TIME, content);
        return initEnvelope(device, body);
    }

    /**
     * Mode, switch and priority integers go into the content bean unchanged.
     */
    static Envelope setSmartLightMode(QvDevice device, int mode, int switch_m, int priority) {
        SetSmartLightModeContent content = new SetSmartLightModeContent(mode, switch_m, priority);
        Body body = new Body<>(COMMAND_SET_SMART_LIGHT_MODE, content);
        return initEnvelope(device, body);
    }

    /**
     * Name, lightness, priority and light lifetime go into the content bean in that order.
     */
    static Envelope setSmartLightInfo(QvDevice device, String name, int lightness, int priority, long lightLifetime) {
        SetSmartLightInfoContent content = new SetSmartLightInfoContent(name, lightness, priority, lightLifetime);
        Body body = new Body<>(COMMAND_SET_SMART_LIGHT_INFO, content);
        return initEnvelope(device, body);
    }

    /**
     * The scene number selects which light info the device should return.
     */
    static Envelope getSmartLightInfo(QvDevice device, int scene) {
        GetSmartLightInfoContent content = new GetSmartLightInfoContent(scene);
        Body body = new Body<>(COMMAND_GET_SMART_LIGHT_INFO, content);
        return initEnvelope(device, body);
    }

    static Envelope getWifiList(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_WIFI_LIST);
    }

    static Envelope getAttachmentInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_ATTACHMENT_INFO);
    }

    /**
     * Fills the unlock bean through setters with the channel, lock number and password. The
     * channel goes only into the body; the header still uses the account password.
     */
    static Envelope deviceUnlock(QvDevice device, int channelNum, int lockNum, String pwd) {
        DeviceUnlockContent content = new DeviceUnlockContent();
        content.setChannelNum(channelNum);
        content.setLockNum(lockNum);
        content.setPassword(pwd);
        Body body = new Body<>(COMMAND_GET_DEVICE_UNLOCK, content);
        return initEnvelope(device, body);
    }

    static Envelope getDeviceGeneralSettingInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_SYSTEM_GENERAL);
    }

    /**
     * The general-settings entity is handed to the content bean whole, and the bean builds the
     * request fields from it.
     */
    static Envelope setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo qvDeviceGeneralSettingInfo) {
        SetSystemGeneralContent content = new SetSystemGeneralContent(qvDeviceGeneralSettingInfo);
        Body body = new Body<>(COMMAND_SET_SYSTEM_GENERAL, content);
        return initEnvelope(device, body);
    }

    /**
     * The channel is sent in the body; the header does not use it.
     */
    static Envelope getAlarmMotionDetectionV(QvDevice device, int chNo) {
        GetAlarmEventCommonVContent content = new GetAlarmEventCommonVContent(chNo);
        Body body = new Body<>(COMMAND_GET_ALARM_MOTION_DETECTION, content);
        return initEnvelope(device, body);
    }

    /**
     * The content bean builds the request from the motion-detection info object.
     */
    static Envelope setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo qvAlarmMotionDetectionVInfo) {
        SetAlarmMotionDetectionVContent content = new SetAlarmMotionDetectionVContent(qvAlarmMotionDetectionVInfo);
        Body body = new Body<>(COMMAND_SET_ALARM_MOTION_DETECTION, content);
        return initEnvelope(device, body);
    }

    /**
     * Uses the same channel content class as getAlarmMotionDetectionV, with the video-lost
     * command.
     */
    static Envelope getAlarmVideoLostV(QvDevice device, int chNo) {
        GetAlarmEventCommonVContent content = new GetAlarmEventCommonVContent(chNo);
        Body body = new Body<>(COMMAND_GET_ALARM_VIDEO_LOST, content);
        return initEnvelope(device, body);
    }

    /**
     * The content bean builds the request from the video-lost info object.
     */
    static Envelope setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo qvAlarmVideoLostVInfo) {
        SetAlarmVideoLostVContent content = new SetAlarmVideoLostVContent(qvAlarmVideoLostVInfo);
        Body body = new Body<>(COMMAND_SET_ALARM_VIDEO_LOST, content);
        return initEnvelope(device, body);
    }

    /**
     * Asks for one channel's record configuration; compare getDeviceVideoProgram, which sends no
     * channel.
     */
    static Envelope getDeviceRecordConfigInfo(QvDevice device, int chNo) {
        GetRecordConfigContent content = new GetRecordConfigContent(chNo);
        Body body = new Body<>(COMMAND_GET_RECORD_CONFIG, content);
        return initEnvelope(device, body);
    }

    /**
     * The content bean builds the request from the record-config info object.
     */
    static Envelope setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo deviceRecordConfigInfo) {
        SetRecordConfigContent content = new SetRecordConfigContent(deviceRecordConfigInfo);
        Body body = new Body<>(COMMAND_SET_RECORD_CONFIG, content);
        return initEnvelope(device, body);
    }

    /**
     * For commands that need no arguments, it sends an empty Content so the body still has a
     * content element.
     */
    protected static Envelope initSimpleEnvelope(QvDevice device, String command) {
        Content content = new Content<>();
        return initEnvelope(device, new Body<>(command, content));
    }

    /**
     * Passes -1 as the channel, so the header uses the account password, never a sub-device
     * password.
     */
    protected static Envelope initEnvelope(QvDevice device, Body body) {
        return initEnvelope(device, -1, body);
    }

    protected static Envelope initEnvelope(QvDevice device, int chNo, Body body) {
        Header header = initHeader(device, chNo);
        return new Envelope(header, body);
    }

    protected static Header initHeader(QvDevice device) {
        return initHeader(device, -1);
    }

    /**
     * Chooses credentials by device kind first and connection second. The chNo argument matters
     * only on the remote non-HS path, where a value of zero or more selects that channel's
     * sub-device password.
     */
    protected static Header initHeader(QvDevice device, int chNo) {
        Header header;
        // HS devices ignore chNo and the LAN/local distinction; all their credentials come from
        // initHsHeader.
        if (device.isHsDevice()) {
            header = initHsHeader(device);
        } else {
            if (device.isLanConnect() || device.isLocalMode()) {
                // A LAN or local connection always logs in as the fixed "adminapp2" account. The
                // password comes from the device auth code encoded by QvEncrypt, and "1" marks it
                // as encoded.
                header = new Header(device.getSecurity(), "adminapp2", QvEncrypt.EncodeDevicePassword(device.getAuthCode()), "1");
            } else {
                String user = device.getUsername();
                String password;
                // a channel number selects the sub-device password
                if (chNo >= 0) {
                    password = device.getSubDevicePassword(chNo);
                } else {
                    password = device.getPassword();
                }
                // equals is called on the username, so a remote non-HS device must have a non-null
                // username here. The "1" marker is added for the "adminapp2" account or when the
                // device reports encrypted password type 1.
                if (user.equals("adminapp2") || device.getTypeOfPwdEncrypted() == 1) {
                    header = new Header(device.getSecurity(), device.getUsername(), password, "1");
                } else {
                    header = new Header(device.getSecurity(), device.getUsername(), password);
                }
            }
        }
        return header;
    }


    /**
     * Builds the header for HS devices from the device's CGI type. Type 1 uses token security with
     * a client nonce; every other type sends the stored password as it is.
     */
    protected static Header initHsHeader(QvDevice device) {
        int cgiType = device.getCgiType();
        Header header = new Header();
        String security;
        if (cgiType == 1) {
            security = "usernametoken";
            // The nonce is made only when none exists yet. Later calls, for any device, reuse the
            // same 32-character value, and it goes into both the password hash and the nc field.
            if (TextUtils.isEmpty(clientNonce)) {
                clientNonce = DataUtil.getRandomString(32);
            }
            // An empty or null stored password is sent as an empty string and skips the native
            // encryption. Otherwise the username, password and nonce are combined by QvJniFunc.
            String password = TextUtils.isEmpty(device.getPassword()) ? "" :
                    QvJniFunc.getEncryptPassword(device.getUsername(), device.getPassword(), clientNonce);
            header.setPassword(password);
            header.setNc(clientNonce);
        } else {
            // Any CGI type other than 1, including 0 and negative values, falls back to plain
            // "username" security with the password unchanged.
            security = "username";
            header.setPassword(device.getPassword());
        }
        header.setSecurity(security);
        header.setUsername(device.getUsername());
        return header;
    }

}
