/*
 * Model for a device's share records that bridges DeviceShareManager and the app's
 * DeviceShareInfo. Listing copies each SDK record into a new DeviceShareInfo. Creating or updating
 * writes the server-assigned fields into the caller's own object. Deleting and renaming forward to
 * the SDK with the listener unchanged. Both converting paths set the same fixed oemId literal, and
 * on failure they pass on only the result code.
 */
package com.taltalia.qvfun.share.model2;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.DeviceShareManager;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.share.contract.ShareManageContract;

import java.util.ArrayList;
import java.util.List;

public class ShareManageModel extends BaseModel implements ShareManageContract.Model {

    @Override
    public void loadShareInfos(String uid, final LoadListener<List<DeviceShareInfo>> listener) {
        // The requested uid is captured so that every converted record gets this uid, not one read
        // from the SDK record.
        DeviceShareManager.getInstance().getDeviceShares(uid, result -> toShareInfos(listener, uid, result));
    }

    @SuppressWarnings("unchecked")
    private static void toShareInfos(LoadListener listener, String uid, QvResult result) {
        if (!result.retSuccess()) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }
        // The list is sized to the SDK list and filled in the same order, so item i of the result
        // matches SDK item i. An empty SDK list gives an empty success result.
        List<DeviceShareInfo> shareInfoList = new ArrayList<>(((List<QvDeviceShareInfo>) result.getResult()).size());
        for (QvDeviceShareInfo shareInfo : (List<QvDeviceShareInfo>) result.getResult()) {
            DeviceShareInfo deviceShareInfo = new DeviceShareInfo();
            // uid comes from the request and oemId is a fixed literal; every other field is copied
            // as is from the SDK record.
            deviceShareInfo.setUid(uid);
            deviceShareInfo.setOemId("G0053");
            deviceShareInfo.setOwnerId(shareInfo.getOwnerId());
            deviceShareInfo.setShareCode(shareInfo.getShareCode());
            deviceShareInfo.setUrl(shareInfo.getUrl());
            deviceShareInfo.setPowers(shareInfo.getPowers());
            deviceShareInfo.setName(shareInfo.getName());
            deviceShareInfo.setExpireTime(shareInfo.getExpireTime());
            deviceShareInfo.setCount(shareInfo.getCount());
            deviceShareInfo.setLimits(shareInfo.getLimits());
            deviceShareInfo.setId(shareInfo.getId());
            shareInfoList.add(deviceShareInfo);
        }
        listener.onResult(new QvResult<>(shareInfoList));
    }

    @Override
    public void updateShareInfo(DeviceShareInfo shareInfo, final LoadListener<DeviceShareInfo> listener) {
        // Sends uid, name, id and powers; the cast gives the lambda its target type.
        DeviceShareManager.getInstance().createShareInvitation(
                shareInfo.getUid(), shareInfo.getName(), shareInfo.getId(), shareInfo.getPowers(),
                (LoadListener<QvDeviceShareInfo>) result -> applyShareUpdate(listener, shareInfo, result));
    }

    /**
     * Mutates the caller's DeviceShareInfo in place and returns that same object, so anything
     * holding it sees the new values. Server values replace uid, id, shareCode, url, ownerId and
     * expireTime, while name, powers, count and limits keep the caller's values.
     */
    private static void applyShareUpdate(LoadListener listener, DeviceShareInfo shareInfo,
                                         QvResult result) {
        if (!result.retSuccess()) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }
        QvDeviceShareInfo shareInfo1 = (QvDeviceShareInfo) result.getResult();
        shareInfo.setUid(shareInfo1.getUid());
        shareInfo.setId(shareInfo1.getId());
        shareInfo.setShareCode(shareInfo1.getShareCode());
        shareInfo.setUrl(shareInfo1.getUrl());
        shareInfo.setOwnerId(shareInfo1.getOwnerId());
        shareInfo.setExpireTime(shareInfo1.getExpireTime());
        shareInfo.setOemId("G0053");
        Logger.info("info: " + shareInfo.toString());
        listener.onResult(new QvResult<>(shareInfo));
    }

    @Override
    public void deleteShare(DeviceShareInfo shareInfo, SimpleLoadListener listener) {
        // Only the record id is sent; the other fields of shareInfo play no part.
        DeviceShareManager.getInstance().deleteShareInvitation(shareInfo.getId(), listener);
    }

    @Override
    public void updateShareRecord(String shareId, String newName, String newUid, SimpleLoadListener listener) {
        DeviceShareManager.getInstance().updateShareInvitation(shareId, newName, newUid, listener);
    }

}
