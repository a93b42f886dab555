/*
 * Wraps the user-auth core's friend and device-sharing calls behind the device share service
 * interface, handing each outcome to a caller-supplied listener as a result that carries either
 * data or an error code. Callback-style core calls are adapted through the inherited
 * responseCallback or small anonymous callbacks that translate payloads into entity objects.
 * Observable-style calls for no-login share invitations are mapped into entities, moved to the
 * Android main thread and subscribed with observer(listener). Accepting a shared device may first
 * create and log in an anonymous no-login account, storing its generated credentials in
 * preferences before the device object is built.
 */
package com.taltalia.c.alarm;

import android.text.TextUtils;

import com.taltalia.app.DeviceStore;
import com.taltalia.app.SdkFacade;
import com.taltalia.device.api.DeviceShareService;
import com.taltalia.base.BaseUserService;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 分享相关接口
 */
public class FriendShareManager extends BaseUserService implements DeviceShareService {

    /**
     * Private so that the only instance is the one held by Holder.
     */
    private FriendShareManager() {

    }

    /**
     * The JVM initializes Holder once, on this first access, so concurrent first calls still see a
     * single instance.
     */
    public static FriendShareManager getInstance() {
        return Holder.instance;
    }

    @Override
    public void getFriendsList(final LoadListener<QvFriendsInfo> listener) {
        QvUserAuthCore.getInstance().getFriendsList(new QvUserAuthCore.GetFriendsCallBack() {
            @Override
            public void onResult(List<QvUser> data, int version) {
                // The friend list and its version number are packed into one info object so the
                // listener receives both together.
                QvFriendsInfo info = new QvFriendsInfo(version, data);
                listener.onResult(new QvResult<>(info));
            }

            @Override
            public void onFail(int errorCode) {
                // Failures reach the listener as a result holding only the core's error code.
                listener.onResult(new QvResult<>(errorCode));
            }
        });
    }

    @Override
    public void addFriend(String account, String nickName, String group, SimpleLoadListener listener) {
        // Adding a friend is sent to the core as a memo-name edit carrying account, nickname and
        // group; the generic response callback reports the outcome.
        QvUserAuthCore.getInstance().FriendsMemoNameEdit(account, nickName, group, responseCallback(listener));
    }

    @Override
    public void getUserByAccount(String userAccount, final LoadListener<QvUser> listener) {
        QvUserAuthCore.getInstance().FriendsSearch(userAccount, new QvUserAuthCore.FriendsSearchCallBack() {
            @Override
            public void onResult(QvUser data) {
                // A search hit counts only when the user is present and has a non-empty id other
                // than "0"; a null user, an empty id or an id of "0" is reported as error -10009
                // rather than as data.
                if (data != null && !TextUtils.isEmpty(data.getId()) && !data.getId().equals("0")) {
                    listener.onResult(new QvResult<>(data));
                } else {
                    listener.onResult(new QvResult<>(-10009));
                }
            }

            @Override
            public void onFail(int errorCode) {
                listener.onResult(new QvResult<>(errorCode));
            }
        });
    }

