/*
 * Displays a QR code built for a device being added. On reading its extras, it passes the
 * DeviceAddInfo and the add_ssid and add_password strings to the presenter's generateQr. The
 * presenter returns the image through showQrCode, and the save button sends the same DeviceAddInfo
 * to prepareQr.
 */
package com.taltalia.qvfun.device.add.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.add.contract.QrCodeContract;
import com.taltalia.qvfun.device.add.model.DeviceSnapshotModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.presenter.QrCodePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import es.golmar.g2callplus.R;

/***
 * 添加设备-二维码界面
 */
public class DeviceAddQRCodeActivity extends TitlebarBaseActivity implements QrCodeContract.View2 {
    @BindView(R.id.iv_device_add_qr_code)
    ImageView ivSRCode;
    @BindView(R.id.bt_device_add_qr_save)
    Button btSave;

    /**
     * Set in readIntentExtras just before generateQr and reused by the save button, so both
     * presenter calls get the same object.
     */
    private DeviceAddInfo deviceAddInfo;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @OnClick({R.id.bt_device_add_qr_save})
    public void onClick(View view) {
        if (view.getId() == R.id.bt_device_add_qr_save) {
            ((QrCodeContract.Presenter) getPresenter()).prepareQr(deviceAddInfo);
        }
    }

    public QrCodeContract.Presenter buildPresenter() {
        return new QrCodePresenter(new DeviceSnapshotModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_qr_code));
    }

    @Override
    public void setListeners() {
        setHomeRightButton();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
        ((QrCodeContract.Presenter) getPresenter()).generateQr(deviceAddInfo
                , getIntent().getStringExtra("add_ssid")
                , getIntent().getStringExtra("add_password"));
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        // Shows whatever bitmap the presenter supplies, replacing any image already displayed.
        ivSRCode.setImageBitmap(bitmap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_qrcode;
    }
}
