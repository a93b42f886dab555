/*
 * Manages the shares of one device: listing them, drafting a new share, creating one, changing its
 * name or powers, and deleting it. showShares must be called first, because it supplies the device
 * and the list that every other method reads. The list is the caller's own object, held by
 * reference. Each successful load, create and delete therefore changes it in place, and the view
 * is then told to redraw.
 */
package com.taltalia.qvfun.share.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.share.contract.ShareManageContract;

import es.golmar.g2callplus.R;

import java.util.Collection;
import java.util.List;

public class ShareManagePresenter extends BasePresenter<ShareManageContract.Model, ShareManageContract.ListView2>
        implements ShareManageContract.Presenter {
    /**
     * Null until showShares runs; load and selectShare dereference it.
     */
    private Device device;
    private List<DeviceShareInfo> shareInfos;

    public ShareManagePresenter(ShareManageContract.Model view, ShareManageContract.ListView2 listView) {
        super(view, listView);
    }

    @Override
    public void load() {
        // setEditable(true) is undone by onSharesLoaded once the request returns.
        getView().setEditable(true);
        getModel().loadShareInfos(device.getCid(), result -> onSharesLoaded(result));
    }

    private void onSharesLoaded(QvResult result) {
        if (!isViewAttached()) return;

        getView().setEditable(false);
        if (result.retSuccess()) {
            // Clearing before addAll replaces the contents while keeping the list object that the
            // caller holds.
            shareInfos.clear();
            //noinspection unchecked
            shareInfos.addAll((Collection) result.getResult());
            getView().showEmptyView();
        } else {
            getView().showError(result.getCode(), R.string.key_query_fail);
        }
    }

    @Override
    public void showShares(Device data, List<DeviceShareInfo> list) {
        device = data;
        shareInfos = list;
    }

    @Override
    public void refresh() {
        // Builds a draft share with the first free "ShareN" name and all permissions, and shows it
        // without sending any request.
        DeviceShareInfo item = new DeviceShareInfo();
        String name = null;
        // With n existing shares, n+1 candidates are tried, so at least one is free and name ends
        // non-null. Example: with names Share1 and Share3, Share1 is taken and reset to null,
        // Share2 is free and kept, and later passes skip because name is already set.
        for (int i = 0; i <= shareInfos.size(); i++) {
            if (name == null) {
                name = "Share" + (i + 1);
                for (DeviceShareInfo info : shareInfos) {
                    if (name.equals(info.getName())) {
                        name = null;
                        break;
                    }
                }
            }
        }
        item.setName(name);
        item.setAllPermission(true);
        getView().showShareState(true, item);
    }

    @Override
    public void selectShare(DeviceShareInfo info) {
        getView().showLoading();
        // The share is bound to the current device's id before it is sent.
        info.setUid(device.getCid());
        getModel().updateShareInfo(info, result -> onShareCreated(info, result));
    }

    private void onShareCreated(DeviceShareInfo info, QvResult result) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        if (result.retSuccess()) {
            //noinspection unchecked
            ((List) shareInfos).add(result.getResult());
            getView().showSuccess();
            getView().showShareInfo(info);
        } else {
            getView().showMessage(result.getCode());
        }
    }

    @Override
    public void replaceShare(DeviceShareInfo oldInfo, DeviceShareInfo newInfo) {
        String id = oldInfo.getId();
        String name = null, powers = null;
        boolean needUpdate = false;

        // A field is sent only if it changed and its old value is non-null; unchanged fields stay
        // null. Example: name "A" to "B" with equal powers sends name "B" and powers null.
        if (oldInfo.getName() != null && !oldInfo.getName().equals(newInfo.getName())) {
            name = newInfo.getName();
            needUpdate = true;
        }
        if (oldInfo.getPowers() != null && !oldInfo.getPowers().equals(newInfo.getPowers())) {
            powers = newInfo.getPowers();
            needUpdate = true;
        }

        // Nothing changed, so no request is made and no loading is shown.
        if (!needUpdate) return;

        getView().showLoading();
        getModel().updateShareRecord(id, powers, name, code -> onShareUpdated(oldInfo, newInfo, code));
    }

    private void onShareUpdated(DeviceShareInfo oldInfo, DeviceShareInfo newInfo, int code) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        getView().showMessage(code);
        if (code == 0) {
            // On success both fields are copied from newInfo into the existing entry, so the list
            // shows the new values.
            oldInfo.setPowers(newInfo.getPowers());
            oldInfo.setName(newInfo.getName());
            getView().showEmptyView();
        }
    }

    @Override
    public void removeShare(DeviceShareInfo info) {
        getView().showLoading();
        getModel().deleteShare(info, code -> onShareDeleted(info, code));
    }

    private void onShareDeleted(DeviceShareInfo info, int code) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        getView().showMessage(code);
        if (code == 0) {
            // Removal uses the list's equals-based remove, so info must match an element of the
            // list.
            shareInfos.remove(info);
            getView().showEmptyView();
        }
    }

}
