/*
 * Account settings screen that shows the user's account and nickname. A logged-in user can rename,
 * change the password or log out; a logged-out user can go to login. On every onResume the current
 * user from AppSettings is handed to the UserInfoPresenter, and the screen is updated through the
 * SettingViewApi methods showAccount, showNickName and showLoginState. The nickname and logout
 * actions go through MessageEditDialog, whose confirm handlers call the presenter and close the
 * dialog.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.me.contract.AccountContract;
import com.taltalia.qvfun.me.model.SettingModel;
import com.taltalia.qvfun.me.presenter.UserInfoPresenter;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

public class MeSettingActivity extends TitlebarBaseActivity implements AccountContract.SettingViewApi {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.cl_account)
    ConstraintLayout clAccount;
    @BindView(R.id.cl_change_password)
    ConstraintLayout clChangePassword;
    @BindView(R.id.cl_logout)
    ConstraintLayout clLogout;
    @BindView(R.id.cl_login)
    ConstraintLayout clLogin;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.cl_nick_name)
    ConstraintLayout clNickName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public AccountContract.SettingPresenterApi createPresenter() {
        return new UserInfoPresenter(new SettingModel(), this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData(Bundle bundle) {
        setTitleWithBack(getString(R.string.key_user_name));
        // The logout row starts visible; showLoginState hides it again when its flag is false.
        clLogout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
    }

    /**
     * Because the user is reloaded on each resume, values changed while another screen was on top
     * are passed to the presenter again when this one returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((AccountContract.SettingPresenterApi) getPresenter()).onUserChanged(AppSettings.getUser());
    }

    @Override
    public void showAccount(String account) {
        tvAccount.setText(account);
    }

    @Override
    public void showNickName(String nickName) {
        tvNickName.setText(nickName);
    }

    @Override
    public void showLoginState(boolean isLogin) {
        // One flag drives the rows. When logged in, the nickname, password and logout rows are
        // shown and the login row is hidden; when logged out, the reverse applies. The account
        // rows are left unchanged.
        int visible = isLogin ? View.VISIBLE : View.GONE;
        clNickName.setVisibility(visible);
        clChangePassword.setVisibility(visible);
        clLogout.setVisibility(visible);
        clLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.cl_nick_name, R.id.cl_change_password, R.id.cl_logout, R.id.cl_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_nick_name:
                showNickNameDialog();
                break;
            case R.id.cl_change_password:
                openActivity(AccountPasswordModifyActivity.class);
                break;
            case R.id.cl_logout:
                showLogoutDialog();
                break;
            case R.id.cl_login:
                // finish removes this screen from the back stack, so leaving login does not return
                // to settings.
                openActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    public void showLogoutDialog() {
        final MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setTitleText(getResources().getString(R.string.key_logout));
        dialog.setCancelButton(getString(R.string.key_cancel), dialog::dismiss);
        // The presenter is asked to log out before the dialog closes; cancel only dismisses.
        dialog.setConfirmButton(getString(R.string.key_confirm), () -> {
            logout(dialog);
        });
        dialog.show();
    }

    private void logout(MessageEditDialog dialog) {
        ((AccountContract.SettingPresenterApi) getPresenter()).logout();
        dialog.dismiss();
    }

    private void showNickNameDialog() {
        MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setHintRes(R.string.key_nick_name);
        // The dialog is prefilled with the nickname currently shown, so saving without edits sends
        // the same name back.
        dialog.setEditContent(tvNickName.getText().toString());
        dialog.setMaxLength(40);
        dialog.setIconRes(R.drawable.me_account_name);
        dialog.setConfirmButtonRes(R.string.key_save, () -> saveNickName(dialog));
        dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    private void saveNickName(MessageEditDialog dialog) {
        // Empty or null input returns with the dialog still open, so nothing is sent and the user
        // can keep typing.
        if (TextUtils.isEmpty(dialog.getText())) {
            return;
        }
        // changeNick gets the dialog text as it is, with no trimming, so a name of only spaces
        // passes the empty check.
        dialog.dismiss();
        ((AccountContract.SettingPresenterApi) getPresenter()).changeNick(dialog.getText());
    }

}
