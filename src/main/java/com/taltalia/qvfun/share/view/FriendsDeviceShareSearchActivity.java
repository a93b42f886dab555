/*
 * Searches for another account by username and shares the device with it, or opens the share-code
 * screen. The input's end icon runs a validated search. The presenter then calls showUser on a
 * match or showMessage when there is none. selectedUser holds the latest match for the arrow
 * click. Invite and "more share" clicks go to the presenter's refresh and load, and its callbacks
 * open ShareMoreActivity or, on success, set result 0 and close.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.share.common.BaseDeviceShareActivity;
import com.taltalia.qvfun.share.contract.ShareInviteInfoContract;
import com.taltalia.qvfun.share.model2.ShareDeviceInviteModel;
import com.taltalia.qvfun.share.presenter.SharePermissionPresenter;

import es.golmar.g2callplus.R;

public class FriendsDeviceShareSearchActivity extends
        BaseDeviceShareActivity implements ShareInviteInfoContract.ListView2 {

    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.cl_user_info)
    ConstraintLayout clUserInfo;
    @BindView(R.id.tv_not_find_hint)
    TextView tvNotFindHint;
    @BindView(R.id.cl_user_not_find)
    ConstraintLayout clUserNotFind;
    @BindView(R.id.tv_more_share)
    TextView tvMoreShare;
    /**
     * Set by showUser and cleared by showMessage. The arrow click passes it to selectUser even
     * when it is null, as before any search.
     */
    private User selectedUser;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public ShareInviteInfoContract.Presenter buildPresenter() {
        return new SharePermissionPresenter(new ShareDeviceInviteModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Inserts the device name into the formatted title string.
        setTitleWithBack(String.format(getString(R.string.key_share_device_x), getDevice().getDeviceName()));
        // setFlags replaces the whole flag set with underline, which clears anti-aliasing; the
        // next line turns it back on.
        tvMoreShare.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvMoreShare.getPaint().setAntiAlias(true);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The end icon of the input runs searchUser, despite the handler's name.
        cevAccount.setEndClickListener(this::onHomeClicked);
        InputValidator.applyUsernameFilter(cevAccount);
        InputValidator.bindEmptyCheck(cevAccount, R.string.key_username_cannot_empty);
    }

    private void onHomeClicked(View view) {
        searchUser();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Focuses the account field as soon as the screen opens.
        cevAccount.getEtInput().requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_device_share_search;
    }

    @OnClick({R.id.iv_arrow, R.id.bt_invite, R.id.cl_background, R.id.tv_more_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                ((ShareInviteInfoContract.Presenter) getPresenter()).selectUser(selectedUser);
                break;
            case R.id.bt_invite:
                ((ShareInviteInfoContract.Presenter) getPresenter()).refresh();
                break;
            case R.id.cl_background:
                hideKeyboard();
                break;
            case R.id.tv_more_share:
                ((ShareInviteInfoContract.Presenter) getPresenter()).load();
                break;
        }
    }

    @Override
    public void showUser(User info) {
        hideKeyboard();
        this.selectedUser = info;
        hideUserInfo();
        clUserInfo.setVisibility(View.VISIBLE);
        tvAccount.setText(info.getAccount());
        tvRemark.setText(info.getMemoName());
    }

    @Override
    public void showMessage(String message) {
        hideKeyboard();
        this.selectedUser = null;
        hideUserInfo();
        clUserNotFind.setVisibility(View.VISIBLE);
        // The presenter's message is shown as a span in the link colour inside the "user does not
        // exist" hint.
        String keyUserNotExistHint = getString(R.string.key_user_not_exist_hint);
        TextHelper.setFormattedClickableSpans(tvNotFindHint,
                keyUserNotExistHint,
                new TextHelper.TextSpanConfig(message,
                        false,
                        R.color.link,null));
    }

    @Override
    public void showInviteInfo(DeviceShareInfo info) {
        openActivity(ShareMoreActivity.class, intent -> this.putInviteExtras(info, intent));
    }

    private void putInviteExtras(DeviceShareInfo info, Intent intent) {
        intent.putExtra("intent_device_uid", device.getCid());
        intent.putExtra("intent_device_share_info", info);
    }

    /**
     * Same as showInviteInfo except that it also sets "intent_is_invite_sign_up" to true for the
     * detail screen.
     */
    @Override
    public void showShareCode(DeviceShareInfo info) {
        openActivity(ShareMoreActivity.class, intent -> this.putShareExtras(info, intent));
    }

    private void putShareExtras(DeviceShareInfo info, Intent intent) {
        intent.putExtra("intent_device_uid", device.getCid());
        intent.putExtra("intent_device_share_info", info);
        intent.putExtra("intent_is_invite_sign_up", true);
    }

    @Override
    public void showEmptyView() {
        showToast(R.string.key_save_success);
        // Result 0 is what the list screen checks for in onActivityResult before it reloads.
        setResult(0);
        finish();
    }

    @Override
    public void dismissDialog() {
        // Shows the failure toast; no dialog is closed here.
        showToast(R.string.key_share_device_failed_hint1);
    }

    private void hideUserInfo() {
        clUserInfo.setVisibility(View.GONE);
        clUserNotFind.setVisibility(View.GONE);
    }

    private void searchUser() {
        // An invalid username returns without a request.
        if (!InputValidator.validateUsername(cevAccount, cevAccount.getInputText())) {
            return;
        }
        ((ShareInviteInfoContract.Presenter) getPresenter()).searchUser(cevAccount.getInputText());
    }
}
