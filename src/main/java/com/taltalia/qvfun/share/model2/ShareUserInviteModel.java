/*
 * Model for managing the users of the current device, which is the device getDevice() returns.
 * Loading users asks DeviceShareManager for the device's users by cid and converts each QvUser to
 * a User. Loading invite info builds a DeviceShareInfo from the cid and the SDK invite data. The
 * user-changing calls forward to DeviceShareManager with the caller's listener.
 */
package com.taltalia.qvfun.share.model2;

import com.taltalia.app.DeviceShareManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.BaseShareModel;
import com.taltalia.qvfun.share.contract.ShareInviteContract;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

public class ShareUserInviteModel extends BaseShareModel implements ShareInviteContract.Model {

    @Override
    public void loadInviteUsers(LoadListener<List<User>> listener) {
        DeviceShareManager.getInstance().getDeviceUsers(getDevice().getCid(),
                result -> toUserList(listener, result));
    }

    /**
     * Keeps the SDK order, making one User per QvUser. A failed result yields a QvResult that
     * holds only the code and no list.
     */
    @SuppressWarnings("unchecked")
    private static void toUserList(LoadListener listener, QvResult result) {
        if (!result.retSuccess()) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }
        List<User> userList = new ArrayList<>(((List<QvUser>) result.getResult()).size());
        for (QvUser qvUser : (List<QvUser>) result.getResult()) {
            userList.add(new User(qvUser));
        }
        listener.onResult(new QvResult<>(userList));
    }

    @Override
    public void inviteUsers(List<QvUser> users, SimpleLoadListener listener) {
        DeviceShareManager.getInstance().removeDeviceUsers(getDevice().getCid(), users, listener);
    }

    @Override
    public void inviteUser(User user, String password, SimpleLoadListener listener) {
        DeviceShareManager.getInstance().changePassword(user.toQvUser(), password, listener);
    }

    @Override
    public void loadInviteInfo(LoadListener<DeviceShareInfo> listener) {
        DeviceShareManager.getInstance().getShareInvite(
                getDevice().getCid(), result -> buildInviteInfo(listener, result));
    }

    /**
     * getDevice() is read again when the callback runs, so the device must not change while the
     * request is pending.
     */
    private void buildInviteInfo(LoadListener listener, QvResult result) {
        if (!result.retSuccess()) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }
        DeviceShareInfo shareInfo = new DeviceShareInfo(getDevice().getCid(),
                (QvShareInviteInfo) result.getResult());
        listener.onResult(new QvResult<>(shareInfo));
    }

}
