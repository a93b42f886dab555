package com.taltalia.qvfun.publico.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.common.util.OsdParser;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.e.util.HashUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.manage.common.DeviceUpgradeHelper;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.util.ErrorCodes;
import com.taltalia.qvfun.publico.util.ImageUtils;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.velvelix.mvpart.presenter.MvpView;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.golmar.g2callplus.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app-side device manager over SdkFacade and DeviceController: adding, binding and removing
 * devices, their online state, messages for SDK codes, icons, media file names (which carry the
 * device, channel and OSD data) and the share content of a device.
 */
public class DeviceSdkManager {
    private static final DeviceSdkManager INSTANCE = new DeviceSdkManager();
    private static final Pattern SHARE_PATTERN = Pattern.compile("qvshare:([A-Za-z0-9_=-]+)");
    private static final Pattern UID_PATTERN = Pattern.compile("[A-Za-z0-9]{12,32}");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static DeviceSdkManager getInstance() {
        return INSTANCE;
    }

    // ---- SDK result codes

    /**
     * The text for an SDK result code; unknown codes give the generic failure, with the code
     * appended when withCode is set.
     */
    public String getErrorMessage(int code, boolean withCode) {
        Context context = App.getContext();
        int res = ErrorCodes.getResultErrorRes(code);
        String text = context.getString(res != 0 ? res : R.string.key_ret_fail);
        return withCode && res == 0 ? text + " (" + code + ")" : text;
    }

    public String getMessage(int code) {
        return getErrorMessage(code, true);
    }

    public EmitterUtils.ExtError getError(int code) {
        return new EmitterUtils.ExtError(code, null, null, null);
    }

    // ---- online state (see QvDeviceOnlineStatus for the codes)

    public QvDeviceOnlineStatus getOnlineStatus(String uid) {
        QvDeviceOnlineStatus status = DeviceOnlineMonitor.getInstance().getStatus(uid);
        return status != null ? status : new QvDeviceOnlineStatus(uid, -1);
    }

    public boolean isLanOnline(QvDeviceOnlineStatus status) {
        return status != null && status.isLanOnline();
    }

    public boolean isLanOnline(int state) {
        return state == 1 || state == 2 || state == 4;
    }

    public boolean isOnlineStatusCode(int state) {
        return state == 3 || state == 4;
    }

    /**
     * A device seen on the LAN with a known address can be logged in to directly.
     */
    public boolean needLanLogin(QvDeviceOnlineStatus status) {
        return isLanOnline(status) && !TextUtils.isEmpty(status.getLocalIp());
    }

    /**
     * Logs in to the device at ip with its password, on the CGI port the LAN search reports for
     * that address (443 when none does); the listener gets the SDK code.
     */
    public void lanLogin(String ip, String authCode, SimpleLoadListener listener) {
        int cgiPort = 443;
        for (QvLanSearchInfo info : DeviceOnlineMonitor.getInstance().getLanSearchResults().values()) {
            if (ip.equals(info.getIpInfo())) cgiPort = info.getCgiPort();
        }
        SdkFacade.getInstance().addLocalDeviceWithPorts(ip, ip, authCode, 34567, cgiPort);
        DeviceController.getInstance().getDeviceAllInfo(ip, result -> listener.onResult(result.getCode()));
    }

    // ---- adding devices

    /**
     * Watches the online state of a device being added.
     */
    public void prepareDevice(String uid) {
        DeviceOnlineMonitor.getInstance().addQuery(uid, 1);
    }

    /**
     * The device is added: start connecting to it like the other devices of the list.
     */
    public void confirmDevice(String uid) {
        DeviceController.getInstance().preConnect(uid);
    }

    public void clearLoginCache(String uid) {
        SDKVariates.removeCheckedDevUid(uid);
    }

    /**
     * The device's add state every two seconds until disposed, watching it first: online in the
     * cloud (3, 4) adds through the cloud (1), seen only on the LAN (1, 2) logs in there (4).
     */
    public Observable<Integer> observeStatus(DeviceAddInfo info) {
        prepareDevice(info.getUid());
        return Observable.interval(0, 2, TimeUnit.SECONDS, Schedulers.io())
                .map(tick -> getOnlineStatus(info.getUid()).getStatus())
                .map(state -> state >= 3 ? 1 : state >= 1 ? 4 : state);
    }

