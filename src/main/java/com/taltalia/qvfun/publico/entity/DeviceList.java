/*
 * Keeps the app's in-memory device list in one static list and reconciles it with device lists
 * that arrive from elsewhere. setDeviceList merges an incoming list on an IO thread. Entries whose
 * cid matches are updated in place and reused. Devices missing from the incoming list are kept,
 * marked unbound or deleted, depending on add type and auth mode. Non-LAN devices are then saved,
 * mList is replaced, and the listener is called on the main thread. Lookups, adds and removes all
 * match on cid, and receiveDevPwd registers an SDK callback that patches a known device and posts
 * a change event.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 存储设备相关数据
 */
public class DeviceList {

    /**
     * Copy-on-write, so iteration on the main thread does not clash with the IO-thread rebuild in
     * setDeviceList. That rebuild runs clear and then addAll as two separate calls, so a reader
     * can briefly see an empty list between them.
     */
    public static List<Device> mList = new CopyOnWriteArrayList<>();

    /**
     * The listener gets 0 on success and -1 on error. Passing mList itself returns 0 at once,
     * because the merge ends by clearing mList and adding list, which would leave nothing if both
     * were the same object.
     */
    public static void setDeviceList(List<Device> list, SimpleLoadListener listener) {
        if (list == mList) {
            listener.onResult(0);
            return;
        }
        // The merge runs inside subscribe on the io scheduler, and the result is delivered on the
        // main thread. Any exception thrown here reaches onError and leaves mList unchanged,
        // because mList is only replaced at the very end.
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Collects every incoming cid so the second pass can find known devices that are
                // no longer reported.
                Set<String> cidSet = new HashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    cidSet.add(list.get(i).getCid());
                    boolean isContain = false;
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j).getCid().equals(list.get(i).getCid())) {
                            isContain = true;
                            Device it = mList.get(j);
                            Device dit = list.get(i);
                            // isUpdate false copies only the basic fields and skips the mac,
                            // version, upgrade, switch, SD card, time zone and TF card fields.
                            updateDevice(it, dit, false);
                            // 更新设备信息
                            updateDeviceModel(it, false);
                            // The incoming entry is swapped for the existing object, so references
                            // already held to the mList instance stay valid after the merge.
                            list.set(i, it);
                            break;
                        }
                    }
                    // 更新数据库
                    Device dit = list.get(i);
                    // Runs for unmatched entries too. With isSave false, any model write uses
                    // update() rather than save().
                    updateDeviceModel(dit, false);
                    // A device seen for the first time takes the current auth mode as its add
                    // type.
                    if (!isContain) {
                        Logger.info("service device: " + dit.getCid());
                        dit.setAddType(AppSettings.getAuthMode());
                    }
                }

                // Example: mList holds A, B (LAN-added) and C, and the incoming list holds only A.
                // B is appended with isSave true and passed to initDevice. C is kept with its
                // server binding cleared in simple auth mode, and deleted otherwise.
                for (Device device : mList) {
                    if (!cidSet.contains(device.getCid())) {
                        if (device.isLanAddType()) {
                            list.add(device);
                            updateDeviceModel(device, true);
                            DeviceSdkManager.getInstance().initDevice(device, 1);
                        } else if (AppSettings.isSimpleAuthMode()) {
                            Logger.info("device already unbind");
                            device.setBingToSever(false);
                            list.add(device);
                        } else {
                            Logger.info("device delete: " + device.getCid());
                            device.delete();
                        }
                    }
                }

                // LAN-added devices are not saved here and have no channels stored here. Every
                // other device is saved together with its channel list.
                for (Device device : list) {
                    if (device.isLanAddType()) {
                        continue;
                    }
                    device.save();
                    DeviceRepository.saveChannels(device.getCid(), device.getChannelList());
                    device.getDeviceAbility().showInfo();
                }

                mList.clear();
                mList.addAll(list);
                e.onNext(0);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        Logger.info("device update complete");
                        listener.onResult(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calls the base handling first, then logs, then reports -1 to the
                        // listener.
                        super.onError(e);
                        Logger.error(e);
                        listener.onResult(-1);
                    }
                });
    }

    /**
     * Fills defaults for a device. A null switch state marks first-time setup: talk mode becomes 0
     * without two-way talk support and 1 with it, the unlock password is set to the default out
     * auth code, the no-password-unlock switch is turned on, and update() is called. A model of 0
     * or below is looked up from the type and the transparent base data through QvDeviceHelper.
     * isSave picks save() over update() for that write.
     */
    public static void updateDeviceModel(Device dit, boolean isSave) {
        if (dit.getDeviceSwitchState() == null) {
            boolean isSingleTalk = !dit.getDeviceAbility().isSupportTwoWayTalk();
            Logger.info("确定设备默认对讲模式: " + (isSingleTalk ? "单向" : "双向"));
            dit.setTalkMode(isSingleTalk ? 0 : 1);
            dit.setUnlockPassword(dit.getDefaultOutAuthCode());
            dit.setDeviceSwitchStateNoPasswordUnlock(true);
            dit.update();
        }
        if (dit.getDeviceModel() <= 0) {
            int model = QvDeviceHelper.getInstance().getDeviceModel(dit.getType(), dit.getTransparentBasedata()).getModel();
            dit.setDeviceModel(model);
            Logger.info("确定设备类型: " + dit.getDeviceModel());
            if (isSave) {
                dit.save();
            } else {
                dit.update();
            }
        }
    }

    /**
     * Searches mList linearly by cid and returns null for a null cid. On a miss in simple auth
     * mode, it falls back to DeviceRepository and adds the found device through deviceAdd, so
     * later lookups hit memory.
     */
    public static Device getDevice(String deviceCid) {
        if (deviceCid == null || mList == null) {
            return null;
        }
        for (Device device : mList) {
            if (device.getCid().equals(deviceCid)) {
                return device;
            }
        }
        if (AppSettings.isSimpleAuthMode()) {
            Device device = DeviceRepository.getDeviceByCid(deviceCid);
            if (device != null) {
                Logger.info("find local device");
                deviceAdd(device);
                return device;
            }
        }
        Logger.warn("not found target device");
        return null;
    }

    /**
     * Matches on cid rather than object identity, so a different Device object with the same cid
     * counts as contained.
     */
    public static boolean contains(Device device) {
        boolean result = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCid().equals(device.getCid())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same cid scan for a raw id; a null cid never matches.
     */
    public static boolean contains(String cid) {
        boolean result = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCid().equals(cid)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Merges into the first entry with the same cid only. A cid that is not in the list is
     * ignored, not added.
     */
    public static void updateDeviceInfo(Device device, boolean isUpdate) {
        if (mList == null) {
            return;
        }
        // 根据设备id更新
        for (int i = 0; i < mList.size(); i++) {
            Device d = mList.get(i);
            if (d.getCid().equals(device.getCid())) {
                updateDevice(d, device, isUpdate);
                Logger.info("update device " + device.getDeviceName());
                break;
            }
        }
    }

    /**
     * Copies values from dit onto it in place. Most fields are copied only when dit has one: a
     * non-empty string, a non-null object, or an int other than -1. This way a partial record does
     * not blank out known data. shareNum, shareLimits and deviceModel are copied as they are.
     */
    private static void updateDevice(Device it, Device dit, boolean isUpdate) {
        String name = dit.getDeviceName();
        if (name != null && name.length() > 0) {
            it.setDeviceName(dit.getDeviceName());
        }
        String base = dit.getTransparentBasedata();
        if (base != null && base.length() > 0) {
            // Changed base data invalidates the cached ability info. An identical string keeps the
            // cache.
            boolean isEqual = base.equals(it.getTransparentBasedata());
            it.setTransparentBasedata(base);
            if (!isEqual) {
                it.resetAbilityInfo();
            }
        }
        // -1 marks "not provided" for this flag and for isRead below.
        int oauth = dit.getIsDefaultOutAuthCode();
        if (oauth != -1) {
            it.setIsDefaultOutAuthCode(oauth);
        }
        String defaultOutAuthCode = dit.getDefaultOutAuthCode();
        if(defaultOutAuthCode != null) {
            it.setDefaultOutAuthCode(defaultOutAuthCode);
        }
        QvDeviceOnlineStatus status = dit.getStatus();
        if (status != null) {
            it.setStatus(status);
        }
        String ip = dit.getIp();
        if (ip != null && ip.length() > 0) {
            it.setIp(ip);
        }
        String authCode = dit.getAuthCode();
        if (authCode != null && authCode.length() > 0) {
            it.setAuthCode(authCode);
        }
        if (dit.getDevicePropertyStatus() != null) {
            it.setDevicePropertyStatus(dit.getDevicePropertyStatus());
        }
        // For a shared device, the permission follows dit whenever the two differ, including a
        // null permission in dit. For example, "1,3" against null becomes null and resets the
        // permission info. Any other device is forced to DevicePermissionInfo.ALL.
        if (it.isShareDevice()) {
            if ((it.getPermission() == null && dit.getPermission() != null) || (it.getPermission() != null && !it.getPermission().equals(dit.getPermission()))) {
                if ("init".equals(it.getPermission())) {

                }
                it.setPermission(dit.getPermission());
                it.resetDevicePermissionInfo();
                Logger.info("device permission change");
            }
        } else if (!DevicePermissionInfo.ALL.equals(it.getPermission())) {
            it.setPermission(DevicePermissionInfo.ALL);
            it.resetDevicePermissionInfo();
        }
        if (!TextUtils.isEmpty(dit.getAccountId())) {
            it.setAccountId(dit.getAccountId());
        }
        if (!TextUtils.isEmpty(dit.getMemoName())) {
            it.setMemoName(dit.getMemoName());
        }
        if (!TextUtils.isEmpty(dit.getPeriods())) {
            it.setPeriods(dit.getPeriods());
        }
        if (!TextUtils.isEmpty(dit.getWeekdays())) {
            it.setWeekdays(dit.getWeekdays());
        }
        int isRead = dit.getIsRead();
        if (isRead != -1) {
            it.setIsRead(isRead);
        }
        it.setShareNum(dit.getShareNum());
        it.setShareLimits(dit.getShareLimits());

        // In simple auth mode, the visibility flags stored locally are copied by sub-device code
        // onto dit's incoming sub-devices, so a server refresh keeps them. This changes dit's
        // objects before they may be assigned to it below.
        DeviceAttachmentInfo serviceInfo = dit.getDeviceServiceAttachmentInfo();
        if (serviceInfo != null && AppSettings.isSimpleAuthMode()) {
            DeviceAttachmentInfo sql = DeviceRepository.getSubDeviceAttachmentInfo(dit.getCid(), 0);
            if (sql != null) {
                List<SubDevice> list = dit.getDeviceServiceAttachmentInfo().getAllSubDeviceList();
                for (SubDevice fileWitchSubDevice : list) {
                    SubDevice subDevice = sql.getSubDevice(fileWitchSubDevice.getCode());
                    if (subDevice != null) {
                        fileWitchSubDevice.setVisibility(subDevice.isVisibility());
                    }
                }
            }
        }
        if (it.getAttachmentShowInfo() == null && dit.getAttachmentShowInfo() != null) {
            it.setAttachmentShowInfo(dit.getAttachmentShowInfo());
        }
        // When both sides already hold attachment info, dit's replaces it whenever Device.equals
        // says the two differ. The same rule applies to the service attachment info below.
        if (it.getAttachmentShowInfo() != null && dit.getAttachmentShowInfo() != null
                && !dit.equals(it)) {
            it.setAttachmentShowInfo(dit.getAttachmentShowInfo());
        }
        if (it.getDeviceServiceAttachmentInfo() == null
                && dit.getDeviceServiceAttachmentInfo() != null) {
            it.setDeviceServiceAttachmentInfo(dit.getDeviceServiceAttachmentInfo());
        }
        if (it.getDeviceServiceAttachmentInfo() != null
                && dit.getDeviceServiceAttachmentInfo() != null
                && !dit.equals(it)) {
            it.setDeviceServiceAttachmentInfo(dit.getDeviceServiceAttachmentInfo());
        }
        // If the channel counts differ, the whole list is replaced and each channel is pointed
        // back at it. For example, 4 existing against 8 incoming means replace. With equal counts,
        // channels are patched by index, and uid and name change only when non-empty.
        if (dit.isHaveMultiChannel() && dit.getChannelList() != null) {
            if (it.getChannelList().size() != dit.getChannelList().size()) {
                it.setChannelList(dit.getChannelList());
                for (Channel channel : it.getChannelList()) {
                    channel.setDevice(it);
                }
            } else {
                for (int i = 0; i < it.getChannelList().size(); i++) {
                    Channel newc = dit.getChannelList().get(i);
                    Channel c = it.getChannelList().get(i);
                    if (!TextUtils.isEmpty(newc.getUid())) {
                        c.setUid(newc.getUid());
                    }
                    if (!TextUtils.isEmpty(newc.getName())) {
                        c.setName(newc.getName());
                    }
                    c.setChannelNum(newc.getChannelNum());
                    c.setAddType(newc.getAddType());
                }
            }
        }
        Long switchState = dit.getDeviceSwitchState();
        if (switchState != null) {
            it.setDeviceSwitchState(switchState);
        }
        Long propertyStatus = dit.getDevicePropertyStatus();
        if (propertyStatus != null) {
            it.setDevicePropertyStatus(propertyStatus);
        }
        // Copied even when it is 0, which lets the updateDeviceModel call in setDeviceList look
        // the model up again.
        it.setDeviceModel(dit.getDeviceModel());
        if (!TextUtils.isEmpty(dit.getDeviceType())){
            it.setDeviceType(dit.getDeviceType());
        }
        if(dit.getDeviceCategory()!=null){
            it.setDeviceCategory(dit.getDeviceCategory());
        }
        // setDeviceList and deviceAdd pass false and stop here. The fields below change only on a
        // full update.
        if (!isUpdate) {
            return;
        }
        String mac = dit.getMac();
        if (mac != null && mac.length() > 0) {
            it.setMac(mac);
        }
        String v = dit.getCurrentVersionReleaseTime();
        if (v != null && v.length() > 0) {
            it.setCurrentVersionReleaseTime(v);
        }
        v = dit.getLatestVersionReleaseTime();
        if (v != null && v.length() > 0) {
            it.setLatestVersionReleaseTime(v);
        }
        v = dit.getLatestVersion();
        if (v != null && v.length() > 0) {
            it.setLatestVersion(v);
        }
        v = dit.getDeviceType();
        if (v != null && v.length() > 0) {
            it.setDeviceType(v);
        }
        int u = dit.getUpgradeStatus();
        // Upgrade status and TF card id are copied only when positive.
        if (u > 0) {
            it.setUpgradeStatus(u);
        }
        it.setVideoSwitch(dit.isVideoSwitch());
        it.setScreenFlip(dit.isScreenFlip());
        it.setMotionDetection(dit.isMotionDetection());
        v = dit.getSdCardState();
        if (v != null && v.length() > 0) {
            it.setSdCardState(v);
        }
        v = dit.getTimeZone();
        if (v != null && v.length() > 0) {
            it.setTimeZone(v);
        }
        int t = dit.getTfCardId();
        if (t > 0) {
            it.setTfCardId(t);
        }
        it.setMotionDetection(dit.isMotionDetection());
    }

    /**
     * A new cid is appended and onAdd fires. A known cid is merged into the existing entry, and no
     * listener is notified.
     */
    public static void deviceAdd(Device device) {
        if (!contains(device)) {
            mList.add(device);
            if (deviceChangedListener != null) {
                deviceChangedListener.onAdd();
            }
        } else {
            updateDeviceInfo(device, false);
        }
    }

    /**
     * The presence check is by cid, while List.remove matches by Device.equals. onRemove fires
     * whenever the cid was present.
     */
    public static void deviceRemove(Device device) {
        if (contains(device)) {
            mList.remove(device);
            if (deviceChangedListener != null) {
                deviceChangedListener.onRemove();
            }
        }
    }

    public static void deviceRemove(String deviceCid) {
        if (contains(deviceCid)) {
            // Removes the stored instance found by cid rather than a caller-supplied object.
            mList.remove(getDevice(deviceCid));
            if (deviceChangedListener != null) {
                deviceChangedListener.onRemove();
            }
        }
    }

    /**
     * A single static slot: assigning a listener replaces the previous one, and null means no
     * notifications.
     */
    public static OnDeviceChangedListener deviceChangedListener;

    public interface OnDeviceChangedListener {
        void onAdd();

        void onRemove();

        void onChanged();
    }

    /**
     * On each SDK change, the device is found by treating umid as cid, which may load it from the
     * repository in simple auth mode. Unknown devices are ignored. Otherwise the code patches the
     * auth-code flag, the base data (resetting ability info on change), the permission from powers
     * and the auth code, then calls update() and posts MessageDeviceChangeEvent with the umid.
     */
    public static void receiveDevPwd() {
        SdkFacade.getInstance().setDeviceChangeListener(new SdkFacade.DeviceChangeListener() {
            @Override
            public void onChange(QvDevice device) {
                Logger.info("DevDynamicPwdGetCallBack1------------;" + device.getUmid());
                Device it = getDevice(device.getUmid());
                if (it == null)
                    return;
                // Set as it is, with no -1 check, unlike updateDevice.
                it.setIsDefaultOutAuthCode(device.getIsDefaultOutAuthcode());
                String base = device.getTransparentBasedata();
                if (base != null && base.length() > 0) {
                    boolean isEqual = base.equals(it.getTransparentBasedata());
                    it.setTransparentBasedata(base);
                    if (!isEqual) {
                        it.resetAbilityInfo();
                    }
                }
                it.setTransparentBasedata(TextUtils.isEmpty(base) ? it.getTransparentBasedata() : base);
                // Uses the same permission-change rule as shared devices in updateDevice, but
                // regardless of share status.
                if ((it.getPermission() == null && device.getPowers() != null)
                        || (it.getPermission() != null && !it.getPermission().equals(device.getPowers()))) {
                    if ("init".equals(it.getPermission())) {

                    }
                    it.setPermission(device.getPowers());
                    it.resetDevicePermissionInfo();
                    Logger.info("device permission change");
                }
                if (!TextUtils.isEmpty(device.getAuthCode())) {
                    it.setAuthCode(device.getAuthCode());
                }
                it.update();
                EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getUmid()));
            }
        });
    }

    /**
     * A separate list of devices waiting for a share to be accepted. It is a plain ArrayList, not
     * copy-on-write like mList.
     */
    public static List<Device> mWaitAcceptShareList = new ArrayList<Device>();
}
