/*
 * Declares friend and device-sharing calls: friends lists and groups, share invitations that are
 * created, accepted, updated and deleted, shared-user lists, share expiry, and adding a device
 * from a share. Every method returns void and takes a LoadListener or SimpleLoadListener as its
 * last parameter.
 */
package com.taltalia.device.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.Map;

public interface DeviceShareService {

    void getFriendsList(LoadListener<QvFriendsInfo> listener);

    /**
     * Takes both an oldInviteCode and an inviteCode, besides the device and account id.
     */
    void acceptShareInvitation(QvDevice device, String accountId, String oldInviteCode, String inviteCode, SimpleLoadListener listener);

    /**
     * Takes the same friendId and friendName as cancelSharedDevices, but names devices by String
     * umid instead of QvDevice.
     */
    void cancelSharedUmids(String friendId, String friendName, List<String> umids, SimpleLoadListener listener);

    /**
     * Groups arrive as a Map from a String key to a list of QvUser.
     */
    void getFriendGroups(LoadListener<Map<String, List<QvUser>>> listener);

    void cancelSharedDevices(String friendId, String friendName, List<QvDevice> devices, SimpleLoadListener listener);

    /**
     * Delivers a QvDeviceShareInfo, while updateShareInvitation and deleteShareInvitation address
     * an invitation by String id.
     */
    void createShareInvitation(QvDevice device, String name, String id, String powers, LoadListener<QvDeviceShareInfo> listener);

    /**
     * expirationDate is a primitive int, not a date type.
     */
    void setShareExpiry(QvDevice device, String sharedUser, int expirationDate, SimpleLoadListener listener);

    /**
     * Shared users are passed as QvUser objects here and in addSharedUsers, whereas
     * cancelSharedUmids takes plain String ids.
     */
    void removeSharedUsers(QvDevice device, List<QvUser> nameList, SimpleLoadListener listener);

    void getShareInvite(QvDevice device, LoadListener<QvShareInviteInfo> listener);

    void getUserByAccount(String user, LoadListener<QvUser> listener);

    void updateShareInvitation(String id, String powers, String name, SimpleLoadListener listener);

    void addFriend(String account, String friendRemark, String friendHomeInfo, SimpleLoadListener listener);

    void deleteShareInvitation(String id, SimpleLoadListener listener);

    /**
     * deviceFlag is a boxed Integer and may be null; on success the listener is typed to deliver
     * the added QvDevice.
     */
    void addDeviceFromShare(String shareId, Integer deviceFlag, String adminUid, String adminPwd, String user, LoadListener<QvDevice> listener);

    void addSharedUsers(QvDevice device, List<QvUser> userList, SimpleLoadListener listener);

    void getDeviceSharedUsers(QvDevice device, LoadListener<List<QvUser>> listener);

    void getDeviceShares(QvDevice device, LoadListener<List<QvDeviceShareInfo>> listener);
}
