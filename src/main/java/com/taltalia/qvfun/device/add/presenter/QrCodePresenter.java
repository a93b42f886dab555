/*
 * Produces a QR code for device setup. generateQr asks the model to build a bitmap from the add
 * info, Wi-Fi name and auth code, and shows it only when the model returns one; prepareQr does
 * nothing.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.graphics.Bitmap;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.device.add.contract.QrCodeContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public class QrCodePresenter extends BasePresenter<QrCodeContract.Model, QrCodeContract.View2> implements QrCodeContract.Presenter {

    public QrCodePresenter(QrCodeContract.Model model, QrCodeContract.View2 view) {
        super(model, view);
    }

    @Override
    public void prepareQr(DeviceAddInfo info) {
    }

    @Override
    public void generateQr(DeviceAddInfo info, String ssid, String authCode) {
        Bitmap bitmap = getModel().createQrCode(info, ssid, authCode);
        // A null bitmap leaves the view unchanged, with no error shown.
        if (bitmap != null) {
            getView().showQrCode(bitmap);
        }
    }

}
