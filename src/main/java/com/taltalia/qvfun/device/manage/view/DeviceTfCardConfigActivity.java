/*
 * Shows SD card usage as a progress bar with text, or a status message with an error icon, and
 * offers formatting behind a yes/no dialog. onPageReady asks the presenter to load the card state,
 * and the presenter answers through showSdCardState or showSdCardError. Confirming the format
 * dialog calls the presenter's onRefresh.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.contract.SdCardContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.SdCardModel2;
import com.taltalia.qvfun.device.manage.presenter.SdCardPresenter;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

/**
 * 设备SD卡详情界面
 */

public class DeviceTfCardConfigActivity extends BaseDeviceActivity implements SdCardContract.View2 {
    @BindView(R.id.pb_used_state)
    ProgressBar pbUsedState;
    @BindView(R.id.iv_sd_error)
    ImageView ivSdError;
    @BindView(R.id.tv_used_state)
    TextView tvUsedState;
    @BindView(R.id.ll_format)
    LinearLayout llFormat;
    @Override
    public void initViews() {

    }

    @OnClick({R.id.ll_format})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_format) {
            showFormatConfirm();
        }
    }

    @Override
    public SdCardContract.Presenter createPresenter() {
        return new SdCardPresenter(new SdCardModel2(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_sd_card));
    }

    @Override
    public void onPageReady() {
        ((SdCardContract.Presenter) getPresenter()).onOpen();
    }

    @Override
    public void showSdCardState(String useSize, String totalSize) {
        // Sizes arrive as text such as "3.7GB"; the suffix is stripped and the rest parsed, and
        // Double.valueOf throws NumberFormatException for any other text.
        Double usedValue = Double.valueOf(useSize.replace("GB", ""));
        Double total = Double.valueOf(totalSize.replace("GB", ""));
        pbUsedState.setVisibility(View.VISIBLE);
        // The bar works in whole units, so values are truncated: 3.7 of 14.9 becomes progress 3 of
        // max 14, while the label keeps the original strings.
        pbUsedState.setMax(total.intValue());
        pbUsedState.setProgress(usedValue.intValue());
        tvUsedState.setGravity(Gravity.END);
        tvUsedState.setText(useSize + "/" + totalSize);
        ivSdError.setVisibility(View.GONE);
    }

    @Override
    public void showSdCardError(String status) {
        pbUsedState.setVisibility(View.GONE);
        tvUsedState.setGravity(Gravity.START);
        tvUsedState.setText(status);
        String hasNoSdCard = getString(R.string.key_no_sd_card);
        String noneFormatted = getString(R.string.key_device_manager_format_sd_not_format);
        String sdDamaged = getString(R.string.key_device_manager_format_sd_card_error);
        // The error icon appears only when the status exactly equals one of these three localized
        // strings; any other status shows as text alone.
        if (status.equals(hasNoSdCard)
                || status.equals(noneFormatted)
                || status.equals(sdDamaged)) {
            ivSdError.setVisibility(View.VISIBLE);
        } else {
            ivSdError.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFormatFailedResetHint() {
        MessageEditDialog.DialogFactory.showConfirm(activity, R.string.key_device_manager_format_sd_card_fail_reset, DeviceTfCardConfigActivity::onReset);
    }

    private void showFormatConfirm() {
        MessageEditDialog dialog = new MessageEditDialog(activity);
        dialog.setMessage(getString(R.string.key_device_manager_format_sd_card) + "?");
        // Yes dismisses the dialog and asks the presenter to refresh; no only dismisses.
        dialog.setConfirmButtonRes(R.string.key_yes, () -> onFormatConfirmed(dialog));
        dialog.setCancelButtonRes(R.string.key_no, dialog::dismiss);
        dialog.show();
    }

    private void onFormatConfirmed(MessageEditDialog dialog) {
        dialog.dismiss();
        ((SdCardContract.Presenter) getPresenter()).onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_tf_card_config;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The loading dialog is made non-cancelable so the user cannot close it while loading.
        progressDialog.setCancelable(false);
    }

    private static void onReset() {
    }
}
