/*
 * Shows one unlock QR code. The info string passed in the intent is looked up in the shared
 * UnlockQrCodeList, drawn as a QR bitmap and paired with validity and unlock-count text formatted
 * by QrCodeAdapter. The bitmap, entry and info string are kept in fields that the click handler
 * uses to save or share the image, open the edit screen, or send the code as a plain-text link.
 * The presenter reports save results through setSharing and hands share intents back through
 * onShareIntent.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.e.util.DisplayUtil;
import com.taltalia.qvfun.device.manage.adapter.QrCodeAdapter;
import com.taltalia.qvfun.device.manage.contract.ShareContract;
import com.taltalia.qvfun.device.manage.presenter.QrCodeSavePresenter;
import com.taltalia.qvfun.device.manage.model.FileExistenceModel;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.share.ShareManager;
import com.taltalia.qvfun.publico.entity.UnlockQrCodeList;
import com.taltalia.qvfun.publico.util.BitmapUtil;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import es.golmar.g2callplus.R;

public class DeviceUnlockQrCodeDetailActivity extends BaseDeviceActivity<ShareContract.Presenter> implements ShareContract.View2 {

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_times) TextView tvTimes;

    private String qrCodeInfo;
    private QvDeviceUnlockQrCodeInfo.QrCode qrCode;
    private Bitmap qrCodeBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_qr_code_detail;
    }

    @Override
    public ShareContract.Presenter createPresenter() {
        return new QrCodeSavePresenter(new FileExistenceModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListeners() {
        super.setListeners();
        // When the lookup returns null the method returns early, leaving qrCode and qrCodeBitmap
        // null; the click handler's null checks then make save, share and edit do nothing.
        String qrCodeInfo = getIntent().getStringExtra("intent_unlock_qr_code_info");
        qrCode = UnlockQrCodeList.getQvDeviceUnlockQrCode(qrCodeInfo);
        if (qrCode == null) {
            return;
        }
        showQrCode(qrCode);
        this.qrCodeInfo = qrCode.getQrCodeInfo();
        setTitleWithBack(qrCode.getQrCodeName());
    }

    @Override
    protected void onResume() {
        // The title is set again on every resume from qrCode's name, as well as once during setup.
        super.onResume();
        if (qrCode != null) {
            setTitleWithBack(qrCode.getQrCodeName());
        }
    }

    @OnClick({R.id.iv_share, R.id.iv_edit, R.id.cl_share_link, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Save and share both reuse the bitmap drawn in showQrCode rather than drawing a new
            // one, and are skipped when no code was found.
            case R.id.iv_save:
                if (qrCodeBitmap != null) {
                    getPresenter().showShareImage(qrCodeBitmap);
                }
                break;
            case R.id.iv_share:
                if (qrCodeBitmap != null) {
                    getPresenter().showQrImage(qrCodeBitmap);
                }
                break;
            case R.id.iv_edit:
                if (qrCode != null) {
                    // putQrCodeInfo reads qrCode, which the null check above guarantees is set.
                    openActivity(DeviceAddUnlockQrCodeActivity.class, this::putQrCodeInfo);
                }
                break;
            case R.id.cl_share_link:
                // Builds an ACTION_SEND text/plain intent whose text is a web link with qrCodeInfo
                // appended as its code parameter, then routes it through onShareIntent to
                // ShareManager.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://web.cloudhost.example/QRcode/qrcode.html?code=" + qrCodeInfo);
                onShareIntent(sendIntent);
                break;
            default:
                break;
        }
    }

    private void putQrCodeInfo(Intent intent) {
        intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo());
    }

    public void showQrCode(QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        // The same dp value is used for width and height, so the bitmap is square.
        qrCodeBitmap = BitmapUtil.createQrCode(qrCode.getQrCodeInfo(),
                DisplayUtil.dp2px(140.0F), DisplayUtil.dp2px(140.0F));
        ivQrCode.setImageBitmap(qrCodeBitmap);
        // Reuses the adapter's static formatters, so the detail screen shows the same validity and
        // count wording as the list rows.
        tvTime.setText(QrCodeAdapter.describeValidity(this,qrCode));
        tvTimes.setText(QrCodeAdapter.describeUnlockCounts(this,qrCode));
    }

    @Override
    public void onShareIntent(Intent intent) {
        ShareManager.getInstance().share(intent, this);
    }

    @Override
    public void setSharing(boolean success) {
        // Only a save result shows a toast: true picks key_save_success, false picks
        // key_save_fail.
        showToast(success ? R.string.key_save_success : R.string.key_save_fail);
    }
}
