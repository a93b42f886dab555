/*
 * Wraps account-server requests: each public method builds a request body with the request
 * helpers, sends it through UpChannelManager and turns the typed response into callback or
 * Observable results. Callback methods are delivered on the main thread through the private call
 * helpers, which turn any failure into an int code parsed from the error message. Methods
 * returning an Observable hand back the chain without a scheduler, so the subscriber picks the
 * thread. The singleton also holds the logged-in user, set only by userLogin, and one listener
 * that getDevDynamicPwd notifies besides its own callback.
 */
package com.taltalia.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.c.alarm.RequestExecutor;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The account server in callback form: login and registration, passwords, the account's devices
 * (bind, unbind, list, names, dynamic passwords) and sharing with friends. Requests go out through
 * the UpChannelManager; callbacks run on the main thread, failures carry the server's code.
 */
public class QvUserAuthCore {
    /**
     * The single shared instance; the private constructor keeps it the only one.
     */
    private static final QvUserAuthCore INSTANCE = new QvUserAuthCore();
    /**
     * Null until userLogin succeeds; both userLogin and cleanQvUser reset it.
     */
    private QvUser qvUser;
    /**
     * At most one listener, replaced by each receiveDevDynamicPwd call.
     */
    private DevDynamicPwdGetCallBack dynamicPwdCallBack;

    public interface CallBack {
        void onSuccess(QvRespHeader header);

        void onFail(int error);
    }

    public interface ResponseCallBack {
        void onResult(int result);

        void onFail(int error);
    }

    public interface LoginCallBack {
        void onSuccess(QvRespHeader header, QvUser user);

        void onFail(int error);
    }

    public interface UserFreeRegisterCallBack {
        void onSuccess(QvUserFreeRegisterResp response);

        void onFail(int error);
    }

    public interface DeviceBindCallBack {
        void onBindDevice(QvDevBindResp response);

        void onFail(int error);
    }

    public interface DevUnbindCallBack {
        void onUnbindDevice(int result);

        void onFail(int error);
    }

    public interface DevBindingStatusCallBack {
        void onQueryDevBindingStatus(int status);

        void onFail(int error);
    }

    public interface GetDevListCallBack {
        void onGetDevList(List<QvDevice> devices);

        void onFail(int error);
    }

    public interface DevDynamicPwdGetCallBack {
        void onResult(QvDevice device);

        void onFail(int error);
    }

    public interface DeviceResponseCallBack {
        void onResult(QvDevice device);

        void onFail(int error);
    }

    public interface FriendsSearchCallBack {
        void onResult(QvUser user);

        void onFail(int error);
    }

    public interface GetFriendsCallBack {
        void onResult(List<QvUser> friends, int unreadApply);

        void onFail(int error);
    }

    public interface GetFriendsListCallBack {
        void onResult(List<QvUser> users);

        void onFail(int error);
    }

    public static QvUserAuthCore getInstance() {
        return INSTANCE;
    }

    private QvUserAuthCore() {
    }

    /**
     * needLogin is handed to UpChannelManager unchanged; no observeOn is added here.
     */
    private static <R> Observable<R> rx(Object request, Class<R> cls, boolean needLogin) {
        return UpChannelManager.getInstance().request(request, cls, needLogin);
    }

    /**
     * The error message is read as the server code; for example, a message of 401 gives 401, while
     * a null or non-numeric message gives -10000.
     */
    private static int code(Throwable e) {
        try {
            return Integer.parseInt(e.getMessage());
        } catch (Exception ex) {
            return -10000;
        }
    }

