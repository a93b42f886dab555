/*
 * Wraps each device-sharing operation in a login or device guard inherited from LoginGuard, then
 * forwards it to one DeviceShareService chosen when the singleton is built. Every public method
 * passes the caller's listener both to the guard (checkLogin or checkDeviceUser) and to the
 * service call inside the guard's callback, so the service is reached only when the guard invokes
 * that callback. Device-scoped methods receive the QvDevice that checkDeviceUser resolved from the
 * umId rather than the raw id. Checks made inside a callback report -10004 through the same
 * listener and stop before any service call.
 */
package com.taltalia.app;

import android.text.TextUtils;

import com.taltalia.c.alarm.FriendShareManager;
import com.taltalia.c.alarm.FriendShareManager2;
import com.taltalia.device.api.DeviceShareService;
import com.taltalia.base.DeviceUserCallback;
import com.taltalia.base.LoginGuard;
import com.taltalia.base.UserCallback;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户管理，调用SDK，对接sdk
 */
public class DeviceShareManager extends LoginGuard {
    /**
     * Assigned only in the constructor, from SDKConfig.AUTH_MANAGER_V2. Every call on the
     * singleton therefore goes to the same implementation, and changing the flag after the first
     * getInstance has no effect here.
     */
    private DeviceShareService authManager;

