/*
 * Shows a device share that was passed in and lets the user accept it. setListeners reads the
 * "device_share_info" parcelable and closes the screen if it is missing. Otherwise it hands the
 * info to the presenter's applyShareInfo. The presenter then shows one of two layouts:
 * showShareInfo, with the code and a name field, or showInputError, with the account id. The
 * accept button sends the name field's text, and closeDialog and showResultCode report the
 * outcome.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.share.contract.DeviceShareContract;
import com.taltalia.qvfun.share.model2.DeviceShareModel;
import com.taltalia.qvfun.share.presenter.ShareAcceptPresenter;

import es.golmar.g2callplus.R;

public class ShareAcceptActivity extends TitlebarBaseActivity implements DeviceShareContract.ListView2 {

    @BindView(R.id.tv_code_hint)
    TextView tvCodeHint;
    @BindView(R.id.tv_uid)
    TextView tvUid;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_account_id_hint)
    TextView tvAccountIdHint;
    @BindView(R.id.tv_account_id)
    TextView tvAccountId;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.et_name)
    EditText etName;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public ShareAcceptPresenter buildPresenter() {
        return new ShareAcceptPresenter(new DeviceShareModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title depends on whether AppSettings reports the simple auth mode.
        setTitleWithBack(getString(AppSettings.isSimpleAuthMode() ? R.string.key_share_receive :
                R.string.key_share_receive_sharing));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // This screen reads "device_share_info", not the "intent_"-prefixed keys that the other
        // share screens use.
        DeviceShareInfo info = getIntent().getParcelableExtra("device_share_info");
        if (info == null) {
            Logger.log("info is null!");
            finish();
            return;
        }
        ((DeviceShareContract.Presenter) getPresenter()).applyShareInfo(info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_accept;
    }

    @OnClick(R.id.bt_accept)
    public void onViewClicked() {
        ((DeviceShareContract.Presenter) getPresenter()).setShareCode(etName.getText().toString());
    }

    /**
     * Code layout: code and name rows are shown, account id rows hidden. Of the fields filled
     * here, only tvUid is set in both layouts.
     */
    @Override
    public void showShareInfo(String uid, String code, String deviceName) {
        tvCodeHint.setVisibility(View.VISIBLE);
        tvCode.setVisibility(View.VISIBLE);

        tvAccountIdHint.setVisibility(View.GONE);
        tvAccountId.setVisibility(View.GONE);

        tvDeviceName.setVisibility(View.VISIBLE);
        etName.setVisibility(View.VISIBLE);

        tvUid.setText(uid);
        tvCode.setText(code);
    }

    @Override
    public void showInputError(String uid, String accountId) {
        // Hides the code and name rows and shows the account id rows; tvUid and tvAccountId are given text.
        tvCodeHint.setVisibility(View.GONE);
        tvCode.setVisibility(View.GONE);

        tvAccountIdHint.setVisibility(View.VISIBLE);
        tvAccountId.setVisibility(View.VISIBLE);

        tvDeviceName.setVisibility(View.GONE);
        etName.setVisibility(View.GONE);

        tvUid.setText(uid);
        tvAccountId.setText(accountId);
    }

    @Override
    public void closeDialog() {
        // On success, shows a toast and leaves for the main tab.
        showToast(R.string.key_share_accept_success);
        gotoMainTab();
    }

    @Override
    public void showResultCode(int title) {
        MessageEditDialog dialog = new MessageEditDialog(activity);
        dialog.setTitle(title);
        dialog.setMessageRes(R.string.key_share_re_accept_hint);
        dialog.setConfirmButtonRes(R.string.key_confirm, dialog::dismiss);
        dialog.show();
    }
}