    /**
     * observeOn moves delivery to the main thread, so both the success consumer and the failure
     * code run there.
     */
    private static <R> void call(Object request, Class<R> cls, boolean needLogin, IntConsumer fail, Consumer<R> ok) {
        rx(request, cls, needLogin).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok::accept, e -> fail.accept(code(e)));
    }

    private static void call(Object request, ResponseCallBack callBack) {
        // For requests whose body does not matter: success is reported as 0, and the session is
        // required.
        call(request, UserAuthComResp.class, true, callBack::onFail, r -> callBack.onResult(0));
    }

    private static void call(Object request, boolean needLogin, CallBack callBack) {
        // The header falls back to an empty one, so onSuccess never gets null.
        call(request, UserAuthComResp.class, needLogin, callBack::onFail, r -> callBack.onSuccess(header(r)));
    }

    private static QvRespHeader header(UserAuthComResp resp) {
        return resp.getHeader() != null ? resp.getHeader() : new QvRespHeader();
    }

    private static Observable<Integer> result(Object request) {
        // The Observable form of the same rule: any successful response maps to 0, and failures
        // stay as the original throwable rather than an int code.
        return rx(request, UserAuthComResp.class, true).map(r -> 0);
    }

    public QvUser getQvUser() {
        return qvUser;
    }

    public boolean isLoginSuccess() {
        // True only after a successful userLogin, until cleanQvUser or the next userLogin.
        return qvUser != null;
    }

    public void cleanQvUser() {
        qvUser = null;
    }

    /**
     * Logs in through the RequestExecutor, which keeps the session for the later requests.
     */
    public void userLogin(QvUser user, LoginCallBack callBack) {
        // Cleared first, so isLoginSuccess is false while the login runs and stays false if it
        // fails; the user is stored before onSuccess, so the callback already sees it.
        qvUser = null;
        RequestExecutor.getInstance().login(user, result -> {
            if (result.getCode() != 0) {
                callBack.onFail(result.getCode());
                return;
            }
            qvUser = result.getResult();
            callBack.onSuccess(new QvRespHeader(), qvUser);
        });
    }

    /**
     * activeWay: 0 by email, 1 by mobile auth code, 2 by email auth code.
     */
    public void accountRegister(QvUser user, int activeWay, CallBack callBack) {
        // The index selects the activation word sent; for example, 1 gives auth-mobile. Anything
        // outside 0..2 fails at once with -10003, and no request is sent.
        String[] ways = {"email", "auth-mobile", "auth-email"};
        if (activeWay < 0 || activeWay >= ways.length) {
            callBack.onFail(-10003);
            return;
        }
        // Registration goes out without a session.
        call(UserAuthRequestHelper.getAccountRegisterReqBody(user, ways[activeWay]), false, callBack);
    }

    public void userFreeRegister(QvDevice device, String password, UserFreeRegisterCallBack callBack) {
        call(UserAuthRequestHelper.getUserFreeRegisterReqBody(device, password), UserFreeRegisterResp.class, false,
                callBack::onFail, r -> {
                    // The device fields are copied into JSON and read back as
                    // QvUserFreeRegisterResp, so the property names must match that class's
                    // fields; accountName is added only when the response has content.
                    JsonObject json = bindJson(r.getContent());
                    if (r.getContent() != null) json.addProperty("accountName", r.getContent().getAccount());
                    callBack.onSuccess(new Gson().fromJson(json, QvUserFreeRegisterResp.class));
                });
    }

    /**
     * Shared by free registration and binding. Null content gives an empty object, so every field
     * of the target class keeps its default. channelNum becomes a number: "4" gives 4, while null
     * or text such as an empty string gives 1.
     */
    private static JsonObject bindJson(DevBindResp.Content content) {
        JsonObject json = new JsonObject();
        if (content == null) return json;
        json.addProperty("dynamicPassword", content.getDynamicPwd());
        json.addProperty("passwordExpired", content.getPwdExpired());
        json.addProperty("dataEncodeKey", content.getDataEncodeKey());
        json.addProperty("transparentBasedata", content.getTransparentBasedata());
        json.addProperty("isDefaultOutAuthcode", content.getIsDefaultOutAuthcode());
        json.addProperty("defaultOutAuthCode", content.getDefaultOutAuthCode());
        json.addProperty("authCode", content.getAuthCode());
        json.addProperty("type", content.getType());
        json.addProperty("model", content.getModel());
        try {
            json.addProperty("channelNum", Integer.parseInt(content.getChannelNum()));
        } catch (NumberFormatException e) {
            json.addProperty("channelNum", 1);
        }
        return json;
    }

    public void passwordModify(String oldPwd, String newPwd, CallBack callBack) {
        // Needs the session, unlike the reset and phone auth-code requests below, which go out
        // without login.
        call(UserAuthRequestHelper.getPasswordModifyReqBody(oldPwd, newPwd), true, callBack);
    }

    public void resetUserPwd(QvUser user, String type, CallBack callBack) {
        call(UserAuthRequestHelper.resetUserPwd(user, type), false, callBack);
    }

    public void resetUserPwdByPhone(String account, String authCode, String password, CallBack callBack) {
        call(UserAuthRequestHelper.resetUserPwdByPhone(account, authCode, password), false, callBack);
    }

    public void sendAuthCodeToPhone(String account, String authType, CallBack callBack) {
        call(UserAuthRequestHelper.userAuthByPhone(account, authType), false, callBack);
    }

    public void AccountInfoModify(String info, ResponseCallBack callBack) {
        call(UserAuthRequestHelper.AccountInfoModify(info), callBack);
    }

    public void bindDevice(QvDevice device, DeviceBindCallBack callBack) {
        // The bind content goes through the same JSON copy as free registration and arrives as
        // QvDevBindResp.
        call(UserAuthRequestHelper.getBindDeviceReqBody(device), DevBindResp.class, true, callBack::onFail,
                r -> callBack.onBindDevice(new Gson().fromJson(bindJson(r.getContent()), QvDevBindResp.class)));
    }

    public void unbindDevice(QvDevice device, DevUnbindCallBack callBack) {
        // Reports 0 for any successful response; the body is not read.
        call(UserAuthRequestHelper.getDevUnbindReqBody(device), UserAuthComResp.class, true, callBack::onFail,
                r -> callBack.onUnbindDevice(0));
    }

    public void queryDevBindingStatus(QvDevice device, DevBindingStatusCallBack callBack) {
        // Status 0 is reported when the response has no content.
        call(UserAuthRequestHelper.getDevBindingStatusReqBody(device), DevBindingStatusQueryResp.class, true, callBack::onFail,
                r -> callBack.onQueryDevBindingStatus(r.getContent() == null ? 0 : r.getContent().getStatus()));
    }

    public void getDevList(int manualAccept, int acceptSubShare, GetDevListCallBack callBack) {
        // The two flags go into the request as given; QvDeviceHelper converts the response into
        // devices.
        call(UserAuthRequestHelper.getDevList(manualAccept, acceptSubShare), DeviceListResp.class, true, callBack::onFail,
                r -> callBack.onGetDevList(QvDeviceHelper.getInstance().getDeviceList(r)));
    }

    /**
     * The device's current dynamic password and keys, as the account's device list holds them;
     * the listener of receiveDevDynamicPwd hears of it too.
     */
    public void getDevDynamicPwd(QvDevice device, DevDynamicPwdGetCallBack callBack) {
        // Asks for the whole device list with the flags from SDKConfig and looks for the entry
        // whose device id equals the given umid. The first match updates that same QvDevice in
        // place, which goes to the callback and then to the receiveDevDynamicPwd listener. A null
        // umid, an empty list or no match gives -10006, and the listener hears nothing.
        call(UserAuthRequestHelper.getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0),
                DeviceListResp.class, true, callBack::onFail, r -> {
                    if (r.getContent() != null && r.getContent().getDevices() != null) {
                        for (DevDynamicPwdResp.Content content : r.getContent().getDevices()) {
                            if (device.getUmid() != null && device.getUmid().equals(content.getDeviceid())) {
                                device.updateDeviceInfo(content);
                                callBack.onResult(device);
                                if (dynamicPwdCallBack != null) dynamicPwdCallBack.onResult(device);
                                return;
                            }
                        }
                    }
                    callBack.onFail(-10006);
                });
    }

    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack callBack) {
        // Passing null stops the extra notifications.
        this.dynamicPwdCallBack = callBack;
    }

    public Observable<Integer> updateHsDevice(QvDevice device) {
        // Like the other Observable methods here, the result is not moved to the main thread;
        // callers choose the scheduler.
        return result(UserAuthRequestHelper.updateHsDevice(device));
    }

    public Observable<Integer> deviceModifyMemo(String umid, Integer isHsDevice, String memo) {
        return result(UserAuthRequestHelper.deviceModifyMemo(umid, isHsDevice, memo));
    }

    public void deviceModifyName(String umid, String name, Integer isHsDevice, ResponseCallBack callBack) {
        call(UserAuthRequestHelper.deviceModifyName(umid, name, isHsDevice), callBack);
    }

    public void friendDeleteDevice(List<QvDevice> devices, ResponseCallBack callBack) {
        call(UserAuthRequestHelper.friendDeleteDevice(devices), callBack);
    }

    public void FriendsDeleteDevice(List<String> umids, ResponseCallBack callBack) {
        call(UserAuthRequestHelper.friendDelDevice(umids), callBack);
    }

    public Observable<List<QvDeviceAttachmentInfo>> getSubDeviceList(List<String> umids) {
        // QvDeviceHelper turns the response into attachment infos.
        return rx(UserAuthJsonRequestHelper.getSubDeviceList(umids), GetSubDeviceListResp.class, true)
                .map(r -> QvDeviceHelper.getInstance().getAttachmentInfo(r));
    }

    public Observable<Integer> setSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDevices) {
        return result(UserAuthJsonRequestHelper.setSubDeviceVisibility(umid, subDevices));
    }

    public void getFriendsList(GetFriendsCallBack callBack) {
        // Missing content gives an empty list and 0 unread applications; the unread count is still
        // taken when only the friends list itself is absent.
        call(UserAuthRequestHelper.getFriendsList(), FriendsListResp.class, true, callBack::onFail, r -> {
            List<QvUser> users = new ArrayList<>();
            int unread = 0;
            if (r.getContent() != null && r.getContent().getFriends() != null) {
                FriendsListResp.Friends friends = r.getContent().getFriends();
                unread = friends.getUnreadApply();
                if (friends.getFriendsList() != null) {
                    for (FriendsListResp.Item item : friends.getFriendsList()) {
                        QvUser user = new QvUser();
                        user.setId(item.getAccountId());
                        user.setNick(item.getNick());
                        user.setMemoName(item.getMemoName());
                        user.setStatus(item.getStatus());
                        user.setAccount(item.getAccount());
                        users.add(user);
                    }
                }
            }
            callBack.onResult(users, unread);
        });
    }

    public void FriendsMemoNameEdit(String account, String memoName, String result, ResponseCallBack callBack) {
        call(UserAuthRequestHelper.friendMemoEdit(account, memoName, result), callBack);
    }

    public void FriendsSearch(String account, FriendsSearchCallBack callBack) {
        // A result list wins over the single account in the content, and its first item with a
        // usable id is taken. Without a list, the content itself is the candidate. No usable
        // account gives -10009, and only list items carry an avatar.
        call(UserAuthRequestHelper.friendSearch(account), FriendsSearchResp.class, true, callBack::onFail, r -> {
            FriendsSearchResp.Content content = r.getContent();
            FriendsListResp.Item found = null;
            if (content != null && content.getList() != null) {
                for (FriendsSearchResp.Item item : content.getList()) {
                    if (validId(item.getAccountId())) {
                        found = item;
                        break;
                    }
                }
            } else if (content != null && validId(content.getAccountId())) {
                found = content;
            }
            if (found == null) {
                callBack.onFail(-10009);
                return;
            }
            QvUser user = new QvUser();
            user.setId(found.getAccountId());
            user.setNick(found.getNick());
            user.setAccount(found.getAccount());
            user.setMemoName(found.getMemoName());
            user.setStatus(found.getStatus());
            if (found instanceof FriendsSearchResp.Item) user.setAvatar(((FriendsSearchResp.Item) found).getAvatar());
            callBack.onResult(user);
        });
    }

    private static boolean validId(String accountId) {
        // Null, empty and "0" ids are treated as no account; for example, "0" is rejected while
        // "12" is accepted.
        return accountId != null && !accountId.isEmpty() && !accountId.equals("0");
    }

    public void FriendsDeviceShared(String umid, Integer isHsDevice, GetFriendsListCallBack callBack) {
        call(UserAuthRequestHelper.friendDeviceShared(umid, isHsDevice), FriendsDeviceSharedListResp.class, true, callBack::onFail, r -> {
            List<QvUser> users = new ArrayList<>();
            if (r.getContent() != null && r.getContent().getFriends() != null && r.getContent().getFriends().getFriendsList() != null) {
                for (FriendsDeviceSharedListResp.Item item : r.getContent().getFriends().getFriendsList()) {
                    QvUser user = new QvUser();
                    user.setId(item.getAccountId());
                    user.setMemoName(item.getMemoName());
                    user.setAccount(item.getAccount());
                    user.setPowers(item.getPowers());
                    user.setWeekdays(item.getWeekdays());
                    user.setPeriods(item.getPeriods());
                    // A null share state leaves the QvUser's default in place.
                    if (item.getShareState() != null) user.setShareState(item.getShareState());
                    users.add(user);
                }
            }
            callBack.onResult(users);
        });
    }

    public void FriendsDeviceAddShare(String umid, boolean directShare, Integer isHsDevice,
                                      List<FriendsDeviceAddShareReqContent.Item> items, ResponseCallBack callBack) {
        // The helper takes isHsDevice before directShare, the reverse of this method's parameter
        // order.
        call(UserAuthRequestHelper.friendDeviceAddShare(umid, isHsDevice, directShare, items), callBack);
    }

    public void FriendsCancelDeviceShare(String umid, Integer isHsDevice,
                                         FriendsCancelDeviceShareReqContent.FriendsContent friends, ResponseCallBack callBack) {
        call(UserAuthRequestHelper.friendsDeleteDevice(umid, isHsDevice, friends), callBack);
    }

    public void FriendsDeviceAuditShare(String umid, Integer isHsDevice, String accountId, int expire, ResponseCallBack callBack) {
        call(UserAuthRequestHelper.friendDeviceAuditShare(umid, isHsDevice, accountId, expire), callBack);
    }

    public void FriendsCancelSharedDevices(String accountId, String powers, FriendsCancelSharedDevicesContent.Devices devices,
                                           ResponseCallBack callBack) {
        // The two overloads differ only in the devices type, and each goes to the helper overload
        // of the same type.
        call(UserAuthRequestHelper.FriendsCancelSharedDevices(accountId, powers, devices), callBack);
    }

    public void FriendsCancelSharedDevices(String accountId, String powers, FriendsCancelSharedDevicesNewContent.Devices devices,
                                           ResponseCallBack callBack) {
        call(UserAuthRequestHelper.FriendsCancelSharedDevices(accountId, powers, devices), callBack);
    }

    public void shareDeviceGetInvitationCode(String umid, Integer isHsDevice, DeviceResponseCallBack callBack) {
        call(UserAuthRequestHelper.shareDeviceGetCode(umid, isHsDevice), ShareDeviceGetInvitationCodeResp.class, true,
                callBack::onFail, r -> {
                    // A device carrying only the umid is returned even when the response has no
                    // content.
                    QvDevice device = new QvDevice();
                    device.setUmid(umid);
                    ShareDeviceGetInvitationCodeResp.Content content = r.getContent();
                    if (content != null) {
                        device.setInviteCode(content.getInviteCode());
                        device.setInvitePage(content.getInvitePage());
                        device.setExpireMinutes(content.getExpireMinutes());
                        device.setAccountId(content.getOwnerId());
                    }
                    callBack.onResult(device);
                });
    }

    public void shareDeviceAcceptInvitationCode(String umid, Integer isHsDevice, String accountId, String code, String option,
                                                ResponseCallBack callBack) {
        call(UserAuthRequestHelper.shareDeviceAcceptInvitation(umid, isHsDevice, accountId, code, option), callBack);
    }

    /**
     * Per shared device (by id), the friends it is shared with.
     */
    public Observable<Map<String, List<QvUser>>> getAllDeviceShareTo() {
        // The three trailing filters are passed as null; only the sub-share flag comes from
        // SDKConfig.
        return rx(UserAuthRequestHelper.getAllDeviceShareTo(SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, null, null, null),
                AllDeviceShareToResp.class, true).map(r -> {
            // LinkedHashMap keeps the server's device order. A repeated device id keeps its first
            // position but takes the later friends list, and devices without friends map to an
            // empty list.
            Map<String, List<QvUser>> map = new LinkedHashMap<>();
            if (r.getContent() == null || r.getContent().getDevices() == null) return map;
            for (AllDeviceShareToResp.Device device : r.getContent().getDevices()) {
                List<QvUser> friends = new ArrayList<>();
                if (device.getFriends() != null) {
                    for (AllDeviceShareToResp.Friend friend : device.getFriends()) {
                        QvUser user = new QvUser();
                        user.setAccount(friend.getAccount());
                        user.setId(friend.getAccountId());
                        user.setMemoName(friend.getMemoName());
                        user.setPowers(friend.getPowers());
                        user.setWeekdays(friend.getWeekdays());
                        user.setPeriods(friend.getPeriods());
                        user.setShareState(friend.getShareState());
                        user.setShareMode(friend.getShareMode());
                        friends.add(user);
                    }
                }
                map.put(device.getDeviceId(), friends);
            }
            return map;
        });
    }

    public Observable<NoLoginShareCreateResp> noLoginShareCreate(String umid, String minutes, String channels, String limits) {
        // The response is handed back untouched for the caller to read.
        return rx(UserAuthRequestHelper.noLoginShareInvitationCreate(umid, minutes, channels, limits), NoLoginShareCreateResp.class, true);
    }

    public Observable<NoLoginShareAcceptResp> noLoginShareInvitationAccept(String umid, String code, String verify, String account,
                                                                           int register, String password) {
        // Accepting goes out with needLogin false, so it does not require a session.
        return rx(UserAuthRequestHelper.noLoginShareInvitationAccept(umid, code, verify, account, register, password),
                NoLoginShareAcceptResp.class, false);
    }

    public Observable<Integer> noLoginShareInvitationUpdate(String id, String invite, String verify) {
        // Update, delete and unbind all report 0 on success and pass the raw error on failure.
        return result(UserAuthRequestHelper.noLoginShareInvitationUpdate(id, invite, verify));
    }

    public Observable<Integer> noLoginShareInvitationDelete(String id) {
        return result(UserAuthRequestHelper.noLoginShareInvitationDelete(id));
    }

    public Observable<NoLoginShareListResp> noLoginShareInvitationList(String umid) {
        return rx(UserAuthRequestHelper.noLoginShareInvitationList(umid), NoLoginShareListResp.class, true);
    }

    public Observable<Integer> noLoginShareUnbind(String umid) {
        return result(UserAuthRequestHelper.noLoginShareUnbind(umid));
    }
}