    private DeviceShareManager() {
        authManager = SDKConfig.AUTH_MANAGER_V2
                ? FriendShareManager2.getInstance() : FriendShareManager.getInstance();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and exactly once without explicit locking.
     */
    private static class ShareManagerHolder {
        private static final DeviceShareManager INSTANCE = new DeviceShareManager();
    }

    public static DeviceShareManager getInstance() {
        return ShareManagerHolder.INSTANCE;
    }

    /*-------------------------- 基础信息 -----------------------------*/
    /**
     * 根据昵称、手机号、邮箱来查找用户，只会返回一个用户
     *
     * @param account 昵称、手机号、邮箱
     */
    public void queryUser(final String account, final LoadListener<QvUser> listener) {
        // The account string is forwarded unchanged. The service returns at most one matching user
        // to the listener.
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                authManager.getUserByAccount(account, listener);
            }
        }, 0);
    }

    /**
     * 修改账号密码
     *
     * @param targetUser 来自queryUser查询的user信息
     * @param pwd        用户输入的最新密码
     */
    public void changePassword(final QvUser targetUser, final String pwd, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                // Forwards the target's id and account plus the new password to the service's
                // addFriend call. targetUser is dereferenced inside the callback, so a null target
                // fails there, after the login check has already run.
                authManager.addFriend(targetUser.getId(), targetUser.getAccount(), pwd, listener);
            }
        }, 0);
    }

    /**
     * 获取好友列表，包含分享的设备列表
     */
    public void getFriends(final LoadListener<QvFriendsInfo> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                authManager.getFriendsList(listener);
            }
        }, 0, 2);
    }

    /**
     * 获取device所有已分享的用户列表
     */
    public void getDeviceUsers(String umId, final LoadListener<List<QvUser>> listener) {
        // The callback receives the device object resolved by checkDeviceUser.
        // getDeviceSharedUsers works on that object, so the umId must identify a device the guard
        // can find.
        checkDeviceUser(umId, listener, new DeviceUserCallback() {
            @Override
            public void handleDeviceUser(QvDevice device, QvUser qvUser) {
                authManager.getDeviceSharedUsers(device, listener);
            }
        }, 0, 2);
    }

    /**
     * 给已登录device添加分享用户
     */
    public void addDeviceUsers(String umId, final List<QvUser> users, final SimpleLoadListener listener) {
        checkDeviceUser(umId, listener, new DeviceUserCallback() {
            @Override
            public void handleDeviceUser(QvDevice device, QvUser qvUser) {
                authManager.addSharedUsers(device, users, listener);
            }
        }, 0);
    }

    /**
     * 给已登录device删除分享用户
     */
    public void removeDeviceUsers(String umId, final List<QvUser> users, final SimpleLoadListener listener) {
        checkDeviceUser(umId, listener, new DeviceUserCallback() {
            @Override
            public void handleDeviceUser(QvDevice device, QvUser qvUser) {
                authManager.removeSharedUsers(device, users, listener);
            }
        }, 0, 2);
    }

    /**
     * 修改shareId的分享信息：到期时间等
     */
    public void updateDeviceInfo(String umId, final String shareId, final int expiryTime, final SimpleLoadListener listener) {
        checkDeviceUser(umId, listener, new DeviceUserCallback() {
            @Override
            public void handleDeviceUser(QvDevice device, QvUser qvUser) {
                authManager.setShareExpiry(device, shareId, expiryTime, listener);
            }
        }, 0);
    }

    /**
     * 批量取消分享设备
     */
    public void unshareDevices(QvUser user, final List<String> umIds, final SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                // 分享多台设备，
                if (SDKVariates.isCompatDevice()) {
                    // Every umId is resolved up front, so the request is all-or-nothing. For
                    // example, with [A, B] where B is not in DeviceStore, -10004 is reported when
                    // B is reached and nothing is cancelled, not even A.
                    List<QvDevice> devices = new ArrayList<>(umIds.size());
                    for (String umId : umIds) {
                        QvDevice device = DeviceStore.findDevice(umId);
                        if (device == null) {
                            LogUtil.i("device not exist: " + umId);
                            listener.onResult(-10004);
                            return;
                        }
                        devices.add(device);
                    }
                    // Cancels sharing for the user passed as the parameter, not for the logged-in
                    // qvUser handed to the callback.
                    authManager.cancelSharedDevices(user.getId(), user.getAccount(), devices, listener);
                } else {
                    // In this branch the umIds are sent as given, without the local DeviceStore
                    // lookup, so unknown ids are left to the service to reject.
                    authManager.cancelSharedUmids(user.getId(), user.getAccount(), umIds, listener);
                }
            }
        }, 0, 2);
    }

    /**
     * 获取device未处理的分享请求信息，
     */
    public void getShareInvite(String umId, final LoadListener<QvShareInviteInfo> listener) {
        checkDeviceUser(umId, listener, new DeviceUserCallback() {
            @Override
            public void handleDeviceUser(QvDevice device, QvUser qvUser) {
                authManager.getShareInvite(device, listener);
            }
        }, 0, 2);
    }

    /*------------------------- 分享设备添加流程 -------------------------*/
    public void addDevice(String umId, String name, String pwd, String authCode, SimpleLoadListener listener) {
        // Uses a fixed cloud type of 1. Callers that need another type call addCloudDevice
        // directly.
        addCloudDevice(umId, 1, name, pwd, authCode, listener);
    }

    public void addCloudDevice(String umId, int cloudType, String name, String pwd, String authCode, SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                // Validation happens only after the login guard passes. authCode is not checked
                // and may be empty.
                if (TextUtils.isEmpty(umId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    listener.onResult(-10004);
                    return;
                }
                // A bare device carrying only the umid and cloud type is built here. Name,
                // password and auth code travel as separate arguments instead.
                QvDevice device = new QvDevice();
                device.setUmid(umId);
                device.setCloudType(cloudType);
                authManager.acceptShareInvitation(device, name, pwd, authCode, listener);
            }
        }, 0);
    }

    /**
     * 创建分享邀请
     */
    public void createShareInvitation(String umId, String name, String id, String powers, final LoadListener<QvDeviceShareInfo> listener) {
        checkDeviceUser(umId, listener, new DeviceUserCallback() {
            @Override
            public void handleDeviceUser(QvDevice device, QvUser qvUser) {
                // name, id and powers are forwarded without any local checks.
                authManager.createShareInvitation(device, name, id, powers, listener);
            }
        }, 1);
    }

    /**
     * 领取码登录被分享的设备
     */
    public void addDeviceWithAuth(String umId, String name, String pwd, String authCode, LoadListener<QvDevice> listener){
        addDeviceInternal(umId, false, name, pwd, authCode, listener);
    }

    public void addDeviceInternal(final String umId, final boolean isShare, String name, String pwd, String authCode, final LoadListener<QvDevice> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                // isShare true is sent as Integer 1 and false as null. addDeviceWithAuth therefore
                // always passes null for this argument.
                authManager.addDeviceFromShare(umId, isShare
                        ? Integer.valueOf(1)
                        : null, name, pwd, authCode, listener);
            }
        }, false, 1);
    }

    /**
     * 更新分享邀请
     */
    public void updateShareInvitation(String shareId, String name, String uid, SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                // The invitation is addressed by shareId alone, so only a login check applies and
                // no device lookup happens.
                authManager.updateShareInvitation(shareId, name, uid, listener);
            }
        }, 1);
    }

    public void deleteShareInvitation(String shareId, SimpleLoadListener listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                // shareId is passed as is. The local DeviceStore list is not changed by this call.
                authManager.deleteShareInvitation(shareId, listener);
            }
        }, 1);
    }

    /**
     * 获取单台device的分享账号构成的用户列表
     */
    public void getDeviceShares(String umId, final LoadListener<List<QvDeviceShareInfo>> listener) {
        checkDeviceUser(umId, listener, new DeviceUserCallback() {
            @Override
            public void handleDeviceUser(QvDevice device, QvUser qvUser) {
                authManager.getDeviceShares(device, listener);
            }
        }, 1);
    }

    public void getShareGroups(LoadListener<Map<String, List<QvUser>>> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void handleUser(QvUser qvUser) {
                authManager.getFriendGroups(listener);
            }
        }, 0);
    }
}
