/*
 * Model behind the shared-users list that produces ShareTarget rows, each pairing a Device with a
 * User. loadSharedUsers turns the server's share groups into one row per user whose cid is found
 * in DeviceList. loadLocalShares starts from the devices known locally as shared or waiting to be
 * accepted. It fetches the friend list once and pairs each device with its owner's friend entry or
 * with a placeholder User. The remaining calls forward to DeviceShareManager or DeviceSdkManager
 * with the caller's listener.
 */
package com.taltalia.qvfun.share.model2;

import android.text.TextUtils;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.DeviceShareManager;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.share.contract.ShareUserContract;
import com.taltalia.qvfun.share.model.ShareTarget;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShareUserModel extends BaseModel implements ShareUserContract.Model {

    @Override
    public void loadSharedUsers(final LoadListener<List<ShareTarget>> listener) {
        DeviceShareManager.getInstance().getShareGroups(
                result -> toShareTargets(listener, result));
    }

    // Result maps a device cid to the users it is shared with
    @SuppressWarnings("unchecked")
    private static void toShareTargets(LoadListener listener, QvResult result) {
        if (!result.retSuccess()) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }
        List<ShareTarget> shareTargets = new ArrayList<>();
        // Visits every cid key, so the row order follows the map's own key iteration order.
        for (String key : ((Map<String, List<QvUser>>) result.getResult()).keySet()) {
            List<QvUser> qvUserList = ((Map<String, List<QvUser>>) result.getResult()).get(key);
            // A cid mapped to null adds no rows instead of throwing.
            if (qvUserList == null) continue;
            for (QvUser qvUser : qvUserList) {
                Device device = DeviceList.getDevice(key);
                // The lookup depends only on the key, so a failed lookup logs one line and the
                // break skips the remaining users of that cid, while other cids go on. Example:
                // {A: [u1, u2], B: [u3]} with A unknown logs once and yields only (B, u3).
                if (device == null) {
                    Logger.error("device is null: " + key);
                    break;
                }
                shareTargets.add(new ShareTarget(device, new User(qvUser)));
            }
        }
        listener.onResult(new QvResult<>(shareTargets));
    }

    @Override
    public void loadLocalShares(final LoadListener<List<ShareTarget>> listener) {
        // No deduplication is done, so a device that is a share device in mList and also sits in
        // mWaitAcceptShareList yields two rows.
        List<Device> devices = new ArrayList<>();
        for (Device device1 : DeviceList.mList) {
            if (device1.isShareDevice()) {
                devices.add(device1);
            }
        }
        devices.addAll(DeviceList.mWaitAcceptShareList);
        // With no candidate devices the caller gets an empty list at once, and no friend request
        // is made.
        if (devices.size() == 0) {
            listener.onResult(new QvResult<>(Collections.<ShareTarget>emptyList()));
            return;
        }
        DeviceShareManager.getInstance().getFriends(
                result -> fillShareTargets(listener, devices, result));
    }

    private void fillShareTargets(final LoadListener listener,
                                  final List<Device> devices,
                                  final QvResult result) {
        if (!result.retSuccess()) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }
        // Makes one row per device in the order built above: shared devices from mList first, then
        // those waiting to be accepted.
        List<ShareTarget> shareTargets = new ArrayList<>(devices.size());
        for (Device device : devices) {
            // The friend list is scanned afresh for each device.
            User user = findFriendUser((QvFriendsInfo) result.getResult(), device.getAccountId());
            if (user == null) {
                // Owner is not a friend: build a placeholder user from the device data
                user = new User();
                // Example: an accountId with no matching friend gives a User whose id is that
                // accountId, whose account is empty and whose memoName comes from the device.
                user.setId(device.getAccountId());
                user.setAccount("");
                user.setMemoName(device.getMemoName());
            }
            shareTargets.add(new ShareTarget(device, user));
        }
        listener.onResult(new QvResult<>(shareTargets));
    }

    @Override
    public void inviteUser(User user, String password, SimpleLoadListener listener) {
        DeviceShareManager.getInstance().changePassword(user.toQvUser(), password, listener);
    }

    @Override
    public void unshareUser(ShareTarget target, SimpleLoadListener listener) {
        // Unshares exactly one device, this target's cid, from this target's user.
        DeviceShareManager.getInstance().unshareDevices(target.getUser().toQvUser(),
                Collections.singletonList(target.getDevice().getCid()), listener);
    }

    @Override
    public void shareDevice(Device device, SimpleLoadListener listener) {
        DeviceSdkManager.getInstance().deleteDevice(device, listener);
    }

    /**
     * Returns a new User for the first friend whose id equals accountId. A null or empty
     * accountId, or no match, returns null, which sends the caller into the placeholder branch.
     */
    private User findFriendUser(QvFriendsInfo friendsInfo, String accountId) {
        if (TextUtils.isEmpty(accountId)) return null;
        for (QvUser qvUser : friendsInfo.getUserList()) {
            if (accountId.equals(qvUser.getId())) {
                return new User(qvUser);
            }
        }
        return null;
    }

}
