/*
 * Holds the process-wide session state in static fields: the current user, the live device list,
 * and a persisted array of per-device credentials (QvDeviceCache). setDeviceList merges a freshly
 * fetched list into the existing device objects and rewrites the cache only when an entry changed.
 * findDevice and findCache are the lookups the other methods build on, and getProtocolType falls
 * back from the live list to the cache. mergeDeviceInfo treats empty strings, -1 and the *_UNKNOWN
 * constants as "no new value". This keeps partial updates from erasing known fields.
 */
package com.taltalia.app;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStore {

    /**
     * A single object kept for the whole session. saveUser copies into it rather than replacing
     * it, so references returned earlier by getUser stay current until clearUser drops it.
     */
    private static QvUser currentUser;
    /**
     * Copy-on-write lists let callers iterate the list returned by getDevices while other methods
     * add or remove entries, without a ConcurrentModificationException.
     */
    private static List<QvDevice> devices = new CopyOnWriteArrayList<>();
    private static List<QvUser> users = new CopyOnWriteArrayList<>();
    /**
     * Position i holds the cache for the i-th device of the last list given to setDeviceList. It
     * is null until loadDeviceCache or setDeviceList fills it, and findCache returns null in that
     * state.
     */
    private static QvDeviceCache[] deviceCaches;
    /**
     * Set only by setDeviceList. While it is false, getDevice triggers a refresh instead of
     * answering from the possibly empty list.
     */
    private static boolean deviceListLoaded = false;
    private static boolean cacheLoaded = false;

    public static List<QvDevice> getDevices() {
        return devices;
    }

    /**
     * On the first call the passed object itself becomes currentUser, and the copies below then
     * write its fields onto itself. On later calls each field is copied into the existing object,
     * and null values from user overwrite stored ones.
     */
    public static void saveUser(QvUser user) {
        if (currentUser == null) {
            currentUser = user;
        }
        currentUser.setAccount(user.getAccount());
        currentUser.setPwd(user.getPwd());//密码
        currentUser.setType(user.getType());//用户类型
        currentUser.setAuthCode(user.getAuthCode());//领取码
        currentUser.setNick(user.getNick());// 昵称
        currentUser.setToken(user.getToken());
        currentUser.setExpire(user.getExpire());// 登录有效期
        currentUser.setRealName(user.getRealName());//真实名称
        currentUser.setEmail(user.getEmail());
        currentUser.setMobile(user.getMobile());
        currentUser.setMemoName(user.getMemoName());
        currentUser.setId(user.getId());// uid
        currentUser.setStatus(user.getStatus());// 状态
        currentUser.setAvatar(user.getAvatar());//头像
        currentUser.setMsg(user.getMsg());//备注
        currentUser.setPowers(user.getPowers());//权限
        currentUser.setWeekdays(user.getWeekdays());//可见日期
        currentUser.setPeriods(user.getPeriods());//可见时段
        currentUser.setIsRead(user.getIsRead());//是否已读
        currentUser.setIsRead(user.getIsRead());
    }

    public static QvUser getUser() {
        return currentUser;
    }


    /**
     * 清除了用户数据
     */
    public static void clearUser() {
        // Only the reference is dropped. Objects that callers obtained from getUser keep their
        // data.
        currentUser = null;
    }

    /**
     * 清除用户及设备数据，保留ip添加的设备
     */
    public static void resetSession() {
        // Device lists obtained from any source other than an IP add are discarded. IP-added
        // devices are collected first because devices.clear() would otherwise lose them, and they
        // are then put back in their original order.
        clearUser();

        // 清除缓存器时。需要保留ip添加设备
        List<QvDevice> ipAddDevices = new ArrayList<>();
        for (QvDevice device : devices) {
            if (device.isIpAddDevice()) {
                ipAddDevices.add(device);
            }
        }
        if (!ipAddDevices.isEmpty()) {
            LogUtil.i("keep ip add device count: " + ipAddDevices.size());
        }

        devices.clear();
        devices.addAll(ipAddDevices);
        users.clear();
    }

    /**
     * The caller's list is modified in place: matched entries are replaced by the existing
     * objects. It must be mutable, and every stored device must have a non-null umid for the
     * equals comparison below.
     */
    public static void setDeviceList(List<QvDevice> list) {
        LogUtil.i("setDeviceList");
        deviceListLoaded = true;
        boolean needSave = false;

        // A size change reallocates the array and forces a save. For example, going from 3 cached
        // entries to 4 devices gives a fresh array of 4 nulls, so every entry is treated as
        // changed.
        if (deviceCaches == null || deviceCaches.length != list.size()) {
            needSave = true;
            deviceCaches = new QvDeviceCache[list.size()];
        }

        // 数据融合
        for (int i = 0; i < list.size(); i++) {
            QvDevice newDevice = list.get(i);
            // A match keeps the old object's identity and merges new values into it. Holders of
            // the old QvDevice therefore see the update instead of a stale copy.
            for (int j = 0; j < devices.size(); j++) {
                if (devices.get(j).getUmid().equals(newDevice.getUmid())) {
                    QvDevice device = devices.get(j);
                    mergeDevice(device, newDevice);

                    // 不支持附属信息时清空AttachmentInfo
                    if (SDKConfig.SUB_DEVICE_ALL && !SDKConfig.ACCEPT_SUB_SHARE && !device.getQvDeviceAbility().isSupportAttachmentInfo()) {
                        device.setQvDeviceAttachmentInfo(null);
                    }
                    // Replacing at index i keeps the list order of the fetched data while
                    // substituting the merged object. The break stops the search at the first umid
                    // match.
                    list.remove(i);
                    list.add(i, device);
                    break;
                }
            }

            // 更新缓存
            QvDeviceCache cache = new QvDeviceCache(newDevice.getUmid(),
                    newDevice.getPassword(),
                    newDevice.getDataEncodeKey(),
                    newDevice.getPwdExpiredTime(),
                    newDevice.getProtocolType(),
                    newDevice.getTransparentBasedata(),
                    newDevice.getAuthCode()
            );
            // Caches are compared by position, not by umid. If the fetched order changes, entries
            // differ even when no data changed, and a save follows.
            if (!cache.equals(deviceCaches[i])) {
                deviceCaches[i] = cache;
                needSave = true;
                LogUtil.i("cache data change: " + cache.toString());
            }
        }
        // The stored list is swapped wholesale for the merged list. Devices absent from the new
        // list, including IP-added ones, drop out here.
        devices.clear();
        devices.addAll(list);

        if (needSave) {
            LogUtil.i("update cache");
            QvCacheSpUtil.getInstance().setAppDeviceCache(deviceCaches);
        }
    }

    /**
     * 从数据库加载设备列表
     */
    public static List<QvDevice> loadDevicesFromDb() {
        // Each stored bean becomes a new QvDevice. The result is returned only and is not put into
        // devices.
        List<QvDeviceBean> beanList = QvDeviceBean_Table.queryList(5);
        List<QvDevice> resultList = new ArrayList<>();
        for(QvDeviceBean bean : beanList){
            QvDevice device = bean.toQvDevice();
            resultList.add(device);
        }

        return resultList;
    }

    /**
     * 获取可用设备信息
     *
     * @param umid      设备id
     * @param listener  加载监听
     */
    public static void getDevice(final String umid, final LoadListener<QvDevice> listener) {
        QvDevice device = findDevice(umid);
        // 本地模式直接返回缓存的device
        if (device != null && device.isLocalMode()) {
            listener.onResult(new QvResult<>(device));
            return;
        }

        if(!deviceListLoaded){
            // The first lookup before any list load refreshes through SdkFacade and then searches
            // again, because the device may only appear after the refresh.
            SdkFacade.getInstance().refreshDeviceList(new LoadListener<List<QvDevice>>() {
                @Override
                public void onResult(QvResult<List<QvDevice>> result) {
                    QvDevice findDevice = findDevice(umid);
                    if (result.retSuccess()) {
                        // A successful refresh that still lacks the umid yields -10006 with a null
                        // device. A failed refresh passes its own code through.
                        int code = findDevice != null ? 0 : -10006;
                        listener.onResult(new QvResult<>(code, findDevice));
                    } else {
                        listener.onResult(new QvResult<QvDevice>(result.getCode()));
                    }
                }
            });
            return;
        }
        listener.onResult(new QvResult<>(device != null ? 0 : -10006, device));
    }

    public static QvDevice findDevice(String umid) {
        // Empty or null umids never match and return null. The search is linear and returns the
        // first device with an equal umid.
        if (TextUtils.isEmpty(umid) || devices == null) {
            return null;
        }
        for (QvDevice device : devices) {
            if (umid.equals(device.getUmid())) {
                return device;
            }
        }
        return null;
    }

    public static int getProtocolType(final String umid) {
        QvDevice device = findDevice(umid);
        if (device != null) {
            return device.getProtocolType();
        }

        // When the device is not in the live list, the persisted cache is consulted. -1 means
        // neither source knows the umid.
        QvDeviceCache cache = findCache(umid);
        if (cache != null) {
            return cache.getProtocolType();
        }
        return -1;
    }

    /**
     * 添加设备，已存在则更新
     *
     * @param device 待添加数据
     */
    public static void addOrUpdateDevice(QvDevice device) {
        // An existing umid is merged into the stored object, and the passed object is discarded.
        // Otherwise the passed object itself is appended.
        if (findDevice(device.getUmid()) != null) {
            updateDevice(device);
        } else {
            devices.add(device);
        }
    }

    /**
     * 根据 qvdevice 对象 移除devices 中的数据
     */
    public static void removeDevice(QvDevice device) {
        removeDeviceByUmid(device.getUmid());
    }

    /**
     * 根据设备 id 移除devices 中的数据
     */
    public static void removeDeviceByUmid(String umId) {
        QvDevice device = findDevice(umId);
        if (device != null) {
            devices.remove(device);
        }
        // The cache entry stays in the array with its uid blanked, so findCache no longer matches
        // that umid. Nothing is persisted here; the change lives only in memory.
        QvDeviceCache cache = findCache(umId);
        if (cache != null) {
            cache.setUid("");
        }
    }

    /**
     * 更新deviceList数据
     *
     * @param newDevice 最新数据
     * @return deviceList存在该设备时返回更新后的数据，否则返回null
     */
    public static QvDevice updateDevice(QvDevice newDevice) {
        if (devices == null) return null;

        for (int i = 0; i < devices.size(); i++) {
            QvDevice device = devices.get(i);
            // Only the first matching device is merged. The returned object is the stored one, not
            // newDevice.
            if (device.getUmid().equals(newDevice.getUmid())) {
                mergeDevice(device, newDevice);
                LogUtil.i("update QvDevice " + newDevice.getUmid());
                return device;
            }
        }
        return null;
    }

    public static void mergeDevice(QvDevice oldDevice, QvDevice newDevice) {
        mergeDeviceInfo(oldDevice, newDevice, false);
    }

    public static void mergeDeviceInfo(QvDevice oldDevice, QvDevice newDevice, boolean onlyCommon) {
        if (!TextUtils.isEmpty(newDevice.getDevName())) {
            oldDevice.setDevName(newDevice.getDevName());
        }
        if (!TextUtils.isEmpty(newDevice.getAuthCode())) {
            oldDevice.setAuthCode(newDevice.getAuthCode());
        }
        // Unlike the other fields, the password is copied even when empty or null, so a fetched
        // device without a password clears the stored one.
        oldDevice.setPassword(newDevice.getPassword());
        if (!TextUtils.isEmpty(newDevice.getPwdExpiredTime())) {
            oldDevice.setPwdExpiredTime(newDevice.getPwdExpiredTime());
        }
        if (!TextUtils.isEmpty(newDevice.getDataEncodeKey())) {
            oldDevice.setDataEncodeKey(newDevice.getDataEncodeKey());
        }
        if (!TextUtils.isEmpty(newDevice.getTransparentBasedata())) {
            oldDevice.setTransparentBasedata(newDevice.getTransparentBasedata());
        }
        // -1 marks "not supplied" for the numeric fields here. A real value of -1 can never be
        // written through this merge.
        if (newDevice.getIsDefaultOutAuthcode() != -1) {
            oldDevice.setIsDefaultOutAuthcode(newDevice.getIsDefaultOutAuthcode());
        }
        if (!TextUtils.isEmpty(newDevice.getDefaultOutAuthcode())) {
            oldDevice.setDefaultOutAuthcode(newDevice.getDefaultOutAuthcode());
        }
        if (newDevice.getFromShare() != -1) {
            oldDevice.setFromShare(newDevice.getFromShare());
        }
        if (!TextUtils.isEmpty(newDevice.getAccountId())) {
            oldDevice.setAccountId(newDevice.getAccountId());
        }
        if (!TextUtils.isEmpty(newDevice.getMemoName())) {
            oldDevice.setMemoName(newDevice.getMemoName());
        }
        if (newDevice.getPowers() != null) {
            oldDevice.setPowers(newDevice.getPowers());
        }
        if (newDevice.getPeriods() != null) {
            oldDevice.setPeriods(newDevice.getPeriods());
        }
        if (newDevice.getWeekdays() != null) {
            oldDevice.setWeekdays(newDevice.getWeekdays());
        }
        if (newDevice.getIsRead() != -1) {
            oldDevice.setIsRead(newDevice.getIsRead());
        }
        if (newDevice.getShareNum() != -1) {
            oldDevice.setShareNum(newDevice.getShareNum());
        }
        if (newDevice.getShareLimits() != -1) {
            oldDevice.setShareLimits(newDevice.getShareLimits());
        }
        if (newDevice.getShareState() != QvDevice.SHARE_STATE_UNKNOWN) {
            oldDevice.setShareState(newDevice.getShareState());
        }
        if (!TextUtils.isEmpty(newDevice.getModel())) {
            oldDevice.setModel(newDevice.getModel());
        }
        if (!TextUtils.isEmpty(newDevice.getType())) {
            oldDevice.setType(newDevice.getType());
        }
        if (newDevice.getChannelNum() != -1) {
            oldDevice.setChannelNum(newDevice.getChannelNum());
        }
        if (!TextUtils.isEmpty(newDevice.getUsername())) {
            oldDevice.setUsername(newDevice.getUsername());
        }

        // With onlyCommon, the capability fields below keep their old values. Without it, local
        // mode is always overwritten, even with a default value from the new device.
        if (onlyCommon) {
            return;
        }

        // 设备功能属性
        if (newDevice.getDeviceModel() != QvDevice.DEVICE_MODEL_UNKNOWN) {
            oldDevice.setDeviceModel(newDevice.getDeviceModel());
        }
        if (newDevice.getProtocolType() != QvDevice.PROTOCOL_TYPE_UNKNOWN) {
            oldDevice.setProtocolType(newDevice.getProtocolType());
        }
        if (newDevice.getDeviceCategory() != QvDevice.DEVICE_CATEGORY_UNKNOWN) {
            oldDevice.setDeviceCategory(newDevice.getDeviceCategory());
        }
        if (newDevice.getCloudType() != QvDevice.CLOUD_TYPE_UNKNOWN) {
            oldDevice.setCloudType(newDevice.getCloudType());
        }
        // 本地模式
        oldDevice.setLocalMode(newDevice.isLocalMode());
        // 多通道列表
        if (newDevice.getChannelList() != null) {
            oldDevice.setChannelList(newDevice.getChannelList());
        }
        // Negative addType values are treated as absent, so only zero or greater replaces the
        // stored one.
        if (newDevice.getAddType() >= 0) {
            oldDevice.setAddType(newDevice.getAddType());
        }
    }

    /**************************************** cache ****************************************/
    public static void loadDeviceCache() {
        // Replaces the in-memory array with the persisted one. Positions then match the list order
        // last saved by setDeviceList.
        deviceCaches = QvCacheSpUtil.getInstance().getAppDeviceCache();
    }

    public static QvDeviceCache findCache(final String umid) {
        // Returns null before any cache load. The scan returns the first entry whose uid equals
        // umid.
        if (umid == null || deviceCaches == null) return null;
        for (QvDeviceCache cache : deviceCaches) {
            if (umid.equals(cache.getUid())) {
                LogUtil.i("find cache: " + umid);
                return cache;
            }
        }
        return null;
    }
}
