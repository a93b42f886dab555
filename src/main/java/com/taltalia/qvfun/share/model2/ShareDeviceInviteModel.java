/*
 * Model for inviting a single user to the current device, which is the device getDevice() returns.
 * Every call sends that device's cid to DeviceShareManager. Where the SDK result must be reshaped,
 * a helper converts it. On failure the helper forwards only the code; on success it forwards a
 * wrapped app entity.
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
import com.taltalia.qvfun.share.contract.ShareInviteInfoContract;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.Collections;

public class ShareDeviceInviteModel extends BaseShareModel implements ShareInviteInfoContract.Model {

    @Override
    public void inviteUserToDevice(User user, SimpleLoadListener listener) {
        // Wraps the single user in a one-element list, because addDeviceUsers takes a list.
        DeviceShareManager.getInstance().addDeviceUsers(getDevice().getCid(),
                Collections.singletonList(user.toQvUser()), listener);
    }

    @Override
    public void loadUserByAccount(String account, LoadListener<User> listener) {
        // The cast gives the lambda its target type; toUser then turns the returned QvUser into a
        // User.
        DeviceShareManager.getInstance().queryUser(account,
                (LoadListener<QvUser>) result -> toUser(listener, result));
    }

    /**
     * On failure the caller gets a QvResult that holds only the code, so no User is built from a
     * failed result.
     */
    private static void toUser(LoadListener listener, QvResult result) {
        if (!result.retSuccess()) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }
        listener.onResult(new QvResult<>(new User((QvUser) result.getResult())));
    }

    @Override
    public void loadInviteInfo(LoadListener<DeviceShareInfo> listener) {
        DeviceShareManager.getInstance().getShareInvite(
                getDevice().getCid(), result -> buildInviteInfo(listener, result));
    }

    /**
     * Reads getDevice() again when the callback runs, so the device must still be the one the
     * request was made for. The cid and the SDK invite info together make up the DeviceShareInfo.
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
