/*
 * Manages a device's unlock QR codes: building the list of selectable channel locks from the
 * attachment info, creating a code from the user's selection, renaming it and deleting it.
 * requestQrCodes is the shared loading path. It shows loading, fetches attachment info and turns
 * the enabled channels and locks into UnlockQrCodeBean items for a caller-supplied listener.
 * showEmptyView shows that list directly, while showQrCodeDetail first marks the locks an existing
 * code already holds. Each model callback checks that the view is still attached before touching
 * it, and non-zero result codes end in showMessage.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.QrCodeContract;
import com.taltalia.qvfun.device.manage.model.bean.UnlockQrCodeBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TimeUtils;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class UnlockQrCodePresenter2 extends BaseDevicePresenter<QrCodeContract.Model, QrCodeContract.View2> implements QrCodeContract.Presenter {

    public UnlockQrCodePresenter2(QrCodeContract.Model model, QrCodeContract.View2 view) {
        super(model, view);
    }

    @Override
    public void showEmptyView() {
        requestQrCodes(this::showQrCodes);
    }

    private void showQrCodes(QvResult<List<UnlockQrCodeBean>> result) {
        // An empty list leaves the view untouched, so nothing is delivered when no channel has an
        // enabled lock.
        if (result.getResult().size() > 0) {
            getView().onItemsLoaded(result.getResult());
        }
    }

    private void requestQrCodes(LoadListener<List<UnlockQrCodeBean>> listener) {
        getView().showLoading();
        getModel().loadAttachment(result -> handleLoadResult(listener, result));
    }

    private void handleLoadResult(LoadListener<List<UnlockQrCodeBean>> listener, QvResult<QvDeviceAttachmentInfo> result) {
        // Returning here also skips hideLoading and never calls the listener, so a detached view
        // receives nothing.
        if (!isViewAttached()) return;
        getView().hideLoading();
        if (result.getCode() != 0) {
            getView().showMessage(result.getCode());
            return;
        }
        QvDeviceAttachmentInfo info = result.getResult();
        Logger.log("update device channels info: " + info.toString());
        List<UnlockQrCodeBean> beanList = new ArrayList<>();
        // A null channel list still yields an empty success result, so after a zero code the
        // listener is always called.
        if (info.getChannelList() == null) {
            Logger.log("attachment info is null");
            listener.onResult(new QvResult<>(beanList));
            return;
        }
        // Each enabled channel can offer lock 1, lock 2 or both, and a bean is created lazily for
        // its first enabled lock. E.g. channel 3 with only lock 2 enabled gives one bean holding a
        // single unselected lock numbered 2.
        for (QvDeviceAttachmentInfo.Channel channel : info.getChannelList()) {
            UnlockQrCodeBean qrCodeBean = null;
            if (channel.isEnable()) {
                if (info.isLockEnable(channel.getId(), 1)) {
                    qrCodeBean = new UnlockQrCodeBean();
                    qrCodeBean.setChannelNum(channel.getId());
                    qrCodeBean.setChannelName(channel.getName());
                    UnlockQrCodeBean.Lock lock = new UnlockQrCodeBean.Lock();
                    lock.setLockNum(1);
                    lock.setLockName(info.getLock(channel.getId(), 1).getName());
                    lock.setSelected(false);
                    qrCodeBean.getLockList().add(lock);
                }

                if (info.isLockEnable(channel.getId(), 2)) {
                    if (qrCodeBean == null) {
                        qrCodeBean = new UnlockQrCodeBean();
                        qrCodeBean.setChannelNum(channel.getId());
                        qrCodeBean.setChannelName(channel.getName());
                    }
                    UnlockQrCodeBean.Lock lock = new UnlockQrCodeBean.Lock();
                    lock.setLockNum(2);
                    lock.setLockName(info.getLock(channel.getId(), 2).getName());
                    lock.setSelected(false);
                    qrCodeBean.getLockList().add(lock);
                }
            }
            // Disabled channels, and enabled ones with neither lock, leave qrCodeBean null and are
            // dropped.
            if (qrCodeBean != null) beanList.add(qrCodeBean);
        }
        listener.onResult(new QvResult<>(beanList));
    }

    @Override
    public void showQrCodeDetail(QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        requestQrCodes(result -> applyQrCodeDetail(qrCode, result));
    }

    private void applyQrCodeDetail(QvDeviceUnlockQrCodeInfo.QrCode qrCode, QvResult<List<UnlockQrCodeBean>> result) {
        // Overlays an existing code's selection on a freshly loaded list. For each of the code's
        // channels, the first bean with the same channel number takes its channel name and has
        // every listed lock selected and renamed to the lock's description. Channels absent from
        // the loaded list are ignored.
        List<UnlockQrCodeBean> listFinal = result.getResult();
        for (QvDeviceUnlockQrCodeInfo.Channel channel : qrCode.getChannelList()) {
            for (UnlockQrCodeBean item : listFinal) {
                if (item.getChannelNum() == channel.getChannelNum()) {
                    item.setChannelName(channel.getChannelName());
                    for (QvDeviceUnlockQrCodeInfo.Lock lock : channel.getLockList()) {
                        item.setLockSelected(lock.getLockNum(), true);
                        item.setLockName(lock.getLockNum(), lock.getLockDescribe());
                    }
                    break;
                }
            }
        }
        // Unlike showQrCodes, this delivers the list even when it is empty.
        getView().onItemsLoaded(listFinal);
    }

    @Override
    public void showQrCodeItems(String qrCodeName, int useNum, int time, List<UnlockQrCodeBean> updateBean) {
        getView().showLoading();

        // Only selected locks are sent; a channel whose locks are all unselected is left out of
        // the request.
        List<QvDeviceCreateUnlockQrCodeInfo.Channel> channelList = new ArrayList<>();
        for (UnlockQrCodeBean bean : updateBean) {
            List<QvDeviceCreateUnlockQrCodeInfo.Lock> lockList = new ArrayList<>();
            for (UnlockQrCodeBean.Lock lockItem : bean.getLockList()) {
                if (lockItem.isSelected()) {
                    QvDeviceCreateUnlockQrCodeInfo.Lock lock = new QvDeviceCreateUnlockQrCodeInfo.Lock();
                    lock.setLockNum(lockItem.getLockNum());
                    lock.setName(lockItem.getLockName());
                    lockList.add(lock);
                }
            }
            if (lockList.size() > 0) {
                QvDeviceCreateUnlockQrCodeInfo.Channel channel = new QvDeviceCreateUnlockQrCodeInfo.Channel();
                channel.setChannelNum(bean.getChannelNum());
                channel.setChannelName(bean.getChannelName());
                channel.setLockList(lockList);
                channelList.add(channel);
            }
        }

        // With nothing selected, no request is made: loading is dismissed and a hint toast is
        // shown instead.
        if (channelList.size() <= 0) {
            getView().hideLoading();
            getView().showToast(R.string.key_no_select_lock_hint);
            return;
        }

        QvDeviceCreateUnlockQrCodeInfo info = new QvDeviceCreateUnlockQrCodeInfo();
        info.setQrCodeName(qrCodeName);
        info.setChannelList(channelList);
        info.setTimes(time);
        // The start time is taken when the request is built; time and useNum are passed through
        // unchanged.
        info.setStartTime(TimeUtils.getCurrentTime());
        info.setUseNum(useNum);
        getModel().createQrCode(info, result -> onQrCodeCreated(info, result));
    }

    private void onQrCodeCreated(QvDeviceCreateUnlockQrCodeInfo info, QvResult<QvDeviceCreateUnlockQrCodeInfoResp> result) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        if (result.getCode() != 0) {
            getView().showMessage(result.getCode());
            return;
        }

        // The QrCode shown to the user is rebuilt from the request that was sent, plus the
        // server's qr code info string; the response URL goes to the view with it.
        QvDeviceUnlockQrCodeInfo.QrCode qrCode = info.toQvDeviceUnlockQrCodeInfoQrCode();
        qrCode.setQrCodeInfo(result.getResult().getQrCodeInfo());
        getView().onRenameConfirm(qrCode, result.getResult().getUrl());
    }

    @Override
    public void showError(String qrCodeInfo) {
        getView().showLoading();
        // The model deletes a list, so the single code is wrapped in a one-element list.
        List<String> qrCodeInfoList = new ArrayList<>();
        qrCodeInfoList.add(qrCodeInfo);
        // Passed directly rather than through wrapSimpleListener, so onDeleteQrCodeResult does its
        // own attached check and hideLoading.
        getModel().deleteQrCodes(qrCodeInfoList, this::onDeleteQrCodeResult);
    }

    private void onDeleteQrCodeResult(int result) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        if (result != 0) {
            getView().showMessage(result);
            return;
        }
        // On success the view is sent to onCreateClick.
        getView().onCreateClick();
    }

    @Override
    public void showRenameDialog(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String text) {
        getView().showLoading();
        String qrCodeInfo = qrCode.getQrCodeInfo();
        QvDeviceModifyUnlockQrCodeName info = new QvDeviceModifyUnlockQrCodeName();
        info.setQrCodeInfo(qrCodeInfo);
        info.setName(text);
        getModel().renameQrCode(info, result -> onRenameQrCodeResult(qrCode, text, result));
    }

    private void onRenameQrCodeResult(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String text, int result) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        if (result != 0) {
            getView().showMessage(result);
            return;
        }
        // The local QrCode is renamed only after the server accepts the change, so a failed rename
        // keeps the old name.
        qrCode.setQrCodeName(text);
        getView().onRefresh();
    }

}
