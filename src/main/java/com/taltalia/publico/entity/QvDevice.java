/*
 * Holds one device's connection credentials, addresses and ports, cloud and CGI settings, sharing
 * data, raw ability and permission strings, and its channel list. Several string getters replace a
 * null field with "" and store it, so a read can change what a later copy sees. Protocol type and
 * device model are filled in lazily through QvDeviceHelper while still unknown. The ability and
 * permission wrapper objects are built on first request and kept in step with the raw strings
 * transparentBasedata and powers. updateDeviceInfo merges a dynamic-password response into the
 * object, and getNewInstance copies the listed fields into a fresh object, duplicating each
 * channel.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 设备对象
 */
public class QvDevice {

    //Default Device Category
    public static final int DEVICE_CATEGORY_UNKNOWN = -1;
    /**
     * PT_SHAKING is 0, outside the 1 to 13 range used by the form factor categories below; the
     * field default is DEVICE_CATEGORY_UNKNOWN (-1), not this value.
     */
    public static final int DEVICE_CATEGORY_PT_SHAKING = 0;

    //The categories of IPC derived from the monitor form factor code
    public static final int DEVICE_CATEGORY_CUBE = 1;//方体
    public static final int DEVICE_CATEGORY_INNER_DOOR_BELL = 2;//门口
    public static final int DEVICE_CATEGORY_BULLET = 3;//枪型
    public static final int DEVICE_CATEGORY_PANORAMIC = 4;//全景
    public static final int DEVICE_CATEGORY_UVR = 5;
    public static final int DEVICE_CATEGORY_V_BULLET = 6;//枪型
    public static final int DEVICE_CATEGORY_TUBE = 7;
    public static final int DEVICE_CATEGORY_HEMISPHERE = 8;//半球
    public static final int DEVICE_CATEGORY_CONCH = 9;//海螺
    public static final int DEVICE_CATEGORY_FLY_SAUCER = 10;//飞碟
    public static final int DEVICE_CATEGORY_NVR = 11;
    public static final int DEVICE_CATEGORY_BOX = 12;//盒子
    public static final int DEVICE_CATEGORY_OUT_DOOR_BELL = 13;//户外门口机

    public static final int DEVICE_MODEL_UNKNOWN = 0;
    public static final int DEVICE_MODEL_VDP = 1;//VDP
    public static final int DEVICE_MODEL_IOT = 2;//物联云
    public static final int DEVICE_MODEL_VSU = 3;
    //云类型
    public static final int CLOUD_TYPE_UNKNOWN = 0;
    public static final int CLOUD_TYPE_QV = 1;
    public static final int CLOUD_TYPE_HS = 2;
    public static final int CLOUD_TYPE_LT = 3;

    //cgi类型
    public static final int CGI_TYPE_UNKNOWN = 0;
    public static final int CGI_TYPE_ENCRYPT_PWD = 1;
    public static final int CGI_TYPE_CLEAR_PWD = 2;
    // Cgi scheme
    public static final int CGI_SCHEME_UNKNOWN = -1;
    public static final int CGI_SCHEME_HTTP = 0;
    public static final int CGI_SCHEME_HTTPS = 1;
    //Discern Device Type
    public static final int PROTOCOL_TYPE_UNKNOWN = -1;
    public static final int PROTOCOL_TYPE_1 = 0;
    public static final int PROTOCOL_TYPE_2 = 1;

    //device share policy
    public static final String SHARE_MODE_WHOLE = "whole";
    public static final String SHARE_MODE_CHANNEL = "channel";
    public static final String SHARE_MODE_SUB_DEV = "subdev";

    //Device Share State
    public static final int SHARE_STATE_UNKNOWN = -1;
    public static final int SHARE_STATE_WAIT_ACCEPT = 0;
    public static final int SHARE_STATE_ACCEPT = 1;
    public static final int SHARE_STATE_IGNORE = 2;