    @Override
    public void getDeviceSharedUsers(QvDevice device, final LoadListener<List<QvUser>> listener) {
        // Shared users are looked up by the device umid together with its cloud type info.
        QvUserAuthCore.getInstance().FriendsDeviceShared(device.getUmid(),device.getDeviceCloudTypeInfo(),new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> data) {
                listener.onResult(new QvResult<>(data));
            }

            @Override
            public void onFail(int errorCode) {
                listener.onResult(new QvResult<>(errorCode));
            }
        });
    }

    @Override
    public void addSharedUsers(QvDevice device, List<QvUser> shareLogs, SimpleLoadListener listener) {
        // One request item is built per user, carrying id, account, powers, weekdays and periods;
        // an empty input list sends an empty item list.
        List<FriendsDeviceAddShareReqContent.Item> items = new ArrayList<>();
        for (QvUser user : shareLogs) {
            items.add(new FriendsDeviceAddShareReqContent.Item(user.getId(), user.getAccount(), user.getPowers(),user.getWeekdays(),user.getPeriods()));
        }
        // SDKConfig.DIRECT_SHARE_DEVICE is passed as the share mode for this request.
        QvUserAuthCore.getInstance().FriendsDeviceAddShare(device.getUmid(), SDKConfig.DIRECT_SHARE_DEVICE,device.getDeviceCloudTypeInfo(), items, responseCallback(listener));
    }


    @Override
    public void removeSharedUsers(QvDevice device, List<QvUser> addShareUser, SimpleLoadListener listener) {
        FriendsCancelDeviceShareReqContent.FriendsContent friendsContent = new FriendsCancelDeviceShareReqContent.FriendsContent();
        List<FriendsCancelDeviceShareReqContent.Item> items = new ArrayList<>(addShareUser.size());
        for (QvUser user : addShareUser) {
            items.add(new FriendsCancelDeviceShareReqContent.Item(user.getId(), user.getAccount()));
        }
        // The count comes from the input size, which equals the number of items just built, one
        // per user.
        friendsContent.setCount(addShareUser.size());
        friendsContent.setItems(items);
        QvUserAuthCore.getInstance().FriendsCancelDeviceShare(device.getUmid(),device.getDeviceCloudTypeInfo(), friendsContent, responseCallback(listener));
    }

    @Override
    public void setShareExpiry(QvDevice device, String friendId, int days, SimpleLoadListener listener) {
        // The day count is passed through unchanged; no range check is made here.
        QvUserAuthCore.getInstance().FriendsDeviceAuditShare(device.getUmid(),device.getDeviceCloudTypeInfo(), friendId, days, responseCallback(listener));
    }

    @Override
    public void cancelSharedUmids(String friendId, String powers, List<String> devices, SimpleLoadListener listener) {
        // Takes raw umid strings and uses the given list itself as the item list, with the count
        // set to its size.
        FriendsCancelSharedDevicesContent.Devices devicesList = new FriendsCancelSharedDevicesContent.Devices();
        devicesList.setCount(devices.size());
        devicesList.setItem(devices);
        QvUserAuthCore.getInstance().FriendsCancelSharedDevices(friendId, powers, devicesList, responseCallback(listener));
    }

    @Override
    public void cancelSharedDevices(String friendId, String powers, List<QvDevice> devices, SimpleLoadListener listener) {
        // When the compat flag is set, each device is sent as umid plus cloud type info; otherwise
        // only umids are sent. Both branches call the same core method with different content
        // types.
        if (SDKVariates.isCompatDevice()) {
            FriendsCancelSharedDevicesNewContent.Devices devicesList = new FriendsCancelSharedDevicesNewContent.Devices();
            devicesList.setCount(devices.size());
            for (QvDevice device : devices) {
                // Relies on getDeviceList returning a list already created inside Devices, since
                // nothing here assigns one.
                devicesList.getDeviceList().add(new FriendsCancelSharedDevicesNewContent.Device(device.getUmid(),device.getDeviceCloudTypeInfo()));
            }
            QvUserAuthCore.getInstance().FriendsCancelSharedDevices(friendId, powers, devicesList, responseCallback(listener));
        } else {
            FriendsCancelSharedDevicesContent.Devices devicesList = new FriendsCancelSharedDevicesContent.Devices();
            devicesList.setCount(devices.size());
            for (QvDevice device : devices) {
                // Likewise relies on getItem returning an existing mutable list.
                devicesList.getItem().add(device.getUmid());
            }
            QvUserAuthCore.getInstance().FriendsCancelSharedDevices(friendId, powers, devicesList, responseCallback(listener));
        }
    }

    @Override
    public void getShareInvite(QvDevice device, final LoadListener<QvShareInviteInfo> listener) {
        QvUserAuthCore.getInstance().shareDeviceGetInvitationCode(device.getUmid(),device.getDeviceCloudTypeInfo(), new QvUserAuthCore.DeviceResponseCallBack() {

            @Override
            public void onResult(QvDevice data) {
                // Invitation details are read from the device object the core returns: invite
                // page, code, account id and expiry minutes.
                QvShareInviteInfo info = new QvShareInviteInfo(data.getInvitePage(), data.getInviteCode(), data.getAccountId(),data.getExpireMinutes());
                listener.onResult(new QvResult<>(info));
            }

            @Override
            public void onFail(int errorCode) {
                listener.onResult(new QvResult<>(errorCode));
            }
        });
    }

    @Override
    public void createShareInvitation(QvDevice device, String userName, String deviceShareType, String deviceShareExpiry, final LoadListener<QvDeviceShareInfo> listener) {
        // Only the umid identifies the device here; cloud type info is not sent for no-login share
        // creation.
        QvUserAuthCore.getInstance().noLoginShareCreate(device.getUmid(), userName, deviceShareType, deviceShareExpiry).flatMap(new Function<NoLoginShareCreateResp, ObservableSource<? extends QvDeviceShareInfo>>() {
            @Override
            public ObservableSource<? extends QvDeviceShareInfo> apply(final NoLoginShareCreateResp result) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceShareInfo>() {

                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceShareInfo> emitter) throws Exception {
                        // The share info is built inside a new observable so it is emitted in the
                        // same stream as the create response.
                        QvDeviceShareInfo info = new QvDeviceShareInfo();
                        NoLoginShareCreateResp.Content content = result.getContent();
                        info.setUid(content.getUid());
                        info.setId(content.getGroupId());
                        info.setShareCode(content.getCode());
                        info.setUrl(content.getInvitePage());
                        // Owner id falls back to an empty string when no user is stored.
                        info.setOwnerId(DeviceStore.getUser() != null ? DeviceStore.getUser().getId():"");
                        try {
                            // Expiry is now plus the reported minutes in milliseconds, formatted
                            // as a UTC date string; for "30" that adds 30 × 60 × 1000 = 1,800,000
                            // ms. A non-numeric value throws, is logged, and leaves the expiry
                            // unset while the info is still emitted.
                            info.setExpireTime(QvUtils.getUtcDateToString(System.currentTimeMillis() + Long.parseLong(content.getExpireMinutes()) * 60 * 1000));
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                        // Emits exactly one item and completes, so the listener gets a single
                        // result.
                        emitter.onNext(info);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer(listener));
    }

    @Override
    public void addDeviceFromShare(final String deviceUMID, Integer sn, final String shareCode, final String password, String deviceName, final LoadListener<QvDevice> listener) {
        // True when no no-login user name is stored, meaning the accept request should also create
        // an anonymous account.
        final boolean noLoginFlag = TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName());
        // A random UUID becomes the new account's password only in that case; otherwise the value
        // stays null.
        final String noLoginPassword = noLoginFlag ? UUID.randomUUID().toString() : null;
        // The flag is sent as 1 or 0 and the password as its SHA-256 hash, while the plain value
        // is kept for storing after a successful accept.
        QvUserAuthCore.getInstance().noLoginShareInvitationAccept(deviceUMID, shareCode, password, deviceName, noLoginFlag ? 1 : 0, QvEncrypt.sha256(noLoginPassword)).flatMap(new Function<NoLoginShareAcceptResp, ObservableSource<NoLoginShareAcceptResp>>() {
            @Override
            public ObservableSource<NoLoginShareAcceptResp> apply(final NoLoginShareAcceptResp resp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<NoLoginShareAcceptResp>() {
                    @Override
                    public void subscribe(final ObservableEmitter<NoLoginShareAcceptResp> emitter) throws Exception {
                        // A non-zero header result becomes a stream error with that code, so the
                        // device-building map step never runs.
                        if (resp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(emitter, resp.getHeader().getResult());
                            return;
                        }
                        // An existing no-login user needs no login here, so the response passes
                        // straight through.
                        if (!noLoginFlag) {
                            emitter.onNext(resp);
                            emitter.onComplete();
                            return;
                        }
                        // The login call takes only a listener, so the new account name and plain
                        // password are written to preferences before it is started; emission then
                        // waits for the login callback.
                        String account = resp.getContent().getAccount();
                        SpUtil.getInstance().setNoLoginUserName(account);
                        SpUtil.getInstance().setNoLoginPassword(noLoginPassword);
                        SdkFacade.getInstance().loginNoLoginUser(new SimpleLoadListener() {
                            @Override
                            public void onResult(int result) {
                                // Login result 0 lets the response continue; any other code ends
                                // the stream with that error, and the stored credentials remain
                                // written either way.
                                if (result == 0) {
                                    emitter.onNext(resp);
                                    emitter.onComplete();
                                } else {
                                    EmitterUtils.onError(emitter,result);
                                }
                            }
                        });
                    }
                });
            }
        }).map(new Function<NoLoginShareAcceptResp, QvDevice>() {
            @Override
            public QvDevice apply(NoLoginShareAcceptResp data) throws Exception {
                // The device is assembled locally: the umid comes from the argument, while
                // password, keys, model, type and channel data come from the accept response.
                QvDevice device = new QvDevice();
                device.setUmid(deviceUMID);
                NoLoginShareAcceptResp.Content content = data.getContent();
                device.setPassword(content.getDynamicPassword());
                device.setPwdExpiredTime(content.getPasswordExpired());
                device.setDataEncodeKey(content.getDataEncodeKey());
                device.setTransparentBasedata(content.getTransparentBaseData());
                device.setModel(content.getModel());
                device.setType(content.getType());
                // The channel count defaults to 1: "4" gives 4, an empty value keeps 1, and an
                // unparsable value such as "x" is logged and also keeps 1.
                int videoNum = 1;
                if (!TextUtils.isEmpty(content.getChannelNum())) {
                    try {
                        videoNum = Integer.parseInt(content.getChannelNum());
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }
                device.setChannelNum(videoNum);
                // Called after model, type and channel count are set, so the helper receives the
                // filled device.
                QvDeviceHelper.getInstance().setDeviceModelInfo(device);
                // Flags the device as obtained through sharing.
                device.setFromShare(1);
                return device;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer(listener));
    }

    @Override
    public void updateShareInvitation(String shareCode, String remark, String password, SimpleLoadListener listener) {
        // The update observable is handed with the listener to the inherited subscribeSimple
        // helper, which reports the outcome.
        subscribeSimple(listener, QvUserAuthCore.getInstance().noLoginShareInvitationUpdate(shareCode, remark, password));
    }

    @Override
    public void deleteShareInvitation(String groupId, SimpleLoadListener listener) {
        // Invitations are deleted by group id, the id stored on each share info entry.
        subscribeSimple(listener, QvUserAuthCore.getInstance().noLoginShareInvitationDelete(groupId));
    }

    @Override
    public void acceptShareInvitation(QvDevice device, String shareCode, String expireTime, String updateOption, SimpleLoadListener listener) {
        // Accepting by code passes the expiry time and update option through unchanged, along with
        // the device umid and cloud type info.
        QvUserAuthCore.getInstance().shareDeviceAcceptInvitationCode(device.getUmid(),device.getDeviceCloudTypeInfo(),shareCode, expireTime, updateOption, responseCallback(listener));
    }

    @Override
    public void getDeviceShares(QvDevice device, LoadListener<List<QvDeviceShareInfo>> listener) {
        QvUserAuthCore.getInstance().noLoginShareInvitationList(device.getUmid()).map(new Function<NoLoginShareListResp, List<QvDeviceShareInfo>>() {
            @Override
            public List<QvDeviceShareInfo> apply(NoLoginShareListResp resp) throws Exception {
                // Presized from the reported count, but entries follow the actual share group
                // list, so the result size matches that list rather than the count.
                List<QvDeviceShareInfo> deviceShareList = new ArrayList<>(resp.getContent().getCount());
                for (NoLoginShareListResp.ShareGroup shareGroup : resp.getContent().getShareGroupList()) {
                    QvDeviceShareInfo info = new QvDeviceShareInfo();
                    // Every entry takes the device umid as uid and the response-level invite page
                    // as url, while code, powers, name, expiry, count, limits and id come from its
                    // own group.
                    info.setUid(device.getUmid());
                    info.setOwnerId(DeviceStore.getUser() != null ? DeviceStore.getUser().getId():"");
                    info.setShareCode(shareGroup.getShareCode());
                    info.setUrl(resp.getContent().getInvitePage());
                    info.setPowers(shareGroup.getPowers());
                    info.setName(shareGroup.getGroupName());
                    info.setExpireTime(shareGroup.getExpireTime());
                    info.setCount(shareGroup.getCount());
                    info.setLimits(shareGroup.getLimits());
                    info.setId(shareGroup.getId());
                    deviceShareList.add(info);
                }
                return deviceShareList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer(listener));
    }

    @Override
    public void getFriendGroups(LoadListener<Map<String, List<QvUser>>> listener) {
        // Share targets come back as a map from string keys to user lists, passed through the
        // inherited subscribeLoad helper.
        subscribeLoad(listener, QvUserAuthCore.getInstance().getAllDeviceShareTo());
    }

    private static class Holder {
        /**
         * Created during Holder's class initialization, which the JVM performs once.
         */
        private static final FriendShareManager instance = new FriendShareManager();
    }
}
