/*
 * Drives the login screen: it attaches a LoginPresenter built on a fresh LoginModel and asks it to
 * load stored credentials, which come back through fillAccount, showSavedPassword and
 * clearSavedPasswordOnEdit. At startup it also checks for a newer app version and, if one exists,
 * forces an upgrade that ends the process. A tap on the login button checks the username, then the
 * password, on the device before anything reaches submitLogin. The other buttons open the sign-up
 * and password-recovery screens, and a tap on the background hides the keyboard.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.util.PasswordWatcher;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.account.presenter.LoginPresenter;
import com.taltalia.qvfun.account.model.LoginModel;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

import es.golmar.g2callplus.R;

public class LoginActivity extends TitlebarBaseActivity implements LoginContract.View2 {
    @BindView(R.id.tb_main) MyTitleBackground tbMain;
    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.et_account) MyCheckEditView etUser;
    @BindView(R.id.et_password) MyCheckEditView etPwd;
    @BindView(R.id.bt_next) Button btLogin;
    @BindView(R.id.bt_register) Button btRegister;
    @BindView(R.id.bt_loss_password) Button btLossPwd;

    /**
     * Created lazily and installed at most once, so repeated calls from the presenter never stack
     * watchers on the password input.
     */
    private PasswordWatcher passwordWatcher;

    @Override
    public BasePresenter2 createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Returns the concrete presenter type; createPresenter hands the same object to the base class
     * as the generic BasePresenter2.
     */
    public LoginPresenter createLoginPresenter() {
        return new LoginPresenter(new LoginModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitlebar(false);
        // Both fields start disabled, and the posted task enables them again on a later pass of
        // the main thread's queue, after the rest of this setup has run.
        etUser.setEnabled(false);
        etPwd.setEnabled(false);
        etUser.post(() -> LoginActivity.this.enableInputs());
        InputValidator.applyUsernameFilter(etUser);
        InputValidator.bindEmptyCheck(etUser, R.string.key_username_cannot_empty);
        InputValidator.bindEmptyCheck(etPwd, R.string.key_password_cannot_empty);
    }

    private void enableInputs() {
        // The binding nulls these fields in unbind, so a posted task that runs after the screen is
        // torn down does nothing.
        if (etUser == null) return;
        etUser.setEnabled(true);
        etPwd.setEnabled(true);
    }

    @Override
    public void initViews() {
        setupLoadingView(tbMain);
    }

    @Override
    public void setListeners() {
        // The version check starts before saved credentials are loaded, and its callback passes
        // four values that match showUpdateDialog's parameters.
        AppVersionManager.getInstance().checkNewVersion(this::showUpdateDialog);
        ((LoginContract.Presenter) getPresenter()).loadSaved();
    }

    private void showUpdateDialog(boolean hasNewVersion, String newVersion, String newDes, String downloadUrl) {
        if (!hasNewVersion) return;
        MessageEditDialog dialog = new MessageEditDialog(activity);
        dialog.setTitle(R.string.key_update_remind_title);
        // An empty or null description falls back to the stock reminder text.
        dialog.setMessage(TextUtils.isEmpty(newDes) ? getString(R.string.key_update_remind_content) : newDes);
        dialog.setConfirmButtonRes(R.string.key_confirm, () -> upgradeApp(dialog));
        // With both cancel paths off, confirm is the only way out of the dialog, so a newer
        // version blocks the login screen until the user upgrades.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void upgradeApp(MessageEditDialog dialog) {
        dialog.dismiss();
        AppVersionManager appVersionManager = AppVersionManager.getInstance();
        appVersionManager.upgradeWithPlay(LoginActivity.this.activity);
        // The process ends right after the upgrade request, so the running version does not carry
        // on.
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((LoginContract.Presenter) getPresenter()).loadSaved();
    }

    @Override
    public void fillAccount(String account) {
        etUser.setEditText(account);
    }

    // Shows a masked placeholder for the saved password
    @Override
    public void showSavedPassword() {
        etPwd.setEditText("\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF\u25CF");
    }

    @Override
    public void clearSavedPasswordOnEdit() {
        if (passwordWatcher == null) {
            passwordWatcher = new PasswordWatcher(etPwd.getEtInput());
            etPwd.getEtInput().addTextChangedListener(passwordWatcher);
        }
    }

    @Override
    public void openMain() {
        Intent intent = new Intent(this, MainTabActivity.class);
        // The extra marks the main screen as opened from a login, and finish drops this screen
        // from the back stack.
        intent.putExtra("intent_login", true);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.bt_next, R.id.bt_register, R.id.bt_loss_password, R.id.cl_background})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                login();
                break;
            case R.id.bt_register:
                startActivity(new Intent(this, AccountSignUpActivity.class));
                break;
            case R.id.bt_loss_password:
                startActivity(new Intent(this, AccountRetPwdActivity.class));
                break;
            case R.id.cl_background:
                hideKeyboard();
                break;
        }
    }

    private void login() {
        String account = etUser.getInputText();
        String password = etPwd.getInputText();
        
        // The username is checked first, and the first failing check stops the login, so
        // submitLogin only runs when both fields pass.
        if (!InputValidator.validateUsername(etUser, account)) {
            return;
        }
        if (!InputValidator.validatePassword(etPwd, password)) {
            return;
        }
        ((LoginContract.Presenter) getPresenter()).submitLogin(account, password);
    }
}