    /**
     * These initial values remain unless a constructor or setter replaces them; for example the
     * four-argument username/password/ip/cgiPort constructor leaves port at 34567 and security at
     * "username".
     */
    private String security = "username";
    private String username = "adminapp";
    private String ip = "127.0.0.1";
    private int cgiPort = 443;
    private int port = 34567;
    private String password;
    private boolean localMode = false;
    private String umid;
    private String devName;
    private String authCode; //设备授权码
    private String dataEncodeKey; //密文cgi key
    private String pwdExpiredTime; //密文cgi 失效时间
    private String transparentBasedata; //设备能力集，原始数据
    private int state;
    /**
     * Starts at -1, and updateDeviceInfo only overwrites it when the response value is not -1, so
     * -1 also works as "not supplied".
     */
    private int isDefaultOutAuthcode = -1;//该字段与hs扩展接口绑定
    private String defaultOutAuthcode;//该字段与hs扩展接口绑定
    /**
     * isShareDevice treats only values above zero as shared, so both this -1 default and 0 mean
     * the device is not a share.
     */
    private int fromShare = -1;
    private String accountId;
    private String memoName; //用户自定义名称
    private String powers;
    private String weekdays;
    private String periods;
    private int isRead = -1;
    private int shareNum = -1;
    private int shareLimits = -1;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private String oemid; //云服务器id
    private String inviteCode;
    private String expireMinutes;
    private String invitePage;
    private String model;
    private String type;
    /**
     * Starts at -1; updateDeviceInfo replaces it only when the response carries a non-null channel
     * count.
     */
    private int channelNum = -1;
    /**
     * While this stays DEVICE_MODEL_UNKNOWN, getDeviceModel calls QvDeviceHelper on every read;
     * isVsuDevice reads the field directly and never triggers that lookup.
     */
    private int deviceModel = DEVICE_MODEL_UNKNOWN;
    /**
     * Unlike deviceModel and protocolType, the category is never resolved lazily and stays unknown
     * until setDeviceCategory is called.
     */
    private int deviceCategory = DEVICE_CATEGORY_UNKNOWN;
    private int typeOfPwdEncrypted = 0;
    private int passwordSHA256 = 0;
    private String shareMode;
    private int protocolType = PROTOCOL_TYPE_UNKNOWN;
    /**
     * Null until setChannelList is called; clearChannelList and getNewInstance both check for null
     * before touching it.
     */
    private List<Channel> channelList;
    private boolean isLanConnect = false;
    private boolean derectMode;
    private int shareState = SHARE_STATE_UNKNOWN;
    private int cloudType = CLOUD_TYPE_UNKNOWN;
    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;
    private int cgiType = CGI_TYPE_UNKNOWN;
    private int cgiScheme = CGI_SCHEME_UNKNOWN;
    /**
     * Created on demand by getQvDeviceAbility from umid and transparentBasedata, or replaced
     * through setQvDeviceAbility.
     */
    private QvDeviceAbility qvDeviceAbility;
    /**
     * Created on demand by getQvDevicePermission from powers; setPowers updates it only once it
     * exists.
     */
    private QvDevicePermission qvDevicePermission;
    private String version;
    private int httpPort;
    private int httpsPort;
    /**
     * Starts at -1; isIpAddDevice tests it against 5.
     */
    private int addType = -1;

    public QvDevice() {
    }

    /**
     * 常用构造方法
     *
     * @param username 用户名
     * @param password 密码
     * @param ip       cgi IP地址
     * @param cgiPort  cgi 端口
     */
    public QvDevice(String username, String password, String ip, int cgiPort) {
        // Only the four given fields are set; cloudType, cgiType and cgiScheme stay unknown and
        // port stays 34567.
        super();
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
    }

    /**
     * 常用构造方法
     *
     * @param username 用户名
     * @param password 密码
     * @param ip       cgi IP地址
     * @param cgiPort  cgi 端口
     * @param port     sdk端口
     */
    public QvDevice(String username, String password, String ip, int port, int cgiPort) {
        super();
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.cgiPort = cgiPort;
    }


    /**
     * 常用构造方法
     *
     * @param username    用户名
     * @param password    密码
     * @param ip          cgi IP地址
     * @param cgiPort     cgi 端口
     * @param umid        唯一识别ID
     * @param devName     设备名称
     * @param authCode    授权码
     * @param encodeKey   encode key
     * @param expiredTime 密文cgi 失效时间
     */
    public QvDevice(String username, String password, String ip, int cgiPort, String umid, String devName, String authCode, String encodeKey, String expiredTime) {
        // Port keeps its 34567 default here, and cloudType, cgiType and cgiScheme stay at their
        // unknown values.
        super();
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
        this.umid = umid;
        this.devName = devName;
        this.authCode = authCode;
        this.dataEncodeKey = encodeKey;
        this.pwdExpiredTime = expiredTime;
    }

