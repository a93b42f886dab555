/*
 * Feeds the user-center screen from AppSettings and AppConfig and flips two stored app settings.
 * saveUser shows the name, device count and login status, and loadUser copies settings into the
 * view. onSave and onDelete each invert one AppConfig flag and show the new value.
 */
package com.taltalia.qvfun.main.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.main.contract.UserContract;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.share.view.FriendAllShareMangerActivity;
import com.taltalia.qvfun.share.view.ShareDeviceListActivity;

import es.golmar.g2callplus.R;

public class UserCenterPresenter extends BasePresenter<UserContract.UserModel, UserContract.UserView> implements UserContract.UserPresenter
{

    public UserCenterPresenter(UserContract.UserModel model, UserContract.UserView view)
    {
        super(model, view);
    }

    @Override
    public void saveUser(User user)
    {
        // Simple auth mode shows the not-logged-in label as the name. Both branches show the
        // device count, or 0 for a null user.
        if (AppSettings.isSimpleAuthMode()) {
            getView().showUserName(getString(R.string.key_no_login));
            getView().showUserType(user != null ? user.getDeviceCount() : 0);
        } else {
            getView().showUserName(user != null ? user.getNick() : "");
            getView().showUserType(user != null ? user.getDeviceCount() : 0);
        }
        if (AppSettings.loginFlag) {
            getView().showUserStatus(AppSettings.isSimpleAuthMode() ? 2 : 1); // 1 => login, 2 => login in simple auth mode
        } else {
            getView().showUserStatus(0); // 0 => not login
        }
    }

    @Override
    public void loadUser()
    {
        // The mobile-network-tip flag drives setPasswordVisible, the rotation flag drives
        // setSaveEnabled, and the pad flag drives setLoading.
        getView().setPasswordVisible(AppConfig.getInstance().isMobileNetworkTip());
        getView().setSaveEnabled(AppConfig.getInstance().isAppScreenRotation());
        getView().setLoading(AppSettings.isPadDevice);
    }

    @Override
    public void onSave()
    {
        // Example: a stored tip flag of true is saved as false, and the view receives false.
        boolean isTip = !AppConfig.getInstance().isMobileNetworkTip();
        AppConfig.getInstance().setMobileNetworkTip(isTip);
        getView().setPasswordVisible(isTip);
    }

    // 切换屏幕方向的设置
    @Override
    public void onDelete()
    {
        // The inverted rotation flag is saved and then sent to both setSaveEnabled and
        // setEditable.
        boolean isTip = !AppConfig.getInstance().isAppScreenRotation();
        AppConfig.getInstance().setAppScreenRotation(isTip);
        getView().setSaveEnabled(isTip);
        getView().setEditable(isTip);
    }

    // 切换到分享列表
    @Override
    public void onCancel()
    {
        getView().navigateTo(AppSettings.isSimpleAuthMode() ? ShareDeviceListActivity.class : FriendAllShareMangerActivity.class);
    }

}