    /**
     * Whether the device still refuses the login with the entered password: false once the
     * password is accepted.
     */
    public Observable<Boolean> observeConnected(DeviceAddInfo info) {
        return Observable.create(emitter -> DeviceController.getInstance().verifyPassword(info.getUid(),
                info.getAuthCode(), result -> {
                    if (result.getCode() == 0) {
                        emitter.onNext(!result.getResult());
                        emitter.onComplete();
                    } else {
                        EmitterUtils.onError(emitter, result.getCode());
                    }
                }));
    }

    /**
     * 1 when the device accepts the password, 0 when it does not; other SDK codes end in an error.
     */
    public Observable<Integer> checkOnline(String uid, String authCode) {
        return Observable.create(emitter -> DeviceController.getInstance().verifyPassword(uid, authCode, result -> {
            if (result.getCode() == 0) {
                emitter.onNext(result.getResult() ? 1 : 0);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, result.getCode());
            }
        }));
    }

    public boolean supportsLanAdd(String uid) {
        return DeviceOnlineMonitor.getInstance().getLanSearchResults().containsKey(uid);
    }

    /**
     * Whether the phone is on the device's own access point, whose name carries the uid.
     */
    public boolean isWifiMatch(String uid, String ssid) {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(ssid) && ssid.toLowerCase().contains(uid.toLowerCase());
    }

    /**
     * Adds a device found on the LAN by its address (lan), or binds it to the account.
     */
    public void addDevice(DeviceAddInfo info, boolean lan, LoadListener<DeviceSdkResult> listener) {
        QvLanSearchInfo searchInfo = DeviceOnlineMonitor.getInstance().getLanSearchResults().get(info.getUid());
        if (lan && searchInfo != null) {
            SdkFacade.getInstance().addLocalDevice(info.getUid(), searchInfo.getIpInfo(), info.getAuthCode());
            DeviceController.getInstance().getDeviceAllInfo(info.getUid(), result -> {
                if (result.getCode() == 0) {
                    Device device = saveDeviceInfo(info);
                    device.setIp(searchInfo.getIpInfo());
                    device.setTransparentBasedata(result.getResult().getDevAbility());
                    device.setAddType(Device.DEVICE_ADD_TYPE_LAN_ADD);
                    device.setNeedTimeSync(device.getDeviceAbility().isSupportSyncTime());
                    DeviceList.updateDeviceModel(device, true);
                    listener.onResult(new QvResult<>(new DeviceSdkResult(true, true, true)));
                } else {
                    listener.onResult(new QvResult<>(result.getCode()));
                }
            });
        } else {
            bindDevice(info, 0, listener);
        }
    }

    /**
     * Binds the device to the account and keeps it in the device list.
     */
    public void bindDevice(DeviceAddInfo info, int type, LoadListener listener) {
        SdkFacade.getInstance().addCloudDevice(info.getUid(), info.getName(), info.getAuthCode(), "", result -> {
            if (result.getCode() != 0) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            Device device = new Device(result.getResult());
            device.setAddType(AppSettings.getAuthMode());
            if (!TextUtils.isEmpty(info.getName())) device.setDeviceName(info.getName());
            // A device just added takes the phone's time, unless its ability refuses the sync.
            device.setNeedTimeSync(device.getDeviceAbility().isSupportSyncTime());
            DeviceList.deviceAdd(device);
            device.save();
            boolean needConfig = info.getDeviceConfigInfo() != null && info.getDeviceConfigInfo().getConfigDefault() > 0;
            listener.onResult(new QvResult<>(new DeviceSdkResult(false, needConfig, true)));
        });
    }

    /**
     * Keeps the device being added, with its password and name, in the device list and database.
     */
    public Device saveDeviceInfo(DeviceAddInfo info) {
        Device device = DeviceList.getDevice(info.getUid());
        boolean isNew = device == null;
        if (isNew) {
            device = new Device();
            device.setCid(info.getUid());
        }
        device.setAuthCode(info.getAuthCode());
        if (!TextUtils.isEmpty(info.getName())) device.setDeviceName(info.getName());
        if (info.getDeviceConfigInfo() != null) {
            device.setDeviceModel(info.getDeviceConfigInfo().getModel());
            device.setDeviceCategory(info.getDeviceConfigInfo().getCategory());
        }
        if (isNew) {
            DeviceList.deviceAdd(device);
            device.save();
        } else {
            device.update();
        }
        return device;
    }

    /**
     * Registers a LAN-added device with the SDK at its address.
     */
    public void initDevice(Device device, int mode) {
        SdkFacade.getInstance().addLocalDevice(device.getCid(), device.getIp(), device.getAuthCode());
    }

    /**
     * A LAN-added device showed up on the LAN, possibly at a new address.
     */
    public void onLanDeviceOnline(Device device, QvDeviceOnlineStatus status) {
        if (!TextUtils.isEmpty(status.getLocalIp()) && !status.getLocalIp().equals(device.getIp())) {
            device.setIp(status.getLocalIp());
            device.update();
        }
        initDevice(device, 1);
    }

    /**
     * Keeps a device shared to this account in the device list.
     */
    public void addSharedDevice(QvDevice qvDevice, String name, String memoName, String remark) {
        Device device = new Device(qvDevice);
        device.setAddType(AppSettings.getAuthMode());
        if (!TextUtils.isEmpty(name)) device.setDeviceName(name);
        if (!TextUtils.isEmpty(memoName)) device.setMemoName(memoName);
        DeviceList.deviceAdd(device);
        device.save();
    }

    /**
     * Reloads the account's devices and keeps this one from them; the listener gets the SDK code,
     * or -10009 when the account has no such device.
     */
    public void syncDevice(Device device, boolean update, SimpleLoadListener listener) {
        SdkFacade.getInstance().refreshDeviceList(result -> {
            if (result.getCode() != 0) {
                listener.onResult(result.getCode());
                return;
            }
            for (QvDevice qvDevice : result.getResult()) {
                if (device.getCid().equals(qvDevice.getUmid())) {
                    Device synced = new Device(qvDevice);
                    synced.setAddType(AppSettings.getAuthMode());
                    if (DeviceList.contains(synced)) {
                        DeviceList.updateDeviceInfo(synced, update);
                    } else {
                        DeviceList.deviceAdd(synced);
                        synced.save();
                    }
                    listener.onResult(0);
                    return;
                }
            }
            listener.onResult(-10009);
        });
    }

    /**
     * Puts each device under the online watch and gives it the online state the SDK last saw for
     * it, registering LAN-added devices with the SDK first; runs on the caller's thread.
     */
    public void syncDevices(List<Device> devices) {
        for (Device device : devices) {
            if (device.isLanAddType()) {
                initDevice(device, 1);
            }
            DeviceOnlineMonitor.getInstance().addQuery(device.getCid(), 1);
            QvDeviceOnlineStatus status = DeviceOnlineMonitor.getInstance().getStatus(device.getCid());
            if (status != null) {
                device.setStatus(status);
            }
        }
    }

    // ---- removing devices

    /**
     * Unbinds the device from the account and, on success, removes it here too.
     */
    public void deleteDevice(Device device, SimpleLoadListener listener) {
        SdkFacade.getInstance().deleteDevice(device.getCid(), code -> {
            if (code == 0) removeDevice(device);
            listener.onResult(code);
        });
    }

    /**
     * Removes the device from the device list and the database only.
     */
    public void removeDevice(Device device) {
        DeviceList.deviceRemove(device);
        device.delete();
    }

    public void removeSharedDevice(Activity activity, String uid) {
        Device device = DeviceList.getDevice(uid);
        if (device != null) removeDevice(device);
    }

    // ---- device data

    /**
     * Queries all of the device's information and takes what the SDK then holds for it, with the
     * SD card state, the product info (model, firmware version), the video switch (auto-record),
     * image flip, motion detection, recording schedule and network config the device answers,
     * into the app's device. What the device does not answer keeps its value.
     */
    public void loadDeviceAll(Device device, SimpleLoadListener listener) {
        DeviceController.getInstance().getDeviceAllInfo(device.getCid(), result -> {
            QvDevice qvDevice = SdkFacade.getInstance().getDevice(device.getCid());
            if (result.getCode() != 0 || qvDevice == null) {
                listener.onResult(result.getCode());
                return;
            }
            Device loaded = new Device(qvDevice);
            loaded.setSdCardState(sdCardState(result.getResult()));
            loaded.setVideoSwitch(device.isVideoSwitch());
            loaded.setScreenFlip(device.isScreenFlip());
            loaded.setMotionDetection(device.isMotionDetection());
            QvDeviceCore core = QvDeviceCore.getInstance();
            Observable.mergeDelayError(Arrays.<Observable<?>>asList(
                    core.getDeviceInfo(qvDevice).doOnNext(info -> {
                        loaded.setDeviceType(info.getModel());
                        device.setCurrentVersion(info.getVersion());
                    }),
                    core.getVideoSwitchState(qvDevice).doOnNext(state -> loaded.setVideoSwitch(state.getState() == 1)),
                    core.getScreenFlipState(qvDevice).doOnNext(state -> loaded.setScreenFlip(state.getMirror() == 1)),
                    core.getMotionDetectionState(qvDevice).doOnNext(info -> loaded.setMotionDetection(info.isEnabled())),
                    core.getVideoProgram(qvDevice).doOnNext(programs -> {
                        device.setVideoProgram(programs.get(0).getType());
                        device.setVideoProgramInfo(programs);
                    }),
                    core.getDeviceUpgradeStatus(qvDevice).doOnNext(upgrade -> DeviceUpgradeHelper.applyUpgradeStatus(device, upgrade))))
                    .ignoreElements()
                    .onErrorComplete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        DeviceList.updateDeviceInfo(loaded, true);
                        DeviceController.getInstance().getNetworkConfig(device.getCid(), network -> {
                            if (network.retSuccess()) device.setNetworkConfigInfo(network.getResult());
                            listener.onResult(0);
                        });
                    });
        });
    }

    /**
     * The first card as the device pages show it: "used/total" in GB (sizes come in MB) when it is
     * usable (status 4), else the no-card, not-formatted or card-error text.
     */
    private static String sdCardState(QvDeviceAllInfo info) {
        List<QvDeviceAllInfo.Info> cards = info.getTfCardInfoList();
        QvDeviceAllInfo.Info card = cards == null || cards.isEmpty() ? null : cards.get(0);
        if (card == null || !card.isExist()) return App.getContext().getString(R.string.key_no_sd_card);
        if (card.getStatus() == 1) return App.getContext().getString(R.string.key_device_manager_format_sd_not_format);
        if (card.getStatus() != 4) return App.getContext().getString(R.string.key_device_manager_format_sd_card_error);
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return df.format((card.getTotal() - card.getFree()) / 1024) + "GB/" + df.format(card.getTotal() / 1024) + "GB";
    }

    /**
     * Reads the device's attachments (channels, locks, alarms …) and keeps them on the device.
     */
    public void initAttachInfo(Device device, boolean fromService, SimpleLoadListener listener) {
        DeviceController.getInstance().getAttachmentInfo(device.getCid(), result -> {
            if (result.getCode() == 0) {
                DeviceAttachmentInfo info = new DeviceAttachmentInfo(result.getResult());
                if (fromService) {
                    device.setDeviceServiceAttachmentInfo(info);
                } else {
                    device.setDeviceAttachmentInfo(info);
                }
                info.save();
            }
            listener.onResult(result.getCode());
        });
    }

    /**
     * Sends the sub-devices to the service, shown when their code is in enabledCodes.
     */
    public void updateSubDevices(Device device, List<? extends SubDevice> subDevices, Set<String> enabledCodes,
                                 SimpleLoadListener listener) {
        List<QvDeviceAttachmentInfo.SubDevice> list = new ArrayList<>(subDevices.size());
        for (SubDevice subDevice : subDevices) {
            subDevice.setVisibility(enabledCodes.contains(subDevice.getCode()));
            list.add(subDevice.toQvSubDevice());
        }
        SdkFacade.getInstance().setSubDevices(device.getCid(), list, code -> {
            if (code == 0) {
                for (SubDevice subDevice : subDevices) subDevice.update();
            }
            listener.onResult(code);
        });
    }

    /**
     * Sets the device clock and time zone from the phone.
     */
    public void syncTime(Device device) {
        DeviceController.getInstance().syncTime(device.getCid(), true, code -> {
            if (code == 0) {
                device.setNeedTimeSync(false);
                device.update();
            }
        });
    }

    /**
     * Playback or preview has started on the device: it is reachable, so pending clock sync runs.
     */
    public void onPreviewStarted(Device device) {
        if (device.isNeedTimeSync()) syncTime(device);
    }

    /**
     * The notifications the device already raised need no second alert.
     */
    public void cancelNotify(Device device, int type) {
        device.setNeedCancelNotify(false);
        device.update();
    }

    /**
     * The next channel after the current one in the device's attachments, or null.
     */
    public static SubChannel getNextSubChannel(Device device, int currentChannel) {
        DeviceAttachmentInfo info = device.getUseDeviceAttachmentInfo();
        if (info == null || info.getChannelList() == null || info.getChannelList().size() < 2) return null;
        List<SubChannel> channels = info.getChannelList();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId() == currentChannel) {
                return channels.get((i + 1) % channels.size());
            }
        }
        return channels.get(0);
    }

    // ---- checks before device pages

    /**
     * Runs next when the device is bound; an unbound device is bound first.
     */
    public void checkDeviceReady(MvpView view, Device device, Runnable next) {
        if (device == null) return;
        if (device.isBindDevice()) {
            next.run();
        } else {
            bindDevice(view, device, next);
        }
    }

    /**
     * Asks whether to bind the device to the account, binds it and runs next on success.
     */
    public void bindDevice(MvpView view, Device device, Runnable next) {
        Activity activity = view.getHostActivity();
        confirm(activity, activity.getString(R.string.key_add_device), () -> {
            view.showLoading();
            DeviceAddInfo info = new DeviceAddInfo(device.getCid(), device.getAuthCode(), device.getDeviceName());
            bindDevice(info, 0, result -> {
                view.hideLoading();
                if (result.getCode() == 0) {
                    next.run();
                } else {
                    view.showMessage(result.getCode());
                }
            });
        });
    }

    /**
     * Asks the user for the device password and checks it; the listener gets the check's result.
     */
    public void verifyUnlock(MvpView view, Device device, LoadListener<Boolean> listener) {
        Activity activity = view.getHostActivity();
        MessageEditDialog dialog = new MessageEditDialog(activity);
        dialog.setTitle(R.string.key_enter_password);
        dialog.setPasswordMode(true);
        dialog.setCancelButton(activity.getString(R.string.key_cancel), dialog::dismiss);
        dialog.setConfirmButton(activity.getString(R.string.key_confirm), () -> {
            dialog.dismiss();
            DeviceController.getInstance().verifyPassword(device.getCid(), dialog.getText(), result -> {
                if (result.getCode() == 0 && !result.getResult()) {
                    view.showMessage(-10028);
                } else if (result.getCode() != 0) {
                    view.showMessage(result.getCode());
                } else {
                    listener.onResult(result);
                }
            });
        });
        dialog.show();
    }

    /**
     * Turns password-free unlocking off once the device password is confirmed.
     */
    public void disableNoPasswordUnlock(MvpView view, Device device, SimpleLoadListener listener) {
        verifyUnlock(view, device, result -> {
            device.setDeviceSwitchStateNoPasswordUnlock(false);
            device.update();
            listener.onResult(0);
        });
    }

    /**
     * Shows the confirmation for a switch (unlock, arm) and runs action when confirmed.
     */
    public void confirmAction(Context context, int messageRes, int cmdType, Device device, int value, Runnable action) {
        confirm(context, context.getString(messageRes), action);
    }

    private static void confirm(Context context, String message, Runnable action) {
        MessageEditDialog dialog = new MessageEditDialog(context);
        dialog.setMessage(message);
        dialog.setCancelButton(context.getString(R.string.key_cancel), dialog::dismiss);
        dialog.setConfirmButton(context.getString(R.string.key_confirm), () -> {
            dialog.dismiss();
            action.run();
        });
        dialog.show();
    }

    // ---- sharing

    /**
     * Opens sharing for the device: share codes in simple auth mode, friends otherwise.
     */
    public void shareDevice(Activity activity, String uid) {
        Intent intent = new Intent().setClassName(activity, AppSettings.isSimpleAuthMode()
                ? "com.taltalia.qvfun.share.view.ShareManageActivity"
                : "com.taltalia.qvfun.share.view.FriendsDeviceShareActivity");
        intent.putExtra("intent_device_uid", uid);
        activity.startActivity(intent);
    }

    /**
     * The text of a share (QR content or message): its link followed by the share data, which
     * carries the sharer's login mode as its type.
     */
    public String createShareContent(DeviceShareInfo shareInfo, String from) {
        JsonObject json = new Gson().toJsonTree(shareInfo).getAsJsonObject();
        json.addProperty("from", from);
        json.addProperty("type", SDKConfig.getLoginMode());
        String data = "qvshare:" + Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), FLAGS);
        return TextUtils.isEmpty(shareInfo.getUrl()) ? data : shareInfo.getUrl() + " " + data;
    }

    /**
     * The share in a text made by createShareContent, or null.
     */
    public static DeviceShareInfo decodeShareInfo(String text) {
        Matcher matcher = SHARE_PATTERN.matcher(text == null ? "" : text);
        if (!matcher.find()) return null;
        try {
            String json = new String(Base64.decode(matcher.group(1), FLAGS), StandardCharsets.UTF_8);
            return new Gson().fromJson(JsonParser.parseString(json), DeviceShareInfo.class);
        } catch (RuntimeException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * A scanned code: a share, a device (its uid, or JSON with uid, password and name), or
     * nothing known.
     */
    public static void parseQrCode(String code, DeviceQrCallback callback) {
        DeviceShareInfo shareInfo = decodeShareInfo(code);
        if (shareInfo != null) {
            callback.onDeviceShare(shareInfo);
            return;
        }
        String text = code == null ? "" : code.trim();
        if (UID_PATTERN.matcher(text).matches()) {
            callback.onDeviceAdd(new DeviceAddInfo(text, "", ""));
            return;
        }
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("uid")) {
                callback.onDeviceAdd(new DeviceAddInfo(json.get("uid").getAsString(),
                        json.has("pwd") ? json.get("pwd").getAsString() : "",
                        json.has("name") ? json.get("name").getAsString() : ""));
                return;
            }
        } catch (RuntimeException ignored) {
        }
        callback.onParseFailed(text.matches("[A-Za-z0-9]+"));
    }

    // ---- icons

    public int getDeviceIconRes(Device device) {
        switch (device.getDeviceModel()) {
            case 1:
                return R.drawable.device_icon_type_ids;
            case 2:
                return R.drawable.device_icon_type_iot;
            default:
                return device.isXvrDevice() ? R.drawable.device_add_type_xvr : R.drawable.device_add_type_ipc;
        }
    }

    public int getDeviceIconRes(Device device, boolean added) {
        return getDeviceIconRes(device);
    }

    /**
     * The app has no battery icons, so none is shown.
     */
    public Integer getBatteryIconRes(Device device) {
        return null;
    }

    /**
     * level 1 (weakest) to 4.
     */
    public void setSignalIcon(int level, ImageView view) {
        int[] icons = {R.drawable.wifi_1, R.drawable.wifi_2, R.drawable.wifi_3, R.drawable.wifi_4};
        view.setImageResource(icons[Math.max(0, Math.min(3, level - 1))]);
    }

    public void setWifiSignalIcon(int rssi, ImageView view) {
        setSignalIcon(rssi >= -55 ? 4 : rssi >= -67 ? 3 : rssi >= -78 ? 2 : 1, view);
    }

    /**
     * Marks the index-th row of the sensitivity list as the chosen one.
     */
    public void setSensitivityLevel(LinearLayout layout, int index) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setSelected(i == index);
        }
    }

    // ---- media files: "<ms>_cid<hash>_stream<type>_mode<1 picture|2 video>_name<b64>_channel<b64>[_FOSD<b64>]"

    public static String getSnapshotPath(long time, QvDeviceOsdInfo osdInfo, Device device, String channelName) {
        return SDKVariates.ALBUM_PATH + mediaName(time, osdInfo, device, channelName, 1) + ".jpg";
    }

    public static String getRecordPath(long time, QvDeviceOsdInfo osdInfo, Device device, String channelName) {
        return SDKVariates.VIDEO_PATH + mediaName(time, osdInfo, device, channelName, 2) + ".mp4";
    }

    private static String mediaName(long time, QvDeviceOsdInfo osdInfo, Device device, String channelName, int mode) {
        return time + "_cid" + HashUtil.hash(device.getCid())
                + "_stream" + (osdInfo != null ? osdInfo.getDeviceType() : 0)
                + "_mode" + mode
                + "_name" + encode(device.getDeviceName())
                + "_channel" + encode(channelName)
                + osdField(osdInfo);
    }

    private static String osdField(QvDeviceOsdInfo osdInfo) {
        return osdInfo != null && osdInfo.getData() != null ? "_FOSD" + encode(String.valueOf(osdInfo.getData())) : "";
    }

    private static String encode(String text) {
        return Base64.encodeToString(String.valueOf(text).getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    /**
     * The OSD data a media or thumbnail file name carries, or null.
     */
    public static QvDeviceOsdInfo getOsdInfo(String path) {
        if (TextUtils.isEmpty(path)) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        if (base.contains("_FOSD")) {
            return parseOsdInfo(OsdParser.parse(ImageUtils.fieldValue(base, "FOSD", null)));
        }
        return null;
    }

    /**
     * OSD info from the OSD JSON a device reports, or null when there is none.
     */
    public static QvDeviceOsdInfo parseOsdInfo(String data) {
        if (TextUtils.isEmpty(data)) return null;
        QvDeviceOsdInfo osdInfo = new QvDeviceOsdInfo();
        osdInfo.setData(data);
        osdInfo.setDeviceType(1);
        return osdInfo;
    }

    /**
     * A device file's name without folders and extension.
     */
    public static String parseFileName(String fileName) {
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The name of a channel's thumbnail, carrying the OSD of the picture.
     */
    public static String getThumbnailName(QvDeviceOsdInfo osdInfo, Channel channel) {
        return "thumb_cid" + HashUtil.hash(channel.getUid()) + "_ch" + channel.getChannelNum() + osdField(osdInfo) + ".jpg";
    }

    public String getChannelImagePath(Channel channel) {
        return TextUtils.isEmpty(channel.getThumbnail()) ? getThumbnailName(null, channel) : channel.getThumbnail();
    }

    public String getThumbnailPath(Channel channel) {
        return AppSettings.channelThumbnailPath + getChannelImagePath(channel);
    }

    public interface DeviceQrCallback {
        void onDeviceAdd(DeviceAddInfo deviceAddInfo);

        void onDeviceShare(DeviceShareInfo shareInfo);

        void onParseFailed(boolean isSn);
    }

    /**
     * Outcome of adding a device: whether it was added on the LAN, whether its network still needs
     * setting up, and whether it succeeded.
     */
    public static class DeviceSdkResult {
        private final boolean lanDevice;
        private final boolean needConfig;
        private final boolean success;

        public DeviceSdkResult(boolean lanDevice, boolean needConfig, boolean success) {
            this.lanDevice = lanDevice;
            this.needConfig = needConfig;
            this.success = success;
        }

        public boolean isLanDevice() {
            return lanDevice;
        }

        public boolean isNeedConfig() {
            return needConfig;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
