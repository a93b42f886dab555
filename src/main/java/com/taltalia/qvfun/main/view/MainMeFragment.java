/*
 * Shows a page of option rows, turns taps into activity launches or presenter calls, and mirrors
 * presenter callbacks back onto those rows. createPresenter pairs a UserCenterPresenter with this
 * fragment as its view; setListeners asks it to loadUser, while onResume, onHiddenChanged and
 * createProgressDialog pass AppSettings.getUser() to saveUser. The presenter answers through the
 * UserView methods, which set the share row's visibility, the switches of the mobile-network and
 * screen-rotation rows, and the enabled state. Only createProgressDialog checks for a missing
 * presenter, so the other presenter calls rely on createPresenter having run first.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.main.contract.UserContract;
import com.taltalia.qvfun.main.impl.UserModelImpl;
import com.taltalia.qvfun.main.presenter.UserCenterPresenter;
import com.taltalia.qvfun.main.view2.BaseMainFragment;
import com.taltalia.qvfun.me.view.AppNotificationSettingActivity;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.me.view.MeToolsActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

/**
 * Row fields are filled by MainMeFragment_ViewBinding, which also routes every id listed in the
 * OnClick annotation to onViewClicked.
 */
public class MainMeFragment extends BaseMainFragment implements UserContract.UserView {
    @BindView(R.id.sv_share)
    MyOptionView svShareDevice;
    @BindView(R.id.sv_recordings)
    MyOptionView svPhotoAlbum;
    @BindView(R.id.ov_mobile_network_hint)
    MyOptionView ovMobileNetworkHint;
    @BindView(R.id.ov_help)
    MyOptionView ovHelp;
    @BindView(R.id.ov_about)
    MyOptionView ovAbout;
    @BindView(R.id.ov_screen_rotation)
    MyOptionView ovScreenRotation;

    @Override
    public UserContract.UserPresenter createPresenter() {
        // Each call builds a new model, and the fragment itself is the view, so every callback
        // below lands on this instance.
        return new UserCenterPresenter(new UserModelImpl(), this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleAndBack(getString(R.string.key_information), false);
        // The title bar's right button is restyled and pointed at MeToolsActivity;
        // setOnClickListener replaces any listener the base class put on it.
        mTitlebar.getRightImageButton().setImageResource(R.drawable.selector_btn_main_setting);
        mTitlebar.getRightImageButton().setOnClickListener(v -> launchActivity(MeToolsActivity.class));
    }

    // Hands the current user to the presenter again, if one exists yet
    @Override
    public void createProgressDialog() {
        if (getPresenter() != null) {
            ((UserContract.UserPresenter) getPresenter()).saveUser(AppSettings.getUser());
        }
    }

    /**
     * Triggers the first user load; it casts and calls with no null check, so the presenter must
     * already exist.
     */
    @Override
    public void setListeners() {
        ((UserContract.UserPresenter) getPresenter()).loadUser();
    }

    @OnClick({R.id.sv_account, R.id.sv_recordings, R.id.sv_share, R.id.ov_help, R.id.ov_about, R.id.ov_mobile_network_hint, R.id.ov_screen_rotation, R.id.ov_notification})
    public void onViewClicked(View view) {
        // Three rows open nothing themselves: share calls onCancel, the mobile-network hint calls
        // onSave and screen rotation calls onDelete, and the presenter reacts through the
        // callbacks below. Ids not listed fall through with no effect.
        switch (view.getId()) {
            case R.id.sv_account: //帐号详细信息
                launchActivity(MeSettingActivity.class);
                break;
            case R.id.sv_recordings: //本地录像
                launchActivity(PhotoAlbumActivity.class);
                break;
            case R.id.sv_share: //分享的设备
                ((UserContract.UserPresenter) getPresenter()).onCancel();
                break;
            case R.id.ov_help: //帮助
                // The method reference fills the launch intent with the help page address and
                // title before the activity starts.
                openActivity(WebCommonActivity.class, MainMeFragment::putHelpExtras);
                break;
            case R.id.ov_about: //关于
                launchActivity(MeAboutActivity.class);
                break;
            case R.id.ov_mobile_network_hint://使用移动网络提示
                ((UserContract.UserPresenter) getPresenter()).onSave();
                break;
            case R.id.ov_notification://消息通知
                launchActivity(AppNotificationSettingActivity.class);
                break;
            case R.id.ov_screen_rotation:
                ((UserContract.UserPresenter) getPresenter()).onDelete();
                break;
        }
    }

    private static void putHelpExtras(Intent intent) {
        intent.putExtra("intent_target_url", "https://web.cloudvendor.example:443/Help/help.html");
        // The title goes in as an int resource id, not as text, so the receiving screen has to
        // read it as an int.
        intent.putExtra("intent_title", R.string.key_help);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the current user is re-sent here as
        // well.
        if (!hidden) {
            ((UserContract.UserPresenter) getPresenter()).saveUser(AppSettings.getUser());
        }
    }

    @Override
    public void showUserName(String name) {

    }

    @Override
    public void showUserStatus(int status) {
        // Status 0 hides the share row, and 1 and 2 show it; any other value leaves its visibility
        // unchanged.
        switch (status) {
            case 0:
                svShareDevice.setVisibility(View.GONE);
                break;
            case 1:
                svShareDevice.setVisibility(View.VISIBLE);
                break;
            case 2:
                svShareDevice.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showUserType(int type) {

    }

    @Override
    public void navigateTo(Class<?> targetActivity) {
        launchActivity(targetActivity);
    }

    @Override
    public void setPasswordVisible(boolean visible) {
        ovMobileNetworkHint.setSwitchStatus(visible);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // setSaveEnabled and setLoading both act on the screen-rotation row: this one sets its
        // switch, and setLoading sets its visibility.
        ovScreenRotation.setSwitchStatus(enabled);
    }

    @Override
    public void setEditable(boolean editable) {
        notifyEnabled(editable);
    }

    @Override
    public void setLoading(boolean isLoading) {
        ovScreenRotation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-sends the current user each time the fragment resumes, with no null check on the
     * presenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((UserContract.UserPresenter) getPresenter()).saveUser(AppSettings.getUser());
    }

}
