/*
 * Drives a device upgrade screen. Setup asks the presenter to show the confirm dialog; confirming
 * dismisses it and calls upgradeDevice. From then on the presenter updates the screen:
 * showDeviceVersion fills the version hint with the version highlighted in the link colour,
 * onUpgradeProgress sets the percentage text and bar, onUpgradeState switches which views show and
 * whether the screen stays on, and onUpgradeStart and onUpgradeFinish show modal result dialogs.
 * initViews is overridden empty and setListeners does not call super, so the base class versions
 * of both are not run here.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.device.manage.contract.UpgradeContract;
import com.taltalia.qvfun.device.manage.presenter.UpgradePresenter;
import com.taltalia.qvfun.device.manage.model.DeviceUpgradeModel;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

public class DeviceUpgradeActivity extends BaseDeviceActivity<UpgradeContract.Presenter> implements UpgradeContract.View2 {

    @BindView(R.id.bt_upgrade) Button btUpgrade;
    @BindView(R.id.tv_version_hint) TextView tvVersionHint;
    @BindView(R.id.pb_state) ProgressBar pbState;
    @BindView(R.id.tv_process) TextView tvProcess;
    @BindView(R.id.ll_process) LinearLayout llProcess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_upgrade;
    }

    @Override
    public void initViews() {
    }

    @Override
    public UpgradeContract.Presenter createPresenter() {
        return new UpgradePresenter(new DeviceUpgradeModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitlebar();
    }

    @Override
    public void setListeners() {
        // The first dialog is requested through the presenter rather than by calling
        // showUpgradeDialog directly.
        getPresenter().showUpgradeDialog();
    }

    @Override
    public void showDeviceVersion(String version) {
        Logger.info("showDeviceVersion: " + version);
        if (version == null) {
            // A null version becomes empty so the message does not contain the text null and the
            // span target is a real string.
            version = "";
        }
        String message = String.format(getString(R.string.key_new_version_hint), version);
        // Marks the version substring of the message with the R.color.link colour.
        TextHelper.TextSpanConfig config = new TextHelper.TextSpanConfig(version, false, R.color.link, null);
        TextHelper.setClickableSpans(tvVersionHint, message, config);
    }

    public void showUpgradeDialog() {
        MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setMessage(getString(R.string.key_upgrade_hint));
        dialog.setConfirmButton(getString(R.string.key_yes), () -> confirmUpgrade(dialog));
        dialog.setCancelButton(getString(R.string.key_no), dialog::dismiss);
        dialog.show();
    }

    private void confirmUpgrade(MessageEditDialog dialog) {
        dialog.dismiss();
        getPresenter().upgradeDevice();
    }

    @Override
    public void onUpgradeStart() {
        MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setMessage(getString(R.string.key_upgrade_success_1));
        // With cancelling turned off, neither back nor an outside tap closes this dialog;
        // confirming goes to the main tab.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setConfirmButton(getString(R.string.key_yes), this::gotoMainTab);
        dialog.show();
    }

    @Override
    public void onUpgradeFinish() {
        MessageEditDialog dialog = new MessageEditDialog(this);
        // Only outside taps are blocked here; unlike the start dialog, setCancelable(false) is not
        // called.
        dialog.setMessage(getString(R.string.key_upgrade_fail));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmButton(getString(R.string.key_yes), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void onUpgradeProgress(int value) {
        // A value of 42 shows as "42%" and sets the bar's progress to 42.
        String progress = value + "%";
        tvProcess.setText(progress);
        pbState.setProgress(value);
    }

    @Override
    public void onUpgradeState(int state) {
        switch (state) {
            // State 0 clears keep-screen-on, hides the progress views and shows the upgrade
            // button, whose click reopens the confirm dialog.
            case 0:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                pbState.setVisibility(View.INVISIBLE);
                llProcess.setVisibility(View.INVISIBLE);
                btUpgrade.setVisibility(View.VISIBLE);
                btUpgrade.setText(R.string.key_upgrade);
                btUpgrade.setOnClickListener(this::onHomeClicked);
                break;
            case 1:
                // Keep the screen on while the upgrade progress is shown
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                pbState.setVisibility(View.VISIBLE);
                llProcess.setVisibility(View.VISIBLE);
                btUpgrade.setVisibility(View.INVISIBLE);
                break;
            // State 2 clears keep-screen-on, swaps the hint for the latest-version text and hides
            // the progress views; the button's visibility is left as it was.
            case 2:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                tvVersionHint.setText(R.string.key_device_manager_be_latest_version);
                pbState.setVisibility(View.INVISIBLE);
                llProcess.setVisibility(View.INVISIBLE);
                break;
            // Any other state changes nothing.
            default:
                break;
        }
    }

    private void onHomeClicked(View view) {
        showUpgradeDialog();
    }
}
