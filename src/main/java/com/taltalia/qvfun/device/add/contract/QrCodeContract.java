/*
 * Declares the roles for showing a setup QR code. The presenter prepares from a DeviceAddInfo,
 * then generates with a mode and an AP name, the model renders a Bitmap from those inputs, and the
 * view displays it.
 */
package com.taltalia.qvfun.device.add.contract;

import android.graphics.Bitmap;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;

public interface QrCodeContract {
    interface Model extends com.velvelix.mvpart.presenter.Model {
        Bitmap createQrCode(DeviceAddInfo info, String mode, String apName);
    }

    interface Presenter extends BasePresenter2 {
        void prepareQr(DeviceAddInfo info);

        void generateQr(DeviceAddInfo info, String mode, String apName);
    }

    interface View2 extends MvpView {
        void showQrCode(Bitmap bitmap);
    }
}