    /**
     * 常用构造方法
     *
     * @param cloudType cloud type
     * @param username  用户名
     * @param password  密码
     * @param cgiType   cgi类型
     */
    public QvDevice(int cloudType, String username, String password, int cgiType) {
        super();
        this.cloudType = cloudType;
        this.username = username;
        this.password = password;
        this.cgiType = cgiType;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        // A null password is turned into "" and written back, so callers never get null;
        // getNewInstance reads the field itself and copies null if this getter was never called.
        if (password == null)
            password = "";
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPwdExpiredTime() {
        // Same null-to-"" write-back as getPassword, so the stored field changes on first read of
        // a null value.
        if (pwdExpiredTime == null)
            pwdExpiredTime = "";
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public String getDataEncodeKey() {
        // Same null-to-"" write-back as getPassword; callers never see null from this getter.
        if (dataEncodeKey == null)
            dataEncodeKey = "";
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setState(int state) { this.state = state;}

    public int getState() { return state;}

    public String getTransparentBasedata() {
        // Writing "" back here matters to isLtEncryptDevice, which checks the field for null:
        // after this getter runs on a null value, that method takes the ability-lookup branch
        // instead of the logged default.
        if (transparentBasedata == null) {
            transparentBasedata = "";
        }
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public int getIsDefaultOutAuthcode() { return isDefaultOutAuthcode; }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) { this.isDefaultOutAuthcode = isDefaultOutAuthcode; }

    public String getDefaultOutAuthcode() { return defaultOutAuthcode; }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) { this.defaultOutAuthcode = defaultOutAuthcode; }

    public int getFromShare() {
        return fromShare;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
        // The new powers are pushed only into an already created permission object, and only when
        // they differ; Objects.equals covers null on either side, so setting null forwards null to
        // setData.
        if (qvDevicePermission != null && !Objects.equals(qvDevicePermission.getData(), powers)) {
            qvDevicePermission.setData(powers);
        }
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public boolean isDerectMode() {
        return derectMode;
    }

    public void setDerectMode(boolean derectMode) {
        this.derectMode = derectMode;
    }

    private String submask;
    private String gateway;
    private String ipAddress;
    private boolean dhcp;

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }

    public boolean isShareDevice() {
        // Only a positive fromShare counts; the defaults -1 and 0 both yield false.
        return getFromShare() > 0;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void clearChannelList() {
        // The list is emptied in place rather than replaced, so any caller holding the same list
        // reference, including the one passed to setChannelList, sees it emptied too.
        if (getChannelList() != null) {
            getChannelList().clear();
        }

    }

    public String getModel() {
        // A null model is stored as "" so callers can compare it without a null check.
        if (model == null) {
            model = "";
        }
        return model;
    }

    public void setModel(String model) {
        // "UNDEF" is ignored and the previous value is kept; setModel("X") followed by
        // setModel("UNDEF") leaves "X", and null is still accepted.
        if ("UNDEF".equals(model)) {
            return;
        }
        this.model = model;
    }

    /**
     * Get device type
     *
     * @return String type of device
     */
    public String getType() {
        if (type == null) {
            type = "";
        }
        return type;
    }

    /**
     * Setter of device type
     *
     * @param type 设备型号
     */
    public void setType(String type) {
        // Same rule as setModel: "UNDEF" leaves the earlier type in place, while any other value,
        // including null, replaces it.
        if ("UNDEF".equals(type)) {
            return;
        }
        this.type = type;
    }

    /**
     * Get channelNum
     *
     * @return channelNum
     */
    public int getChannelNum() {
        return channelNum;
    }

    /**
     * Setter of channel numbers
     *
     * @param channelNum channel numbers
     */
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    /**
     * 获取协议类型
     *
     * @return 协议类型
     */
    public int getProtocolType() {
        // If the helper leaves protocolType at PROTOCOL_TYPE_UNKNOWN, -1 is returned and the
        // helper is called again on the next read.
        if (protocolType == PROTOCOL_TYPE_UNKNOWN) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(this);
        }
        return protocolType;
    }

    /**
     * Setter of protocol type
     *
     * @param protocolType protocol type
     */
    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getDeviceModel() {
        // Same lazy rule as getProtocolType: while the model is unknown, each read calls the
        // helper, and 0 is returned if it still cannot be resolved.
        if (deviceModel == DEVICE_MODEL_UNKNOWN) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(this);
        }
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean isLanConnect() {
        return isLanConnect;
    }

    public void setLanConnect(boolean lanConnect) {
        isLanConnect = lanConnect;
    }

    /**
     * Device Category(the categories of IPC derived from the monitor form factor code)
     *
     * @return device category
     */
    public int getDeviceCategory() {
        return deviceCategory;
    }

    /**
     * Device Category
     *
     * @param deviceCategory device category
     */
    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public QvDeviceAbility getQvDeviceAbility() {
        // The ability object is built from umid and transparentBasedata as they are at the first
        // call. Later calls copy in the current transparentBasedata only when it is non-empty and
        // differs, so setting it to null or "" never clears data already held.
        if (qvDeviceAbility == null) {
            qvDeviceAbility = new QvDeviceAbility(umid, transparentBasedata);
        }
        if (!TextUtils.isEmpty(transparentBasedata) && !transparentBasedata.equals(qvDeviceAbility.getData())) {
            qvDeviceAbility.setData(transparentBasedata);
        }
        return qvDeviceAbility;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getCgiType() {
        return cgiType;
    }

    public void setCgiType(int cgiType) {
        this.cgiType = cgiType;
    }

    public int getCgiScheme() {
        return cgiScheme;
    }

    public void setCgiScheme(int cgiScheme) {
        this.cgiScheme = cgiScheme;
    }

    public boolean isHsDevice() {
        return getCloudType() == CLOUD_TYPE_HS;
    }

    public boolean isLtDevice() {
        return getCloudType() == CLOUD_TYPE_LT;
    }

    public boolean isLtEncryptDevice() {
        // Defaults to true. With transparentBasedata null it logs an error and returns true; an
        // empty string is not null, so it goes through getQvDeviceAbility and the result of
        // getSupportStatus(69).
        boolean isEncrypted = true;
        if (transparentBasedata != null) {
            isEncrypted = getQvDeviceAbility().getSupportStatus(69);
        } else {
            LogUtil.e("ability info is null!");
        }
        LogUtil.i("is encrypt: " + isEncrypted);
        return isEncrypted;
    }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public int getHttpPort() { return httpPort; }

    public void setHttpPort(int httpPort) { this.httpPort = httpPort; }

    public int getHttpsPort() { return httpsPort; }

    public void setHttpsPort(int httpsPort) { this.httpsPort = httpsPort; }

    public String getShareMode() { return shareMode; }

    public void setShareMode(String shareMode) { this.shareMode = shareMode; }

    /**
     * Returns 1 for HS devices and 2 for LT devices only when the matching SDKVariates
     * compatibility flag is on; everything else gives null. For example, an LT device with LT
     * compatibility off returns null.
     */
    public Integer getDeviceCloudTypeInfo() {
        Integer cloudType = null;
        switch (getCloudType()) {
            case CLOUD_TYPE_HS:
                if (SDKVariates.isCompatHsDevice()) {
                    cloudType = 1;
                }
                break;
            case CLOUD_TYPE_LT:
                if (SDKVariates.isCompatLtDevice()) {
                    cloudType = 2;
                }
                break;
        }
        return cloudType;
    }

    /**
     * Reverses getDeviceCloudTypeInfo: null or any unmatched number becomes CLOUD_TYPE_QV. An HS
     * device whose compatibility flag is off goes out as null and comes back as CLOUD_TYPE_QV.
     */
    public void setDeviceCloudTypeInfo(Integer cloudType) {
        if (cloudType == null) {
            setCloudType(CLOUD_TYPE_QV);
        } else {
            switch (cloudType.intValue()) {
                case 1:
                    setCloudType(CLOUD_TYPE_HS);
                    break;
                case 2:
                    setCloudType(CLOUD_TYPE_LT);
                    break;
                default:
                    setCloudType(CLOUD_TYPE_QV);
                    break;
            }
        }
    }

    public void setQvDeviceAbility(QvDeviceAbility qvDeviceAbility) {
        this.qvDeviceAbility = qvDeviceAbility;
    }

    public QvDeviceAttachmentInfo getQvDeviceAttachmentInfo() {
        return qvDeviceAttachmentInfo;
    }

    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }

    public QvDevicePermission getQvDevicePermission() {
        // Built once from the powers value present at the first call; after that, only setPowers
        // keeps it current.
        if (qvDevicePermission == null) {
            qvDevicePermission = new QvDevicePermission(powers);
        }
        return qvDevicePermission;
    }

    public boolean isVsuDevice() {
        // Uses the field without the lazy lookup in getDeviceModel, so this is false while the
        // model is still DEVICE_MODEL_UNKNOWN.
        return deviceModel == DEVICE_MODEL_VSU;
    }

    /**
     * Copies field by field through the setters, so setter rules apply: for example, "UNDEF" can
     * never arrive through setModel because it is never stored. Fields not set here, such as
     * protocolType, deviceCategory, shareMode, shareState, cgiScheme, addType and the permission
     * object, start from their declared defaults in the copy. Lazy getters on the copy may call
     * QvDeviceHelper again.
     */
    public QvDevice getNewInstance() {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setSecurity(security);
        qvDevice.setUsername(username);
        qvDevice.setPassword(password);
        qvDevice.setIp(ip);
        qvDevice.setCgiPort(cgiPort);
        qvDevice.setPort(port);
        qvDevice.setLocalMode(localMode);
        qvDevice.setUmid(umid);
        qvDevice.setDevName(devName);
        qvDevice.setAuthCode(authCode);
        qvDevice.setPwdExpiredTime(pwdExpiredTime);
        qvDevice.setDataEncodeKey(dataEncodeKey);
        qvDevice.setState(state);
        qvDevice.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
        qvDevice.setDefaultOutAuthcode(defaultOutAuthcode);
        qvDevice.setTransparentBasedata(transparentBasedata);
        qvDevice.setFromShare(fromShare);
        qvDevice.setAccountId(accountId);
        qvDevice.setMemoName(memoName);
        qvDevice.setPowers(powers);
        qvDevice.setWeekdays(weekdays);
        qvDevice.setPeriods(periods);
        qvDevice.setIsRead(isRead);
        qvDevice.setShareNum(shareNum);
        qvDevice.setShareLimits(shareLimits);
        qvDevice.setMotionDetectionSensitivity(motionDetectionSensitivity);
        qvDevice.setMotionDetectionRange(motionDetectionRange);
        qvDevice.setOemid(oemid);
        qvDevice.setInviteCode(inviteCode);
        qvDevice.setExpireMinutes(expireMinutes);
        qvDevice.setModel(model);
        qvDevice.setType(type);
        qvDevice.setChannelNum(channelNum);
        qvDevice.setDeviceModel(deviceModel);
        qvDevice.setCloudType(cloudType);
        qvDevice.setCgiType(cgiType);
        // The ability and attachment-info objects are passed by reference, so the original and the
        // copy share the same instances; changes through one are visible in the other.
        qvDevice.setQvDeviceAbility(qvDeviceAbility);
        qvDevice.setQvDeviceAttachmentInfo(qvDeviceAttachmentInfo);
        // Channels are duplicated one by one through Channel.getNewInstance, so the copy gets its
        // own list and Channel objects; a null element would throw, and a null list leaves the
        // copy's list null.
        if (channelList != null) {
            List<Channel> channels = new ArrayList<>(channelList.size());
            for (Channel channel : channelList) {
                channels.add(channel.getNewInstance());
            }
            qvDevice.setChannelList(channels);
        }
        return qvDevice;
    }

    /**
     * Merges a dynamic-password response into this device: most fields are overwritten only when
     * the response supplies a value, so missing values keep the current data. The content must be
     * non-null, because its getters are called without a check.
     */
    public void updateDeviceInfo(DevDynamicPwdResp.Content content) {
        //save data of security cgi
        if (!TextUtils.isEmpty(content.getDataEncodeKey())) {
            this.setDataEncodeKey(content.getDataEncodeKey());
        }
        if (!TextUtils.isEmpty(content.getPwdExpired())) {
            this.setPwdExpiredTime(content.getPwdExpired());
        }
        //update hs device info
        if (content.getIsHsDevice() != null && content.getIsHsDevice() == 1) {
            this.setCloudType(CLOUD_TYPE_HS);
            QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(this, content.getDynamicPwd());
        } else if (!TextUtils.isEmpty(content.getDynamicPwd())) {
            this.setPassword(content.getDynamicPwd());
        }
        if (!TextUtils.isEmpty(content.getTransparentBasedata())) {
            this.setTransparentBasedata(content.getTransparentBasedata());
        }
        // -1 in the response means "not supplied" and leaves the current value alone.
        if (content.getIsDefaultOutAuthcode() != -1) {
            this.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
        }
        // Unlike the isEmpty checks above, this and the powers, weekdays and periods checks reject
        // only null, so an empty string from the response overwrites the stored value.
        if (content.getDefaultOutAuthCode() != null) {
            this.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
        }
        if (!TextUtils.isEmpty(content.getAuthCode())) {
            this.setAuthCode(content.getAuthCode());
        }
        // Going through setPowers also updates an existing permission object to match.
        if (content.getPowers() != null) {
            this.setPowers(content.getPowers());
        }
        if (content.getWeekdays() != null) {
            this.setWeekdays(content.getWeekdays());
        }
        if (content.getPeriods() != null) {
            this.setPeriods(content.getPeriods());
        }
        if (content.getChannelNum() != null) {
            this.setChannelNum(content.getChannelNum());
        }
    }

    public boolean isSubShareDevice() {
        // Both conditions are required: the device must be shared (fromShare above zero) and its
        // share mode must be "subdev".
        return isShareDevice() && SHARE_MODE_SUB_DEV.equals(getShareMode());
    }

    /**
     * For a sub-device share, the password comes from the attachment info's entry for that
     * channel, and a missing attachment or channel gives "". For example, channel 2 with no entry
     * returns "". Any other device returns the device password, which getPassword never leaves
     * null.
     */
    public String getSubDevicePassword(int channel) {
        String pwd = "";
        if (isSubShareDevice()) {
            if (getQvDeviceAttachmentInfo() != null && getQvDeviceAttachmentInfo().getChannel(channel) != null) {
                pwd = getQvDeviceAttachmentInfo().getChannel(channel).getPassword();
            }
        } else {
            pwd = getPassword();
        }
        return pwd;
    }

    public QvDeviceAttachmentInfo.SubDevice getSubDevice(String puid) {
        // Returns null when no attachment info has been set; otherwise the lookup is delegated to
        // it.
        return this.qvDeviceAttachmentInfo != null ? qvDeviceAttachmentInfo.getSubDevice(puid) : null;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public boolean isIpAddDevice() {
        return getAddType() == 5;
    }

    /**
     * Whether an IOT can control device
     */
    public boolean isCanIotControl() {
        // All three checks must pass and run in order, stopping at the first false: SDK support
        // first, then the online state for this umid, then ability index 86. Reaching the last
        // check may create the ability object as a side effect.
        return SDKVariates.getIotControl().isSupported()
                && DeviceOnlineMonitor.getInstance().isOnline(umid)
                && getQvDeviceAbility().getSupportStatus(86);
    }

    /**
     * Holds one channel's number, name and type; copies made through getNewInstance keep all
     * three.
     */
    public static class Channel {
        public static final int CHANNEL_TYPE_ANALOG = 1;
        public static final int CHANNEL_TYPE_DIGITAL = 2;
        public static final int CHANNEL_TYPE_NORMAL = 3;
        public static final int CHANNEL_TYPE_ZERO = 4;

        private int channel;
        private String name;
        private int channelType;

        public Channel() {
        }

        /**
         * This constructor always sets CHANNEL_TYPE_NORMAL, while the no-argument one leaves
         * channelType at 0, which matches none of the four constants.
         */
        public Channel(int channel, String name) {
            super();
            this.channel = channel;
            this.name = name;
            this.channelType = CHANNEL_TYPE_NORMAL;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        //get the copy of self object
        public Channel getNewInstance() {
            // The two-argument constructor forces CHANNEL_TYPE_NORMAL, so the next line restores
            // the real type; without it, every copied channel would report NORMAL.
            Channel channel = new Channel(getChannel(), getName());
            channel.setChannelType(channelType);
            return channel;
        }
    }
}
