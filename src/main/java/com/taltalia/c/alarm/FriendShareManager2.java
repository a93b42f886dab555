/*
 * Maps the device-sharing and friend operations of DeviceShareService onto requests built by
 * UserAuthRequestHelper and run through one shared RequestExecutor. Operations with no reply data
 * pass a request and a SimpleLoadListener to executor.send. Queries use executor.request with a
 * response class and an inner listener; that listener turns the parsed response into SDK entities
 * such as QvUser, QvFriendsInfo, QvDeviceShareInfo, QvShareInviteInfo or QvDevice and forwards
 * them to the caller's listener. Accepting a no-login share is the one multi-step path: it may
 * create and store a no-login account, log it in, and only then build the device.
 */
package com.taltalia.c.alarm;

import android.text.TextUtils;

import com.taltalia.app.DeviceStore;
import com.taltalia.app.SdkFacade;
import com.taltalia.device.api.DeviceShareService;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FriendShareManager2 implements DeviceShareService {

    /**
     * Executor shared by every call on this singleton; each public method hands it a fully built
     * request and never keeps per-call state in fields.
     */
    private final RequestExecutor executor = RequestExecutor.getInstance();

    /**
     * Private so that the holder-created object from getInstance is the only instance.
     */
    private FriendShareManager2(){

    }

    /**
     * SingletonHolder is initialised on the first call, so the instance is created lazily and
     * exactly once, using the JVM's one-time class initialisation.
     */
    public static FriendShareManager2 getInstance() {
        return FriendShareManager2.SingletonHolder.instance;
    }

    @Override
    public void getFriendsList(final LoadListener<QvFriendsInfo> listener) {
        // The caller's listener goes to the executor alongside an inner listener, which receives
        // the parsed FriendsListResp and converts it.
        executor.request(UserAuthRequestHelper.getFriendsList(), FriendsListResp.class, listener, new LoadListener<FriendsListResp>() {
            @Override
            public void onResult(QvResult<FriendsListResp> result) {
                List<QvUser> qvUsers = new ArrayList<>();
                // Copies id, nick, memo name, status and account for each friend. Avatar is not
                // copied here, unlike in getUserByAccount.
                for (FriendsListResp.Item item : result.getResult().getContent().getFriends().getFriendsList()) {
                    QvUser qvUser = new QvUser();
                    qvUser.setId(item.getAccountId());
                    qvUser.setNick(item.getNick());
                    qvUser.setMemoName(item.getMemoName());
                    qvUser.setStatus(item.getStatus());
                    qvUser.setAccount(item.getAccount());
                    qvUsers.add(qvUser);
                }
                // The unread-apply count travels with the converted list in a single
                // QvFriendsInfo.
                QvFriendsInfo friendsInfo = new QvFriendsInfo(result.getResult().getContent().getFriends().getUnreadApply(), qvUsers);
                listener.onResult(new QvResult<>(friendsInfo));
            }
        });
    }

    @Override
    public void addFriend(String account, String memoName, String result, SimpleLoadListener listener) {
        // The memo-edit request carries the account, memo name and result string; no response body
        // is parsed, so the caller only gets the SimpleLoadListener outcome.
        executor.send(UserAuthRequestHelper.friendMemoEdit(account, memoName, result), listener);
    }

    private boolean isValidAccountId(String accountId){
        // Null or empty ids and the literal "0" count as no account. For example "" gives false,
        // "0" gives false and "57" gives true.
        return !TextUtils.isEmpty(accountId) && !accountId.equals("0");
    }

    @Override
    public void getUserByAccount(String account, final LoadListener<QvUser> listener) {
        // Resolves a search reply in order: missing content, then a non-empty list, then the
        // account carried on the content itself.
        executor.request(UserAuthRequestHelper.friendSearch(account), FriendsSearchResp.class, listener, new LoadListener<FriendsSearchResp>() {
            @Override
            public void onResult(QvResult<FriendsSearchResp> result) {
                FriendsSearchResp.Content content = result.getResult().getContent();
                if(content == null){
                    // A reply with no content is reported with the same -10009 code that is used
                    // when no valid account is found.
                    listener.onResult(new QvResult<QvUser>(-10009));
                    return;
                }
                // With a non-empty list, only list entries are checked: for ids ["0", "57"] the
                // user with id 57 is returned. If every entry is invalid, the content's own
                // account id is never consulted and control falls to the final error.
                if(content.getList() != null && !content.getList().isEmpty()){
                    // the first entry with a valid account id is the match
                    for(FriendsSearchResp.Item item : content.getList()){
                        if(isValidAccountId(item.getAccountId())){
                            QvUser qvUser = new QvUser();
                            qvUser.setNick(item.getNick());
                            qvUser.setAccount(item.getAccount());
                            qvUser.setAvatar(item.getAvatar());
                            qvUser.setId(item.getAccountId());
                            qvUser.setMemoName(item.getMemoName());
                            qvUser.setStatus(item.getStatus());
                            listener.onResult(new QvResult<>(qvUser));
                            return;
                        }
                    }
                }else if(isValidAccountId(content.getAccountId())){
                    // no list: the user is carried directly in the content
                    QvUser qvUser = new QvUser();
                    qvUser.setNick(content.getNick());
                    qvUser.setAccount(content.getAccount());
                    qvUser.setAvatar(content.getAvatar());
                    qvUser.setId(content.getAccountId());
                    qvUser.setMemoName(content.getMemoName());
                    qvUser.setStatus(content.getStatus());
                    listener.onResult(new QvResult<>(qvUser));
                    return;
                }
                // Reached when the list held no valid id, or when the top-level id was invalid.
                listener.onResult(new QvResult<QvUser>(-10009));

            }
        });
    }

    @Override
    public void getDeviceSharedUsers(QvDevice device, final LoadListener<List<QvUser>> listener) {
        // The device is identified to the server by its umid together with its cloud type info.
        executor.request(UserAuthRequestHelper.friendDeviceShared(device.getUmid(), device.getDeviceCloudTypeInfo()), FriendsDeviceSharedListResp.class, listener, new LoadListener<FriendsDeviceSharedListResp>() {
            @Override
            public void onResult(QvResult<FriendsDeviceSharedListResp> result) {
                // Unlike the friends list, each user here also carries the share powers, weekdays
                // and periods granted for this device.
                List<QvUser> qvUsers = new ArrayList<>();

                for (FriendsDeviceSharedListResp.Item item : result.getResult().getContent().getFriends().getFriendsList()) {
                    QvUser qvUser = new QvUser();
                    qvUser.setId(item.getAccountId());
                    qvUser.setMemoName(item.getMemoName());
                    qvUser.setAccount(item.getAccount());
                    qvUser.setPowers(item.getPowers());
                    qvUser.setWeekdays(item.getWeekdays());
                    qvUser.setPeriods(item.getPeriods());

                    // Only a non-null share state overwrites the QvUser value, so a missing state
                    // leaves whatever QvUser holds by default.
                    if(item.getShareState() != null){
                        qvUser.setShareState(item.getShareState());
                    }

                    qvUsers.add(qvUser);
                }
                listener.onResult(new QvResult<>(qvUsers));
            }
        });
    }

    @Override
    public void addSharedUsers(QvDevice device, List<QvUser> users, SimpleLoadListener listener) {
        // One request item per user, carrying id, account, powers, weekdays and periods. An empty
        // user list still sends a request with no items.
        List<FriendsDeviceAddShareReqContent.Item> items = new ArrayList<>();
        for (QvUser qvUser : users) {
            FriendsDeviceAddShareReqContent.Item item = new FriendsDeviceAddShareReqContent.Item(qvUser.getId(), qvUser.getAccount(), qvUser.getPowers(), qvUser.getWeekdays(), qvUser.getPeriods());
            items.add(item);
        }
        // The share is sent in SDKConfig.DIRECT_SHARE_DEVICE mode.
        executor.send(UserAuthRequestHelper.friendDeviceAddShare(device.getUmid(), device.getDeviceCloudTypeInfo(), SDKConfig.DIRECT_SHARE_DEVICE, items), listener);
    }

    @Override
    public void removeSharedUsers(QvDevice device, List<QvUser> users, SimpleLoadListener listener) {
        // Removal only needs id and account per user; the schedule fields are not sent.
        FriendsCancelDeviceShareReqContent.FriendsContent content = new FriendsCancelDeviceShareReqContent.FriendsContent();

        List<FriendsCancelDeviceShareReqContent.Item> itemList = new ArrayList<>(users.size());

        for (QvUser user : users) {
            FriendsCancelDeviceShareReqContent.Item item = new FriendsCancelDeviceShareReqContent.Item(user.getId(), user.getAccount());
            itemList.add(item);
        }

        // Count is taken from users.size(), so it always equals the number of items built above.
        content.setCount(users.size());
        content.setItems(itemList);
        executor.send(UserAuthRequestHelper.friendsDeleteDevice(device.getUmid(), device.getDeviceCloudTypeInfo(), content), listener);
    }

    @Override
    public void setShareExpiry(QvDevice device, String id, int expire, SimpleLoadListener listener) {
        // The id and expire value go unchanged into the friendDeviceAuditShare request for this
        // device.
        executor.send(UserAuthRequestHelper.friendDeviceAuditShare(device.getUmid(), device.getDeviceCloudTypeInfo(), id, expire), listener);
    }

    @Override
    public void cancelSharedUmids(String friendId, String friendName, List<String> sns, final SimpleLoadListener listener) {
        // The serial strings are sent as given, with count equal to the list size.
        FriendsCancelSharedDevicesContent.Devices devices = new FriendsCancelSharedDevicesContent.Devices();
        devices.setCount(sns.size());
        devices.setItem(sns);
        executor.send(UserAuthRequestHelper.FriendsCancelSharedDevices(friendId, friendName, devices), listener);
    }


    @Override
    public void cancelSharedDevices(String friendId, String friendName, List<QvDevice> deviceList, SimpleLoadListener listener) {
        // The two payload shapes differ: in compat mode each device carries its umid and cloud
        // type info, otherwise only umids are sent.
        if (SDKVariates.isCompatDevice()) {//优先判断兼容模式
            FriendsCancelSharedDevicesNewContent.Devices devices = new FriendsCancelSharedDevicesNewContent.Devices();
            devices.setCount(deviceList.size());
            for (QvDevice qvDevice : deviceList) {
                // Entries are appended to the list returned by the Devices object, and count was
                // already set from deviceList.size().
                devices.getDeviceList().add(new FriendsCancelSharedDevicesNewContent.Device(qvDevice.getUmid(), qvDevice.getDeviceCloudTypeInfo()));
            }
            executor.send(UserAuthRequestHelper.FriendsCancelSharedDevices(friendId, friendName, devices), listener);
        } else {
            FriendsCancelSharedDevicesContent.Devices devices = new FriendsCancelSharedDevicesContent.Devices();
            devices.setCount(deviceList.size());
            for (QvDevice qvDevice : deviceList) {
                devices.getItem().add(qvDevice.getUmid());
            }
            // Both branches call the same helper method with different content types, so the
            // choice of payload is made only by the compat flag.
            executor.send(UserAuthRequestHelper.FriendsCancelSharedDevices(friendId, friendName, devices), listener);
        }
    }

    @Override
    public void getShareInvite(QvDevice device, final LoadListener<QvShareInviteInfo> listener) {

        // Copies invite page, invite code, owner id and expire minutes from the reply into a
        // QvShareInviteInfo.
        executor.request(UserAuthRequestHelper.shareDeviceGetCode(device.getUmid(), device.getDeviceCloudTypeInfo()), ShareDeviceGetInvitationCodeResp.class, listener, new LoadListener<ShareDeviceGetInvitationCodeResp>() {
            @Override
            public void onResult(QvResult<ShareDeviceGetInvitationCodeResp> result) {
                ShareDeviceGetInvitationCodeResp.Content content = result.getResult().getContent();

                QvShareInviteInfo qvShareInviteInfo = new QvShareInviteInfo(content.getInvitePage(),
                        content.getInviteCode(), content.getOwnerId(), content.getExpireMinutes());
                listener.onResult(new QvResult<>(qvShareInviteInfo));
            }
        });
    }

    @Override
    public void acceptShareInvitation(QvDevice device, String accountId, String oldInviteCode, String newInviteCode, SimpleLoadListener listener) {
        // Both the old and the new invite code are passed so the request can refer to each of
        // them.
        executor.send(UserAuthRequestHelper.shareDeviceAcceptInvitation(device.getUmid(), device.getDeviceCloudTypeInfo(), accountId, oldInviteCode, newInviteCode), listener);
    }

    @Override
    public void createShareInvitation(QvDevice device, String minutes, String chs, String limits, final LoadListener<QvDeviceShareInfo> listener) {
        // The no-login invitation request takes only the umid, without cloud type info, plus the
        // minutes, chs and limits strings unchanged.
        executor.request(UserAuthRequestHelper.noLoginShareInvitationCreate(device.getUmid(), minutes, chs, limits), NoLoginShareCreateResp.class, listener, new LoadListener<NoLoginShareCreateResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareCreateResp> result) {
                QvDeviceShareInfo deviceShareInfo = new QvDeviceShareInfo();
                NoLoginShareCreateResp.Content content = result.getResult().getContent();
                deviceShareInfo.setUid(content.getUid());
                deviceShareInfo.setId(content.getGroupId());
                deviceShareInfo.setShareCode(content.getCode());
                deviceShareInfo.setUrl(content.getInvitePage());
                // Owner id comes from the current DeviceStore user, or is an empty string when no
                // user is set.
                deviceShareInfo.setOwnerId(DeviceStore.getUser() != null ? DeviceStore.getUser().getId() : "");
                try {
                    // Expiry is now plus the minutes converted to milliseconds, formatted as UTC.
                    // For example "30" gives now + 30 × 60 × 1000 = now + 1,800,000 ms. A null or
                    // non-numeric value is logged, the expiry stays unset and the result is still
                    // delivered.
                    deviceShareInfo.setExpireTime(QvUtils.getUtcDateToString(System.currentTimeMillis() + Long.parseLong(content.getExpireMinutes()) * 60 * 1000));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

                listener.onResult(new QvResult<>(deviceShareInfo));
            }
        });

    }

    @Override
    public void addDeviceFromShare(final String umid, final Integer errorCode, String code, String verify, String account, final LoadListener<QvDevice> listener) {
        // Whether a no-login account already exists is decided once, from the stored user name,
        // when the call starts.
        final boolean hasUserData = !TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName());
        final boolean needCreate = !hasUserData;
        // A random UUID password is made only when a new account must be created; otherwise it
        // stays null.
        final String randomPassword = needCreate?UUID.randomUUID().toString():null;
        final LoadListener<NoLoginShareAcceptResp> acceptListener = new LoadListener<NoLoginShareAcceptResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareAcceptResp> result) {
                // Uses the hasUserData captured at call time, not the stored name at response
                // time.
                if (hasUserData) {
                    buildDeviceFromShare(umid, result.getResult(), listener);
                } else {
                    // store the newly created no-login account, then log in with it
                    String noLoginUserName = result.getResult().getContent().getAccount();
                    SpUtil.getInstance().setNoLoginUserName(noLoginUserName);
                    SpUtil.getInstance().setNoLoginPassword(randomPassword);
                    SdkFacade.getInstance().loginNoLoginUser(new SimpleLoadListener() {
                        @Override
                        public void onResult(int errorCode) {
                            // Zero builds the device from the accept reply; any other code is
                            // forwarded to the caller and no device is built.
                            if (errorCode == 0) {
                                buildDeviceFromShare(umid, result.getResult(), listener);
                            } else {
                                listener.onResult(new QvResult<QvDevice>(errorCode));
                            }
                        }
                    });
                }
            }
        };

        // needCreate is sent as 1 or 0 with the QvEncrypt.sha256 value of the random password,
        // while the plain password is kept only in SpUtil. The task is created first and then
        // submitted separately, rather than through request or send.
        UpChannelManager.Task task = executor.createTask(UserAuthRequestHelper.noLoginShareInvitationAccept(umid, code, verify, account, needCreate?1:0, QvEncrypt.sha256(randomPassword)),
                hasUserData, true, needCreate, NoLoginShareAcceptResp.class, listener, acceptListener);
        executor.submit(task);
    }

    /**
     * Builds the shared device from the accept reply: dynamic password and its expiry, data encode
     * key, transparent base data, model, type and channel count.
     */
    private void buildDeviceFromShare(final String umid, final NoLoginShareAcceptResp result, LoadListener<QvDevice> listener) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        NoLoginShareAcceptResp.Content content = result.getContent();
        device.setPassword(content.getDynamicPassword());
        device.setPwdExpiredTime(content.getPasswordExpired());
        device.setDataEncodeKey(content.getDataEncodeKey());
        device.setTransparentBasedata(content.getTransparentBaseData());
        device.setModel(content.getModel());
        device.setType(content.getType());
        // Channel count defaults to 1. For example "4" gives 4, an empty value gives 1, and an
        // unparsable value such as "x" is logged and also gives 1.
        int channelNum = 1;
        if(!TextUtils.isEmpty(content.getChannelNum())){
            try {
                channelNum = Integer.parseInt(content.getChannelNum());
            }catch (Exception e){
                LogUtil.e(e.toString());
            }
        }
        device.setChannelNum(channelNum);

        // Called once all reply fields are copied, and before the device is marked as coming from
        // a share and delivered.
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);
        device.setFromShare(1);
        listener.onResult(new QvResult<>(device));
    }

    @Override
    public void updateShareInvitation(String id, String invite, String verify, SimpleLoadListener listener) {

         // Sends the id, invite and verify values unchanged; the caller only gets the
         // SimpleLoadListener outcome.
         executor.send(UserAuthRequestHelper.noLoginShareInvitationUpdate(id, invite, verify), listener);
    }

    @Override
    public void deleteShareInvitation(String id, SimpleLoadListener listener) {
        // Only the invitation id is needed to delete it.
        executor.send(UserAuthRequestHelper.noLoginShareInvitationDelete(id), listener);
    }

    @Override
    public void getDeviceShares(final QvDevice device, final LoadListener<List<QvDeviceShareInfo>> listener) {
        executor.request(UserAuthRequestHelper.noLoginShareInvitationList(device.getUmid()), NoLoginShareListResp.class, listener, new LoadListener<NoLoginShareListResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareListResp> result) {
                NoLoginShareListResp.Content content = result.getResult().getContent();

                // The reported count only sizes the list; the number of entries follows the share
                // group list.
                List<QvDeviceShareInfo> shares = new ArrayList<>(content.getCount());

                for (NoLoginShareListResp.ShareGroup shareGroup : content.getShareGroupList()) {
                    QvDeviceShareInfo deviceShareInfo = new QvDeviceShareInfo();
                    // Uid is the requested device's umid, and the invite page URL is the single
                    // value on the content, so every entry gets the same uid and URL.
                    deviceShareInfo.setUid(device.getUmid());
                    deviceShareInfo.setOwnerId(DeviceStore.getUser() != null ? DeviceStore.getUser().getId() : "");
                    deviceShareInfo.setShareCode(shareGroup.getShareCode());
                    deviceShareInfo.setUrl(content.getInvitePage());
                    deviceShareInfo.setPowers(shareGroup.getPowers());
                    deviceShareInfo.setName(shareGroup.getGroupName());
                    deviceShareInfo.setExpireTime(shareGroup.getExpireTime());
                    deviceShareInfo.setCount(shareGroup.getCount());
                    deviceShareInfo.setLimits(shareGroup.getLimits());
                    deviceShareInfo.setId(shareGroup.getId());

                    shares.add(deviceShareInfo);
                }

                listener.onResult(new QvResult<>(shares));

            }
        });
    }

    @Override
    public void getFriendGroups(final LoadListener<Map<String, List<QvUser>>> listener) {
        // Lists share targets with no device or user filter.
        queryShareTargets(null, null, listener);
    }

    /**
     * Each filter is optional. A null device sends null for both umid and the 1/0 hs-device flag,
     * and a null user sends a null id. The sub-share flag is read from SDKConfig.ACCEPT_SUB_SHARE
     * on every call.
     */
    public void queryShareTargets(QvDevice oneOfDevices, QvUser oneOfUsers, final LoadListener<Map<String, List<QvUser>>> listener) {
        final boolean isSubShare = SDKConfig.ACCEPT_SUB_SHARE;
        executor.request(UserAuthRequestHelper.getAllDeviceShareTo(
                isSubShare ? 1 : 0,
                oneOfDevices == null ? null : oneOfDevices.getUmid(),
                oneOfUsers == null ? null : oneOfUsers.getId(),
                oneOfDevices == null ? null : (oneOfDevices.isHsDevice() ? 1 : 0)
                ),
                AllDeviceShareToResp.class, listener, new LoadListener<AllDeviceShareToResp>() {
            @Override
            public void onResult(QvResult<AllDeviceShareToResp> result) {
                // LinkedHashMap keeps devices in reply order. A repeated device id replaces the
                // earlier friend list but keeps its first position.
                Map<String, List<QvUser>> dto = new LinkedHashMap<>();

                for (AllDeviceShareToResp.Device device : result.getResult().getContent().getDevices()) {
                    List<QvUser> friends = new ArrayList<>(device.getFriends().size());
                    for (AllDeviceShareToResp.Friend friend : device.getFriends()) {
                        QvUser qvUser = new QvUser();
                        qvUser.setAccount(friend.getAccount());
                        qvUser.setId(friend.getAccountId());
                        qvUser.setMemoName(friend.getMemoName());
                        qvUser.setPowers(friend.getPowers());
                        qvUser.setWeekdays(friend.getWeekdays());
                        qvUser.setPeriods(friend.getPeriods());
                        qvUser.setShareState(friend.getShareState());
                        qvUser.setShareMode(friend.getShareMode());
                        // The sub-device list is set only when the reply has one; otherwise the
                        // QvUser's list is left untouched.
                        if(friend.getShareSubDevs() != null){
                            List<QvDeviceAttachmentInfo.SubDevice> shareDevList = new ArrayList<>(friend.getShareSubDevs().size());
                            for(AllDeviceShareToResp.ShareSubDev item: friend.getShareSubDevs()){
                                // Anonymous SubDevice whose getSubDeviceType returns 0, used only
                                // to carry the shared sub-device data.
                                QvDeviceAttachmentInfo.SubDevice subDevice = new QvDeviceAttachmentInfo.SubDevice() {
                                    @Override
                                    protected int getSubDeviceType() {
                                        return 0;
                                    }
                                };
                                // The constant is on the left of equals, so a null share mode
                                // takes the else branch. Sub-device mode keys the entry by
                                // subcode, and any other mode keys it by channel id.
                                if(QvDevice.SHARE_MODE_SUB_DEV.equals(friend.getShareMode())){
                                    subDevice.setCode(item.getSubcode());
                                }else{
                                    subDevice.setId(item.getChannel());
                                }
                                subDevice.setPassword(item.getDynamicPassword());
                                subDevice.setPowers(item.getPowers());
                                subDevice.setWeekdays(item.getWeekdays());
                                subDevice.setPeriods(item.getPeriods());

                                shareDevList.add(subDevice);
                            }
                            qvUser.setShareSubDevList(shareDevList);
                        }
                        friends.add(qvUser);
                    }
                    dto.put(device.getDeviceId(), friends);
                }

                listener.onResult(new QvResult<>(dto));
            }
        });
    }

    /**
     * Holder class whose static field is created when getInstance first touches it.
     */
    private static class SingletonHolder {
        private static final FriendShareManager2 instance = new FriendShareManager2();
    }
}
