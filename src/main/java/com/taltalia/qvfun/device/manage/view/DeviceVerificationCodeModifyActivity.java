/*
 * Changes a device password. The modify type from the intent chooses which validator pair checks
 * the new and confirm fields, the hint text and the presenter's mode. The confirm button is
 * enabled only while oldPwdReady and newPwdReady are both true; the validator callbacks set these
 * flags, and setOldPasswordVisible, called by the presenter, binds or skips the old field.
 * Submitting sends the old and new text to the presenter. Device-change events for this device set
 * deviceChanged and notify the listener the presenter registers. Type 3 sets isInitPwd, which
 * hides back navigation and sends both back and success to the main tab.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.e.util.Logger;
import com.taltalia.e.util.SoftKeyboardWatcher;
import com.taltalia.qvfun.device.manage.contract.DeviceNameContract;
import com.taltalia.qvfun.device.manage.presenter.AuthCodePresenter;
import com.taltalia.qvfun.device.manage.model.DevicePasswordModel;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import es.golmar.g2callplus.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceVerificationCodeModifyActivity extends BaseDeviceActivity<DeviceNameContract.Presenter> implements DeviceNameContract.View2{

    @BindView(R.id.cev_old) MyCheckEditView cevOld;
    @BindView(R.id.cev_new) MyCheckEditView cevNew;
    @BindView(R.id.cev_confirm) MyCheckEditView cevConfirm;
    @BindView(R.id.tv_hint) TextView tvHint;
    @BindView(R.id.bt_confirm) Button btConfirm;
    @BindView(R.id.sv_window) ScrollView svWindow;
    private DeviceNameContract.ChangeListener changeListener;

    int modifyType;
    private boolean isInitPwd;
    private boolean isShareDevice;
    private boolean deviceChanged;

    private boolean oldPwdReady;
    private boolean newPwdReady;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev_verification_code_modify;
    }

    @OnClick({R.id.bt_confirm, R.id.ll_background})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                // deviceChanged is reset before each submit, so setDeviceStateChangeListener only
                // reports a change event that arrives after this click.
                deviceChanged = false;
                getPresenter().submit(cevOld.getInputText(), cevNew.getInputText());
                break;
            case R.id.ll_background:
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public DeviceNameContract.Presenter createPresenter() {
        return new AuthCodePresenter(new DevicePasswordModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The button starts disabled until both ready flags become true.
        btConfirm.setEnabled(false);
    }

    @Override
    public void initViews() {
        super.initViews();
        SoftKeyboardWatcher.listen(this, this::showStep);
    }

    private void showStep(boolean showKeyboard, int keyboardHeight) {
        if (showKeyboard) {
            // Scrolling to the view's height goes as far down as the content allows; when the
            // keyboard closes it returns to the top.
            svWindow.smoothScrollTo(0, svWindow.getHeight());
        } else {
            svWindow.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        modifyType = getIntent().getIntExtra("intent_modify_type", 0);
        isShareDevice = getIntent().getBooleanExtra("intent_is_share_device", false);
        getPresenter().setMode(modifyType);

        InputValidator.CheckCallback newChecked = this::onNewPwdValid;
        // The default branch is listed first, but cases 1 and 3 still match by value; any other
        // type, including 0 when the extra is missing, uses the default pair and hint.
        switch (modifyType){
            default:
                InputValidator.bindDevicePasswordPair(device, cevNew, cevConfirm, newChecked);
                tvHint.setText(R.string.key_change_password);
                break;
            case 1:
                InputValidator.bindNoLoginPasswordPair(device, cevNew, cevConfirm, newChecked);
                tvHint.setText(R.string.key_modify_unlock_password);
                break;
            case 3:
                isInitPwd = true;
                InputValidator.bindDevicePasswordPair(device, cevNew, cevConfirm, newChecked);
                tvHint.setText(R.string.key_init_pwd_hint);
                break;
        }
        // The back arrow is shown only when isInitPwd is false; in that mode a home button on the
        // right is added instead.
        setTitleAndBack(getString(R.string.key_password), !isInitPwd);
        if (isInitPwd) {
            setHomeRightButton();
        }

        cevOld.setPasswordMode(true);
        cevNew.setPasswordMode(true);
        cevConfirm.setPasswordMode(true);
    }

    private void onNewPwdValid(boolean ready) {
        newPwdReady = ready;
        updateConfirmButton();
    }

    @Override
    public void onModifySuccess() {
        showToast(R.string.key_modify_success);
        if (isShareDevice) {
            // For a shared device the local entry is removed and the screen closes without setting
            // a result.
            DeviceSdkManager.getInstance().removeSharedDevice(this, device.getCid());
            finish();
        } else {
            if (isInitPwd) {
                gotoMainTab();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void setDeviceStateChangeListener(DeviceNameContract.ChangeListener callback) {
        this.changeListener = callback;
        // If a matching event already arrived after the last submit, the new listener is called at
        // once, so that change still reaches the presenter.
        if (deviceChanged) {
            callback.onChange();
        }
    }

    @Override
    public void setOldPasswordVisible(boolean visible) {
        int visibility = (visible ? View.VISIBLE : View.GONE);
        cevOld.setVisibility(visibility);
        if (visible) {
            InputValidator.bindNonEmptyCheck(cevOld, this::onOldPwdValid);
        } else {
            // When the old field is hidden it counts as ready; the button is only checked again at
            // the next new-password validator callback.
            oldPwdReady = true;
        }
    }

    private void onOldPwdValid(boolean ready) {
        oldPwdReady = ready;
        updateConfirmButton();
    }

    @Subscribe(threadMode =ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event){
        Logger.info("onDeviceChangeMessage");
        // Events for other devices are ignored; only an event whose uid equals this device's cid
        // sets the flag.
        if (device.getCid().equals(event.getUid())) {
            deviceChanged = true;
            if (changeListener != null) {
                changeListener.onChange();
            }
        }
    }

    private void updateConfirmButton() {
        btConfirm.setEnabled(oldPwdReady && newPwdReady);
    }

    @Override
    public void onBackPressed() {
        // In initial-password mode back always goes to the main tab instead of returning to the
        // previous screen.
        if (isInitPwd) {
            gotoMainTab();
            return;
        }
        super.onBackPressed();
    }
}
