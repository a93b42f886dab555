/*
 * Loads the device's unlock QR codes through the model and hands the list to the view. The view's
 * QR code flag is set to true before the request and back to false when the reply arrives. A
 * non-zero code is shown as a message instead of the list.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.UnlockQrCodeContract;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

/**
 * 开锁二维码加载功能实现类。
 */
public class UnlockQrCodePresenter extends BaseDevicePresenter<UnlockQrCodeContract.Model, UnlockQrCodeContract.View2>
        implements UnlockQrCodeContract.Presenter {

    public UnlockQrCodePresenter(UnlockQrCodeContract.Model model, UnlockQrCodeContract.View2 view) {
        super(model, view);
    }

    @Override
    public void getQrCodes() {
        getView().setQrCodeEnabled(true);
        getModel().loadQrCodes(r -> onQrCodeResult(r));
    }

    private void onQrCodeResult(QvResult result) {
        if (!isViewAttached()) return;

        getView().setQrCodeEnabled(false);
        if(result.getCode() != 0) {
            getView().showMessage(result.getCode());
            return;
        }

        // On success the result is cast to QvDeviceUnlockQrCodeInfo, and its QR code list is
        // passed on.
        getView().onQrCodesLoaded(((QvDeviceUnlockQrCodeInfo)result.getResult()).getQrCodeList());
    }
}
